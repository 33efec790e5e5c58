package com.linkedin.audiencenetwork.core.work

/**
 * Log statement for when a onetime work is requested to be scheduled, but the instance of the [WorkManager] is null.
 */
internal class ScheduleOneTimeWorkUnavailableLog(private val uniqueWorkName: String) : () -> String {
    override fun invoke(): String {
        // Logged instead of enqueuing when no WorkManager instance exists; nothing is scheduled.
        return "Cannot schedule work for '$uniqueWorkName' > 'WorkManager' is not available"
    }
}
