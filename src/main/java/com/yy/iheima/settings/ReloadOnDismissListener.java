/*
 * When its dialog is dismissed, it shows the fragment's silver bean tutorial, so that tutorial
 * follows the closed dialog.
 */
package com.yy.iheima.settings;

import android.content.DialogInterface;

class ReloadOnDismissListener  implements DialogInterface.OnDismissListener {
    final SettingFragment fragment;

    ReloadOnDismissListener(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    public void onDismiss(DialogInterface dismissedDialog) {
        this.fragment.showSilverBeanTutorial();
    }
}
