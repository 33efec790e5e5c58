package com.linkedin.audiencenetwork.core.internal.persistence

import android.content.Context
import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.ModuleType
import com.linkedin.audiencenetwork.core.data.DataModel
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.persistence.KeyValueStore
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Routes each key to either shared-preferences storage or file storage, and records which one in a
 * directory. Every read and remove consults the directory first, so the directory entry decides
 * where a key is looked up.
 */
internal class KeyValueStoreImpl(
    appContext: Context,
    moduleName: String,
    @ModuleType("CORE_MODULE") private val logger: Logger,
    @CoroutineContextType("IO_COROUTINE_CONTEXT") private val ioCoroutineContext: CoroutineContext,
    liUncaughtExceptionHandler: LiUncaughtExceptionHandler,
    private val mutex: Mutex,
    gson: Gson
) : KeyValueStore {

    private val sharedPreferencesStorage: SharedPreferencesStorage
    private val fileStorage: FileStorage
    private val directorySharedPreferences: DirectorySharedPreferences

    init {
        fileStorage = FileStorage(
            appContext,
            moduleName,
            logger,
            ioCoroutineContext,
            liUncaughtExceptionHandler
        )
        sharedPreferencesStorage = SharedPreferencesStorage(
            appContext,
            moduleName,
            logger,
            ioCoroutineContext,
            liUncaughtExceptionHandler,
            gson,
        )

        directorySharedPreferences = DirectorySharedPreferences(
            appContext,
            ioCoroutineContext
        )

        // Store initialization runs asynchronously under the shared mutex, so the constructor
        // returns before file storage is initialized. Only callers that lock the same mutex are
        // ordered after it.
        CoroutineScope(ioCoroutineContext).launch {
            mutex.withLock {
                initializeStores()
            }
        }
    }

    /**
     * Checks if the data is large
     *
     * @param data Generic type of data to check
     * @return A boolean identifying if the data is large
     */
    private inline fun <reified T> dataIsLarge(data: T): Boolean {
        val dataSize: Int = when (data) {
            is JSONObject -> data.toString().toByteArray().size
            is ByteArray -> data.size
            is InputStream -> {
                data.use { inputStream ->
                    val byteArrayOutputStream =
                        ByteArrayOutputStream(maxOf(DEFAULT_BUFFER_SIZE, inputStream.available()))
                    inputStream.copyTo(byteArrayOutputStream, DEFAULT_BUFFER_SIZE)
                    byteArrayOutputStream.toByteArray().size
                }
            }
            else -> {
                // Any other type counts as one byte, so it is never treated as large and always
                // goes to shared preferences.
                1
            }
        }
        // Threshold, in megabytes, for the data size considered large
        val maxSharedPreferencesCapacity = 1

        // Integer division truncates, so data is large only at 2 MiB or more. For example,
        // 1,572,864 bytes / 1,048,576 = 1, which is not greater than 1, so it stays in shared
        // preferences. 2,097,152 bytes gives 2, so it goes to a file.
        return dataSize / BytesInMb > maxSharedPreferencesCapacity
    }

    /**
     * Fetches data from the [SharedPreferencesStorage] for a given key.
     * @param key the key associated with the data.
     * @param valueClass the [KClass] associated with the data.
     * @return the [Any] value that was put in the database.
     */
    private suspend fun getFromSharedPreferencesStorage(key: String, valueClass: KClass<*>): Any? {
        return withContext(ioCoroutineContext) {
            sharedPreferencesStorage.get(key, valueClass)
        }
    }

    /**
     * Fetches data from the [SharedPreferencesStorage] for a given key.
     * @param key the key associated with the data.
     * @param elementClass the [KClass] associated with the set of data.
     * @return the [Any] value that was put in the database.
     */
    private suspend fun getSetFromSharedPreferencesStorage(
        key: String,
        elementClass: KClass<*>
    ): Any? {
        return withContext(ioCoroutineContext) {
            sharedPreferencesStorage.getSet<Any?>(key, elementClass)
        }
    }

    /**
     * Fetch information regarding where a specific data is stored
     *
     * @param key A key for the data
     * @return The [DataStorageType] where the data is stored or null if not in store
     */
    private suspend fun getStorageInformation(key: String): DataStorageType? {
        return withContext(ioCoroutineContext) {
            directorySharedPreferences.getFromDirectory(key)
        }
    }

    /**
     * Initializes all storage components
     */
    private suspend fun initializeStores() {
        return withContext(ioCoroutineContext) {
            fileStorage.initializeAll()
        }
    }

    /**
     * Puts data into the [FileStorage] and stores the information
     * of the data in the [DirectorySharedPreferences]
     *
     * @param key the key associated with the data
     * @param data the value to put in the database.
     * @return a boolean indicating if the data was put in successfully
     */
    private suspend inline fun <reified T> putInFile(key: String, data: T): Boolean {
        return withContext(ioCoroutineContext) {
            // Any existing entry for the key is removed first, so a value that moves between file
            // and shared preferences leaves no stale copy in the other store. The result is
            // ignored because a missing key returns false.
            remove(key)

            return@withContext if (fileStorage.put(key, data)) {
                storeInDirectory(key, DataStorageType.FILE)
            } else {
                false
            }
        }
    }

    /**
     * Puts data into the [SharedPreferencesStorage] and stores the information
     * of the data in the [DirectorySharedPreferences]
     *
     * @param key the key associated with the data
     * @param value the value to put in the database.
     * @return a boolean indicating if the data was put in successfully
     */
    private suspend inline fun <reified T> putInSharedPreferencesStorage(
        key: String,
        value: T
    ): Boolean {
        return withContext(ioCoroutineContext) {
            // Clears any previous entry, possibly held in file storage, before writing, so the key
            // ends up in exactly one store.
            remove(key)

            return@withContext if (sharedPreferencesStorage.put(key, value)) {
                storeInDirectory(key, DataStorageType.SHARED_PREFERENCES)
            } else {
                false
            }
        }
    }

    /**
     * Puts a set of data in the [SharedPreferencesStorage] and stores the information
     * of the set in the [DirectorySharedPreferences]
     *
     * @param key the key associated with the data
     * @param value the value to put in the database.
     * @return a boolean indicating if the data was put in successfully
     */
    private suspend inline fun <reified T> putSetInSharedPreferencesStorage(
        key: String,
        value: Set<T>,
        elementClass: KClass<*>
    ): Boolean {
        return withContext(ioCoroutineContext) {
            // Same prior removal as the single-value puts, so a set replaces whatever the key held
            // in either store.
            remove(key)

            return@withContext if (sharedPreferencesStorage.putSet(key, value, elementClass)) {
                storeInDirectory(key, DataStorageType.SHARED_PREFERENCES)
            } else {
                false
            }
        }
    }

    /** Stores a key in the directory with a corresponding [DataStorageType].
     * @param key the key associated with the data
     * @param dataStorageType the type of storage where the data is stored.
     * @return a boolean indicating if the key was stored successfully
     */
    private suspend fun storeInDirectory(key: String, dataStorageType: DataStorageType): Boolean {
        return withContext(ioCoroutineContext) {
            // If the directory entry cannot be written, the value just stored is removed again, so
            // no data is kept without a directory record.
            return@withContext directorySharedPreferences.storeInDirectory(
                key,
                dataStorageType
            ) || remove(key, dataStorageType)
        }
    }

    override suspend fun clear(): Boolean {
        return withContext(ioCoroutineContext) {
            // The && short-circuits: if clearing shared preferences fails, file storage is not
            // cleared and false is returned.
            return@withContext sharedPreferencesStorage.clearAll() &&
                fileStorage.clearAll()
        }
    }

    override suspend fun contains(key: String): Boolean {
        return withContext(ioCoroutineContext) {
            // A key absent from the directory reports false even if a store still holds data under
            // it.
            val storageType = getStorageInformation(key) ?: return@withContext false
            return@withContext when (storageType) {
                DataStorageType.SHARED_PREFERENCES -> {
                    sharedPreferencesStorage.contains(key)
                }
                DataStorageType.FILE -> {
                    fileStorage.contains(key)
                }
            }
        }
    }

    override suspend fun getBoolean(key: String): Boolean? {
        return withContext(ioCoroutineContext) {
            // A key recorded as stored in a file yields null, because only JSON objects, byte
            // arrays and streams are ever written to files.
            val storageType = getStorageInformation(key) ?: return@withContext null
            return@withContext when (storageType) {
                DataStorageType.SHARED_PREFERENCES -> {
                    getFromSharedPreferencesStorage(
                        key,
                        Boolean::class
                    ) as Boolean?
                }
                else -> null
            }
        }
    }

    /**
     * Byte arrays may live in either store, depending on their size when they were written.
     */
    override suspend fun getByteArray(key: String): ByteArray? {
        return withContext(ioCoroutineContext) {
            val storageType = getStorageInformation(key) ?: return@withContext null
            return@withContext when (storageType) {
                DataStorageType.SHARED_PREFERENCES -> {
                    getFromSharedPreferencesStorage(
                        key,
                        ByteArray::class
                    ) as ByteArray?
                }
                DataStorageType.FILE -> {
                    fileStorage.get(key, ByteArray::class) as ByteArray?
                }
            }
        }
    }

    /**
     * Models are always written to shared preferences, so any other storage type yields null.
     */
    override suspend fun <T : DataModel> getDataModel(key: String, modelClass: KClass<T>): T? {
        return withContext(ioCoroutineContext) {
            val storageType = getStorageInformation(key) ?: return@withContext null
            return@withContext when (storageType) {
                DataStorageType.SHARED_PREFERENCES -> {
                    sharedPreferencesStorage.getDataModel(
                        key,
                        modelClass
                    )
                }
                else -> null
            }
        }
    }

    override suspend fun getFloat(key: String): Float? {
        return withContext(ioCoroutineContext) {
            val storageType = getStorageInformation(key) ?: return@withContext null
            return@withContext when (storageType) {
                DataStorageType.SHARED_PREFERENCES -> {
                    getFromSharedPreferencesStorage(
                        key,
                        Float::class
                    ) as Float?
                }
                else -> null
            }
        }
    }

    /**
     * Streams may come from either store, depending on the size measured when they were written.
     */
    override suspend fun getInputStream(key: String): InputStream? {
        return withContext(ioCoroutineContext) {
            val storageType = getStorageInformation(key) ?: return@withContext null
            return@withContext when (storageType) {
                DataStorageType.SHARED_PREFERENCES -> {
                    getFromSharedPreferencesStorage(
                        key,
                        InputStream::class
                    ) as InputStream?
                }
                DataStorageType.FILE -> {
                    fileStorage.get(key, InputStream::class) as InputStream?
                }
            }
        }
    }

    override suspend fun getInt(key: String): Int? {
        return withContext(ioCoroutineContext) {
            val storageType = getStorageInformation(key) ?: return@withContext null
            return@withContext when (storageType) {
                DataStorageType.SHARED_PREFERENCES -> {
                    getFromSharedPreferencesStorage(
                        key,
                        Int::class
                    ) as Int?
                }
                else -> null
            }
        }
    }

    /**
     * JSON objects may come from either store, depending on their serialized size when written.
     */
    override suspend fun getJSONObject(key: String): JSONObject? {
        return withContext(ioCoroutineContext) {
            val storageType = getStorageInformation(key) ?: return@withContext null
            return@withContext when (storageType) {
                DataStorageType.SHARED_PREFERENCES -> {
                    getFromSharedPreferencesStorage(
                        key,
                        JSONObject::class
                    ) as JSONObject?
                }
                DataStorageType.FILE -> {
                    fileStorage.get(key, JSONObject::class) as JSONObject?
                }
            }
        }
    }

    override suspend fun getLong(key: String): Long? {
        return withContext(ioCoroutineContext) {
            val storageType = getStorageInformation(key) ?: return@withContext null
            return@withContext when (storageType) {
                DataStorageType.SHARED_PREFERENCES -> {
                    getFromSharedPreferencesStorage(
                        key,
                        Long::class
                    ) as Long?
                }
                else -> null
            }
        }
    }

    /**
     * The cast is unchecked. Elements are not verified against T, so a wrong T fails only when an
     * element is used.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun <T> getSet(key: String, elementClass: KClass<*>): Set<T>? {
        return withContext(ioCoroutineContext) {
            val storageType = getStorageInformation(key) ?: return@withContext null
            return@withContext when (storageType) {
                DataStorageType.SHARED_PREFERENCES -> {
                    getSetFromSharedPreferencesStorage(key, elementClass) as Set<T>?
                }
                else -> null
            }
        }
    }

    /**
     * Strings are always written to shared preferences, so a file entry under this key yields
     * null.
     */
    override suspend fun getString(key: String): String? {
        return withContext(ioCoroutineContext) {
            val storageType = getStorageInformation(key) ?: return@withContext null
            return@withContext when (storageType) {
                DataStorageType.SHARED_PREFERENCES -> {
                    getFromSharedPreferencesStorage(
                        key,
                        String::class
                    ) as String?
                }
                else -> null
            }
        }
    }

    /**
     * Plain values always go to shared preferences regardless of size.
     */
    override suspend fun put(key: String, value: String): Boolean {
        return withContext(ioCoroutineContext) {
            putInSharedPreferencesStorage(key, value)
        }
    }

    override suspend fun remove(key: String): Boolean {
        return withContext(ioCoroutineContext) {
            val storageType = getStorageInformation(key) ?: return@withContext false
            if (!directorySharedPreferences.containsInDirectory(key)) {
                return@withContext false
            }
            // The directory entry is dropped before the data. If that fails, the stored value is
            // left untouched and false is returned.
            return@withContext if (directorySharedPreferences.removeFromDirectory(key)) {
                remove(key, storageType)
            } else {
                false
            }
        }
    }

    /**
     * Removes data from the database without checking if it existed before
     * @param key the key associated with the data.
     * @param storageType the type of storage where the data is stored.
     */
    private suspend fun remove(key: String, storageType: DataStorageType): Boolean {
        return withContext(ioCoroutineContext) {
            return@withContext when (storageType) {
                DataStorageType.SHARED_PREFERENCES -> {
                    sharedPreferencesStorage.remove(key)
                }
                DataStorageType.FILE -> {
                    fileStorage.remove(key)
                }
            }
        }
    }

    override suspend fun put(key: String, value: Boolean): Boolean {
        return withContext(ioCoroutineContext) {
            putInSharedPreferencesStorage(key, value)
        }
    }

    override suspend fun put(key: String, value: Int): Boolean {
        return withContext(ioCoroutineContext) {
            putInSharedPreferencesStorage(key, value)
        }
    }

    override suspend fun put(key: String, value: Long): Boolean {
        return withContext(ioCoroutineContext) {
            putInSharedPreferencesStorage(key, value)
        }
    }

    override suspend fun put(key: String, value: Float): Boolean {
        return withContext(ioCoroutineContext) {
            putInSharedPreferencesStorage(key, value)
        }
    }

    /**
     * Sets are never size-checked and always go to shared preferences.
     */
    override suspend fun <T> put(key: String, value: Set<T>, elementClass: KClass<*>): Boolean {
        return withContext(ioCoroutineContext) {
            putSetInSharedPreferencesStorage<Any?>(key, value, elementClass)
        }
    }

    /**
     * JSON objects of 2 MiB or more go to file storage. Smaller ones go to shared preferences.
     */
    override suspend fun put(key: String, data: JSONObject): Boolean {
        return withContext(ioCoroutineContext) {
            return@withContext if (dataIsLarge(data)) {
                putInFile(key, data)
            } else {
                putInSharedPreferencesStorage(key, data)
            }
        }
    }

    /**
     * Byte arrays of 2 MiB or more go to file storage. Smaller ones go to shared preferences.
     */
    override suspend fun put(key: String, data: ByteArray): Boolean {
        return withContext(ioCoroutineContext) {
            return@withContext if (dataIsLarge(data)) {
                putInFile(key, data)
            } else {
                putInSharedPreferencesStorage(key, data)
            }
        }
    }

    override suspend fun put(key: String, stream: InputStream): Boolean {
        return withContext(ioCoroutineContext) {
            // The size check reads and closes the stream and the stores reset it, so it is read
            // once into a stream that resets to its start.
            val stream = ByteArrayInputStream(stream.use { it.readBytes() })
            return@withContext if (dataIsLarge(stream)) {
                putInFile(key, stream)
            } else {
                putInSharedPreferencesStorage(key, stream)
            }
        }
    }

    /**
     * Models always go to shared preferences regardless of size.
     */
    override suspend fun put(key: String, model: DataModel): Boolean {
        return withContext(ioCoroutineContext) {
            putInSharedPreferencesStorage(key, model)
        }
    }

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

    companion object {
        /**
         * 1,048,576 bytes, the divisor for the megabyte threshold.
         */
        private const val BytesInMb = 1024 * 1024
    }
}
