// Stands in for androidx.work.ExistingPeriodicWorkPolicy: what enqueueUniquePeriodicWork does when the name
// has unfinished work.
package androidx.work

enum class ExistingPeriodicWorkPolicy { REPLACE, KEEP }
