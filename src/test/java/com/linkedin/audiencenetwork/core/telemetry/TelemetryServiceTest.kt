/*
 * Drives TelemetryServiceImpl from ServerParts against a local LanSdkServer and checks what
 * reaches the server and in what order. The batch size, retry after rejection, the app component
 * callback, shutdown, and an event reported while a batch is in flight are all covered.
 * server.batches holds only batches the server accepted, and receivedEvents() gives their events.
 * Each test instance gets its own ServerParts, closed in @After.
 */
package com.linkedin.audiencenetwork.core.telemetry

import com.linkedin.audiencenetwork.core.CoreService
import com.linkedin.audiencenetwork.core.internal.auth.LanSdkDataProviderImpl
import com.linkedin.audiencenetwork.core.internal.telemetry.TelemetryServiceImpl
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import com.linkedin.audiencenetwork.core.networking.HttpResponse
import com.linkedin.audiencenetwork.core.networking.HttpResponseListener
import com.linkedin.audiencenetwork.core.networking.NetworkService
import com.linkedin.audiencenetwork.core.networking.ServerParts
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TelemetryServiceTest {
    private val parts = ServerParts()
    private val telemetry = parts.telemetry

    @After
    fun tearDown() = parts.close()

    private fun event(severity: TelemetryEventSeverity, timestamp: Long) =
        TelemetryEvent(TelemetryEventType.MODEL_COMPILE_FAILED, severity, timestamp)

    /**
     * This returns a JSON primitive's content as a string, so numeric timestamps compare as "0",
     * "1" and so on.
     */
    private fun JsonObject.text(key: String) = getValue(key).jsonPrimitive.content

    @Test
    fun fiveCriticalEventsReachTheServerAsOneBatchWithTheClientJson() {
        // Four events reported without the flag send nothing.
        repeat(4) { telemetry.reportEvent(event(TelemetryEventSeverity.CRITICAL, it.toLong()), false) }
        assertTrue(parts.server.batches.isEmpty())
        // The fifth buffered event sends the batch.
        telemetry.reportEvent(event(TelemetryEventSeverity.CRITICAL, 4), false)

        val client = parts.server.batches.single().getValue("lanSdkClient").jsonObject
        assertEquals(ServerParts.APP_ID, client.text("clientApplicationId"))
        assertEquals("1.2.3", client.text("clientVersion"))
        assertEquals("0.0.6", client.text("lanSdkVersion"))
        // The batch carries the same session UUID that the auth service hands out.
        assertEquals(parts.auth.getClientSessionUUID(), client.text("clientSessionUUID"))
        val events = parts.server.receivedEvents()
        // The events keep the order they were reported in.
        assertEquals(listOf("0", "1", "2", "3", "4"), events.map { it.text("timestamp") })
        assertTrue(events.all { it.text("severity") == "CRITICAL" && it.text("type") == "MODEL_COMPILE_FAILED" })

        // The accepted batch left the buffer, so nothing more is sent.
        telemetry.forceSendEvents()
        assertEquals(1, parts.server.batches.size)
    }

    @Test
    fun aRejectedBatchGoesWithTheNextSendAndShutdownDiscardsTheBuffer() {
        // While this is false, the server refuses batches, and they are not added to batches.
        parts.server.acceptsTelemetry = false
        // Reported with the flag true, this event causes a send that is refused, so the event
        // stays buffered.
        telemetry.reportEvent(event(TelemetryEventSeverity.WARNING, 1), true)
        parts.server.acceptsTelemetry = true
        assertTrue(parts.server.batches.isEmpty())
        telemetry.reportEvent(event(TelemetryEventSeverity.INFO, 2), false)
        telemetry.reportEvent(event(TelemetryEventSeverity.WARNING, 3), true)
        // The app component callback sends whatever is buffered.
        parts.coreCallbacks.forEach { it() }
        // Event 2, reported without the flag, is expected after event 3, which was reported with
        // it.
        assertEquals(listOf("1", "3", "2"), parts.server.receivedEvents().map { it.text("timestamp") })

        telemetry.reportEvent(event(TelemetryEventSeverity.INFO, 4), false)
        // shutdown() discards event 4, so the force send after it finds nothing to send.
        telemetry.shutdown()
        telemetry.forceSendEvents()
        // The count is still the two batches from before shutdown.
        assertEquals(2, parts.server.batches.size)
    }

    @Test
    fun anEventReportedWhileABatchIsInFlightGoesWithTheNextSend() {
        // lateinit is needed because the network wrapper calls the service, and the service is
        // built after the wrapper.
        lateinit var service: TelemetryServiceImpl
        // Reports one more event after the batch was sent and before its answer reaches the service.
        val network = object : NetworkService {
            override fun <T> execute(request: HttpRequest?, responseListener: HttpResponseListener<T>, responseClass: Class<T>) =
                parts.network.execute(request, object : HttpResponseListener<T> by responseListener {
                    override fun onSuccess(response: HttpResponse<T>) {
                        // When the first batch's success arrives, the server has stored that
                        // batch, so event 2 is reported before the service handles the answer. The
                        // size check keeps this to the first batch only.
                        if (parts.server.batches.size == 1) service.reportEvent(event(TelemetryEventSeverity.INFO, 2), false)
                        responseListener.onSuccess(response)
                    }
                }, responseClass)
        }
        val coreService = object : CoreService {
            // Callbacks are dropped, so only explicit sends reach the server in this test.
            override fun addAppComponentCallback(callback: () -> Unit) {}
        }
        service = TelemetryServiceImpl(parts.logger, coreService, network, parts.handler, Dispatchers.Unconfined, Provider {
            LanSdkDataProviderImpl(ServerParts.APP_ID, "1.2.3", "0.0.6", parts.auth)
        })
        service.reportEvent(event(TelemetryEventSeverity.INFO, 1), true)
        service.forceSendEvents()
        // Event 2 must survive the handling of the success for the batch already in flight and go
        // out with the later send.
        assertEquals(listOf("1", "2"), parts.server.receivedEvents().map { it.text("timestamp") })
    }
}
