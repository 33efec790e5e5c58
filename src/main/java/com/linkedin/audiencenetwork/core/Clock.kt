package com.linkedin.audiencenetwork.core

/** The source of the current time. */
public interface Clock {
    public fun currentTimeInMillis(): Long
}
