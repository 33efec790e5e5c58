package com.linkedin.audiencenetwork.core.networking

/** Sends requests to the SDK's server. */
public interface NetworkService {
    /**
     * Sends [request] and hands [responseListener] the answer's body as [responseClass]; a null
     * request (one that could not be built) fails at once.
     */
    public fun <T> execute(
        request: HttpRequest?,
        responseListener: HttpResponseListener<T>,
        responseClass: Class<T>
    )
}
