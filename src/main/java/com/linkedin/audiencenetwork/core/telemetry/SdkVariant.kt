/*
 * Distribution variant that telemetry events carry, defaulting to THIRD_PARTY through
 * TelemetryEventConstants.
 */
package com.linkedin.audiencenetwork.core.telemetry

enum class SdkVariant {
    LINKEDIN_FIRST_PARTY,
    THIRD_PARTY,
    CUSTOM,
}
