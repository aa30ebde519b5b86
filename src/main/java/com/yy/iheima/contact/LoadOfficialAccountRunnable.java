/*
 * Loads the official account's contact info by uid into the activity's accountInfo field and then
 * posts UpdateOfficialAccountUiRunnable to the UI thread to show it. When no info is found, no UI
 * update is posted.
 */
package com.yy.iheima.contact;

import com.yy.iheima.contactinfo.ContactInfoManager;

class LoadOfficialAccountRunnable implements java.lang.Runnable {
    final OfficialAccountDetailActivity activity;

    LoadOfficialAccountRunnable(OfficialAccountDetailActivity officialAccountDetailActivity) {
        this.activity = officialAccountDetailActivity;
    }

    @Override
    public void run() {
        this.activity.accountInfo = ContactInfoManager.getInstance().getContactInfo(this.activity.uid);
        if (this.activity.accountInfo != null) {
            this.activity.runOnUiThread(new UpdateOfficialAccountUiRunnable(this));
        }
    }
}
