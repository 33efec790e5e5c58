/*
 * Builds the Dagger core component against a local test server. It checks that each accessor
 * returns a working object and which objects are shared within one component. Every dispatcher is
 * Dispatchers.Unconfined, so coroutines start on the calling thread. tearDown closes the server
 * and resets WorkManager, so each test starts with WorkManager not initialised.
 */
package com.linkedin.audiencenetwork.core.internal.bindings

import android.app.Application
import android.content.ComponentCallbacks2
import androidx.work.Configuration
import androidx.work.WorkManager
import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.internal.networking.NetworkServiceImpl
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEvent
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEventSeverity
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEventType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import server.LanSdkServer

@RunWith(RobolectricTestRunner::class)
class CoreComponentTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private val server = LanSdkServer("api-key")

    /**
     * The final "LAN" shows up as the prefix of the logcat tag checked below.
     */
    private fun component(): CoreComponent = DaggerCoreComponent.factory().create(
        context, "1.0", "api-key", NetworkServiceImpl(server.baseUrl),
        Dispatchers.Unconfined, Dispatchers.Unconfined, Dispatchers.Unconfined,
        LogcatLoggingLevel.DEBUG, false, Gson(), "LAN"
    )

    @After
    fun tearDown() {
        server.close()
        WorkManager.reset()
    }

    @Test
    fun everyAccessorGivesAWorkingObject() = runBlocking {
        val component = component()
        assertTrue(component.keyValueStore().put("key", "value"))
        assertEquals("value", component.keyValueStore().getString("key"))
        component.logcatLogger().info("Caller", { "hello" })
        // The logger writes under LAN-CORE_MODULE, with the caller name before the message.
        assertTrue(ShadowLog.getLogsForTag("LAN-CORE_MODULE").any { it.msg.endsWith("Caller: hello") })
        val workManager = component.workManager()
        assertSame(WorkManager.getInstance(context), workManager)
        assertEquals(context.packageName, component.clientApplicationId())
        // lanSdkVersion gives 0.0.6, not the "1.0" passed to the factory.
        assertEquals("0.0.6", component.lanSdkVersion())
        // The telemetry service and the exception handler are the same object on every call within
        // one component, while mutex returns a new one each time.
        assertSame(component.telemetryService(), component.telemetryService())
        assertSame(component.liUncaughtExceptionHandler(), component.liUncaughtExceptionHandler())
        assertNotSame(component.mutex(), component.mutex())
        // The token comes from the local server. Calling the accessor again and asking for the
        // token returns the one already fetched.
        val token = component.authenticationService().fetchAccessToken()!!
        assertTrue(server.issuedTokens.contains(token.token))
        assertEquals(token, component.authenticationService().getAccessToken())
    }

    @Test
    fun trimMemorySendsTheBufferedTelemetry() {
        val telemetry = component().telemetryService()
        // The event is not sent at once. onTrimMemory with TRIM_MEMORY_RUNNING_LOW is what sends
        // the buffered event to the server.
        telemetry.reportEvent(
            TelemetryEvent(TelemetryEventType.values().first(), TelemetryEventSeverity.INFO, 1_000L),
            false
        )
        assertEquals(0, server.receivedEvents().size)
        context.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW)
        assertEquals(1, server.receivedEvents().size)
    }

    @Test
    fun provideWorkManagerInitialisesWorkManagerOnlyWhenNotYetDone() {
        val logger: Logger = component().logcatLogger()
        // After a reset, provideWorkManager must initialise WorkManager itself and return that
        // instance.
        WorkManager.reset()
        val initialised = CoreComponent.MainModule.provideWorkManager(context, logger, LogcatLoggingLevel.INFO)
        assertSame(WorkManager.getInstance(context), initialised)

        WorkManager.reset()
        // When WorkManager is already initialised, the existing instance is returned instead of a
        // new one.
        WorkManager.initialize(context, Configuration.Builder().build())
        val given = WorkManager.getInstance(context)
        assertSame(given, CoreComponent.MainModule.provideWorkManager(context, logger, LogcatLoggingLevel.DEBUG))
    }
}
