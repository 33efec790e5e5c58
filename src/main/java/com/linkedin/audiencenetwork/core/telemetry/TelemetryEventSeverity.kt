package com.linkedin.audiencenetwork.core.telemetry

/**
 * Entries run from least to most severe; reordering changes ordinals.
 */
enum class TelemetryEventSeverity {
    INFO,      // General level of information
    WARNING,   // Important warnings about a potential major issue
    CRITICAL,  // Indicates that some major issue occurred in the library
}
