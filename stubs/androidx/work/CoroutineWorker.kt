// Stands in for androidx.work.CoroutineWorker: a worker whose work is a suspending doWork.
package androidx.work

import android.content.Context

@Suppress("UNUSED_PARAMETER")
abstract class CoroutineWorker(appContext: Context, params: WorkerParameters) : ListenableWorker() {
    abstract suspend fun doWork(): Result
}
