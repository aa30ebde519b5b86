/*
 * Click handler that closes the profile settings screen and, when the fragment's launchPage is not
 * -1, opens that page through LaunchUtil with the fragment's deeplink.
 */
package com.yy.iheima.settings;

import android.app.Activity;
import android.view.View;

import com.yy.yymeet.helper.LaunchUtil;

class ExitClickListener implements View.OnClickListener {
    final PersonalProfileSettingFragment fragment;

    ExitClickListener(PersonalProfileSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        // getActivity() returns null once the fragment is detached, and then the click does
        // nothing.
        if (activity != null) {
            activity.finish();
            if (fragment.launchPage != -1)
                LaunchUtil.launchWithDeeplink(activity, fragment.launchPage, fragment.deeplink);
        }
    }
}
