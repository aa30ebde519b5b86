/*
 * For the offer wall switch-loaded action, posts a ProfileTutorialRunnable on the activity's main
 * handler, and that runnable decides whether to show the tutorial. A null intent or any other
 * action is ignored.
 */
package com.yy.iheima;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OfferWallSwitchReceiver extends BroadcastReceiver {
    final FragmentTabs.ReceiverRegistrar registrar;

    OfferWallSwitchReceiver(FragmentTabs.ReceiverRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "com.yy.yymeet.action.NOTIFY_OFFER_WALL_SWITCH_LOADED".equals(intent.getAction())) {
            this.registrar.tabsActivity.mainHandler.post(new ProfileTutorialRunnable(this, context));
        }
    }
}
