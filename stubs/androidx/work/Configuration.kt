// Stands in for androidx.work.Configuration (and its Builder): WorkManager's settings.
package androidx.work

import android.util.Log

class Configuration private constructor(val minimumLoggingLevel: Int) {
    class Builder {
        private var minimumLoggingLevel = Log.INFO

        fun setMinimumLoggingLevel(loggingLevel: Int): Builder = apply { minimumLoggingLevel = loggingLevel }

        fun build(): Configuration = Configuration(minimumLoggingLevel)
    }
}
