/*
 * Sends telemetry-style POST requests through NetworkServiceImpl to a local LanSdkServer and
 * checks that each failure reaches onFailure with its status code. A success is recorded as 200.
 * The requests cover a body that cannot be turned into JSON, a body the server rejects, a valid
 * batch, and a server that has been closed.
 */
package com.linkedin.audiencenetwork.core.networking

import com.linkedin.audiencenetwork.core.internal.networking.HttpRequestGenerator
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkServiceTest {
    @Test
    fun everyFailureReachesOnFailureWithItsStatus() {
        val parts = ServerParts()
        val statuses = mutableListOf<Int>()
        val listener = object : HttpResponseListener<JSONObject> {
            override fun onSuccess(response: HttpResponse<JSONObject>) { statuses += 200 }
            override fun onFailure(reason: String, httpStatusCode: Int) { statuses += httpStatusCode }
        }
        // The POST goes to the server's telemetry path with the action query parameter. Its body
        // is built from the map through HttpRequestGenerator, with the parts' exception handler.
        fun send(body: Map<String, Any?>) = parts.network.execute(
            HttpRequestGenerator.generate(
                HttpRequest.Method.POST, "/lanSdkTelemetryEvents", emptyMap(), "application/json",
                mapOf("action" to "submit"), body, parts.handler
            ),
            listener,
            JSONObject::class.java
        )

        // A body that cannot be written as JSON builds no request.
        send(mapOf("n" to Double.NaN))
        // The JSON is valid, but "events" is not a list, so the server answers 400.
        send(mapOf("events" to "not a list"))
        // A client object and an empty events list make a batch the server accepts.
        send(mapOf("lanSdkClient" to JSONObject(), "events" to emptyList<Any>()))
        // After close, the connection fails and no HTTP status exists.
        parts.close()
        send(emptyMap())
        // -1 is the status expected when no request was built or no answer came back.
        assertEquals(listOf(-1, 400, 200, -1), statuses)
    }
}
