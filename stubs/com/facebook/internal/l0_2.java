// Stand-in for the Facebook SDK's JSON utilities (obfuscated library class, not served by any registry here)
package com.facebook.internal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class l0_2 {
    private l0_2() {
    }

    /** The array's elements as strings, in order. */
    public static List<String> C(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }
}
