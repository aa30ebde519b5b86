package com.yy.mobile.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler of the main thread (or of the looper given).
 */
public class MainHandler extends Handler {

    public MainHandler() {
        super(Looper.getMainLooper());
    }

    public MainHandler(Looper looper) {
        // A null looper falls back to the main looper instead of failing.
        super(looper == null ? Looper.getMainLooper() : looper);
    }
}
