package com.linkedin.audiencenetwork.core.networking

/** An HTTP request to a path of the SDK's server, with its body already written as text. */
public data class HttpRequest(
    val method: Method,
    val path: String,
    val headers: Map<String, String>,
    val contentType: String,
    val parameters: Map<String, String>,
    val body: String?
) {
    public enum class Method {
        POST
    }
}
