package com.linkedin.audiencenetwork.core.work

import androidx.work.PeriodicWorkRequest

/**
 * Log statement for when a periodic work for a worker of type [LinkedInAudienceNetworkWorker] is requested to be scheduled for a
 * different worker class.
 */
internal class SchedulePeriodicWorkWrongTypeLog(
    private val uniqueWorkName: String,
    private val workRequest: PeriodicWorkRequest
) : () -> String {
    /**
     * This text becomes the IllegalArgumentException message when the request names a worker class
     * other than this wrapper.
     */
    override fun invoke() = "Cannot schedule work for '$uniqueWorkName' > '$workRequest' " +
        "must be of type '${LinkedInAudienceNetworkWorker::class.simpleName}'"
}
