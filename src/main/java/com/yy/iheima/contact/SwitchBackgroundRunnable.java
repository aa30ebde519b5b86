/*
 * Sets the background of the message switch button to the checked or unchecked drawable, chosen by
 * the flag captured at construction. As a Runnable, it can be posted to run later on the UI
 * thread.
 */
package com.yy.iheima.contact;

import com.yy.yymeet.R;

class SwitchBackgroundRunnable implements java.lang.Runnable {
    final OfficialAccountDetailActivity activity;
    final boolean checked;

    SwitchBackgroundRunnable(OfficialAccountDetailActivity officialAccountDetailActivity, boolean checked) {
        this.activity = officialAccountDetailActivity;
        this.checked = checked;
    }

    @Override
    public void run() {
        this.activity.msgSwitchButton.setBackgroundResource(this.checked ? R.drawable.btn_setting_item_check_yes : R.drawable.btn_setting_item_check_no);
    }
}
