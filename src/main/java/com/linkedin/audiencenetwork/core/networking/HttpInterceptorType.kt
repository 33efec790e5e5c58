package com.linkedin.audiencenetwork.core.networking

import javax.inject.Qualifier

/** Tells apart the HTTP interceptors, e.g. "AUTHENTICATED". */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
public annotation class HttpInterceptorType(val value: String)
