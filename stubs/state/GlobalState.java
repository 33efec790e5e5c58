// Stand-in for the SDK loader's global state (outside library class, not served by any registry here)
package state;

import listeners.StateListener;

public final class GlobalState {
    public static volatile StateListener listener;

    private GlobalState() {
    }
}
