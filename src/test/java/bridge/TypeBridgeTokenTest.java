/*
 * Checks TypeBridge's parsing of a serialised access token and its current-token queries.
 * parseAccessToken turns a version 1 JSONObject into an AccessToken and rejects other versions and
 * unknown source names. When optional fields are missing they become an empty list or null. The
 * second test sets the tracker's token field c directly and checks that validity follows the
 * expiry time against the wall clock.
 */
package bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookException;
import com.facebook.g_2;
import com.facebook.t_2;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TypeBridgeTokenTest {
    private static JSONObject tokenJson(long expiresAt) throws Exception {
        // Every field of a version 1 token is set. Times are epoch milliseconds, and parsing turns
        // them into Date values.
        return new JSONObject().put("version", 1).put("token", "tok").put("expires_at", expiresAt)
                .put("permissions", new JSONArray().put("email").put("ads"))
                .put("declined_permissions", new JSONArray().put("friends"))
                .put("expired_permissions", new JSONArray().put("photos"))
                .put("last_refresh", 1000L).put("source", "WEB_VIEW").put("application_id", "app")
                .put("user_id", "user").put("data_access_expiration_time", 3000L).put("graph_domain", "gaming");
    }

    @Test
    public void parsesVersionOneTokensAndRejectsOthers() throws Exception {
        JSONObject json = tokenJson(2000L);
        AccessToken token = TypeBridge.parseAccessToken(json);
        assertEquals("tok", token.token);
        assertEquals("app", token.applicationId);
        assertEquals("user", token.userId);
        assertEquals(List.of("email", "ads"), token.permissions);
        assertEquals(List.of("friends"), token.declinedPermissions);
        assertEquals(List.of("photos"), token.expiredPermissions);
        assertEquals(AccessTokenSource.WEB_VIEW, token.source);
        // expires_at ends up in field a.
        assertEquals(new Date(2000L), token.a);
        assertEquals(new Date(1000L), token.lastRefresh);
        assertEquals(new Date(3000L), token.dataAccessExpirationTime);
        assertEquals("gaming", token.graphDomain);

        // Without expired_permissions and graph_domain, parsing still succeeds, with an empty list
        // and a null domain.
        json.remove("expired_permissions");
        json.remove("graph_domain");
        token = TypeBridge.parseAccessToken(json);
        assertEquals(List.of(), token.expiredPermissions);
        assertNull(token.graphDomain);

        // Version 2 throws the SDK's own exception type, while an unknown source name throws
        // IllegalArgumentException.
        assertThrows(FacebookException.class, () -> TypeBridge.parseAccessToken(tokenJson(2000L).put("version", 2)));
        assertThrows(IllegalArgumentException.class,
                () -> TypeBridge.parseAccessToken(tokenJson(2000L).put("source", "CARRIER_PIGEON")));
    }

    @Test
    public void currentTokenIsValidOnlyUntilItExpires() throws Exception {
        t_2.applicationContext = RuntimeEnvironment.getApplication();
        // Clearing g_2.g makes the first getter call produce a tracker, and the next two calls
        // must return that same object.
        g_2.g = null;
        g_2 tracker = g_2.f.getAccessTokenTracker();
        assertSame(tracker, TypeBridge.SECOND.getAccessTokenTracker());
        assertSame(tracker, g_2.f.getAccessTokenTracker());

        // With no token held, the current token is invalid.
        tracker.c = null;
        assertFalse(TypeBridge.isCurrentAccessTokenValid());
        // An expiry one hour after the wall clock gives a valid token and one hour before gives an
        // invalid one, so validity is judged at call time.
        AccessToken later = TypeBridge.parseAccessToken(tokenJson(System.currentTimeMillis() + 3600000L));
        tracker.c = later;
        assertSame(later, TypeBridge.getCurrentAccessToken());
        assertTrue(TypeBridge.isCurrentAccessTokenValid());
        tracker.c = TypeBridge.parseAccessToken(tokenJson(System.currentTimeMillis() - 3600000L));
        assertFalse(TypeBridge.isCurrentAccessTokenValid());
    }
}
