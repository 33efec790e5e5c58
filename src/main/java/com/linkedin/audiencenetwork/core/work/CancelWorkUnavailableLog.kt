package com.linkedin.audiencenetwork.core.work

/**
 * Log statement for when a work scehduling is requested to be cancelled, but the instance of the [WorkManager] is null.
 */
internal class CancelWorkUnavailableLog(private val uniqueWorkName: String) : () -> String {
    /**
     * Logged when no WorkManager instance exists, so nothing is cancelled.
     */
    override fun invoke() = "Cannot cancel work for '$uniqueWorkName' > 'WorkManager' is not available"
}
