/*
 * fetchAccessToken fills the volatile field and the store. getAccessToken reads the field and
 * falls back to the store only while the field is null. revokeAccessToken empties both. Failed
 * fetches, store reads and store writes are each reported as a telemetry event.
 */
package com.linkedin.audiencenetwork.core.internal.auth

import com.linkedin.audiencenetwork.core.Clock
import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.ModuleType
import com.linkedin.audiencenetwork.core.SdkProperty
import com.linkedin.audiencenetwork.core.auth.AccessToken
import com.linkedin.audiencenetwork.core.auth.AuthenticationService
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.internal.networking.HttpRequestGenerator
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import com.linkedin.audiencenetwork.core.networking.HttpResponse
import com.linkedin.audiencenetwork.core.networking.HttpResponseListener
import com.linkedin.audiencenetwork.core.networking.NetworkService
import com.linkedin.audiencenetwork.core.persistence.KeyValueStore
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEvent
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEventSeverity
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEventType
import com.linkedin.audiencenetwork.core.telemetry.TelemetryService
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * [AuthenticationService] that fetches the access token from the server with the client API key,
 * keeps it in memory and in the CORE_MODULE key-value store.
 */
@Singleton
internal class AuthenticationServiceImpl @Inject constructor(
    private val networkService: NetworkService,
    @ModuleType("CORE_MODULE") private val keyValueStore: KeyValueStore,
    private val telemetryService: TelemetryService,
    private val liUncaughtExceptionHandler: LiUncaughtExceptionHandler,
    private val clock: Clock,
    @SdkProperty("CLIENT_API_KEY") private val clientApiKey: String,
    @SdkProperty("CLIENT_APPLICATION_ID") private val clientApplicationId: String,
    @CoroutineContextType("IO_COROUTINE_CONTEXT") private val ioCoroutineContext: CoroutineContext
) : AuthenticationService {

    /**
     * Made once per instance, so getClientSessionUUID never changes for it.
     */
    private val clientSessionUUID = UUID.randomUUID().toString()

    /**
     * Volatile so that a token set on a fetch's IO thread is seen by getAccessToken on other
     * threads.
     */
    @Volatile
    private var accessToken: AccessToken? = null

    override suspend fun fetchAccessToken(): AccessToken? = withContext(ioCoroutineContext) {
        // The coroutine waits until onSuccess resumes it with the JSON body or onFailure resumes
        // it with null. A null request from generate fails at once, so it also gives null.
        val answer = suspendCoroutine { continuation ->
            networkService.execute(
                request = HttpRequestGenerator.generate(
                    method = HttpRequest.Method.POST,
                    path = ACCESS_TOKEN_PATH,
                    headers = emptyMap(),
                    contentType = "application/json",
                    parameters = emptyMap(),
                    body = mapOf("clientApiKey" to clientApiKey, "clientApplicationId" to clientApplicationId),
                    exceptionHandler = liUncaughtExceptionHandler
                ),
                responseListener = object : HttpResponseListener<JSONObject> {
                    override fun onSuccess(response: HttpResponse<JSONObject>) = continuation.resume(response.body)
                    override fun onFailure(reason: String, httpStatusCode: Int) = continuation.resume(null)
                },
                responseClass = JSONObject::class.java
            )
        }
        val token = answer?.let {
            // A missing key or a wrong value type makes getString or getLong throw, and that
            // becomes null; for example, an answer without the expiry gives null.
            runCatching {
                AccessToken(
                    it.getString(AccessToken.ACCESS_TOKEN_KEY),
                    it.getLong(AccessToken.ACCESS_TOKEN_EXPIRES_IN_KEY),
                    clock.currentTimeInMillis()
                )
            }.getOrNull()
        }
        // Failed requests and unreadable answers both end here, and the field and the stored token
        // keep their old values.
        if (token == null) {
            report(TelemetryEventType.ACCESS_TOKEN_FETCH_FAILED, TelemetryEventSeverity.CRITICAL)
            return@withContext null
        }
        accessToken = token
        // The field is set first, so a failed store write still leaves the returned token usable
        // from memory.
        if (!keyValueStore.put(AccessToken.ACCESS_TOKEN_CACHE_KEY, token)) {
            report(TelemetryEventType.ACCESS_TOKEN_WRITE_TO_CACHE_FAILED)
        }
        token
    }

    override fun getAccessToken(): AccessToken? {
        // The store is read only while the field is null, and a token found there is kept in the
        // field. When the read gives null, every call blocks to read the store again.
        val token = accessToken ?: readStoredAccessToken()?.also { accessToken = it }
        // An expired token yields null but stays in the field, so each call returns null without
        // rereading the store until a fetch replaces it.
        return token?.takeUnless { it.hasExpired(clock.currentTimeInMillis()) }
    }

    override fun revokeAccessToken(): Boolean {
        // The field is cleared before the stored copy is removed, and runBlocking holds the caller
        // until remove reports its result.
        accessToken = null
        return runBlocking(ioCoroutineContext) { keyValueStore.remove(AccessToken.ACCESS_TOKEN_CACHE_KEY) }
    }

    override fun getClientSessionUUID(): String = clientSessionUUID

    private fun readStoredAccessToken(): AccessToken? = try {
        runBlocking(ioCoroutineContext) {
            keyValueStore.getDataModel(AccessToken.ACCESS_TOKEN_CACHE_KEY, AccessToken::class)
        }
    } catch (e: Exception) {
        // Any exception from the store read counts as no stored token, so getAccessToken returns
        // null.
        report(TelemetryEventType.ACCESS_TOKEN_READ_FROM_CACHE_FAILED)
        null
    }

    /**
     * forceSend is always false, so sending is left to the telemetry service.
     */
    private fun report(type: TelemetryEventType, severity: TelemetryEventSeverity = TelemetryEventSeverity.WARNING) =
        telemetryService.reportEvent(TelemetryEvent(type, severity, clock.currentTimeInMillis()), forceSend = false)

    private companion object {
        const val ACCESS_TOKEN_PATH = "/lanSdkAccessTokens"
    }
}
