package com.linkedin.audiencenetwork.core.logging

/**
 * Logcat levels from the least to the most verbose; a message passes when its level's ordinal is
 * at most the configured one. DISABLED lets nothing pass.
 */
public enum class LogcatLoggingLevel {
    ERROR,
    WARN,
    INFO,
    DEBUG,
    DISABLED
}
