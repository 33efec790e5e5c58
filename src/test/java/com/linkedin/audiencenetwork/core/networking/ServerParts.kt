/*
 * Joins the real KeyValueStoreImpl, NetworkServiceImpl, TelemetryServiceImpl and
 * AuthenticationServiceImpl for tests that need a working server. Tests control time by writing
 * now, and they trigger app component callbacks by invoking coreCallbacks. Telemetry gets its data
 * provider through a Provider lambda that reads auth only when called. That lets auth be declared
 * after telemetry, as long as nothing calls the provider during construction. close() stops the
 * server and must be called by the owner.
 */
package com.linkedin.audiencenetwork.core.networking

import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.Clock
import com.linkedin.audiencenetwork.core.CoreService
import com.linkedin.audiencenetwork.core.internal.auth.AuthenticationServiceImpl
import com.linkedin.audiencenetwork.core.internal.auth.LanSdkDataProviderImpl
import com.linkedin.audiencenetwork.core.internal.exceptionhandler.LiUncaughtExceptionHandlerImpl
import com.linkedin.audiencenetwork.core.internal.logging.LogcatLogger
import com.linkedin.audiencenetwork.core.internal.networking.NetworkServiceImpl
import com.linkedin.audiencenetwork.core.internal.persistence.KeyValueStoreImpl
import com.linkedin.audiencenetwork.core.internal.telemetry.TelemetryServiceImpl
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import org.robolectric.RuntimeEnvironment
import server.LanSdkServer
import javax.inject.Provider

/** The real classes joined by hand against a [LanSdkServer], all on an unconfined context. */
internal class ServerParts : AutoCloseable {
    val server = LanSdkServer(API_KEY)
    /**
     * The clock returns this value in milliseconds, so tests can move time by assigning it.
     */
    var now = 1_000L
    private val clock = object : Clock {
        override fun currentTimeInMillis() = now
    }
    private val io = Dispatchers.Unconfined
    private val context = RuntimeEnvironment.getApplication()
    val logger = LogcatLogger(context, io, "LAN", "CORE_MODULE", LogcatLoggingLevel.DEBUG)
    val handler = LiUncaughtExceptionHandlerImpl(context, logger, false)
    private val store = KeyValueStoreImpl(context, "CORE_MODULE", logger, io, handler, Mutex(), Gson())
    /**
     * Every request goes to the local server's base URL.
     */
    val network = NetworkServiceImpl(server.baseUrl)
    /**
     * These are registered by TelemetryServiceImpl through CoreService. A test runs them to act as
     * the app component callback.
     */
    val coreCallbacks = mutableListOf<() -> Unit>()
    private val coreService = object : CoreService {
        override fun addAppComponentCallback(callback: () -> Unit) { coreCallbacks += callback }
    }
    val telemetry: TelemetryServiceImpl = TelemetryServiceImpl(logger, coreService, network, handler, io, Provider {
        // The auth service and the session UUID are read from the provider each time it is
        // invoked.
        LanSdkDataProviderImpl(APP_ID, "1.2.3", "0.0.6", auth)
    })
    val auth = authenticationService(API_KEY)

    /**
     * This creates another auth service with a chosen key, sharing the same store, network,
     * telemetry and clock.
     */
    fun authenticationService(apiKey: String) =
        AuthenticationServiceImpl(network, store, telemetry, handler, clock, apiKey, APP_ID, io)

    override fun close() = server.close()

    companion object {
        // The server is created with this same key.
        const val API_KEY = "test-api-key"
        const val APP_ID = "com.example.host"
    }
}
