package com.ss.android.common.app;

import android.app.Activity;

/**
 * Told when an activity of the app comes to the front or leaves it.
 */
public interface AppLifecycleListener {

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);
}
