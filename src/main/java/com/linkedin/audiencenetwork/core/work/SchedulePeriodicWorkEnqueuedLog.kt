package com.linkedin.audiencenetwork.core.work

/**
 * Log statement for when a periodic work is enqueued.
 */
internal class SchedulePeriodicWorkEnqueuedLog(private val uniqueWorkName: String) : () -> String {
    /**
     * Logged after enqueueUniquePeriodicWork returns; the work is queued, not yet run.
     */
    override fun invoke() = "schedulePeriodicWork($uniqueWorkName) > enqueued the work request..."
}
