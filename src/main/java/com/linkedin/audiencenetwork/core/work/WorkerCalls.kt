package com.linkedin.audiencenetwork.core.work

import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger

internal const val WORK_CLASS_TAG = "LinkedInAudienceNetworkWorker"

/**
 * Runs [block]; what it throws is reported through [exceptionHandler] instead of reaching the caller.
 */
internal fun run(exceptionHandler: LiUncaughtExceptionHandler, block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        exceptionHandler.reportNonFatalAndThrowInDebug(WORK_CLASS_TAG, exception = e)
    }
}

/**
 * Logs the text of [log] at debug level.
 */
internal fun Logger.d(log: () -> String) = debug(WORK_CLASS_TAG, log)
