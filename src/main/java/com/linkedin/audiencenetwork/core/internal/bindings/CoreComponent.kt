/*
 * Builds the SDK core's dependency graph with Dagger. The caller supplies outside values once
 * through Factory.create: the app context, client version and API key, the network service, three
 * coroutine contexts, the logging level, the crash flag, Gson and the log prefix tag. MainModule
 * then binds the core interfaces to their implementation classes and provides the remaining
 * pieces: system services, locks, WorkManager, the core-qualified logger and key-value store, and
 * the authenticated HTTP interceptor. None of the @Provides methods here has a scope annotation,
 * so each request for a Mutex, Calendar, ReentrantLock or Semaphore gets a new instance.
 */
package com.linkedin.audiencenetwork.core.internal.bindings

import android.content.Context
import android.net.ConnectivityManager
import android.os.PowerManager
import android.util.Log
import androidx.work.Configuration
import androidx.work.WorkManager
import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.CapabilitiesHelper
import com.linkedin.audiencenetwork.core.Clock
import com.linkedin.audiencenetwork.core.CoreService
import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.ModuleType
import com.linkedin.audiencenetwork.core.SdkProperty
import com.linkedin.audiencenetwork.core.SemaphorePermits
import com.linkedin.audiencenetwork.core.auth.AuthenticationService
import com.linkedin.audiencenetwork.core.data.LanSdkDataProvider
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.internal.CapabilitiesHelperImpl
import com.linkedin.audiencenetwork.core.internal.ClockImpl
import com.linkedin.audiencenetwork.core.internal.CoreServiceImpl
import com.linkedin.audiencenetwork.core.internal.auth.AuthHttpInterceptor
import com.linkedin.audiencenetwork.core.internal.auth.AuthenticationServiceImpl
import com.linkedin.audiencenetwork.core.internal.auth.LanSdkDataProviderImpl
import com.linkedin.audiencenetwork.core.internal.exceptionhandler.LiUncaughtExceptionHandlerImpl
import com.linkedin.audiencenetwork.core.internal.logging.LogcatLogger
import com.linkedin.audiencenetwork.core.internal.persistence.KeyValueStoreImpl
import com.linkedin.audiencenetwork.core.internal.telemetry.TelemetryServiceImpl
import com.linkedin.audiencenetwork.core.internal.tracking.TrackingServiceImpl
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.HttpInterceptor
import com.linkedin.audiencenetwork.core.networking.HttpInterceptorType
import com.linkedin.audiencenetwork.core.networking.NetworkService
import com.linkedin.audiencenetwork.core.persistence.KeyValueStore
import com.linkedin.audiencenetwork.core.telemetry.TelemetryService
import com.linkedin.audiencenetwork.core.tracking.TrackingService
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import java.util.Calendar
import java.util.concurrent.locks.ReentrantLock
import javax.inject.Singleton
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore

/**
 * Singleton-scoped bindings live exactly as long as the component instance that Factory.create
 * returns.
 */
@Singleton
@Component(modules = [CoreComponent.MainModule::class])
internal interface CoreComponent {

    // Types bound to implementation classes or provided in CoreComponent.MainModule
    fun authenticationService(): AuthenticationService
    /**
     * Calendar.getInstance is called on each request, so every Calendar starts at the current time
     * in the default time zone.
     */
    fun calendar(): Calendar
    fun capabilitiesHelper(): CapabilitiesHelper
    fun clock(): Clock
    fun connectivityManager(): ConnectivityManager
    fun coreService(): CoreService
    /**
     * The CORE_MODULE qualifier selects the store named after this module. Without the qualifier,
     * Dagger would not match provideCoreKeyValueStoreImpl.
     */
    @ModuleType(MODULE_NAME)
    fun keyValueStore(): KeyValueStore
    fun lanSdkDataProvider(): LanSdkDataProvider
    @ModuleType(MODULE_NAME)
    fun logcatLogger(): Logger
    fun liUncaughtExceptionHandler(): LiUncaughtExceptionHandler
    /**
     * Each call returns a fresh Mutex, so two callers never share a lock through this accessor.
     */
    fun mutex(): Mutex
    fun networkService(): NetworkService
    fun powerManager(): PowerManager
    fun reentrantLock(): ReentrantLock
    @SemaphorePermits(1)
    fun semaphore(): Semaphore
    fun telemetryService(): TelemetryService
    fun trackingService(): TrackingService
    /**
     * This is nullable because provideWorkManager returns null when neither the existing instance
     * nor manual initialization succeeds.
     */
    fun workManager(): WorkManager?
    fun gson(): Gson

    /**
     * This is the same Context passed to Factory.create. It is used for the package name, system
     * services and WorkManager.
     */
    fun appContext(): Context
    /**
     * This interceptor is built from the core logger, the authentication service and the IO
     * coroutine context.
     */
    @HttpInterceptorType("AUTHENTICATED")
    fun authHttpInterceptor(): HttpInterceptor
    fun logcatLoggingLevel(): LogcatLoggingLevel
    @SdkProperty("HANDLE_SDK_CRASHES_GRACEFULLY")
    fun handleSdkCrashesGracefully(): Boolean

    // SDK properties and coroutine contexts
    @SdkProperty("CLIENT_APPLICATION_ID")
    fun clientApplicationId(): String
    @SdkProperty("CLIENT_VERSION")
    fun clientVersion(): String
    @SdkProperty("CLIENT_API_KEY")
    fun clientApiKey(): String
    /**
     * Unlike the other String properties, this value is a constant in MainModule rather than a
     * factory argument.
     */
    @SdkProperty("LAN_SDK_VERSION")
    fun lanSdkVersion(): String
    @SdkProperty("LAN_SDK_PREFIX_TAG")
    fun prefixTag(): String
    @CoroutineContextType("DEFAULT_COROUTINE_CONTEXT")
    fun defaultCoroutineContext(): CoroutineContext
    @CoroutineContextType("MAIN_COROUTINE_CONTEXT")
    fun mainCoroutineContext(): CoroutineContext
    @CoroutineContextType("IO_COROUTINE_CONTEXT")
    fun ioCoroutineContext(): CoroutineContext

    // CoreComponent.Factory passes externally created instances into CoreComponent
    @Component.Factory
    interface Factory {
        /**
         * Three of these parameters are plain Strings, so each needs its own SdkProperty
         * qualifier. Without them Dagger would see conflicting String bindings. NetworkService is
         * not bound in MainModule and can only come from here.
         */
        fun create(
            @BindsInstance appContext: Context,
            @BindsInstance @SdkProperty("CLIENT_VERSION") clientVersion: String,
            @BindsInstance @SdkProperty("CLIENT_API_KEY") clientApiKey: String,
            @BindsInstance networkServiceImpl: NetworkService,
            @BindsInstance @CoroutineContextType("DEFAULT_COROUTINE_CONTEXT") defaultCoroutineContext: CoroutineContext,
            @BindsInstance @CoroutineContextType("MAIN_COROUTINE_CONTEXT") mainCoroutineContext: CoroutineContext,
            @BindsInstance @CoroutineContextType("IO_COROUTINE_CONTEXT") ioCoroutineContext: CoroutineContext,
            @BindsInstance logcatLoggingLevel: LogcatLoggingLevel,
            @BindsInstance @SdkProperty("HANDLE_SDK_CRASHES_GRACEFULLY") handleSdkCrashesGracefully: Boolean,
            @BindsInstance gson: Gson,
            @BindsInstance @SdkProperty("LAN_SDK_PREFIX_TAG") prefixTag: String
        ): CoreComponent
    }

    // CoreComponent.MainModule is where implementation classes are bound to their interfaces
    // and the remaining dependencies are provided
    @Module
    interface MainModule {
        companion object {
            /**
             * The CORE_MODULE qualifier keeps this store and logger apart from those bound for
             * other modules.
             */
            @ModuleType(MODULE_NAME)
            @Provides
            fun provideCoreKeyValueStoreImpl(
                appContext: Context,
                @ModuleType(MODULE_NAME) logger: Logger,
                @CoroutineContextType("IO_COROUTINE_CONTEXT") ioCoroutineContext: CoroutineContext,
                liUncaughtExceptionHandler: LiUncaughtExceptionHandler,
                mutex: Mutex,
                gson: Gson
            )
                : KeyValueStore = KeyValueStoreImpl(
                appContext,
                MODULE_NAME,
                logger,
                ioCoroutineContext,
                liUncaughtExceptionHandler,
                mutex,
                gson
            )

            /**
             * The logger combines the caller's prefix tag with CORE_MODULE as its module tag, and
             * it receives the IO coroutine context.
             */
            @ModuleType(MODULE_NAME)
            @Provides
            fun provideCoreLogcatLogger(
                appContext: Context,
                logcatLoggingLevel: LogcatLoggingLevel,
                @SdkProperty("LAN_SDK_PREFIX_TAG") prefixTag: String,
                @CoroutineContextType("IO_COROUTINE_CONTEXT") ioCoroutineContext: CoroutineContext
            ): Logger = LogcatLogger(
                appContext = appContext,
                ioCoroutineContext = ioCoroutineContext,
                prefixTag = prefixTag,
                moduleTag = MODULE_NAME,
                logcatLoggingLevel = logcatLoggingLevel
            )

            /**
             * The value is a fixed string compiled into the module, so it changes only when this
             * code changes.
             */
            @SdkProperty("LAN_SDK_VERSION")
            @Provides
            fun provideLanSdkVersion(): String = "0.0.6"

            /**
             * This binding is unscoped, so every injection point receives its own Calendar.
             */
            @Provides
            fun provideCalendar(): Calendar = Calendar.getInstance()

            @Provides
            fun provideMutex(): Mutex = Mutex()

            /**
             * This is unscoped like provideMutex, so every request gets a new lock.
             */
            @Provides
            fun provideReentrantLock(): ReentrantLock = ReentrantLock()

            /**
             * With one permit, at most one coroutine can hold this semaphore at a time.
             */
            @Provides
            @SemaphorePermits(1)
            fun provideSemaphore(): Semaphore = Semaphore(1)

            /**
             * The client application id is simply the host app's package name.
             */
            @SdkProperty("CLIENT_APPLICATION_ID")
            @Provides
            fun provideClientApplicationId(appContext: Context): String = appContext.packageName

            /**
             * getSystemService returns Object, so it is cast to ConnectivityManager to give the
             * binding its type.
             */
            @Provides
            fun provideConnectivityManager(appContext: Context) =
                appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            /**
             * This follows the same pattern as provideConnectivityManager, with the POWER_SERVICE
             * system service.
             */
            @Provides
            fun providePowerManager(appContext: Context) =
                appContext.getSystemService(Context.POWER_SERVICE) as PowerManager

            /**
             * The method prefers a WorkManager that is already initialized. Otherwise it
             * initializes one itself with a logging level taken from the SDK's own level.
             */
            @Provides
            fun provideWorkManager(
                appContext: Context,
                @ModuleType(MODULE_NAME) logger: Logger,
                logcatLoggingLevel: LogcatLoggingLevel
            ): WorkManager? {
                // Holds the last instance obtained, which is returned even if a later step fails
                var workManager: WorkManager? = null
                // The first branch succeeds when the host app or the default initializer has
                // already set WorkManager up.
                return try {
                    workManager = WorkManager.getInstance(appContext) // This will throw if not auto initialized.
                    logger.debug(MODULE_NAME, { "WorkManager instance is auto initialized" })
                    workManager
                } catch (e: IllegalStateException) {
                    try {
                        val builder = Configuration.Builder()
                        // LogcatLoggingLevel.DEBUG maps to Log.DEBUG. Every other level maps to
                        // Log.INFO, so WorkManager stays quieter unless the SDK itself is at
                        // debug.
                        if (logcatLoggingLevel == LogcatLoggingLevel.DEBUG) {
                            builder.setMinimumLoggingLevel(Log.DEBUG)
                        } else {
                            builder.setMinimumLoggingLevel(Log.INFO)
                        }
                        // If not initialized yet, we initialize it here
                        WorkManager.initialize(
                            appContext,
                            builder.build()
                        )
                        // This second getInstance call returns the instance just configured with
                        // the builder's settings.
                        workManager = WorkManager.getInstance(appContext)
                        // The debug message is sent only after the assignment, so a successful
                        // initialization is returned even if logging throws.
                        logger.debug(MODULE_NAME, {
                            "WorkManager instance is manually initialized by the SDK"
                        })
                    } catch (e: Exception) {
                        // The failure is logged rather than rethrown, so building the graph
                        // continues without WorkManager.
                        logger.error(MODULE_NAME, { "Failed to initialize WorkManager" }, e)
                    }
                    workManager
                }
            }

            /**
             * This is the only HttpInterceptor binding here, reachable under the AUTHENTICATED
             * qualifier.
             */
            @HttpInterceptorType("AUTHENTICATED")
            @Provides
            fun provideAuthHttpInterceptor(
                @ModuleType(MODULE_NAME) logger: Logger,
                authenticationService: AuthenticationService,
                @CoroutineContextType("IO_COROUTINE_CONTEXT") ioCoroutineContext: CoroutineContext
            ): HttpInterceptor =
                AuthHttpInterceptor(logger, authenticationService, ioCoroutineContext)
        }

        @Binds
        fun bindAuthenticationService(authenticationServiceImpl: AuthenticationServiceImpl): AuthenticationService

        @Binds
        fun bindCapabilitiesHelper(capabilitiesHelperImpl: CapabilitiesHelperImpl): CapabilitiesHelper

        @Binds
        fun bindClock(clockImpl: ClockImpl): Clock

        /**
         * Consumers of coreService() get CoreServiceImpl, whose own dependencies Dagger resolves
         * from this graph.
         */
        @Binds
        fun bindCoreService(coreServiceImpl: CoreServiceImpl): CoreService

        @Binds
        fun bindLanSdkDataProvider(lanSdkDataProviderImpl: LanSdkDataProviderImpl): LanSdkDataProvider

        /**
         * Injecting LiUncaughtExceptionHandler yields LiUncaughtExceptionHandlerImpl, which
         * provideCoreKeyValueStoreImpl also receives.
         */
        @Binds
        fun bindLiUncaughtExceptionHandler(
            liUncaughtExceptionHandlerImpl: LiUncaughtExceptionHandlerImpl
        ): LiUncaughtExceptionHandler

        @Binds
        fun bindTelemetryService(telemetryServiceImpl: TelemetryServiceImpl): TelemetryService

        /**
         * The implementation behind TrackingService is TrackingServiceImpl.
         */
        @Binds
        fun bindTrackingService(trackingServiceImpl: TrackingServiceImpl): TrackingService
    }

    companion object {
        /**
         * "CORE_MODULE" serves as the qualifier value, the key-value store name, the logger's
         * module tag and the tag for WorkManager log messages. Changing it affects all four.
         */
        const val MODULE_NAME = "CORE_MODULE"
    }
}
