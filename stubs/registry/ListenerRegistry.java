// Stand-in for the SDK loader's registry of registrations (outside library class, not served by any registry here)
package registry;

import java.util.concurrent.ConcurrentHashMap;

public final class ListenerRegistry {
    /** Registrations by their config key. */
    public static final ConcurrentHashMap<String, Registration> registrations = new ConcurrentHashMap<>();

    private ListenerRegistry() {
    }
}
