/*
 * Writes SDK log lines to Android logcat, filtered by a configured level. Each public level method
 * funnels into logMessage. That method checks the threshold, maps the level to an android.util.Log
 * priority, and then builds and prints the line in a coroutine on the injected IO context, so
 * message lambdas run off the caller's thread.
 */
package com.linkedin.audiencenetwork.core.internal.logging

import android.content.Context
import android.util.Log
import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.SdkProperty
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import com.linkedin.audiencenetwork.core.logging.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LogcatLogger constructor(
    private val appContext: Context,
    @CoroutineContextType("IO_COROUTINE_CONTEXT") private val ioCoroutineContext: CoroutineContext,
    @SdkProperty("LAN_SDK_PREFIX_TAG") internal val prefixTag: String,
    internal val moduleTag: String,
    override val logcatLoggingLevel: LogcatLoggingLevel,
) : Logger {

    /**
     * Severity comes from the enum's declaration order: a request passes when its ordinal is at
     * most the configured level's. A configured DISABLED blocks all output.
     */
    private fun isLoggable(logLevel: LogcatLoggingLevel) =
        logcatLoggingLevel != LogcatLoggingLevel.DISABLED && logLevel.ordinal <= logcatLoggingLevel.ordinal

    private fun logMessage(
        level: LogcatLoggingLevel,
        tag: String,
        msg: (() -> String?)?,
        throwable: Throwable?,
    ) {
        if (!isLoggable(level)) return

        val logLevel = when (level) {
            LogcatLoggingLevel.ERROR -> Log.ERROR
            LogcatLoggingLevel.WARN -> Log.WARN
            LogcatLoggingLevel.INFO -> Log.INFO
            LogcatLoggingLevel.DEBUG -> Log.DEBUG
            // A DISABLED request is dropped rather than mapped to a priority.
            LogcatLoggingLevel.DISABLED -> return
        }

        // Each call launches in a fresh scope, so evaluating the lambda, formatting the stack
        // trace and printing all happen on the IO context.
        CoroutineScope(ioCoroutineContext).launch {
            val logMsg = msg?.invoke() ?: ""

            val buildMessage = if (throwable != null) {
                // For example, the message "load failed" with an exception prints "load failed : "
                // followed by the stack trace, while a null or empty message prints only the
                // trace.
                if (logMsg.isNotEmpty()) {
                    "$logMsg : ${Log.getStackTraceString(throwable)}"
                } else {
                    Log.getStackTraceString(throwable)
                }
            } else {
                logMsg
            }

            val shortMsg = buildMessage.ifEmpty { "Empty/NULL log message" }

            // Because this runs inside the coroutine, the id and name are those of the IO thread,
            // not the caller's.
            val threadString = "[${Thread.currentThread().id}-${Thread.currentThread().name}]"
            Log.println(logLevel, "$prefixTag-$moduleTag", "$threadString $tag: $shortMsg")
        }
    }

    override fun debug(classTag: String, msg: (() -> String?)?, e: Throwable?) {
        logMessage(LogcatLoggingLevel.DEBUG, classTag, msg, e)
    }

    override fun error(classTag: String, msg: (() -> String?)?, e: Throwable?) {
        logMessage(LogcatLoggingLevel.ERROR, classTag, msg, e)
    }

    override fun info(classTag: String, msg: (() -> String?)?, e: Throwable?) {
        logMessage(LogcatLoggingLevel.INFO, classTag, msg, e)
    }

    override fun warn(classTag: String, msg: (() -> String?)?, e: Throwable?) {
        logMessage(LogcatLoggingLevel.WARN, classTag, msg, e)
    }
}
