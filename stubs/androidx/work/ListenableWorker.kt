// Stands in for androidx.work.ListenableWorker: the base of workers, holding the Result of a run.
package androidx.work

abstract class ListenableWorker {
    sealed class Result {
        private data object Success : Result()
        private data object Failure : Result()

        companion object {
            fun success(): Result = Success

            fun failure(): Result = Failure
        }
    }
}
