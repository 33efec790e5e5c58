// Stand-in for the Facebook SDK's fetched app settings store (obfuscated library class, not served by any registry here)
package com.facebook.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class x {
    /** Settings fetched so far, by application id. */
    public static final Map<String, v_2> fetched = new ConcurrentHashMap<>();

    private x() {
    }

    /** The settings fetched for the application, or null when none were. */
    public static v_2 b(String applicationId) {
        return applicationId == null ? null : fetched.get(applicationId);
    }
}
