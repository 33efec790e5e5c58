package com.linkedin.audiencenetwork.core.networking

/** Receives the outcome of [NetworkService.execute]. */
public interface HttpResponseListener<T> {
    public fun onSuccess(response: HttpResponse<T>)

    /** [httpStatusCode] is -1 when no answer was received. */
    public fun onFailure(reason: String, httpStatusCode: Int)
}
