package com.linkedin.audiencenetwork.core.telemetry

/**
 * TelemetryEventType represents a unique type of telemetry signal that is reported from the SDK.
 */
enum class TelemetryEventType {
    /**
     * Emitted when the maximum retry attempts have been reached for a network request.
     */
    NETWORK_REQUEST_RETRY_LIMIT_REACHED,

    /**
     * Emitted when the generated bidder token was not successfully persisted in cache.
     */
    BIDDER_TOKEN_WRITE_TO_CACHE_FAILED,
    /**
     * Emitted when the token provider failed to read the bidder token from cache.
     */
    BIDDER_TOKEN_READ_FROM_CACHE_FAILED,
    /**
     * Emitted when bidder token is successfully read by the integrating app.
     */
    BIDDER_TOKEN_READ_BY_INTEGRATOR,
    /**
     * Emitted when the token provider creates a default bidder token.
     */
    DEFAULT_BIDDER_TOKEN_CREATED,
    /**
     * Emitted when the token provider successfully creates the bidder token.
     */
    BIDDER_TOKEN_GENERATION_COMPLETE,
    /**
     * Emitted when the token provider failed to create the bidder token.
     */
    BIDDER_TOKEN_GENERATION_FAILED,

    /**
     * TelemetryEvent serializes this enum with kotlinx.serialization, which writes each constant
     * by its name unless annotated. Renaming any constant here therefore changes the value
     * reported in the event, and anything matching on the old name stops matching.
     */
    ACCESS_TOKEN_FETCH_FAILED,
    ACCESS_TOKEN_READ_FROM_CACHE_FAILED,
    ACCESS_TOKEN_WRITE_TO_CACHE_FAILED,
    /**
     * Client info has only a cache-write failure type here, while the access token also has fetch
     * and cache-read failures.
     */
    CLIENT_INFO_WRITE_TO_CACHE_FAILED,

    /**
     * Emitted when the network call to fetch candidates fails.
     */
    CANDIDATES_FETCH_FAILED,
    /**
     * Emitted when the fetched candidate list
     * fails to be written to the cache.
     */
    CANDIDATES_WRITE_TO_CACHE_FAILED,
    /**
     * Emitted when the candidate list fails to be read from the cache.
     */
    CANDIDATES_READ_FROM_CACHE_FAILED,
    /**
     * Emitted when a candidates request was executed successfully, but the
     * candidate list returned was empty.
     */
    CANDIDATES_FETCH_RESOLVED_TO_EMPTY_LIST,

    /**
     * Emitted when the SDK fails to download the ML model from Ambry.
     */
    MODEL_DOWNLOAD_FROM_AMBRY_FAILED,
    /**
     * Emitted when the SDK fails to fetch the model metadata.
     */
    MODEL_INFO_FETCH_FAILED,
    /**
     * Emitted when the SDK fails to write the ML model metadata to cache.
     */
    MODEL_INFO_WRITE_TO_CACHE_FAILED,
    /**
     * Emitted when the SDK fails to read the ML model metadata from cache.
     */
    MODEL_INFO_READ_FROM_CACHE_FAILED,
    /**
     * Emitted when the SDK fails to compile the ML model.
     */
    MODEL_COMPILE_FAILED,

    /**
     * Emitted when the SDK predicts a score for an ad below the current threshold
     */
    GROUP_RANKER_SCORE_BELOW_THRESHOLD,
    /**
     * Emitted when the SDK fails to pass inputs to the ML model and get the prediction
     */
    MODEL_PREDICTION_FAILED,
    /**
     * Emitted when the SDK fails to initialize the ML Model
     */
    MODEL_INITIALIZATION_FAILED
}
