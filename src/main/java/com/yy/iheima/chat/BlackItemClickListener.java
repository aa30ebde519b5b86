/*
 * Confirm handler for the blacklist chooser that blocks the contact held by its filter item,
 * passing both the uid and the item itself, then dismisses the activity's alert dialog.
 */
package com.yy.iheima.chat;

import android.view.View;

class BlackItemClickListener implements View.OnClickListener {
    final BlackListChooseActivity activity;
    final BlackChooseAdapter.FilterItem item;

    BlackItemClickListener(BlackListChooseActivity activity, BlackChooseAdapter.FilterItem filterItem) {
        this.activity = activity;
        this.item = filterItem;
    }

    @Override
    public void onClick(View v) {
        this.activity.setContactBlocked(true, this.item.uid, this.item);
        this.activity.alertDialog.dismiss();
    }
}
