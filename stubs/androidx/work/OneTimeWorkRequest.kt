// Stands in for androidx.work.OneTimeWorkRequest (and its Builder): a request to run a worker once.
package androidx.work

class OneTimeWorkRequest private constructor(workSpec: WorkSpec) : WorkRequest(workSpec) {
    fun newBuilder(): Builder = Builder(workSpec)

    class Builder internal constructor(workSpec: WorkSpec) : WorkRequest.Builder<Builder, OneTimeWorkRequest>(workSpec) {
        constructor(workerClass: Class<out ListenableWorker>) : this(WorkSpec(workerClass.name))

        override fun build() = OneTimeWorkRequest(workSpec)
    }
}
