package com.linkedin.audiencenetwork.core.data

/** Marker for the data classes that the SDK stores and serializes. */
public interface DataModel
