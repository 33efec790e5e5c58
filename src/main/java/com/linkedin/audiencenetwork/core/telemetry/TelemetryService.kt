package com.linkedin.audiencenetwork.core.telemetry

import com.linkedin.audiencenetwork.core.Service

/** Buffers telemetry events and sends them to the server. */
internal interface TelemetryService : Service {
    fun forceSendEvents()
    fun reportEvent(event: TelemetryEvent, forceSend: Boolean)
    fun shutdown()
}
