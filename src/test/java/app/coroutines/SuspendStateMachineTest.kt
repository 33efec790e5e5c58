/*
 * Drives two coroutine helpers through real suspension points: EntryProcessor.process over a map,
 * and SuspendingOperation through execute or through a ResumableCallContinuation. Each overridden
 * body calls yield() under runBlocking, so it truly suspends and is later resumed. The tests
 * therefore cover the resumed path, not only a direct return.
 */
package app.coroutines

import entries.EntryKey
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test

class SuspendStateMachineTest {

    @Test
    fun processRunsEachEntryOnceInOrderThroughRealSuspensions() = runBlocking {
        val keys = List(3) { EntryKey() }
        // LinkedHashMap keeps insertion order, so entries are expected to be visited as key 0 to
        // key 2, with values 0 to 2.
        val map = LinkedHashMap<EntryKey, Int>().apply { keys.forEachIndexed { index, key -> put(key, index) } }
        val seen = mutableListOf<Pair<EntryKey, Any?>>()
        val processor = object : EntryProcessor() {
            override suspend fun processEntry(key: EntryKey, value: Any?): Any? {
                seen += key to value
                yield()
                return null
            }
        }
        // process gets the raw continuation. Whether it returns at once or suspends and resumes
        // later, the result must be Unit.
        assertEquals(Unit, suspendCoroutineUninterceptedOrReturn { EntryProcessor.process(processor, map, it) })
        assertEquals(keys.mapIndexed { index, key -> key to index }, seen)
    }

    @Test
    fun executeReturnsTheStepResultThroughEitherContinuation() = runBlocking {
        val operation = object : SuspendingOperation() {
            override suspend fun step(arg: Any?): Any? {
                yield()
                check(arg != "fail") { "step failed" }
                return "done:$arg"
            }
        }
        assertEquals("done:x", operation.execute("x"))
        // Resuming the continuation with null runs step(null). Returning COROUTINE_SUSPENDED makes
        // the block wait for the result that the continuation delivers.
        val resumable = suspendCoroutineUninterceptedOrReturn<Any?> {
            ResumableCallContinuation(operation, it).resumeWith(Result.success(null))
            COROUTINE_SUSPENDED
        }
        assertEquals("done:null", resumable)
        // The check failure, thrown after the yield, must come out of execute with its message
        // intact.
        assertEquals("step failed", runCatching { operation.execute("fail") }.exceptionOrNull()?.message)
    }
}
