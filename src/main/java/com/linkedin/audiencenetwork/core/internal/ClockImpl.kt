package com.linkedin.audiencenetwork.core.internal

import com.linkedin.audiencenetwork.core.Clock
import javax.inject.Inject

/** [Clock] on the system's wall clock. */
internal class ClockImpl @Inject constructor() : Clock {
    override fun currentTimeInMillis(): Long = System.currentTimeMillis()
}
