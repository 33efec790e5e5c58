/*
 * Serializable event identity: the event and topic names are required, and the SDK id is
 * serialized under the key "appId".
 */
package com.linkedin.audiencenetwork.core.tracking

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class EventInfo(
    @SerialName("appId") val sdkId: String = "com.linkedin.android.LinkedinAudienceNetwork",
    val eventName: String,
    val topicName: String,
)
