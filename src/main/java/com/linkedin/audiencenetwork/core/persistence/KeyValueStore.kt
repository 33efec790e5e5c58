package com.linkedin.audiencenetwork.core.persistence

import com.linkedin.audiencenetwork.core.data.DataModel
import org.json.JSONObject
import java.io.InputStream
import kotlin.reflect.KClass

/**
 * A key-value store that supports CRUD operations.
 * Each method returns [Result] which allows the implementing class to propagate
 * any underlying transient errors to the caller via [Result.Failure].
 * Note: DO NOT THROW exceptions in these methods.
 */
internal interface KeyValueStore {
    /**
     * A Failure means the check itself failed, which is distinct from Success(false) for a missing
     * key.
     */
    suspend fun contains(key: String): Result<Boolean, ErrorInfo>
    suspend fun remove(key: String): Result<Unit, ErrorInfo>
    suspend fun clear(): Result<Unit, ErrorInfo>

    // Getters
    suspend fun getBoolean(key: String): Result<Boolean?, ErrorInfo>
    /**
     * Success with null is a read that worked but gave no value, unlike a Failure.
     */
    suspend fun getByteArray(key: String): Result<ByteArray?, ErrorInfo>
    suspend fun getFloat(key: String): Result<Float?, ErrorInfo>
    suspend fun getInt(key: String): Result<Int?, ErrorInfo>
    suspend fun getLong(key: String): Result<Long?, ErrorInfo>
    suspend fun getString(key: String): Result<String?, ErrorInfo>
    /**
     * elementClass is needed because T is erased at runtime, so the element type cannot be
     * recovered otherwise.
     */
    suspend fun <T : Any> getSet(key: String, elementClass: KClass<T>): Result<Set<T>?, ErrorInfo>
    suspend fun getJSONObject(key: String): Result<JSONObject?, ErrorInfo>
    suspend fun getInputStream(key: String): Result<InputStream?, ErrorInfo>
    suspend fun <T : DataModel> getDataModel(key: String, modelClass: KClass<T>): Result<T?, ErrorInfo>

    // Setters
    suspend fun put(key: String, value: Boolean): Result<Unit, ErrorInfo>
    suspend fun put(key: String, data: ByteArray): Result<Unit, ErrorInfo>
    suspend fun put(key: String, value: Float): Result<Unit, ErrorInfo>
    suspend fun put(key: String, value: Int): Result<Unit, ErrorInfo>
    suspend fun put(key: String, value: Long): Result<Unit, ErrorInfo>
    suspend fun put(key: String, value: String): Result<Unit, ErrorInfo>
    /**
     * elementClass is KClass<*>, so nothing checks that it matches T; callers must keep the two
     * consistent.
     */
    suspend fun <T> put(key: String, value: Set<T>, elementClass: KClass<*>): Result<Unit, ErrorInfo>
    suspend fun put(key: String, data: JSONObject): Result<Unit, ErrorInfo>
    suspend fun put(key: String, stream: InputStream): Result<Unit, ErrorInfo>
    suspend fun put(key: String, model: DataModel): Result<Unit, ErrorInfo>
}
