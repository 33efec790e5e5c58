package com.linkedin.audiencenetwork.core

/** Tells what the device and the app can do for the SDK; no member is called yet. */
public interface CapabilitiesHelper
