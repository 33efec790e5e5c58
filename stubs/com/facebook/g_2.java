// Stand-in for the Facebook SDK's access token manager (obfuscated library class, not served by any registry here)
package com.facebook;

import broadcast.BroadcastDispatcher;

import bridge.TypeBridge;

public final class g_2 {
    /** The shared instance, built by {@link TypeBridge#getAccessTokenTracker()}. */
    public static volatile g_2 g;
    public static final TypeBridge f = TypeBridge.FIRST;

    public final BroadcastDispatcher dispatcher;
    public final b_2 cache;
    /** The current token, or null when there is none. */
    public volatile AccessToken c;

    public g_2(BroadcastDispatcher dispatcher, b_2 cache) {
        this.dispatcher = dispatcher;
        this.cache = cache;
    }
}
