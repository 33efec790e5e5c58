/*
 * Buffers telemetry events in three queues, one per severity, and sends a whole queue as a single
 * POST batch. A queue is sent when it reaches its size threshold, when the caller asks for a
 * forced send, or when the core service's app component callback calls forceSendEvents. Each send
 * runs in a coroutine on the IO context. It snapshots the queue under that queue's own lock, and
 * removes the snapshotted events only after the server reports success. shutdown clears all three
 * queues asynchronously.
 */
package com.linkedin.audiencenetwork.core.internal.telemetry

import com.linkedin.audiencenetwork.core.CoreService
import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.ModuleType
import com.linkedin.audiencenetwork.core.data.LanSdkDataProvider
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.internal.networking.HttpRequestGenerator
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import com.linkedin.audiencenetwork.core.networking.HttpResponse
import com.linkedin.audiencenetwork.core.networking.HttpResponseListener
import com.linkedin.audiencenetwork.core.networking.NetworkService
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEvent
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEventSeverity
import com.linkedin.audiencenetwork.core.telemetry.TelemetryService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.json.JSONArray
import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlin.coroutines.CoroutineContext

/**
 * [TelemetryService] implementation that buffers events per severity and sends them to the server in batches.
 */
@Singleton
internal class TelemetryServiceImpl @Inject constructor(
    @ModuleType("CORE_MODULE") private val logger: Logger,
    coreService: CoreService,
    private val networkService: NetworkService,
    private val liUncaughtExceptionHandler: LiUncaughtExceptionHandler,
    @CoroutineContextType("IO_COROUTINE_CONTEXT") private val ioCoroutineContext: CoroutineContext,
    private val lanSdkDataProvider: Provider<LanSdkDataProvider>
) : TelemetryService {
    /**
     * The constant is only the initial capacity. ArrayDeque grows past it when events pile up, for
     * example while sends keep failing.
     */
    private val infoEventsBufferQueue = ArrayDeque<JsonObject>(INFO_EVENTS_BUFFER_SIZE)
    private val warningEventsBufferQueue = ArrayDeque<JsonObject>(WARNING_EVENTS_BUFFER_SIZE)
    private val criticalEventsBufferQueue = ArrayDeque<JsonObject>(CRITICAL_EVENTS_BUFFER_SIZE)

    /**
     * Registered once, at construction, so every later callback drains whatever the three queues
     * hold at that moment.
     */
    init {
        // Send all buffered events whenever the app component callback fires
        coreService.addAppComponentCallback { forceSendEvents() }
    }

    /**
     * Logs given event.
     *
     * @param event - Event to be logged.
     * @param forceSend - Whether the event is to be sent to the server right away
     */
    private fun logEvent(event: TelemetryEvent, forceSend: Boolean) {
        // One message lambda is shared by all three severity branches, so only the log level
        // differs between them.
        val msg = { "reportEvent(forceSend: $forceSend) called for $event" }

        when (event.severity) {
            TelemetryEventSeverity.INFO -> logger.info(TAG, msg)
            TelemetryEventSeverity.WARNING -> logger.warn(TAG, msg)
            TelemetryEventSeverity.CRITICAL -> logger.error(TAG, msg)
        }
    }

    /**
     * Sends cached events to Server.
     *
     * @param eventsBufferQueue - Events Queue.
     */
    private fun sendEvents(eventsBufferQueue: ArrayDeque<JsonObject>) {
        // An empty queue launches no coroutine and posts no request.
        if (eventsBufferQueue.isEmpty()) return

        // The caller returns at once; building and posting the request happens on the IO context.
        CoroutineScope(ioCoroutineContext).launch {
            // Copies the queue under its lock so the request body is a fixed list while other
            // threads keep appending to the live queue.
            val events = synchronized(eventsBufferQueue) { eventsBufferQueue.toList() }
            // The provider is asked for the client description on every send rather than once at
            // construction.
            val lanSdkClientInJSONFormat =
                lanSdkDataProvider.get().getLanSdkClientInJSONFormat()
            networkService.execute(
                request = HttpRequestGenerator.generate(
                    method = HttpRequest.Method.POST,
                    path = "/lanSdkTelemetryEvents",
                    headers = mapOf("X-RestLi-Method" to "action"),
                    contentType = "application/json",
                    parameters = mapOf("action" to "submit"),
                    body = mapOf(
                        "lanSdkClient" to lanSdkClientInJSONFormat,
                        "events" to JSONArray(events.toString())
                    ),
                    exceptionHandler = liUncaughtExceptionHandler
                ),
                responseListener = object : HttpResponseListener<JSONObject> {
                    // Only logs. The events stay queued and are sent again by the next send
                    // triggered for that severity.
                    override fun onFailure(reason: String, httpStatusCode: Int) {
                        logger.warn(
                            TAG,
                            { "Failed to send events to the server; reason: $reason, httpStatusCode: $httpStatusCode" }
                        )
                    }

                    override fun onSuccess(response: HttpResponse<JSONObject>) {
                        logger.debug(TAG, { "onSuccess(response: $response)" })
                        // The sent events leave the queue only after the server accepts the batch;
                        // on failure they stay buffered and go out with the next send, as do events
                        // reported while the batch was in flight.
                        synchronized(eventsBufferQueue) {
                            // New events are only ever appended at the tail, so the snapshot sits
                            // at the head in the same order and is matched by identity. For
                            // example, snapshot [a,b,c] against queue [a,b,c,d] removes a, b and c
                            // and leaves d. If shutdown cleared the queue meanwhile, firstOrNull
                            // is null and nothing is removed.
                            events.forEach { if (eventsBufferQueue.firstOrNull() === it) eventsBufferQueue.removeFirst() }
                        }
                    }
                },
                responseClass = JSONObject::class.java
            )
        }
    }

    /**
     * Each severity is sent independently, so this can start up to three separate POSTs, one per
     * non-empty queue.
     */
    override fun forceSendEvents() {
        logger.debug(TAG, { "forceSendEvents() called" })

        logger.debug(TAG, { "Dispatching ${infoEventsBufferQueue.size} INFO events to the server" })
        sendEvents(infoEventsBufferQueue)

        logger.debug(TAG, { "Dispatching ${warningEventsBufferQueue.size} WARNING events to the server" })
        sendEvents(warningEventsBufferQueue)

        logger.debug(TAG, { "Dispatching ${criticalEventsBufferQueue.size} CRITICAL events to the server" })
        sendEvents(criticalEventsBufferQueue)
    }

    /**
     * Public entry point. It logs the event, serializes it, queues it under its severity, and may
     * trigger a send of that severity's queue.
     */
    override fun reportEvent(event: TelemetryEvent, forceSend: Boolean) {
        logEvent(event, forceSend)

        // The jsonObject accessor throws if the serializer produced anything other than a JSON
        // object.
        val eventJSONObject = Json.encodeToJsonElement(TelemetryEvent.serializer(), event).jsonObject

        when (event.severity) {
            TelemetryEventSeverity.INFO -> {
                synchronized(infoEventsBufferQueue) { infoEventsBufferQueue.addLast(eventJSONObject) }

                // For example, the 15th queued INFO event triggers a send, and with forceSend a
                // single event goes out immediately along with anything already queued.
                if (infoEventsBufferQueue.size >= INFO_EVENTS_BUFFER_SIZE || forceSend) {
                    logger.debug(TAG, { "Dispatching ${infoEventsBufferQueue.size} INFO events to the server" })
                    sendEvents(infoEventsBufferQueue)
                }
            }
            TelemetryEventSeverity.WARNING -> {
                synchronized(warningEventsBufferQueue) { warningEventsBufferQueue.addLast(eventJSONObject) }

                // Same rule as INFO, with a threshold of 10.
                if (warningEventsBufferQueue.size >= WARNING_EVENTS_BUFFER_SIZE || forceSend) {
                    logger.debug(TAG, { "Dispatching ${warningEventsBufferQueue.size} WARNING events to the server" })
                    sendEvents(warningEventsBufferQueue)
                }
            }
            TelemetryEventSeverity.CRITICAL -> {
                synchronized(criticalEventsBufferQueue) { criticalEventsBufferQueue.addLast(eventJSONObject) }

                // Same rule, with a threshold of 5, so critical events reach the server in the
                // smallest batches.
                if (criticalEventsBufferQueue.size >= CRITICAL_EVENTS_BUFFER_SIZE || forceSend) {
                    logger.debug(TAG, { "Dispatching ${criticalEventsBufferQueue.size} CRITICAL events to the server" })
                    sendEvents(criticalEventsBufferQueue)
                }
            }
        }
    }

    override fun shutdown() {
        // Clearing happens later on the IO context, so the queues may still hold events briefly
        // after this returns. A request already in flight that succeeds afterwards finds no
        // matching head and removes nothing.
        CoroutineScope(ioCoroutineContext).launch {
            logger.debug(TAG, { "shutdown() called" })

            // Remaining buffered events are discarded on shutdown
            synchronized(infoEventsBufferQueue) { infoEventsBufferQueue.clear() }
            synchronized(warningEventsBufferQueue) { warningEventsBufferQueue.clear() }
            synchronized(criticalEventsBufferQueue) { criticalEventsBufferQueue.clear() }
        }
    }

    /**
     * TAG labels every log line from this class. The thresholds below double as initial queue
     * capacities.
     */
    companion object {
        private const val TAG = "TelemetryServiceImpl"

        // Number of buffered events per severity that triggers a send
        private const val INFO_EVENTS_BUFFER_SIZE = 15
        private const val WARNING_EVENTS_BUFFER_SIZE = 10
        private const val CRITICAL_EVENTS_BUFFER_SIZE = 5
    }
}
