package com.linkedin.audiencenetwork.core.networking

/** Changes a request before it is sent, e.g. to add credentials. */
public interface HttpInterceptor {
    public suspend fun intercept(request: HttpRequest): HttpRequest
}
