/*
 * Build kind that telemetry events carry, defaulting to PRODUCTION through
 * TelemetryEventConstants.
 */
package com.linkedin.audiencenetwork.core.telemetry

enum class SdkBuildType {
    DEVELOPMENT,
    PRODUCTION,
}
