/*
 * Checks AccessToken's expiry time and that hasExpired turns true only after that instant.
 */
package com.linkedin.audiencenetwork.core.auth

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AccessTokenTest {
    @Test
    fun expiresAfterItsLifetimeInSecondsAndStillHoldsAtTheBoundary() {
        val token = AccessToken("t", 3_600L, 1_000L)
        // 3,600 s × 1,000 plus the third argument, 1,000 ms, gives 3,601,000. At that exact
        // instant the token has not yet expired.
        assertEquals(3_601_000L, token.expirationTimeInMillis())
        assertFalse(token.hasExpired(3_601_000L))
        assertTrue(token.hasExpired(3_601_001L))
    }
}
