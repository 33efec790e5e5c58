package com.linkedin.audiencenetwork.core

/** Core app-level hooks shared by the SDK's services. */
public interface CoreService : Service {
    /** Adds a callback that runs when the system asks the app to trim memory or is low on memory. */
    public fun addAppComponentCallback(callback: () -> Unit)
}
