/*
 * Runnable that refreshes the contact detail screen. When details are shown, it sets the
 * harass-shield view's visibility from the current contact model and then calls updateUi.
 */
package com.yy.iheima.contact;

import android.view.View;

import com.yy.iheima.util.HarassShieldUtils;

class ContactDetailRefresher implements Runnable {
    final ContactDetailActivity activity;
    final boolean showDetails;

    ContactDetailRefresher(ContactDetailActivity activity,
            boolean showDetails) {
        this.activity = activity;
        this.showDetails = showDetails;
    }

    @Override
    public void run() {
        // A false flag shows the not-exist view and skips the shield visibility update and
        // updateUi.
        if (!showDetails) {
            activity.showContactNotExist();
        } else {
            // The shield view is VISIBLE for a shield contact and GONE otherwise, and this is
            // always set before updateUi runs.
            if(HarassShieldUtils.isShieldContact (activity, activity.contactModel)){
                activity.shieldView.setVisibility (View.VISIBLE);
            }else {
                activity.shieldView.setVisibility (View.GONE);
            }
            activity.updateUi();
        }
    }
}
