package com.linkedin.audiencenetwork.core.work

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The class that is scheduled for running the periodic or one time work.
 */
internal class LinkedInAudienceNetworkWorker(
    private val appContext: Context,
    private val workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {
    /**
     * The name of the worker class that is scheduled to be executed.
     */
    private val workerClassName = workerParams.inputData.getString(ARGUMENT_CLASS_NAME) ?: ""

    /**
     * Executes the work for the scheduled worker class.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // The real work runs in the CustomizedWorker named by the input data. If no worker is
        // created for that name, the job reports failure rather than retry.
        LiWorkerFactory.createWorker(
            appContext = appContext,
            workerClassName = workerClassName,
            workerParams = workerParams
        )?.doWork() ?: Result.failure()
    }

    companion object {
        /**
         * Argument that holds the name of the class that is scheduled.
         */
        private const val ARGUMENT_CLASS_NAME = "ARGUMENT_CLASS_NAME"

        /**
         * Returns a unique name for the specified worker class.
         */
        fun getUniqueWorkName(worker: KClass<*>): String {
            // The fully qualified JVM name is both the unique work name and the class name stored
            // in the input data. This lets later schedule and cancel calls for the same worker
            // class reach the same work. Example: class Sync in package a.b gives "a.b.Sync".
            return worker.java.name
        }

        /**
         * Returns the input data for the specified worker class.
         */
        fun getInputDataFor(uniqueWorkerName: String, dataBuilder: Data.Builder?): Data {
            // The class name is written last, so it overrides any value the caller's builder holds
            // under the same key. A null builder gives data holding only the class name.
            return (dataBuilder ?: Data.Builder()).putString(ARGUMENT_CLASS_NAME, uniqueWorkerName).build()
        }

        /**
         * Requests to schedule a periodic work for [worker].
         *
         * @param workRequest The periodic work request that defines the interval for the work to be executed.
         * @param workPolicy Desribes what to be done if there has been already an scheduled work.
         * @param logger The current [Logger].
         * @param exceptionHandler The current [LiUncaughtExceptionHandler].
         * @param dataBuilder The builder for the input [Data] for the [CustomizedWorker] class.
         */
        @SuppressLint("RestrictedApi")
        inline fun <reified worker : CustomizedWorker<*>> scheduleWork(
            workRequest: PeriodicWorkRequest,
            workPolicy: ExistingPeriodicWorkPolicy,
            logger: Logger,
            exceptionHandler: LiUncaughtExceptionHandler,
            dataBuilder: Data.Builder? = null
        ) = run(exceptionHandler) {
            // The name comes from the type argument, not from the request, so each
            // CustomizedWorker class has one unique periodic schedule.
            val uniqueWorkName = getUniqueWorkName(worker::class)
            logger.d(
                SchedulePeriodicWorkCalledLog(
                    uniqueWorkName = uniqueWorkName,
                    workRequest = workRequest,
                    workPolicy = workPolicy
                )
            )
            // Every request must name this wrapper as its worker class, because the target worker
            // is picked from the input data at run time. A mismatch throws
            // IllegalArgumentException with the log text as its message.
            require(workRequest.workSpec.workerClassName == LinkedInAudienceNetworkWorker::class.java.name) {
                SchedulePeriodicWorkWrongTypeLog(uniqueWorkName, workRequest).invoke()
            }
            // The rebuilt request gets new input data, so extra values must be passed through
            // dataBuilder rather than set on workRequest.
            val request = workRequest.run {
                newBuilder()
                    .setInputData(getInputDataFor(uniqueWorkName, dataBuilder))
                    .build()
            }
            // workPolicy decides whether an existing schedule under this name is kept or replaced.
            // Without a WorkManager instance the call is only logged and nothing is scheduled.
            WorkManager.getInstance()?.run {
                enqueueUniquePeriodicWork(uniqueWorkName, workPolicy, request)
                logger.d(SchedulePeriodicWorkEnqueuedLog(uniqueWorkName = uniqueWorkName))
            } ?: logger.d(SchedulePeriodicWorkUnavailableLog(uniqueWorkName = uniqueWorkName))
        }

        /**
         * Requests to schedule a onetime work for [worker].
         *
         * @param workRequest The one time work request to be executed.
         * @param workPolicy Desribes what to be done if there has been already an scheduled work.
         * @param logger The current [Logger].
         * @param exceptionHandler The current [LiUncaughtExceptionHandler].
         * @param dataBuilder The builder for the input [Data] for the [CustomizedWorker] class.
         */
        @SuppressLint("RestrictedApi")
        inline fun <reified worker : CustomizedWorker<*>> scheduleWork(
            workRequest: OneTimeWorkRequest,
            workPolicy: ExistingWorkPolicy,
            logger: Logger,
            exceptionHandler: LiUncaughtExceptionHandler,
            dataBuilder: Data.Builder? = null
        ) = run(exceptionHandler) {
            val uniqueWorkName = getUniqueWorkName(worker::class)
            logger.d(
                ScheduleOneTimeWorkCalledLog(
                    uniqueWorkName = uniqueWorkName,
                    workRequest = workRequest,
                    workPolicy = workPolicy
                )
            )
            // Same rule as the periodic overload: the request must target this wrapper class.
            require(workRequest.workSpec.workerClassName == LinkedInAudienceNetworkWorker::class.java.name) {
                ScheduleOneTimeWorkWrongTypeLog(
                    uniqueWorkName = uniqueWorkName,
                    workRequest = workRequest
                ).invoke()
            }

            // Input data is rebuilt here too, so extra values go through dataBuilder.
            val request = workRequest.run {
                newBuilder()
                    .setInputData(getInputDataFor(uniqueWorkName, dataBuilder))
                    .build()
            }
            WorkManager.getInstance()?.run {
                // workPolicy settles a clash with pending work under the same class-derived name.
                enqueueUniqueWork(uniqueWorkName, workPolicy, request)
                logger.d(ScheduleOneTimeWorkEnqueuedLog(uniqueWorkName = uniqueWorkName))
            } ?: logger.d(ScheduleOneTimeWorkUnavailableLog(uniqueWorkName = uniqueWorkName))
        }

        /**
         * Requests to cancel the scheduled worker for [worker].
         *
         * @param logger The current [Logger].
         */
        inline fun <reified worker : CustomizedWorker<*>> cancelWork(logger: Logger) {
            val uniqueWorkName = getUniqueWorkName(worker::class)
            logger.d(CancelWorkCalledLog(uniqueWorkName = uniqueWorkName))
            // Uses the same class-derived name as scheduling, so it cancels work scheduled above
            // for this worker type.
            WorkManager.getInstance()?.run {
                cancelUniqueWork(uniqueWorkName)
            } ?: logger.d(CancelWorkUnavailableLog(uniqueWorkName = uniqueWorkName))
        }
    }
}
