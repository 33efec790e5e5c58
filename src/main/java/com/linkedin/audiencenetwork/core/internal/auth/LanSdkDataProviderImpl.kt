/*
 * Describes this client as a JSON object built from three injected SDK property strings and the
 * session UUID taken from the authentication service.
 */
package com.linkedin.audiencenetwork.core.internal.auth

import com.linkedin.audiencenetwork.core.SdkProperty
import com.linkedin.audiencenetwork.core.auth.AuthenticationService
import com.linkedin.audiencenetwork.core.data.LanSdkDataProvider
import javax.inject.Inject
import org.json.JSONObject

/** [LanSdkDataProvider] built from the SDK properties and the client session UUID. */
internal class LanSdkDataProviderImpl @Inject constructor(
    @SdkProperty("CLIENT_APPLICATION_ID") private val clientApplicationId: String,
    @SdkProperty("CLIENT_VERSION") private val clientVersion: String,
    @SdkProperty("LAN_SDK_VERSION") private val lanSdkVersion: String,
    private val authenticationService: AuthenticationService
) : LanSdkDataProvider {

    /**
     * A new object is built on each call. With AuthenticationServiceImpl the UUID is fixed per
     * instance, so repeated calls give equal content.
     */
    override fun getLanSdkClientInJSONFormat(): JSONObject = JSONObject()
        .put("clientApplicationId", clientApplicationId)
        .put("clientVersion", clientVersion)
        .put("lanSdkVersion", lanSdkVersion)
        .put("clientSessionUUID", authenticationService.getClientSessionUUID())
}
