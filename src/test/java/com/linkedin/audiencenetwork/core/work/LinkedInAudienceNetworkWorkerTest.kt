/*
 * Tests scheduleWork and cancelWork on LinkedInAudienceNetworkWorker, and
 * LiWorkerFactory.createWorker, through WorkManager. EchoWorker is the CustomizedWorker these
 * tests run. A request must name LinkedInAudienceNetworkWorker as its worker class. The type
 * argument picks the worker that really runs, and its class name is the unique work name that
 * results() looks up. The fake logger and exception handler record debug messages and reported
 * exceptions. WorkManager is a process-wide singleton, so it is reset and re-initialised before
 * each test and reset after.
 */
package com.linkedin.audiencenetwork.core.work

import android.content.Context
import androidx.work.Configuration
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import com.linkedin.audiencenetwork.core.logging.Logger
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Succeeds when its input holds KEY = "value"; counts its runs down on [runs]. */
class EchoWorker(appContext: Context, workerParams: WorkerParameters) : CustomizedWorker<Unit>(appContext, workerParams) {
    override suspend fun doWork(): ListenableWorker.Result {
        runs.countDown()
        // The result depends only on the input; a missing KEY gives failure.
        return if (workerParams.inputData.getString(KEY) == "value") {
            ListenableWorker.Result.success()
        } else {
            ListenableWorker.Result.failure()
        }
    }

    companion object {
        const val KEY = "KEY"
        /**
         * This is shared across instances. With a count of 0, countDown() does nothing until a
         * test puts in a fresh latch.
         */
        var runs = CountDownLatch(0)
    }
}

@RunWith(RobolectricTestRunner::class)
class LinkedInAudienceNetworkWorkerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * This is the unique work name for EchoWorker.
     */
    private val name = EchoWorker::class.java.name
    private val debugLogs = mutableListOf<String?>()
    private val reported = mutableListOf<Throwable?>()

    private val logger = object : Logger {
        override val logcatLoggingLevel = LogcatLoggingLevel.DEBUG
        override fun debug(classTag: String, msg: (() -> String?)?, e: Throwable?) {
            debugLogs += msg?.invoke()
        }
        override fun info(classTag: String, msg: (() -> String?)?, e: Throwable?) = Unit
        override fun warn(classTag: String, msg: (() -> String?)?, e: Throwable?) = Unit
        override fun error(classTag: String, msg: (() -> String?)?, e: Throwable?) = Unit
    }

    private val exceptionHandler = object : LiUncaughtExceptionHandler {
        // The exception is recorded instead of being thrown, so scheduling can carry on and the
        // test can inspect it.
        override fun reportNonFatalAndThrowInDebug(classTag: String, msg: (() -> String?)?, exception: Throwable?) {
            reported += exception
        }
        override fun shouldHandle(thread: Thread, exception: Throwable) = false
    }

    /**
     * get waits at most five seconds and throws TimeoutException if the results are not ready by
     * then.
     */
    private fun results() = WorkManager.getInstance(context).getUniqueWorkResults(name).get(5, TimeUnit.SECONDS)

    /** Other test classes may have left WorkManager initialised in this sandbox. */
    @Before
    fun initWorkManager() {
        // Resetting first lets initialize run even when WorkManager was already set up.
        WorkManager.reset()
        WorkManager.initialize(context, Configuration.Builder().build())
    }

    @After
    fun resetWorkManager() = WorkManager.reset()

    @Test
    fun oneTimeWorkRunsTheNamedWorkerAndARequestForAnotherWorkerIsRefused() {
        // The builder itself is passed, not built data.
        val data = Data.Builder().putString(EchoWorker.KEY, "value")
        LinkedInAudienceNetworkWorker.scheduleWork<EchoWorker>(
            OneTimeWorkRequest.Builder(CoroutineWorker::class.java).build(), ExistingWorkPolicy.KEEP, logger, exceptionHandler, data
        )
        assertTrue(reported.single() is IllegalArgumentException)
        assertEquals(emptyList<ListenableWorker.Result>(), results())

        LinkedInAudienceNetworkWorker.scheduleWork<EchoWorker>(
            OneTimeWorkRequest.Builder(LinkedInAudienceNetworkWorker::class.java).build(),
            ExistingWorkPolicy.KEEP, logger, exceptionHandler, data
        )
        // The input carries KEY = "value", so the one run succeeds.
        assertEquals(listOf(ListenableWorker.Result.success()), results())
        // Only the earlier refused request was reported.
        assertEquals(1, reported.size)
        // The exact debug text is matched, including the worker's class name.
        assertTrue(debugLogs.contains("scheduleOneTimeWork($name) > enqueued the work request..."))
    }

    @Test
    fun periodicWorkRunsEachIntervalUntilCancelled() {
        // The test waits for two runs, so the work must repeat and not just run once.
        EchoWorker.runs = CountDownLatch(2)
        LinkedInAudienceNetworkWorker.scheduleWork<EchoWorker>(
            PeriodicWorkRequest.Builder(LinkedInAudienceNetworkWorker::class.java, 20, TimeUnit.MILLISECONDS).build(),
            ExistingPeriodicWorkPolicy.KEEP, logger, exceptionHandler
        )
        assertTrue(EchoWorker.runs.await(5, TimeUnit.SECONDS))
        LinkedInAudienceNetworkWorker.cancelWork<EchoWorker>(logger)
        // This counts the results present right after cancelling.
        val runs = results().size
        Thread.sleep(100)
        // The count stays the same across 100 ms, so no run happened after cancelWork.
        assertEquals(runs, results().size)
        assertTrue(reported.isEmpty())
    }

    @Test
    fun factoryGivesNullWhenTheNamedClassIsNoCreatableCustomizedWorker() {
        val params = WorkerParameters(Data.Builder().build())
        // An empty class name gives null.
        assertNull(LiWorkerFactory.createWorker(context, "", params))
        // The class exists but is not a worker.
        assertNull(LiWorkerFactory.createWorker(context, String::class.java.name, params))
        // The class is abstract, so it cannot be created.
        assertNull(LiWorkerFactory.createWorker(context, CustomizedWorker::class.java.name, params))
        assertTrue(LiWorkerFactory.createWorker(context, name, params) is EchoWorker)
    }
}
