/*
 * Checks that constructing LiUncaughtExceptionHandlerImpl with its flag on replaces the JVM-wide
 * default uncaught exception handler, and that with the flag off it leaves that handler alone.
 * Each test first installs a lambda handler that records what it receives in passedOn, so the test
 * can see which throwables the new handler forwards. A throwable created in this test, whose
 * frames lie in the SDK's own package, is logged and not forwarded. A throwable whose only frame
 * names an outside class goes on to the previous handler.
 */
package com.linkedin.audiencenetwork.core.internal.exceptionhandler

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.linkedin.audiencenetwork.core.internal.logging.LogcatLogger
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LiUncaughtExceptionHandlerImplTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The Unconfined dispatcher makes log writes happen on the calling thread, so ShadowLog
     * already holds them when the assertions run.
     */
    private val logger = LogcatLogger(context, Dispatchers.Unconfined, "LAN", "CORE", LogcatLoggingLevel.ERROR)
    private val original = Thread.getDefaultUncaughtExceptionHandler()
    private val passedOn = mutableListOf<Throwable>()
    private val previous = Thread.UncaughtExceptionHandler { _, e -> passedOn += e }

    @After
    fun restoreDefaultHandler() = Thread.setDefaultUncaughtExceptionHandler(original)

    @Test
    fun sdkCrashesAreLoggedAndOthersPassedToThePreviousHandler() {
        Thread.setDefaultUncaughtExceptionHandler(previous)
        // The constructor installs the handler itself, so the created object is not kept.
        LiUncaughtExceptionHandlerImpl(context, logger, true)
        val installed = Thread.getDefaultUncaughtExceptionHandler()!!
        assertTrue(installed is LiUncaughtExceptionHandlerImpl.UncaughtExceptionHandler)

        val sdkCrash = IllegalStateException("sdk")
        installed.uncaughtException(Thread.currentThread(), sdkCrash)
        assertTrue(passedOn.isEmpty())
        // single() also fails if the SDK crash was logged more or fewer than once.
        assertTrue(ShadowLog.getLogsForTag("LAN-CORE").single().msg.contains("Throwing non fatal exception"))

        val appCrash = IllegalStateException("app").apply {
            // This replaces the test's own frames, so nothing in the trace points into the SDK
            // package.
            stackTrace = arrayOf(StackTraceElement("com.example.App", "run", "App.kt", 1))
        }
        installed.uncaughtException(Thread.currentThread(), appCrash)
        assertEquals(listOf<Throwable>(appCrash), passedOn)
    }

    @Test
    fun withTheFlagOffNothingIsInstalled() {
        Thread.setDefaultUncaughtExceptionHandler(previous)
        LiUncaughtExceptionHandlerImpl(context, logger, false)
        assertSame(previous, Thread.getDefaultUncaughtExceptionHandler())
    }
}
