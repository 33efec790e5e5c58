// Stand-in for the Facebook SDK's access token cache (obfuscated library class, not served by any registry here)
package com.facebook;

/** TypeBridge only builds one and hands it to the token manager. */

public final class b_2 {
}
