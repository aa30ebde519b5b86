/*
 * Applies the option picked in an action sheet to the Wi-Fi-only call-out preference, then
 * refreshes the screen and syncs the same value through the activity.
 */
package com.yy.iheima.settings;

import com.yy.iheima.widget.dialog.ActionSheetDialog;

class GeneralCallSettingChoiceListener implements ActionSheetDialog.ActionSheetListener {
    final GeneralCallSettingActivity activity;

    GeneralCallSettingChoiceListener(GeneralCallSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionCancelled() {
    }

    @Override
    public void onOptionSelected(int selectionId) {
        // Option 0 stores false and option 1 stores true; any other id, and cancelling, leave the
        // setting unchanged.
        if (selectionId == 0) {
            // commit() writes synchronously, so the new flag is stored before refreshViews and
            // syncWifiCallout run.
            activity.prefs.edit().putBoolean("enable_wifi_callout_only", false).commit();
            activity.refreshViews();
            activity.syncWifiCallout(false);
        } else if (selectionId == 1) {
            activity.prefs.edit().putBoolean("enable_wifi_callout_only", true).commit();
            activity.refreshViews();
            activity.syncWifiCallout(true);
        }
    }

}
