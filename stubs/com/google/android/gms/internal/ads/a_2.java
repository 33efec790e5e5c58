// Stand-in for a Play services parameter check (obfuscated library class, not served by any registry here)
package com.google.android.gms.internal.ads;

public final class a_2 {
    private a_2() {
    }

    /** An int-coded value of 0 means absent. */
    public static void w(int value, String name) {
        if (value == 0) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
