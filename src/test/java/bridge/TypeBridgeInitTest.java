/*
 * Checks that SDK initialisation through TypeBridge groups load callbacks under the key returned
 * by the config's STP(). Two calls with the same key share one ListenerRegistry entry. The global
 * state listener is notified on every call, including one with a null config.
 */
package bridge;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import config.ModuleConfig;

import impl.StateListenerImpl;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import loader.LoadCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import registry.ListenerRegistry;

import state.GlobalState;

@RunWith(RobolectricTestRunner.class)
public class TypeBridgeInitTest {
    @Test
    public void callbacksWithOneKeyShareOneRegistration() {
        AtomicInteger notified = new AtomicInteger();
        // The listener counts notifications, so the test can expect one per initializeSdk call.
        GlobalState.listener = new StateListenerImpl(notified::incrementAndGet);
        // registrations is static, so it is cleared to keep entries from earlier tests out of the
        // count.
        ListenerRegistry.registrations.clear();
        ModuleConfig config = new ModuleConfig() {
            public String STP() {
                return "ads";
            }

            public void lk() {
            }
        };
        LoadCallback first = new LoadCallback() { };
        LoadCallback second = new LoadCallback() { };
        Context context = RuntimeEnvironment.getApplication();

        TypeBridge.FIRST.initializeSdk(context, config, first);
        TypeBridge.SECOND.initializeSdk(context, config, second);
        // A null config still notifies the listener but registers nothing; this callback is absent
        // from the list checked below.
        TypeBridge.FIRST.initializeSdk(context, null, new LoadCallback() { });

        assertEquals(1, ListenerRegistry.registrations.size());
        // Callbacks under one key keep call order, whichever TypeBridge constant made the call.
        assertEquals(List.of(first, second), ListenerRegistry.registrations.get("ads").callbacks);
        assertEquals(3, notified.get());
    }
}
