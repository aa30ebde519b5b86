package sg.bigo.drarimex.sdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * One handler on the main looper, shared by the module.
 */
public final class MainThreadHandler {
    private static Handler handler;

    private MainThreadHandler() {
    }

    /**
     * Created on first use, and only once. It posts to the main looper whichever thread calls.
     */
    public static synchronized Handler get() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static Handler getHandler() {
        return get();
    }
}
