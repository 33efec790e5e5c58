package com.linkedin.audiencenetwork.core.work

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

/**
 * The work of a module, run by [LinkedInAudienceNetworkWorker]. [LiWorkerFactory] creates a subclass by its
 * class name through its (context, parameters) constructor. [T] is left to the subclass; nothing here uses it.
 */
abstract class CustomizedWorker<T>(
    protected val appContext: Context,
    protected val workerParams: WorkerParameters
) {
    abstract suspend fun doWork(): ListenableWorker.Result
}
