// Stands in for androidx.work.PeriodicWorkRequest (and its Builder): a request to run a worker each interval
// until cancelled. The interval is taken as given (no minimum).
package androidx.work

import java.util.concurrent.TimeUnit

class PeriodicWorkRequest private constructor(workSpec: WorkSpec) : WorkRequest(workSpec) {
    fun newBuilder(): Builder = Builder(workSpec)

    class Builder internal constructor(workSpec: WorkSpec) : WorkRequest.Builder<Builder, PeriodicWorkRequest>(workSpec) {
        constructor(workerClass: Class<out ListenableWorker>, repeatInterval: Long, repeatIntervalTimeUnit: TimeUnit) :
            this(WorkSpec(workerClass.name, intervalDuration = repeatIntervalTimeUnit.toMillis(repeatInterval)))

        override fun build() = PeriodicWorkRequest(workSpec)
    }
}
