package com.linkedin.audiencenetwork.core.internal

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import com.linkedin.audiencenetwork.core.CoreService
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import javax.inject.Singleton

/**
 * [CoreService] that registers itself for the app's component callbacks and runs the added
 * callbacks when the system asks the app to trim memory or is low on memory.
 */
@Singleton
internal class CoreServiceImpl @Inject constructor(appContext: Context) : CoreService, ComponentCallbacks2 {
    private val appComponentCallbacks = CopyOnWriteArrayList<() -> Unit>()

    init {
        appContext.registerComponentCallbacks(this)
    }

    override fun addAppComponentCallback(callback: () -> Unit) {
        appComponentCallbacks.add(callback)
    }

    override fun onTrimMemory(level: Int) = appComponentCallbacks.forEach { it() }

    @Deprecated("Deprecated in Java")
    override fun onLowMemory() = appComponentCallbacks.forEach { it() }

    override fun onConfigurationChanged(newConfig: Configuration) = Unit
}
