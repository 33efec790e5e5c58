package com.linkedin.audiencenetwork.core.tracking

import com.linkedin.audiencenetwork.core.Service

/** Sends tracking events; no member is called yet. */
public interface TrackingService : Service
