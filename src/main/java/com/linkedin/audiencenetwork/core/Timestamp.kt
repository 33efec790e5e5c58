package com.linkedin.audiencenetwork.core

import com.linkedin.audiencenetwork.core.data.DataModel
import kotlinx.serialization.Serializable
import java.util.TimeZone
import kotlin.math.abs

/** Calculates and stores the millisecond time in a particular time zone */
@Serializable
public data class Timestamp(
    val timestampInMillis: Long,
    val timeZone: String = TimeZone.getDefault().id
) : DataModel {
    /** Get the local timestamp using the time zone */
    public fun toLocal(): Long {
        // An unknown zone ID falls back to GMT, which gives a zero offset.
        val timeZoneOfTimestamp = TimeZone.getTimeZone(timeZone)
        // The offset is taken at this instant, so daylight saving applies; e.g. 0 ms in
        // "GMT+02:00" gives 7_200_000.
        return timestampInMillis + timeZoneOfTimestamp.getOffset(timestampInMillis)
    }

    /** Get the absolute difference in millisecond between this instance and given [Timestamp] */
    public fun getAbsoluteDifferenceInMillis(anotherTimestamp: Timestamp): Long =
        abs(this.timestampInMillis - anotherTimestamp.timestampInMillis)

    /**
     * Adds milliseconds and keeps this zone.
     */
    public operator fun plus(value: Long): Timestamp {
        return Timestamp(timestampInMillis + value, timeZone)
    }

    public operator fun minus(value: Long): Timestamp {
        return Timestamp(timestampInMillis - value, timeZone)
    }

    /** Compares this object to [Timestamp] object for order. */
    public fun isGreaterThan(other: Timestamp): Boolean = this.timestampInMillis > other.timestampInMillis
    /**
     * Comparisons use only the instant; the time zone is ignored.
     */
    public fun isGreaterThanOrEqualsTo(other: Timestamp): Boolean = this.timestampInMillis >= other.timestampInMillis
    public fun isLessThan(other: Timestamp): Boolean = this.timestampInMillis < other.timestampInMillis
    public fun isLessThanOrEqualsTo(other: Timestamp): Boolean = this.timestampInMillis <= other.timestampInMillis
}
