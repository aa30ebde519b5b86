/*
 * Runs on the UI thread after LoadOfficialAccountRunnable has filled accountInfo, and copies its
 * name, business-card location and head icon URL into the activity's views.
 */
package com.yy.iheima.contact;

class UpdateOfficialAccountUiRunnable implements java.lang.Runnable {
    final LoadOfficialAccountRunnable outer;

    UpdateOfficialAccountUiRunnable(LoadOfficialAccountRunnable loadOfficialAccountRunnable) {
        this.outer = loadOfficialAccountRunnable;
    }

    @Override
    public void run() {
        this.outer.activity.setName(this.outer.activity.accountInfo.name);
        this.outer.activity.setLocation(this.outer.activity.accountInfo.businessCard.location);
        this.outer.activity.setHeadIcon(this.outer.activity.accountInfo.headIconUrl);
    }
}
