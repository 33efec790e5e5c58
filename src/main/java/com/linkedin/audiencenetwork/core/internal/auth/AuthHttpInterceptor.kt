/*
 * Returns a copy of each request with an Authorization header. If neither the held token nor a new
 * fetch gives one, it logs a warning and returns the request unchanged. The work runs on the
 * injected IO context.
 */
package com.linkedin.audiencenetwork.core.internal.auth

import com.linkedin.audiencenetwork.core.auth.AuthenticationService
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.HttpInterceptor
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

/** Puts the current access token, fetched when there is none, on each request. */
internal class AuthHttpInterceptor(
    private val logger: Logger,
    private val authenticationService: AuthenticationService,
    private val ioCoroutineContext: CoroutineContext
) : HttpInterceptor {

    override suspend fun intercept(request: HttpRequest): HttpRequest = withContext(ioCoroutineContext) {
        val accessToken = authenticationService.getAccessToken() ?: authenticationService.fetchAccessToken()
        if (accessToken == null) {
            logger.warn(TAG, { "No access token for the request to ${request.path}" })
            request
        } else {
            // copy leaves the original request untouched, and because Map plus keeps the
            // right-hand pair, an existing Authorization header is replaced.
            request.copy(headers = request.headers + ("Authorization" to "Bearer ${accessToken.token}"))
        }
    }

    private companion object {
        const val TAG = "AuthHttpInterceptor"
    }
}
