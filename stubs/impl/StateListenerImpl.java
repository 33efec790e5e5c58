// Stand-in for the SDK loader's state listener (outside library class, not served by any registry here)
package impl;

import listeners.StateListener;

public final class StateListenerImpl implements StateListener {
    private final Runnable onChange;

    public StateListenerImpl(Runnable onChange) {
        this.onChange = onChange;
    }

    public void notifyChanged() {
        onChange.run();
    }
}
