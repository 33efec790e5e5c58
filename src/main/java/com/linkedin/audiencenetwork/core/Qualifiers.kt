package com.linkedin.audiencenetwork.core

import javax.inject.Qualifier

/** Tells apart bindings made for each SDK module, e.g. "CORE_MODULE". */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
public annotation class ModuleType(val value: String)

/** Tells apart the SDK's property values, e.g. "CLIENT_VERSION". */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
public annotation class SdkProperty(val value: String)

/** Tells apart the default, main and IO coroutine contexts. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
public annotation class CoroutineContextType(val value: String)

/** Tells apart semaphores by their number of permits. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
public annotation class SemaphorePermits(val value: Int)
