package com.linkedin.audiencenetwork.core.data

import org.json.JSONObject

/** Describes this client of the SDK to the server. */
public interface LanSdkDataProvider {
    public fun getLanSdkClientInJSONFormat(): JSONObject
}
