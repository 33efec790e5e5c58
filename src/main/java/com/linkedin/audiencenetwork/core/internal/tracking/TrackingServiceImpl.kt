/*
 * An injectable TrackingService with no members of its own.
 */
package com.linkedin.audiencenetwork.core.internal.tracking

import com.linkedin.audiencenetwork.core.tracking.TrackingService
import javax.inject.Inject

internal class TrackingServiceImpl @Inject constructor() : TrackingService
