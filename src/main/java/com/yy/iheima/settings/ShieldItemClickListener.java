/*
 * Click handler for a row in the fragment's activities list that starts the click flow for the
 * row's advert data.
 */
package com.yy.iheima.settings;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.yy.iheima.BaseActivity;

class ShieldItemClickListener implements View.OnClickListener {
    final SettingFragment.ActivityItemHolder itemHolder;
    final SettingFragment fragment;

    ShieldItemClickListener(SettingFragment.ActivityItemHolder holder, SettingFragment settingFragment) {
        this.itemHolder = holder;
        this.fragment = settingFragment;
    }

    public void onClick(View clicked) {
        // Nothing happens without an advert manager, or when the host is not a BaseActivity, which
        // startAdvertClick takes.
        if (this.fragment.advertManager == null)
            return;
        FragmentActivity hostActivity = this.fragment.getActivity();
        if ((hostActivity instanceof BaseActivity))
            this.fragment.startAdvertClick((BaseActivity) hostActivity, this.itemHolder.activityData);
    }
}
