/*
 * Checks that LogcatLogger writes under the tag "LAN-CORE", built from its prefix and module, only
 * messages at or above its configured severity, and that DISABLED drops everything.
 */
package com.linkedin.audiencenetwork.core.internal.logging

import android.content.Context
import android.util.Log
import org.robolectric.RuntimeEnvironment
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LogcatLoggerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Unconfined makes each call log synchronously, so ShadowLog can be read right after it.
     */
    private fun logger(level: LogcatLoggingLevel) = LogcatLogger(context, Dispatchers.Unconfined, "LAN", "CORE", level)

    @Test
    fun messagesAtOrBelowTheLevelReachLogcatUnderPrefixModuleTag() {
        val info = logger(LogcatLoggingLevel.INFO)
        info.warn("Caller", { "careful" })
        // A lambda that returns null is still logged, with a fixed placeholder text.
        info.info("Caller", { null })
        // DEBUG is more verbose than INFO, so this message is filtered out.
        info.debug("Caller", { "too verbose" })
        val logs = ShadowLog.getLogsForTag("LAN-CORE")
        val thread = Thread.currentThread()
        assertEquals(listOf(Log.WARN, Log.INFO), logs.map { it.type })
        // The message is prefixed with the calling thread's id and name, then the class tag and a
        // colon.
        assertEquals("[${thread.id}-${thread.name}] Caller: careful", logs[0].msg)
        assertEquals("[${thread.id}-${thread.name}] Caller: Empty/NULL log message", logs[1].msg)

        ShadowLog.clear()
        // DISABLED even suppresses error() with an exception attached.
        val disabled = logger(LogcatLoggingLevel.DISABLED)
        disabled.error("Caller", { "dropped" }, RuntimeException())
        disabled.debug("Caller", { "dropped" })
        assertTrue(ShadowLog.getLogsForTag("LAN-CORE").isEmpty())
    }
}
