/*
 * Replays a launch that arrived with the transition action. Contact-detail intents go through
 * handleFromContactDetail. Otherwise a new intent is built from the stored original action, plus
 * one string extra under the stored key, and started. The splash then finishes with no-change
 * animations both ways. trySwitchOther posts this runnable once, after the call log stops loading.
 */
package sg.bigo.xhalo.iheima.startup;

import android.content.Intent;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class TransitionSwitchRunnable implements Runnable {
    final SplashActivity activity;

    TransitionSwitchRunnable(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void run() {
        boolean fromContact = activity.handleFromContactDetail();
        if (!fromContact) {
            String originalAction = activity.getIntent().getStringExtra("transition_original_action");
            LevelLogUtil.debug("calllog", "SplashActivity tryToSwitchOther  action = " + originalAction);
            String originalValue = activity.getIntent().getStringExtra("transition_original_value");
            String originalKey = activity.getIntent().getStringExtra("transition_original_key");
            Intent intent = new Intent(originalAction);
            intent.putExtra(originalKey, originalValue);
            activity.startActivity(intent);
            activity.finish();
            activity.overridePendingTransition(R.anim.xhalo_no_change, R.anim.xhalo_no_change);
        }
    }
}
