package com.linkedin.audiencenetwork.core.work

/**
 * Log statement for when a one time work is enqueued.
 */
internal class ScheduleOneTimeWorkEnqueuedLog(private val uniqueWorkName: String) : () -> String {
    /**
     * Logged after enqueueUniqueWork returns; the work is queued, not yet run.
     */
    override fun invoke() = "scheduleOneTimeWork($uniqueWorkName) > enqueued the work request..."
}
