// Stands in for androidx.work.WorkerParameters: what WorkManager hands to a worker it creates.
package androidx.work

class WorkerParameters(val inputData: Data)
