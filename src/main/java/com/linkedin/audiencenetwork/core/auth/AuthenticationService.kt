package com.linkedin.audiencenetwork.core.auth

import com.linkedin.audiencenetwork.core.Service

/**
 * Both token getters may return null, so callers must handle a missing token.
 */
public interface AuthenticationService : Service {
    /** Fetches the access token using suspension */
    public suspend fun fetchAccessToken(): AccessToken?

    /**
     * Gets the access token
     */
    public fun getAccessToken(): AccessToken?

    /**
     * Revokes the access token
     */
    public fun revokeAccessToken(): Boolean

    /**
     * Get an uuid for the client session
     */
    public fun getClientSessionUUID(): String
}
