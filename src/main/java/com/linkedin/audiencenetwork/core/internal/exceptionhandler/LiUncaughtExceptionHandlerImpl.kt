/*
 * Installs a process-wide default uncaught-exception handler that logs crashes whose stack passes
 * through SDK classes and hands every other crash to the handler that was the default before.
 * Construction does the install when the graceful-handling flag is set. After that, the nested
 * handler calls back into shouldHandle and reportNonFatalAndThrowInDebug on this instance for each
 * uncaught throwable.
 */
package com.linkedin.audiencenetwork.core.internal.exceptionhandler

import android.content.Context
import com.linkedin.audiencenetwork.core.ModuleType
import com.linkedin.audiencenetwork.core.SdkProperty
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger
import javax.inject.Inject
import javax.inject.Singleton

/** Uncaught Exception handler implementation. Will filter out un-caught exceptions
 * only if at least one of the stack trace frames contains 'com.linkedin.audiencenetwork'.
 *
 * The filtered exceptions will be reported but won't crash the app.
 *
 * Any other exception will be forwarded to the previously installed
 * default uncaught exception handler.
 */
@Singleton
class LiUncaughtExceptionHandlerImpl @Inject constructor(
    private val appContext: Context,
    @ModuleType("CORE_MODULE") private val logger: Logger,
    @SdkProperty("HANDLE_SDK_CRASHES_GRACEFULLY") private val handleSdkCrashesGracefully: Boolean,
) : LiUncaughtExceptionHandler {

    init {
        // When the flag is false nothing is installed, and the existing default handling stays as
        // it was.
        if (handleSdkCrashesGracefully) {
            // The previous default is captured before it is replaced, so unmatched exceptions can
            // still reach it.
            val oldHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(UncaughtExceptionHandler(oldHandler, this))
        }
    }

    override fun reportNonFatalAndThrowInDebug(classTag: String, msg: (() -> String?)?, e: Throwable?) {
        val message = msg?.invoke()
        // Picks the AssertionError constructor that matches which of message and cause exist, so
        // an absent part is left out rather than passed as null.
        val assertionError = if (message != null && e != null) {
            AssertionError(message, e)
        } else if (message != null) {
            AssertionError(message)
        } else if (e != null) {
            AssertionError(e)
        } else {
            AssertionError()
        }
        logger.error(classTag, { "Throwing non fatal exception" }, assertionError)
    }

    /**
     * Only the top-level throwable's own frames are checked, not those of its causes. The match is
     * a case-sensitive substring, so a frame in com.linkedin.audiencenetwork.core.Foo qualifies.
     */
    override fun shouldHandle(thread: Thread, exception: Throwable): Boolean =
        exception.stackTrace.any { stackTraceElement ->
            stackTraceElement.className.contains(
                "com.linkedin.audiencenetwork",
                ignoreCase = false,
            )
        }

    class UncaughtExceptionHandler(
        private val encapsulatedUncaughtExceptionHandler: Thread.UncaughtExceptionHandler?,
        private val liUncaughtExceptionHandler: LiUncaughtExceptionHandler,
    ) : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, exception: Throwable) {
            // A matched exception is logged, and the method then returns without calling the
            // previous handler.
            if (liUncaughtExceptionHandler.shouldHandle(thread, exception)) {
                liUncaughtExceptionHandler.reportNonFatalAndThrowInDebug(
                    "LiUncaughtExceptionHandlerImpl",
                    exception = exception,
                )
            } else {
                // Passes the original thread and exception, so the previous handler sees the same
                // arguments.
                encapsulatedUncaughtExceptionHandler?.uncaughtException(thread, exception)
            }
        }
    }
}
