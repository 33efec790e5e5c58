/*
 * Checks Timestamp's conversion to local time, its addition and subtraction, and its comparisons
 * for timestamps that carry a zone id.
 */
package com.linkedin.audiencenetwork.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TimestampTest {
    @Test
    fun localTimeAddsTheZoneOffsetAndArithmeticKeepsTheZone() {
        val t = Timestamp(1_000L, "GMT+02:00")
        // GMT+02:00 adds 7,200,000 ms to the 1,000 ms instant.
        assertEquals(7_201_000L, t.toLocal())
        assertEquals(Timestamp(1_500L, "GMT+02:00"), t + 500L)
        assertEquals(Timestamp(400L, "GMT+02:00"), t - 600L)
        // UTC adds nothing: 5,000 local minus 4,000 is 1,000.
        assertEquals(1_000L, Timestamp(5_000L, "UTC").toLocal() - 4_000L)
    }

    @Test
    fun comparisonsIgnoreTheZone() {
        // These two instants are equal but their zones are ten hours apart, and they compare equal
        // because comparisons look only at the instant.
        val a = Timestamp(1_000L, "GMT+05:00")
        val b = Timestamp(1_000L, "GMT-05:00")
        assertFalse(a.isGreaterThan(b))
        assertTrue(a.isGreaterThanOrEqualsTo(b) && a.isLessThanOrEqualsTo(b))
        assertTrue(Timestamp(999L, "GMT+09:00").isLessThan(b))
        // A timestamp built with no zone compares the same way; the difference is |1,000 − 999| =
        // 1.
        assertEquals(1L, a.getAbsoluteDifferenceInMillis(Timestamp(999L)))
    }
}
