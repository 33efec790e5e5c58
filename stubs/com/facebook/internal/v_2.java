// Stand-in for the Facebook SDK's fetched app settings (obfuscated library class, not served by any registry here)
package com.facebook.internal;

public final class v_2 {
    /** How the app's errors are classified. */
    public final m_2 e;

    public v_2(m_2 e) {
        this.e = e;
    }
}
