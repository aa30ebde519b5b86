/*
 * Click handler that opens ShareToGainChargeActivity from the gift send screen and then dismisses
 * that activity's insufficientDialog.
 */
package sg.bigo.xhalo.iheima.gift;

import android.content.Intent;
import android.view.View;

import sg.bigo.xhalo.iheima.settings.dialbackfee.ShareToGainChargeActivity;

class ShareToGainClickListener implements View.OnClickListener {
    final XhaloGiftStoreAndSendCountActivity activity;

    ShareToGainClickListener(XhaloGiftStoreAndSendCountActivity xhaloGiftStoreAndSendCountActivity) {
        this.activity = xhaloGiftStoreAndSendCountActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.activity, ShareToGainChargeActivity.class);
        this.activity.startActivity(intent);
        // The field is null when no such dialog was ever shown, and then the dismissal is skipped.
        if (this.activity.insufficientDialog != null) {
            this.activity.insufficientDialog.dismissDialog();
        }
    }
}
