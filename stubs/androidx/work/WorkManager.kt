// Stands in for androidx.work.WorkManager: runs enqueued unique work on one daemon thread. It creates the
// request's worker class with (context, parameters holding the input data) and runs its doWork; a periodic
// request runs again each interval until cancelled or replaced.
package androidx.work

import android.content.Context
import android.util.Log
import java.util.Collections
import java.util.concurrent.Callable
import java.util.concurrent.Future
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking

class WorkManager private constructor(private val context: Context, private val configuration: Configuration) {
    private class UniqueWork(val results: MutableList<ListenableWorker.Result>, val future: ScheduledFuture<*>)

    private val executor = ScheduledThreadPoolExecutor(1) { runnable ->
        Thread(runnable, "WorkManager").apply { isDaemon = true }
    }
    private val works = HashMap<String, UniqueWork>()

    fun enqueueUniqueWork(uniqueWorkName: String, existingWorkPolicy: ExistingWorkPolicy, request: OneTimeWorkRequest) =
        enqueue(uniqueWorkName, existingWorkPolicy == ExistingWorkPolicy.KEEP, request.workSpec)

    fun enqueueUniquePeriodicWork(
        uniqueWorkName: String,
        existingPeriodicWorkPolicy: ExistingPeriodicWorkPolicy,
        request: PeriodicWorkRequest
    ) = enqueue(uniqueWorkName, existingPeriodicWorkPolicy == ExistingPeriodicWorkPolicy.KEEP, request.workSpec)

    /** Stops the runs of the unique work that have not started yet. */
    @Synchronized
    fun cancelUniqueWork(uniqueWorkName: String) {
        works[uniqueWorkName]?.future?.cancel(false)
    }

    /**
     * Not in androidx.work: gives the results of the runs so far of the work now under [uniqueWorkName] (empty
     * when there is none), once a run in progress has finished. Tests and the example read results here.
     */
    fun getUniqueWorkResults(uniqueWorkName: String): Future<List<ListenableWorker.Result>> {
        val results = synchronized(this) { works[uniqueWorkName]?.results }
        return executor.submit(Callable { results?.toList().orEmpty() })
    }

    /** Unfinished work under the name is kept when [keep], else cancelled and replaced. */
    @Synchronized
    private fun enqueue(uniqueWorkName: String, keep: Boolean, workSpec: WorkSpec) {
        works[uniqueWorkName]?.future?.takeUnless { it.isDone }?.let { if (keep) return else it.cancel(false) }
        val results = Collections.synchronizedList(ArrayList<ListenableWorker.Result>())
        val run = Runnable { results += runWorker(workSpec) }
        works[uniqueWorkName] = UniqueWork(
            results,
            if (workSpec.intervalDuration > 0) {
                executor.scheduleAtFixedRate(run, 0, workSpec.intervalDuration, TimeUnit.MILLISECONDS)
            } else {
                executor.schedule(run, 0, TimeUnit.MILLISECONDS)
            }
        )
    }

    private fun runWorker(workSpec: WorkSpec): ListenableWorker.Result = try {
        val worker = Class.forName(workSpec.workerClassName)
            .getDeclaredConstructor(Context::class.java, WorkerParameters::class.java)
            .newInstance(context, WorkerParameters(workSpec.input)) as CoroutineWorker
        runBlocking { worker.doWork() }.also { log(Log.DEBUG, "${workSpec.workerClassName} returned $it", null) }
    } catch (e: Exception) {
        log(Log.ERROR, "${workSpec.workerClassName} failed", e)
        ListenableWorker.Result.failure()
    }

    private fun log(priority: Int, message: String, e: Exception?) {
        if (priority >= configuration.minimumLoggingLevel) {
            Log.println(priority, TAG, if (e == null) message else "$message: ${Log.getStackTraceString(e)}")
        }
    }

    companion object {
        private const val TAG = "WorkManager"

        private var instance: WorkManager? = null

        /** Throws IllegalStateException until [initialize] has run. */
        @Synchronized
        @Suppress("UNUSED_PARAMETER")
        fun getInstance(context: Context): WorkManager =
            checkNotNull(instance) { "WorkManager is not initialized" }

        /** The instance, or null until [initialize] has run. */
        @Synchronized
        fun getInstance(): WorkManager? = instance

        /** Throws IllegalStateException when WorkManager is initialized already. */
        @Synchronized
        fun initialize(context: Context, configuration: Configuration) {
            check(instance == null) { "WorkManager is already initialized" }
            instance = WorkManager(context.applicationContext ?: context, configuration)
        }

        /** Not in androidx.work; for tests only: stops the instance's work and forgets it. */
        @Synchronized
        internal fun reset() {
            instance?.executor?.shutdownNow()
            instance = null
        }
    }
}
