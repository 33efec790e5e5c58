package com.linkedin.audiencenetwork.core.work

import android.content.Context
import androidx.work.WorkerParameters

/**
 * Creates the [CustomizedWorker] that a scheduled [LinkedInAudienceNetworkWorker] hands its work to.
 */
internal object LiWorkerFactory {
    /**
     * Returns the [CustomizedWorker] named by [workerClassName], created with [appContext] and [workerParams],
     * or null when there is no such class, it is no [CustomizedWorker] or it cannot be created.
     */
    fun createWorker(appContext: Context, workerClassName: String, workerParams: WorkerParameters): CustomizedWorker<*>? =
        try {
            Class.forName(workerClassName)
                .asSubclass(CustomizedWorker::class.java)
                .getDeclaredConstructor(Context::class.java, WorkerParameters::class.java)
                .newInstance(appContext, workerParams)
        } catch (e: ReflectiveOperationException) {
            null
        } catch (e: ClassCastException) {
            null
        }
}
