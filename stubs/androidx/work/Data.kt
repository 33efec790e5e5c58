// Stands in for androidx.work.Data (and its Builder): the key-value input handed to a worker.
package androidx.work

class Data private constructor(private val values: Map<String, String?>) {
    fun getString(key: String): String? = values[key]

    class Builder {
        private val values = HashMap<String, String?>()

        fun putString(key: String, value: String?): Builder = apply { values[key] = value }

        fun build(): Data = Data(HashMap(values))
    }
}
