/*
 * Checks two TypeBridge settings lookups: getOptionalString on a JSONObject, and
 * getCachedSettings, which reads x.fetched under the application id set on t_2.
 */
package bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.facebook.internal.m_2;
import com.facebook.internal.v_2;
import com.facebook.internal.x;
import com.facebook.t_2;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class TypeBridgeSettingsTest {
    @Test
    public void optionalStringIsNullOnlyWhenAbsent() throws Exception {
        JSONObject json = new JSONObject().put("name", "value");
        assertEquals("value", TypeBridge.getOptionalString("name", json));
        // A missing key gives null rather than an empty string or an exception.
        assertNull(TypeBridge.getOptionalString("missing", json));
    }

    @Test
    public void cachedSettingsAreTheFetchedOnesOrTheDefault() {
        t_2.applicationId = "settings-app";
        // With the static map cleared, the fallback must be the very object that m_2.d.j()
        // returns.
        x.fetched.clear();
        assertSame(m_2.d.j(), TypeBridge.FIRST.getCachedSettings());

        m_2 fetched = new m_2(Map.of(190, "login_recoverable"));
        // Once an entry exists under the application id, the m_2 wrapped in it is returned.
        x.fetched.put("settings-app", new v_2(fetched));
        assertSame(fetched, TypeBridge.FIRST.getCachedSettings());
    }
}
