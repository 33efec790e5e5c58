package com.linkedin.audiencenetwork.core.work

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest

/**
 * Log statement for when a periodic work is requested to be scheduled.
 */
internal class SchedulePeriodicWorkCalledLog(
    private val uniqueWorkName: String,
    private val workRequest: PeriodicWorkRequest,
    private val workPolicy: ExistingPeriodicWorkPolicy
) : () -> String {
    /**
     * Request and policy appear through their own toString output. The text is built only when
     * invoked.
     */
    override fun invoke() =
        "schedulePeriodicWork($uniqueWorkName) called > workRequest: $workRequest, workPolicy: $workPolicy"
}
