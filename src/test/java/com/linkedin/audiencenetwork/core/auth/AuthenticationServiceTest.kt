/*
 * Runs the authentication service against the test server from ServerParts. It covers fetching,
 * storing, expiring and revoking a token, reporting a refused fetch as telemetry, and the
 * interceptor adding a bearer header. Tests move parts.now forward to cross the token's expiry.
 */
package com.linkedin.audiencenetwork.core.auth

import com.linkedin.audiencenetwork.core.internal.auth.AuthHttpInterceptor
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import com.linkedin.audiencenetwork.core.networking.ServerParts
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthenticationServiceTest {
    /**
     * Each test gets its own ServerParts, which tearDown closes.
     */
    private val parts = ServerParts()

    @After
    fun tearDown() = parts.close()

    @Test
    fun aFetchedTokenIsKeptAndStoredUntilItExpiresAndRevokeDropsIt() = runBlocking {
        val token = parts.auth.fetchAccessToken()!!
        assertTrue(token.token in parts.server.issuedTokens)
        assertEquals(token, parts.auth.getAccessToken())
        // Another instance reads the stored token and has its own session UUID.
        val another = parts.authenticationService(ServerParts.API_KEY)
        assertEquals(token, another.getAccessToken())
        assertNotEquals(parts.auth.getClientSessionUUID(), another.getClientSessionUUID())

        // After exactly one hour the token is still returned; one millisecond later getAccessToken
        // gives null.
        parts.now += 3_600_000
        assertEquals(token, parts.auth.getAccessToken())
        parts.now += 1
        assertNull(parts.auth.getAccessToken())

        // Setting the clock back makes the token live again. The checks that follow then show that
        // revoking clears it both from this service and from the store that a new instance reads.
        parts.now = 1_000
        assertTrue(parts.auth.revokeAccessToken())
        assertNull(parts.auth.getAccessToken())
        assertNull(parts.authenticationService(ServerParts.API_KEY).getAccessToken())
    }

    @Test
    fun aRefusedFetchGivesNullAndReportsIt() = runBlocking {
        // The server refuses the wrong key. The failure event is buffered and reaches the server
        // only when sending is forced.
        assertNull(parts.authenticationService("wrong-key").fetchAccessToken())
        parts.telemetry.forceSendEvents()
        val event = parts.server.receivedEvents().single()
        assertEquals("ACCESS_TOKEN_FETCH_FAILED", event.getValue("type").jsonPrimitive.content)
    }

    @Test
    fun theInterceptorPutsTheAccessTokenOnARequest() = runBlocking {
        val interceptor = AuthHttpInterceptor(parts.logger, parts.auth, Dispatchers.Unconfined)
        val request = HttpRequest(HttpRequest.Method.POST, "/any", mapOf("A" to "b"), "text/plain", emptyMap(), null)

        val intercepted = interceptor.intercept(request)
        assertEquals("b", intercepted.headers["A"])
        // The header value is "Bearer " plus the token, and the request's other headers pass
        // through.
        val token = intercepted.headers.getValue("Authorization").removePrefix("Bearer ")
        assertTrue(token in parts.server.issuedTokens)
        // The kept token is reused rather than fetched again.
        assertEquals(intercepted, interceptor.intercept(request))
        // Only one token was issued across both intercepts.
        assertEquals(1, parts.server.issuedTokens.size)
    }
}
