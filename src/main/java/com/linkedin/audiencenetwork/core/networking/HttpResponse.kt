package com.linkedin.audiencenetwork.core.networking

/** A successful answer with its parsed body. */
public data class HttpResponse<T>(val body: T)
