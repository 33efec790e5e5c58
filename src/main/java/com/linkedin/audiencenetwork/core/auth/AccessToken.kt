/*
 * Holds a serializable access token whose expiry comes from its lifetime in seconds plus its
 * generation time in milliseconds; callers pass the current time to check it.
 */
package com.linkedin.audiencenetwork.core.auth

import com.linkedin.audiencenetwork.core.data.DataModel
import kotlinx.serialization.Serializable

/**
 * Access token with its lifetime in seconds and the time it was generated
 */
@Serializable
public data class AccessToken(
    public val token: String,
    private val expiresInSeconds: Long,
    private val generatedTimeInMillis: Long
) : DataModel {

    public fun expirationTimeInMillis(): Long {
        // A 3600-second token generated at 1000 ms expires at 3601000 ms.
        return (expiresInSeconds * 1_000) + generatedTimeInMillis
    }

    /**
     * The comparison is strict, so at exactly the expiration time the token still counts as valid.
     */
    public fun hasExpired(currentTimeInMillis: Long): Boolean =
        expirationTimeInMillis() < currentTimeInMillis

    public companion object {
        public const val ACCESS_TOKEN_KEY: String = "token"
        public const val ACCESS_TOKEN_EXPIRES_IN_KEY: String = "expiresInSeconds"

        public const val ACCESS_TOKEN_CACHE_KEY: String = "x-li-access-token"
    }
}
