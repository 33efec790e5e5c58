// Stands in for androidx.work.ExistingWorkPolicy: what enqueueUniqueWork does when the name has unfinished work.
package androidx.work

enum class ExistingWorkPolicy { REPLACE, KEEP }
