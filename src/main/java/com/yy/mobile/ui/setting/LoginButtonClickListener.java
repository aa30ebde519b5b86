package com.yy.mobile.ui.setting;

import android.view.View;

import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.yy.mobile.ui.utils.NavigationUtils;

/**
 * The settings' sign-out button: signs out and leaves the settings; when no one is signed in it
 * opens the sign-in screen instead.
 */
class LoginButtonClickListener implements View.OnClickListener {
    private final SettingActivity activity;

    LoginButtonClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IAuthCore auth = CoreManager.getAuthCore();
        // A user who is signed in but has lost the connection still counts as signed in. That user
        // is signed out too, not sent to sign in again.
        if (auth.isDisconnectButHaveLogined() || auth.isLogined()) {
            auth.logout();
            activity.finish();
        } else {
            // Opens sign-in with the fade, without signing in again at once.
            NavigationUtils.toLogin(activity, true, false);
        }
    }
}
