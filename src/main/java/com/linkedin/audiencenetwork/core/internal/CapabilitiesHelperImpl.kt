/*
 * An injectable CapabilitiesHelper with no members of its own.
 */
package com.linkedin.audiencenetwork.core.internal

import com.linkedin.audiencenetwork.core.CapabilitiesHelper
import javax.inject.Inject

internal class CapabilitiesHelperImpl @Inject constructor() : CapabilitiesHelper
