/*
 * Starts the whole core from DaggerCoreComponent against a local LanSdkServer, the way a host app
 * does. It then uses each service in turn and prints the result. Those services are the key-value
 * store, authentication, telemetry and WorkManager scheduling of the host's GreetingWorker. The
 * same API key is given to the server and to the component. use closes the server when the block
 * ends.
 */
package example

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.internal.bindings.DaggerCoreComponent
import com.linkedin.audiencenetwork.core.internal.networking.NetworkServiceImpl
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEvent
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEventSeverity
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEventType
import com.linkedin.audiencenetwork.core.work.CustomizedWorker
import com.linkedin.audiencenetwork.core.work.LinkedInAudienceNetworkWorker
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import server.LanSdkServer

/** The host app's work, run through LinkedInAudienceNetworkWorker. */
class GreetingWorker(appContext: Context, workerParams: WorkerParameters) :
    CustomizedWorker<Unit>(appContext, workerParams) {
    /**
     * Prints the "greeting" input, or null if it is missing, and always succeeds.
     */
    override suspend fun doWork(): ListenableWorker.Result {
        println("GreetingWorker ran: ${workerParams.inputData.getString("greeting")}")
        return ListenableWorker.Result.success()
    }
}

/**
 * Starts the SDK core the way a host app does, against the loopback stand-in of the SDK's server,
 * and prints what each service does. Every coroutine context is unconfined, so the output comes in
 * order. Run: mvn -B -q test -Dtest=CoreExample
 */
@RunWith(RobolectricTestRunner::class)
class CoreExample {
    @Test
    fun run() = runBlocking {
        // Logcat output from the SDK's logger goes to standard output next to the println lines.
        ShadowLog.stream = System.out
        LanSdkServer("example-api-key").use { server ->
            val core = DaggerCoreComponent.factory().create(
                RuntimeEnvironment.getApplication(), "1.0.0", "example-api-key",
                NetworkServiceImpl(server.baseUrl),
                Dispatchers.Unconfined, Dispatchers.Unconfined, Dispatchers.Unconfined,
                LogcatLoggingLevel.INFO, false, Gson(), "LAN"
            )
            core.logcatLogger().info("CoreExample", { "SDK core started" })

            // put is a suspend call, which is why the test body is wrapped in runBlocking.
            core.keyValueStore().put("greeting", "hello")
            println("key-value store: greeting = ${core.keyValueStore().getString("greeting")}")

            // fetchAccessToken can return null, so ?. prints "null" instead of throwing.
            println("access token: ${core.authenticationService().fetchAccessToken()?.token}")

            val now = System.currentTimeMillis()
            core.telemetryService().reportEvent(
                TelemetryEvent(TelemetryEventType.values().first(), TelemetryEventSeverity.INFO, now),
                false
            )
            // The event is sent now instead of waiting for the buffer to fill.
            core.telemetryService().forceSendEvents()
            println("telemetry events the server received: ${server.receivedEvents().size}")

            // workManager() is nullable; !! fails here if the component has none.
            val workManager = core.workManager()!!
            LinkedInAudienceNetworkWorker.scheduleWork<GreetingWorker>(
                OneTimeWorkRequest.Builder(LinkedInAudienceNetworkWorker::class.java).build(),
                ExistingWorkPolicy.REPLACE,
                core.logcatLogger(),
                core.liUncaughtExceptionHandler(),
                Data.Builder().putString("greeting", "hello from the host app")
            )
            // The unique work name is the worker's class name.
            val results = workManager.getUniqueWorkResults(GreetingWorker::class.java.name)
            // This waits up to five seconds for the result.
            println("one-time work results: ${results.get(5, TimeUnit.SECONDS)}")

            println("client application id: ${core.clientApplicationId()}, SDK version: ${core.lanSdkVersion()}")
        }
    }
}
