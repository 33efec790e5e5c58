package com.linkedin.audiencenetwork.core.persistence

import com.linkedin.audiencenetwork.core.data.DataModel
import org.json.JSONObject
import java.io.InputStream
import kotlin.reflect.KClass

/**
 * A key-value store that supports CRUD operations.
 * Each method returns a plain value: a failed write, remove or check gives false and a failed or
 * missing read gives null, so that no underlying error reaches the caller.
 * Note: DO NOT THROW exceptions in these methods.
 */
internal interface KeyValueStore {
    /**
     * False both for a missing key and for a check that failed.
     */
    suspend fun contains(key: String): Boolean
    suspend fun remove(key: String): Boolean
    suspend fun clear(): Boolean

    // Getters
    suspend fun getBoolean(key: String): Boolean?
    /**
     * Null both for a missing key and for a read that failed.
     */
    suspend fun getByteArray(key: String): ByteArray?
    suspend fun getFloat(key: String): Float?
    suspend fun getInt(key: String): Int?
    suspend fun getLong(key: String): Long?
    suspend fun getString(key: String): String?
    /**
     * elementClass is needed because T is erased at runtime, so the element type cannot be
     * recovered otherwise.
     */
    suspend fun <T> getSet(key: String, elementClass: KClass<*>): Set<T>?
    suspend fun getJSONObject(key: String): JSONObject?
    suspend fun getInputStream(key: String): InputStream?
    suspend fun <T : DataModel> getDataModel(key: String, modelClass: KClass<T>): T?

    // Setters
    suspend fun put(key: String, value: Boolean): Boolean
    suspend fun put(key: String, data: ByteArray): Boolean
    suspend fun put(key: String, value: Float): Boolean
    suspend fun put(key: String, value: Int): Boolean
    suspend fun put(key: String, value: Long): Boolean
    suspend fun put(key: String, value: String): Boolean
    /**
     * elementClass is KClass<*>, so nothing checks that it matches T; callers must keep the two
     * consistent.
     */
    suspend fun <T> put(key: String, value: Set<T>, elementClass: KClass<*>): Boolean
    suspend fun put(key: String, data: JSONObject): Boolean
    suspend fun put(key: String, stream: InputStream): Boolean
    suspend fun put(key: String, model: DataModel): Boolean
}
