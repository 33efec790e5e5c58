package com.linkedin.audiencenetwork.core

/** Marker for the services that the SDK's components hand out. */
public interface Service
