/*
 * Exercises KeyValueStoreImpl for module "CORE_MODULE": round trips of every supported value type,
 * removal and clearing, and the split between shared preferences and files under
 * filesDir/CORE_MODULE. Values of about 2 MiB are expected in a file named after the key plus a
 * suffix chosen by type, ".json" for JSON and ".txt" for bytes. A key's value is expected to live
 * in only one of the two stores. Writing a value bound for the other store must therefore drop the
 * old copy. Every suspend call runs on Unconfined, so it finishes inline inside runBlocking.
 */
package com.linkedin.audiencenetwork.core.internal.persistence

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.auth.AccessToken
import com.linkedin.audiencenetwork.core.internal.exceptionhandler.LiUncaughtExceptionHandlerImpl
import com.linkedin.audiencenetwork.core.internal.logging.LogcatLogger
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeyValueStoreImplTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val io = Dispatchers.Unconfined
    private val logger = LogcatLogger(context, io, "LAN", "CORE_MODULE", LogcatLoggingLevel.DEBUG)
    /**
     * With the flag false, this handler does not replace the process's default uncaught exception
     * handler.
     */
    private val handler = LiUncaughtExceptionHandlerImpl(context, logger, false)
    /**
     * Gson serialises data models such as AccessToken, and the Mutex is handed in by the caller
     * rather than created by the store.
     */
    private val store = KeyValueStoreImpl(context, "CORE_MODULE", logger, io, handler, Mutex(), Gson())
    private val moduleDir = File(context.filesDir, "CORE_MODULE")

    @Test
    fun eachTypeReadsBackAndRemoveAndClearForgetIt() = runBlocking {
        val token = AccessToken("t", 60L, 1_000L)
        // 3_000_000_000 is above Int.MAX_VALUE, so the round trip only passes if the value is kept
        // as a Long.
        assertTrue(store.put("s", "text") && store.put("b", true) && store.put("i", 7) && store.put("l", 3_000_000_000L))
        assertTrue(store.put("f", 1.5f) && store.put("a", byteArrayOf(0, -1, 2)) && store.put("j", JSONObject("{\"k\":1}")))
        // A set is stored with its element class, and the same class must be given to read it
        // back.
        assertTrue(store.put("in", ByteArrayInputStream("stream".toByteArray())) && store.put("set", setOf("x", "y"), String::class))
        assertTrue(store.put(AccessToken.ACCESS_TOKEN_CACHE_KEY, token))
        assertEquals("text", store.getString("s"))
        assertEquals(true, store.getBoolean("b"))
        assertEquals(7, store.getInt("i"))
        assertEquals(3_000_000_000L, store.getLong("l"))
        assertEquals(1.5f, store.getFloat("f"))
        assertArrayEquals(byteArrayOf(0, -1, 2), store.getByteArray("a"))
        assertEquals(1, store.getJSONObject("j")!!.getInt("k"))
        assertEquals("stream", store.getInputStream("in")!!.readBytes().decodeToString())
        assertEquals(setOf("x", "y"), store.getSet<String>("set", String::class))
        assertEquals(token, store.getDataModel(AccessToken.ACCESS_TOKEN_CACHE_KEY, AccessToken::class))

        assertTrue(store.contains("s") && store.remove("s"))
        assertFalse(store.contains("s"))
        assertNull(store.getString("s"))
        // Removing a key that is already gone returns false.
        assertFalse(store.remove("s"))
        assertNull(store.getInt("never-put"))
        assertTrue(store.clear())
        assertFalse(store.contains("i"))
        // clear() also drops data models stored through Gson.
        assertNull(store.getDataModel(AccessToken.ACCESS_TOKEN_CACHE_KEY, AccessToken::class))
    }

    @Test
    fun largeValuesGoToFilesReadBackAsWrittenAndAKeyLivesInOneStore() = runBlocking {
        // 2*1024*1024/18 is 116508, plus 1 gives 116509 copies of an 18-character line, 2,097,162
        // characters in all, just over 2 MiB.
        val bigText = "line one\nline two\n".repeat(2 * 1024 * 1024 / 18 + 1)
        val bigJson = JSONObject().put("v", bigText)
        assertTrue(store.put("doc", bigJson))
        assertTrue(File(moduleDir, "doc.json").exists())
        assertEquals(bigText, store.getJSONObject("doc")!!.getString("v"))

        // A key with a dot is found by its whole name.
        assertTrue(store.put("big.bytes", bigText.toByteArray()))
        // The file keeps the whole key and adds ".txt", so a lookup must not treat "big.bytes" as
        // name "big" with suffix "bytes".
        assertTrue(File(moduleDir, "big.bytes.txt").exists() && store.contains("big.bytes"))
        assertEquals(bigText, store.getByteArray("big.bytes")!!.decodeToString())

        // File to shared preferences and back: the other store no longer holds the key.
        assertTrue(store.put("doc", "small"))
        // Writing a small string under the same key deleted the large value's file.
        assertFalse(File(moduleDir, "doc.json").exists())
        assertEquals("small", store.getString("doc"))
        assertTrue(store.put("doc", bigText.toByteArray()))
        // Mode 0 is MODE_PRIVATE. The file name is the fixed prefix followed by the module name.
        val prefs = context.getSharedPreferences("linkedinAudienceNetworkKeyValueStoreSharedPreferencesForCORE_MODULE", 0)
        // Moving the key to a file removed its shared preferences entry.
        assertFalse(prefs.contains("doc"))
        assertTrue(store.remove("doc"))
        // remove() deletes the file as well as any preference.
        assertFalse(File(moduleDir, "doc.txt").exists())
    }

    @Test
    fun binaryBytesAndOneWayStreamsReadBackAsWrittenBesideFilesWithoutADot() = runBlocking {
        // A value of a type that file storage can't hold leaves no file behind.
        assertFalse(FileStorage(context, "CORE_MODULE", logger, io, handler).put("n", 5))
        // A failed put must not leave an empty or partial file named after the key.
        assertFalse(File(moduleDir, "n").exists())
        // A file with no suffix sits in the module directory during the following lookups.
        File(moduleDir, "stray").writeText("x")

        // it.toByte() wraps, so 128 becomes -128 and every byte value from -128 to 127 appears,
        // which is data that is not text.
        val bigBytes = ByteArray(2 * 1024 * 1024) { it.toByte() }
        assertTrue(store.put("bin", bigBytes))
        assertArrayEquals(bigBytes, store.getByteArray("bin"))
        assertTrue(store.remove("bin"))

        // File streams can't be reset; large ones go to a file and small ones to shared preferences.
        val source = File(context.cacheDir, "source").apply { writeBytes(bigBytes) }
        // The stream has to be read to find its size, and it cannot be rewound, so the same read
        // has to supply the stored bytes.
        assertTrue(store.put("fs", FileInputStream(source)))
        assertArrayEquals(bigBytes, store.getInputStream("fs")!!.readBytes())
        // This shrinks the source file to five bytes, so the next stream is small.
        source.writeText("small")
        assertTrue(store.put("small", FileInputStream(source)))
        assertEquals("small", store.getInputStream("small")!!.readBytes().decodeToString())
    }
}
