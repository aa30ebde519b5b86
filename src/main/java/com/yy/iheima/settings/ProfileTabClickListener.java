/*
 * Click handler on the profile tab that opens SettingActivity from the fragment and then reports a
 * "ProfileTabSetting" usage event through HiidoSDK under the app id held in UsagePrefs.
 */
package com.yy.iheima.settings;

import android.content.Intent;
import android.view.View;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.stats.UsagePrefs;

class ProfileTabClickListener implements  View.OnClickListener {
    final SettingFragment fragment;

    ProfileTabClickListener(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    public void onClick(View clicked) {
        Intent intent = new Intent();
        intent.setClass(this.fragment.getActivity(), SettingActivity.class);
        this.fragment.startActivity(intent);
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "ProfileTabSetting");
    }
}
