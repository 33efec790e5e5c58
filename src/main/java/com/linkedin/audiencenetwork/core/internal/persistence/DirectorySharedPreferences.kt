package com.linkedin.audiencenetwork.core.internal.persistence

import android.content.Context
import android.content.SharedPreferences
import com.linkedin.audiencenetwork.core.CoroutineContextType
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

/**
 * Stores the [DataStorageType] used for each key
 */
internal class DirectorySharedPreferences(
    private val appContext: Context,
    @CoroutineContextType("IO_COROUTINE_CONTEXT") private val ioCoroutineContext: CoroutineContext
) {
    private var sharedPreferences: SharedPreferences =
        appContext.getSharedPreferences(
            "linkedinAudienceNetworkDirectorySharedPreferences",
            Context.MODE_PRIVATE
        )

    /**
     * Checks if [key] exists in directory
     *
     * @return true iff [key] exists in directory
     */
    suspend fun containsInDirectory(key: String): Boolean {
        return withContext(ioCoroutineContext) {
            return@withContext sharedPreferences.contains(key)
        }
    }

    /**
     * @return [SharedPreferences] containing the stored directory
     */
    suspend fun getDirectorySharedPreferences(): SharedPreferences {
        return withContext(ioCoroutineContext) {
            // This is the live instance, so edits made through it change the directory directly.
            return@withContext sharedPreferences
        }
    }

    /**
     * @return the storage type of [key], or null if none is stored
     */
    suspend fun getFromDirectory(key: String): DataStorageType? {
        return withContext(ioCoroutineContext) {
            // getString throws ClassCastException if the key holds a non-string value.
            if (containsInDirectory(key)) {
                val serializedString = sharedPreferences.getString(key, null)
                if (serializedString != null) {
                    // valueOf throws IllegalArgumentException if the stored name matches no
                    // constant, for example after a rename.
                    return@withContext DataStorageType.valueOf(serializedString)
                }
            }
            return@withContext null
        }
    }

    /**
     * Removes [key] from the directory
     *
     * @return true iff the removal is successfully committed
     */
    suspend fun removeFromDirectory(key: String): Boolean {
        return withContext(ioCoroutineContext) {
            // commit() writes synchronously and reports success, which is why this runs on the IO
            // context.
            return@withContext sharedPreferences.edit()
                .remove(key)
                .commit()
        }
    }

    /**
     * [key] and [store] are the directory override key-value pair, respectively
     *
     * @return true iff [store] is successfully committed for [key]
     */
    suspend fun storeInDirectory(key: String, store: DataStorageType): Boolean {
        return withContext(ioCoroutineContext) {
            // Stores the constant name, which getFromDirectory reads back with valueOf.
            val serializedStoreType = store.toString()
            return@withContext sharedPreferences.edit().putString(key, serializedStoreType).commit()
        }
    }

}
