// Stand-in for the Facebook SDK's application context and id holder (obfuscated class, not served by any registry here)
package com.facebook;

import android.content.Context;

public final class t_2 {
    public static volatile Context applicationContext;
    public static volatile String applicationId;

    private t_2() {
    }

    public static Context a() {
        return applicationContext;
    }

    public static String b() {
        return applicationId;
    }
}
