package com.yy.iheima.startup;

import android.content.Intent;

import com.yy.sdk.util.BaseLogger;

/**
 * For a splash opened with the transition action: passes the original action and its one extra
 * (for example tab=keypad from a missed-call notice) on to the screen that handles them.
 */
class TransitionRunnable implements Runnable {
    final SplashActivity activity;

    TransitionRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A contact-detail intent is handled by the activity itself; only otherwise is the
        // original action replayed.
        if (!activity.handleContactDetail()) {
            Intent source = activity.getIntent();
            String action = source.getStringExtra("transition_original_action");
            String key = source.getStringExtra("transition_original_key");
            String value = source.getStringExtra("transition_original_value");
            BaseLogger.debug("yymeet-app", "SplashActivity transition to " + action + " " + key + "=" + value);
            Intent intent = new Intent(action);
            // Pinned to this package, so the action resolves only to this app's screens.
            intent.setPackage(activity.getPackageName());
            intent.putExtra(key, value);
            activity.startActivity(intent);
            activity.finish();
            // Called right after finish() with 0 and 0, so neither screen animates.
            activity.overridePendingTransition(0, 0);
        }
    }
}
