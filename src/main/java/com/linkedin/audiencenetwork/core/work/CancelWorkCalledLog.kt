package com.linkedin.audiencenetwork.core.work

/**
 * Log statement for when a work is requested to be cancelled.
 */
internal class CancelWorkCalledLog(private val uniqueWorkName: String) : () -> String {
    /**
     * The message text is built only when invoked, not at construction.
     */
    override fun invoke() = "cancelWork($uniqueWorkName) called"
}
