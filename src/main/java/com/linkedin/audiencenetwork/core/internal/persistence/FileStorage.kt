/*
 * Keeps key-value data as files in a per-module folder under the app's internal files directory,
 * and picks a ".json" or ".txt" extension from the value's type. put first makes sure the folder
 * exists through initializeAll, then putInFile works out the file name and writes the bytes. get
 * builds the same name from the requested class and turns the bytes back into that type. contains
 * and remove look files up by their name with the extension stripped, and clearAll deletes the
 * whole folder tree. All file work runs on the injected IO context, and errors are sent to the
 * exception handler and returned as false or null.
 */
package com.linkedin.audiencenetwork.core.internal.persistence

import android.content.Context
import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.ModuleType
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class FileStorage(
    private val appContext: Context,
    private val moduleName: String,
    @ModuleType("CORE_MODULE") private val logger: Logger,
    @CoroutineContextType("IO_COROUTINE_CONTEXT") private val ioCoroutineContext: CoroutineContext,
    private val liUncaughtExceptionHandler: LiUncaughtExceptionHandler
) {

    /**
     * Only a path at this point; for moduleName "ads" it is filesDir/ads, and the folder is
     * created on disk only by initializeAll.
     */
    private val moduleDirectory: File = File(appContext.filesDir, moduleName)

    private fun getFileFromFileName(fileName: String): File? {
        // Matches files whose name without extension (or whole name, if it has none) equals the given name
        val extractFileName = { key: String, _: File?, name: String -> key == name.substringBeforeLast('.') }
        // The name is cut at its last dot, so "user.json" matches key "user" and "a.b.txt" matches
        // "a.b". If both "user.json" and "user.txt" exist, the first one listFiles returns wins.
        // listFiles gives null when the folder is missing, so the result is null too.
        val matchingFiles = moduleDirectory.listFiles { dir, name ->
            extractFileName(fileName, dir, name!!)
        }

        return matchingFiles?.firstOrNull()
    }

    /**
     * String, ByteArray and InputStream all map to ".txt", so a value written as any one of them
     * can be read back as any of the others.
     */
    private fun <T> getFileNameWithExtension(key: String, data: T): String {
        return when {
            data is JSONObject -> "$key.json"
            data is String -> "$key.txt"
            data is ByteArray -> "$key.txt"
            data is InputStream -> "$key.txt"
            else -> key
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext", "SwallowedException")
    private suspend fun <T> putInFile(key: String, value: T): Boolean {
        return withContext(ioCoroutineContext) {
            val fileName = getFileNameWithExtension(key, value)
            // A type with no extension can't be stored, so no file is created for it.
            if (fileName == key) return@withContext false
            val fileHandle = File(moduleDirectory, fileName)
            // Opening the stream truncates any existing file, so a put with the same key and type
            // replaces the old content.
            val fileOutputStream = try { FileOutputStream(fileHandle) }
            catch (e: Exception) {
                liUncaughtExceptionHandler.reportNonFatalAndThrowInDebug("FileStorage", exception = e)
                logger.error(TAG, { "Cannot put data with key $key as file with name $fileName is not accessible." }, e)
                return@withContext false
            }

            try {
                fileOutputStream.use {
                    when (value) {
                        is JSONObject -> it.write((value).toString().toByteArray())
                        is String -> it.write(value.toByteArray())
                        is ByteArray -> it.write(value)
                        is InputStream -> value.use { input ->
                            input.reset()
                            // reset() rewinds the stream to its mark before copying. The result is
                            // the byte count, so an empty stream writes an empty file but returns
                            // false. Both streams are closed by use.
                            return@withContext input.copyTo(it, DEFAULT_BUFFER_SIZE) > 0
                        }
                        else -> return@withContext false
                    }
                }
            } catch (e: Exception) {
                liUncaughtExceptionHandler.reportNonFatalAndThrowInDebug("FileStorage", exception = e)
                logger.error(TAG, { "Failed to put data with key $key in file $fileName." }, e)
                return@withContext false
            }
            return@withContext true
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun initializeAll(): Boolean {
        return withContext(ioCoroutineContext) {
            // exists is checked first because mkdirs also returns false when the folder is already
            // there.
            if (!moduleDirectory.exists() && !moduleDirectory.mkdirs()) {
                logger.error(TAG, { "Failed to initialize FileStorage" }, null)
                return@withContext false
            } else {
                return@withContext true
            }
        }
    }

    suspend fun <T> put(key: String, value: T): Boolean {
        return withContext(ioCoroutineContext) {
            // Run on every put, so the folder is recreated after clearAll has removed it.
            if (!initializeAll()) {
                logger.error(TAG, { "Cannot put data with key $key as storage is not initialized successfully." }, null)
                return@withContext false
            }
            return@withContext putInFile(key, value)
        }
    }

    suspend fun contains(key: String): Boolean {
        return withContext(ioCoroutineContext) {
            val fileHandle = getFileFromFileName(key)
            return@withContext fileHandle != null && fileHandle.exists()
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext", "NestedBlockDepth", "SwallowedException")
    suspend fun <T : Any> get(key: String, valueType: KClass<T>): T? {
        return withContext(ioCoroutineContext) {
            // The exact file name is built here rather than found by lookup, so the class must
            // match the extension used at write time. An unsupported class opens the bare key,
            // matches no branch and returns null.
            val fileName = when {
                valueType == JSONObject::class -> "$key.json"
                valueType == String::class -> "$key.txt"
                valueType == ByteArray::class -> "$key.txt"
                valueType == InputStream::class -> "$key.txt"
                else -> key
            }
            val fileHandle = File(moduleDirectory, fileName)
            val fileInputStream = try { FileInputStream(fileHandle) }
            catch (e: Exception) {
                liUncaughtExceptionHandler.reportNonFatalAndThrowInDebug("FileStorage", { "Exception raised while accessing file with key $key" }, e)
                return@withContext null
            }

            try {
                val bytes = fileInputStream.use { it.readBytes() }
                // Decoded as UTF-8 even when only raw bytes or a stream are wanted.
                val content = bytes.decodeToString()
                when (valueType) {
                    String::class -> return@withContext content as T
                    // Content that is not valid JSON throws, is caught below, and gives null.
                    JSONObject::class -> return@withContext JSONObject(content) as T
                    ByteArray::class -> return@withContext bytes as T
                    InputStream::class -> return@withContext ByteArrayInputStream(bytes) as T
                }
            } catch (e: Exception) {
                liUncaughtExceptionHandler.reportNonFatalAndThrowInDebug("FileStorage", { "Exception raised while accessing file content with key $key" }, e)
            }
            return@withContext null
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext", "NestedBlockDepth")
    suspend fun clearAll(): Boolean {
        return withContext(ioCoroutineContext) {
            var success = true
            // The walk goes bottom-up, so children are deleted before their folders, and the
            // module folder itself is deleted last. An entry that is already gone counts as
            // success. success is placed after the && so that one failure doesn't stop the
            // deletion of the remaining entries.
            moduleDirectory.walkBottomUp().forEach {
                success = (it.delete() || !it.exists()) && success
            }
            return@withContext success
        }
    }

    suspend fun remove(fileName: String): Boolean {
        return withContext(ioCoroutineContext) {
            // Only the first matching file is deleted. A missing file is logged but still reported
            // as true.
            val targetFile = getFileFromFileName(fileName)
            return@withContext if (targetFile != null) {
                targetFile.delete()
            } else {
                logger.error(TAG, { "Could not delete file with name $fileName as file does not exist" }, null)
                true
            }
        }
    }

    companion object {
        private const val TAG = "FileStorage"
    }
}
