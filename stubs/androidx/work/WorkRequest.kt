// Stands in for androidx.work.WorkRequest (and its Builder): the base of one-time and periodic requests.
package androidx.work

abstract class WorkRequest(val workSpec: WorkSpec) {
    abstract class Builder<B : Builder<B, W>, W : WorkRequest>(protected var workSpec: WorkSpec) {
        @Suppress("UNCHECKED_CAST")
        fun setInputData(inputData: Data): B = apply { workSpec = workSpec.copy(input = inputData) } as B

        abstract fun build(): W
    }
}
