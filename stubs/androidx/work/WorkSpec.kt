// Stands in for androidx.work's WorkSpec: what a work request asks WorkManager to run.
package androidx.work

/** [intervalDuration] is the period in milliseconds of a periodic request, 0 for a one-time request. */
data class WorkSpec(
    val workerClassName: String,
    val input: Data = Data.Builder().build(),
    val intervalDuration: Long = 0
)
