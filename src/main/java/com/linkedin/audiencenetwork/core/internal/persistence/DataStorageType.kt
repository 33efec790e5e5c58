/*
 * Names the backend that holds each key's value, recorded per key by constant name.
 */
package com.linkedin.audiencenetwork.core.internal.persistence

/**
 * Renaming a constant makes valueOf fail on already-stored directory entries.
 */
internal enum class DataStorageType {
    SHARED_PREFERENCES,
    FILE
}
