// Stand-in for the SDK's in-process broadcast dispatcher (outside library class, not served by any registry here)
package broadcast;

import android.content.Context;

public final class BroadcastDispatcher {
    private static BroadcastDispatcher instance;

    public final Context context;

    private BroadcastDispatcher(Context context) {
        this.context = context;
    }

    /** One dispatcher for the application. */
    public static synchronized BroadcastDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastDispatcher(context.getApplicationContext());
        }
        return instance;
    }
}
