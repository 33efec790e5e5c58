/*
 * Keeps a module's key-value data in a private SharedPreferences file named after the module, and
 * runs every read and write on the injected IO coroutine context. Writers turn each supported
 * value into a string: numbers and booleans through toString, bytes and streams through Base64,
 * and data models and collections through Gson. Readers take the caller's KClass to pick the
 * matching parse back. String sets use a separate pair of methods backed by the native string-set
 * storage. The file is opened lazily on the first call that touches it, and every later call
 * shares that instance.
 */
package com.linkedin.audiencenetwork.core.internal.persistence

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.ModuleType
import com.linkedin.audiencenetwork.core.data.DataModel
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger
import java.io.ByteArrayInputStream
import java.io.InputStream
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

private const val TAG = "SharedPreferencesStorage"

/**
 * Class responsible for storing data persistently using the app's SharedPreferences.
 *
 * All values are stored as strings (or string sets) and written with a synchronous commit on the IO coroutine context.
 */
@SuppressLint("ApplySharedPref")
internal class SharedPreferencesStorage(
    private val appContext: Context,
    moduleName: String,
    @ModuleType("CORE_MODULE") private val logger: Logger,
    @CoroutineContextType("IO_COROUTINE_CONTEXT") private val ioCoroutineContext: CoroutineContext,
    private val liUncaughtExceptionHandler: LiUncaughtExceptionHandler,
    private val gson: Gson
) {

    /**
     * Each distinct moduleName gets its own preferences file, so modules never see each other's
     * keys, while two instances with the same moduleName share one file.
     */
    private val linkedinAudienceNetworkKeyValueStoreSharedPreferences: String = "linkedinAudienceNetworkKeyValueStoreSharedPreferencesFor$moduleName"

    /**
     * SYNCHRONIZED makes concurrent first calls open the file only once, and since every access
     * sits inside withContext, that first disk load happens on the IO context.
     */
    private val sharedPreferences: SharedPreferences by lazy(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
        initializer = ::getMySharedPreferences
    )

    private fun getMySharedPreferences(): SharedPreferences = appContext.getSharedPreferences(linkedinAudienceNetworkKeyValueStoreSharedPreferences, Context.MODE_PRIVATE)

    /**
     * Returns the commit result, so false means the cleared state was not written to disk.
     */
    suspend fun clearAll(): Boolean = withContext(ioCoroutineContext) {
        sharedPreferences.edit().clear().commit()
    }

    suspend fun contains(key: String): Boolean = withContext(ioCoroutineContext) {
        sharedPreferences.contains(key)
    }

    /***
     * Write [value] for the given [key].
     */
    suspend fun <T> put(key: String, value: T): Boolean {
        return withContext(ioCoroutineContext) {
            // Booleans, ints, longs, floats and JSONObjects are all stored as their toString text,
            // e.g. 42 becomes "42" and true becomes "true"; an Int stored this way can later be
            // read as Long, since "42" parses either way.
            when (value) {
                is String -> sharedPreferences.edit().putString(key, value).commit()
                is Boolean -> sharedPreferences.edit().putString(key, value.toString()).commit()
                is Int -> sharedPreferences.edit().putString(key, value.toString()).commit()
                is Long -> sharedPreferences.edit().putString(key, value.toString()).commit()
                is Float -> sharedPreferences.edit().putString(key, value.toString()).commit()
                is JSONObject -> sharedPreferences.edit().putString(key, value.toString()).commit()
                is ByteArray -> {
                    // Base64.DEFAULT may wrap output with line breaks; get decodes with the same
                    // flag, which accepts them, so the bytes come back unchanged.
                    val bytes = Base64.encodeToString(value, Base64.DEFAULT)
                    sharedPreferences.edit().putString(key, bytes).commit()
                }
                is InputStream -> {
                    withContext(ioCoroutineContext) {
                        // reset rewinds the stream to its mark so bytes the caller already read
                        // are included; a stream without mark support throws IOException here,
                        // which ends the put with that exception.
                        value.reset()
                    }
                    // Stored as Base64, like a byte array, so get(InputStream) gives back the same
                    // bytes.
                    val bytesString = value.use { inputStream ->
                        Base64.encodeToString(inputStream.readBytes(), Base64.DEFAULT)
                    }
                    // By this point use has closed the caller's stream, so it cannot be read again
                    // after put.
                    sharedPreferences.edit().putString(key, bytesString).commit()
                }
                is DataModel -> {
                    // DataModel JSON is read back through getDataModel, which hands it to Gson
                    // with the concrete class.
                    sharedPreferences.edit().putString(key, gson.toJson(value)).commit()
                }
                is Collection<*> -> {
                    // Collections become a Gson JSON array, e.g. listOf(1, 2) is stored as
                    // "[1,2]".
                    sharedPreferences.edit().putString(key, gson.toJson(value)).commit()
                }
                else -> {
                    logger.debug(TAG, {
                        "Can't store value: $value (for key: $key) as no matching type exists"
                    })
                    // Skips the final true, so unsupported types such as Double or Char report
                    // false and nothing is written.
                    return@withContext false
                }
            }
            // Reached after any matched branch; the individual commit results are not looked at.
            true
        }
    }

    /***
     * Write [value] (a Set) of [elementClass] for the given [key].
     */
    suspend fun <T> putSet(key: String, value: Set<T>, elementClass: KClass<*>): Boolean {
        return withContext(ioCoroutineContext) {
            // Only String::class is accepted, and it is the caller's declaration, not checked
            // against the elements.
            when (elementClass) {
                String::class -> {
                    // Each element is stored as its toString text and re-collected into a set, so
                    // elements with equal text collapse into one entry.
                    sharedPreferences.edit().putStringSet(key, value.map { it.toString() }.toSet()).commit()
                    true
                }
                else -> {
                    logger.debug(TAG, {
                        "Can't store value: $value as no matching type exists"
                    })
                    false
                }
            }
        }
    }

    /**
     * T is erased at runtime, so asking for Int::class while T is String compiles and only fails
     * with ClassCastException where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> get(key: String, valueType: KClass<*>): T? {
        return withContext(ioCoroutineContext) {
            // The parse is chosen by KClass equality, so a subclass falls to the else branch and
            // yields null.
            when (valueType) {
                String::class -> {
                    sharedPreferences.getString(key, null)
                }
                Boolean::class -> {
                    sharedPreferences.getString(key, null)?.run {
                        // Matching ignores case, so "TRUE" reads as true, and any other text gives
                        // null rather than false.
                        when (lowercase()) {
                            "true" -> true
                            "false" -> false
                            else -> null
                        }
                    }
                }
                Int::class -> {
                    // Malformed or out-of-range text yields null, e.g. a stored Long "3000000000"
                    // read as Int gives null.
                    sharedPreferences.getString(key, null)?.toIntOrNull()
                }
                Long::class -> {
                    sharedPreferences.getString(key, null)?.toLongOrNull()
                }
                Float::class -> {
                    sharedPreferences.getString(key, null)?.toFloatOrNull()
                }
                JSONObject::class -> {
                    try {
                        sharedPreferences.getString(key, null)?.run {
                            JSONObject(this)
                        }
                    } catch (jsonException: JSONException) {
                        // The raw string is read again only to log it; a malformed stored value
                        // yields null instead of throwing.
                        logger.warn(TAG, {
                            "Error parsing JSONObject: ${sharedPreferences.getString(key, null)}"
                        }, jsonException)
                        null
                    }
                }
                ByteArray::class -> {
                    sharedPreferences.getString(key, null)?.run {
                        // Text that isn't valid Base64 makes decode throw
                        // IllegalArgumentException, which isn't caught here.
                        Base64.decode(this, Base64.DEFAULT)
                    }
                }
                InputStream::class -> {
                    sharedPreferences.getString(key, null)?.run {
                        val bytes = Base64.decode(this, Base64.DEFAULT)
                        // Each call builds a fresh in-memory stream over the decoded bytes, so
                        // nothing stays open between calls.
                        ByteArrayInputStream(bytes)
                    }
                }
                else -> {
                    logger.warn(TAG, {
                        "Can't retrieve value for key: $key (with valueType: $valueType) as no matching type exists"
                    })
                    null
                }
            } as T?
        }
    }

    suspend fun <T : DataModel> getDataModel(key: String, valueType: KClass<T>): T? {
        return withContext(ioCoroutineContext) {
            val storedJSON = sharedPreferences.getString(key, null)
            storedJSON?.let {
                // A missing key gives null, while malformed JSON makes Gson throw an exception
                // that reaches the caller.
                gson.fromJson(storedJSON, valueType.java)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun <T> getSet(key: String, elementClass: KClass<*>): Set<T>? {
        return withContext(ioCoroutineContext) {
            when (elementClass) {
                String::class -> {
                    // Only values written by putSet are held as string sets; strings written by
                    // put are a different preference type.
                    sharedPreferences.getStringSet(key, null) as? Set<T>
                }
                else -> {
                    logger.warn(TAG, {
                        "Can't retrieve value for key: $key as no matching type exists"
                    })
                    null
                }
            }
        }
    }

    suspend fun remove(key: String): Boolean {
        return withContext(ioCoroutineContext) {
            // An absent key returns true without opening an editor, so removing a missing key
            // counts as success; otherwise the commit result is returned.
            if (sharedPreferences.contains(key)) {
                sharedPreferences.edit().remove(key).commit()
            } else {
                true
            }
        }
    }
}
