/*
 * Sends each request over a new HttpURLConnection to the base URL, path and encoded query, and
 * hands the listener either the parsed JSON body or a failure reason.
 */
package com.linkedin.audiencenetwork.core.internal.networking

import com.linkedin.audiencenetwork.core.networking.HttpRequest
import com.linkedin.audiencenetwork.core.networking.HttpResponse
import com.linkedin.audiencenetwork.core.networking.HttpResponseListener
import com.linkedin.audiencenetwork.core.networking.NetworkService
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject

/**
 * [NetworkService] on plain [HttpURLConnection] against [baseUrl] (e.g. "https://host:port"). It
 * blocks the calling thread until the answer is read, so call it on an IO context.
 */
class NetworkServiceImpl(private val baseUrl: String) : NetworkService {

    override fun <T> execute(
        request: HttpRequest?,
        responseListener: HttpResponseListener<T>,
        responseClass: Class<T>
    ) {
        if (request == null) return responseListener.onFailure("The request could not be built", -1)
        // Stays -1 if the exception comes before a status is read, such as on a failed connect.
        var status = -1
        val body = try {
            val connection = URL(baseUrl + request.path + query(request)).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = request.method.name
                connection.setRequestProperty("Content-Type", request.contentType)
                // Set after Content-Type, so a header of that name replaces it.
                request.headers.forEach(connection::setRequestProperty)
                request.body?.let { text ->
                    connection.doOutput = true
                    connection.outputStream.use { it.write(text.toByteArray()) }
                }
                status = connection.responseCode
                // Any non-2xx status is a failure. The error body, if the server sent one, becomes
                // the reason; otherwise the reason is text like HTTP 500.
                if (status !in 200..299) {
                    val reason = connection.errorStream?.bufferedReader()?.use { it.readText() }
                    return responseListener.onFailure(reason ?: "HTTP $status", status)
                }
                // A body that is not a JSON object, or a responseClass that JSONObject cannot be
                // cast to, throws and is reported with the 2xx status.
                responseClass.cast(JSONObject(connection.inputStream.bufferedReader().use { it.readText() }))
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            return responseListener.onFailure(e.toString(), status)
        }
        // This call sits outside the try, so an exception thrown by onSuccess reaches the caller
        // instead of onFailure.
        responseListener.onSuccess(HttpResponse(body))
    }

    /**
     * Example: {a=1, b=x y} gives ?a=1&b=x+y, and no parameters give an empty string.
     */
    private fun query(request: HttpRequest): String =
        if (request.parameters.isEmpty()) "" else request.parameters.entries.joinToString("&", "?") { (key, value) ->
            "${URLEncoder.encode(key, "UTF-8")}=${URLEncoder.encode(value, "UTF-8")}"
        }
}
