package com.linkedin.audiencenetwork.core.exceptionhandler

/** Reports the SDK's own failures and decides which uncaught exceptions the SDK handles. */
public interface LiUncaughtExceptionHandler {
    public fun reportNonFatalAndThrowInDebug(
        classTag: String,
        msg: (() -> String?)? = null,
        exception: Throwable? = null
    )

    public fun shouldHandle(thread: Thread, exception: Throwable): Boolean
}
