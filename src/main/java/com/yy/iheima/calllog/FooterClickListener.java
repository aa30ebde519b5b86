package com.yy.iheima.calllog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.yy.iheima.settings.AutoStartSettingActivity;
import com.yy.iheima.startup.MIUIPermissionGuideActivity;

/**
 * The footer tip's action: status 0 (system calls not shown) opens the permission guide, status 1
 * (free calls can't reach this phone) opens the auto-start setting, after which the tip is not
 * offered again.
 */
class FooterClickListener implements View.OnClickListener {
    final CallLogFragment fragment;
    final int status;

    FooterClickListener(CallLogFragment fragment, int status) {
        this.fragment = fragment;
        this.status = status;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        // The click may arrive after the fragment has been detached from its activity.
        if (activity == null) {
            return;
        }
        if (status == 0) {
            activity.startActivity(new Intent(activity, MIUIPermissionGuideActivity.class));
        } else if (status == 1) {
            // The flag is written before leaving the screen, so the tip stays hidden even if the
            // user never comes back; apply writes in the background.
            activity.getSharedPreferences("setting_pref", Context.MODE_PRIVATE).edit()
                    .putBoolean("AlreadyShowAutoStartSettingTip", true).apply();
            activity.startActivity(new Intent(activity, AutoStartSettingActivity.class));
            // The footer is removed at once, so the tip also leaves this list. Status 0 keeps its
            // footer, and any other status does nothing.
            if (fragment.footerView != null) {
                fragment.listView.removeFooterView(fragment.footerView);
            }
        }
    }
}
