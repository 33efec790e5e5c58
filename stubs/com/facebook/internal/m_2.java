// Stand-in for the Facebook SDK's error classification (obfuscated library class, not served by any registry here)
package com.facebook.internal;

import java.util.Collections;
import java.util.Map;

public final class m_2 {
    public static final Defaults d = new Defaults();

    /** Error category by error code. */
    public final Map<Integer, String> categories;

    public m_2(Map<Integer, String> categories) {
        this.categories = categories;
    }

    public static final class Defaults {
        private m_2 defaultClassification;

        /** The classification used when no settings were fetched: one shared instance. */
        public synchronized m_2 j() {
            if (defaultClassification == null) {
                defaultClassification = new m_2(Collections.emptyMap());
            }
            return defaultClassification;
        }
    }
}
