package com.linkedin.audiencenetwork.core.work

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest

/**
 * Log statement for when a onetime work is requested to be scheduled.
 */
internal class ScheduleOneTimeWorkCalledLog(
    private val uniqueWorkName: String,
    private val workRequest: OneTimeWorkRequest,
    private val workPolicy: ExistingWorkPolicy
) : () -> String {
    override fun invoke(): String {
        // Request and policy appear through their own toString output. The text is built only when
        // invoked.
        return "scheduleOneTimeWork($uniqueWorkName) called > workRequest: $workRequest, workPolicy: $workPolicy"
    }
}
