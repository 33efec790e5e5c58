package com.linkedin.audiencenetwork.core.internal.persistence

/**
 * Removes the key only from the named backend and leaves the directory entry untouched.
 */
private suspend fun KeyValueStoreImpl.removeFromStorage(
    storage: DataStorageType,
    key: String
): Boolean {
    return when (storage) {
        DataStorageType.FILE -> {
            fileStorage.remove(key)
        }
        DataStorageType.SHARED_PREFERENCES -> {
            sharedPreferencesStorage.remove(key)
        }
    }
}
