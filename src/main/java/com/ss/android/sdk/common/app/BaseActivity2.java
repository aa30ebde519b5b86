package com.ss.android.sdk.common.app;

import android.app.Activity;

/**
 * Base screen of the library: knows whether it is in front.
 */
public class BaseActivity2 extends Activity {

    private boolean active;

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so code that runs during the pause already sees the screen
        // as inactive.
        active = false;
        super.onPause();
    }

    /** Whether the screen is between resume and pause. */
    public boolean isActive() {
        return active;
    }
}
