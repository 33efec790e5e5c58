/*
 * Declares one method per level, all with the same parameters and null defaults for message and
 * throwable, plus the configured logcat level that callers can read.
 */
package com.linkedin.audiencenetwork.core.logging

/** Logs messages built lazily by [msg], with an optional throwable. */
public interface Logger {
    public val logcatLoggingLevel: LogcatLoggingLevel

    public fun debug(classTag: String, msg: (() -> String?)? = null, e: Throwable? = null)
    public fun info(classTag: String, msg: (() -> String?)? = null, e: Throwable? = null)
    public fun warn(classTag: String, msg: (() -> String?)? = null, e: Throwable? = null)
    public fun error(classTag: String, msg: (() -> String?)? = null, e: Throwable? = null)
}
