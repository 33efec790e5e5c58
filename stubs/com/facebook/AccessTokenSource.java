// Stand-in for the Facebook SDK's access token source (library enum, not served by any registry here)
package com.facebook;

/** Where a stored token came from; a stored token names one of these. */
public enum AccessTokenSource {
    NONE,
    WEB_VIEW,
    NATIVE_APP,
    CLIENT_TOKEN,
    TEST_USER
}
