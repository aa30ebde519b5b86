package com.yy.mobile.ui.home;

import android.view.View;

import com.garvato.core.ClientRegistry;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.statistic.StatisticCore;
import com.yy.mobile.ui.utils.NavigationUtils;

/**
 * The "me" tab button: the signed-in user's own page, or the sign-in when nobody is signed in;
 * the tab shown before stays checked.
 */
class ProfileRadioClickListener implements View.OnClickListener {
    private final MainActivity activity;

    ProfileRadioClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Counted first, whether or not a user is signed in.
        ClientRegistry.getCore(StatisticCore.class).sendEvent(
                ClientRegistry.getCore(IAuthCore.class).getUserId(), "TabClick", "TabProfile");
        // The earlier tab is checked again, since this button opens a screen or the sign-in
        // dialog, not a page.
        activity.recheckCurrentTab();
        if (activity.isLogined()) {
            NavigationUtils.toPersonalPage(activity, CoreManager.getAuthCore().getUserId());
        } else {
            activity.showLoginDialog();
        }
    }
}
