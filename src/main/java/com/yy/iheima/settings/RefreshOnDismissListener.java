/*
 * When its dialog is dismissed, it moves the fragment on to its Youmi tutorial, so that tutorial
 * follows the closed dialog.
 */
package com.yy.iheima.settings;

import android.content.DialogInterface;

class RefreshOnDismissListener implements DialogInterface.OnDismissListener {
    final SettingFragment fragment;

    RefreshOnDismissListener(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    public void onDismiss(DialogInterface dismissedDialog) {
        this.fragment.showYoumiTutorial();
    }
}
