/*
 * Handles the top bar's back button for the gift store activity: it pops one fragment back-stack
 * entry when any exist, and otherwise finishes the activity.
 */
package sg.bigo.xhalo.iheima.gift;

import android.view.View;

import sg.bigo.xhalo.iheima.floatwindow.FloatClickListener;

class BackClickListener implements FloatClickListener {
    final XhaloGiftStoreAndSendCountActivity activity;

    BackClickListener(XhaloGiftStoreAndSendCountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            activity.getSupportFragmentManager().popBackStack();
        } else {
            activity.finish();
        }
    }
}
