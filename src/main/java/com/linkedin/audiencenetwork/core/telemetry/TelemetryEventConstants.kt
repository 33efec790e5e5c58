/*
 * Mutable shared defaults that a TelemetryEvent takes when it omits buildType or variant.
 */
package com.linkedin.audiencenetwork.core.telemetry

object TelemetryEventConstants {
    var sdkBuildType: SdkBuildType = SdkBuildType.PRODUCTION
    var sdkVariant: SdkVariant = SdkVariant.THIRD_PARTY
}
