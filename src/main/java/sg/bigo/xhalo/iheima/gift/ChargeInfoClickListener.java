/*
 * Click handler for the gift send screen: it opens DialbackChargeInfoActivity from that activity,
 * then closes the activity's insufficientDialog if one exists.
 */
package sg.bigo.xhalo.iheima.gift;

import android.content.Intent;
import android.view.View;

import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;

class ChargeInfoClickListener implements View.OnClickListener {
    final XhaloGiftStoreAndSendCountActivity activity;

    ChargeInfoClickListener(XhaloGiftStoreAndSendCountActivity xhaloGiftStoreAndSendCountActivity) {
        this.activity = xhaloGiftStoreAndSendCountActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.activity, DialbackChargeInfoActivity.class);
        this.activity.startActivity(intent);
        // The dialog is dismissed only after the new activity has started, and the null check
        // makes this a no-op when no dialog was ever created.
        if (this.activity.insufficientDialog != null) {
            this.activity.insufficientDialog.dismissDialog();
        }
    }
}
