/*
 * Confirm-button handler for the fragment's Youmi alert dialog.
 */
package com.yy.iheima.settings;

import android.view.View;

import com.yy.iheima.sharepreference.AppPreferences;

class DialogConfirmClickListener  implements  View.OnClickListener{

    final SettingFragment fragment;
    final SettingFragment.YoumiAlertDialog dialog;

    DialogConfirmClickListener(SettingFragment settingFragment,SettingFragment.YoumiAlertDialog alertDialog) {
        this.fragment = settingFragment;
        this.dialog = alertDialog;
    }

    public void onClick(View clicked) {
        // "show_youmi_entrance_dialog" is stored as false only when the dialog reports agreement;
        // the cache clear and dismiss below run in every case.
        if (this.dialog.isAgreed()) {
            AppPreferences.setUserInfoBoolean(this.fragment.getActivity(), "show_youmi_entrance_dialog", false);
        }
        SettingFragment.clearYoumiCache(this.fragment.getActivity());
        this.dialog.dismiss();
    }
}
