// Stand-in for the SDK loader's registration of a module config (outside library class, not served by any registry here)
package registry;

import android.content.Context;

import config.ModuleConfig;

import java.util.ArrayList;
import java.util.List;

import loader.LoadCallback;

public final class Registration {
    public final Context context;
    public final ModuleConfig config;
    public final List<LoadCallback> callbacks = new ArrayList<>();

    public Registration(Context context, ModuleConfig config) {
        this.context = context;
        this.config = config;
    }

    public void addCallback(LoadCallback callback) {
        callbacks.add(callback);
    }
}
