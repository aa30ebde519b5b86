/*
 * Shows the earn-bean tutorial only when the personal profile tutorial flag is false, which is
 * also its value when unset, and no mask is showing on the tabs activity.
 */
package com.yy.iheima;

import android.content.Context;

import com.yy.iheima.sharepreference.AppPreferences;

class ProfileTutorialRunnable implements Runnable {
    final Context context;
    final OfferWallSwitchReceiver receiver;

    ProfileTutorialRunnable(OfferWallSwitchReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        if (!AppPreferences.getUserInfoBoolean(this.context, "show_personal_profile_tutorial", false) && !this.receiver.registrar.tabsActivity.maskShowing) {
            this.receiver.registrar.tabsActivity.showAdEarnBeanTutorial();
        }
    }
}
