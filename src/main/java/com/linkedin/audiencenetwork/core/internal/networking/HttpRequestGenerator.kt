package com.linkedin.audiencenetwork.core.internal.networking

import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import org.json.JSONObject

/** Builds [HttpRequest]s whose body is a map written as JSON. */
internal object HttpRequestGenerator {
    private const val TAG = "HttpRequestGenerator"

    /**
     * Returns null, after reporting the failure through [exceptionHandler], when the body cannot be
     * written as JSON.
     */
    fun generate(
        method: HttpRequest.Method,
        path: String,
        headers: Map<String, String>,
        contentType: String,
        parameters: Map<String, String>,
        body: Map<String, Any?>,
        exceptionHandler: LiUncaughtExceptionHandler
    ): HttpRequest? = try {
        // JSONObject.toString() gives null, rather than throwing, for a body it cannot write.
        val json: String? = JSONObject(body).toString()
        HttpRequest(method, path, headers, contentType, parameters, checkNotNull(json) { "Body not writable as JSON: $body" })
    } catch (e: Exception) {
        exceptionHandler.reportNonFatalAndThrowInDebug(TAG, { "Failed to build the $method request to $path" }, e)
        null
    }
}
