// Stand-in for the SDK loader's module initializer (outside library interface, not served by any registry here)
package loader;

import android.content.Context;

import config.ModuleConfig;

public interface ModuleInitializer {
    void initializeSdk(Context context, ModuleConfig constraints, LoadCallback callback);
}
