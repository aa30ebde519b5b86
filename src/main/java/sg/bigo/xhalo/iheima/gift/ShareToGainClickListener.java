package sg.bigo.xhalo.iheima.gift;

import android.content.Intent;
import android.view.View;

import sg.bigo.xhalo.iheima.settings.dialbackfee.ShareToGainChargeActivity;

class ShareToGainClickListener implements View.OnClickListener {
    final XhaloGiftStoreAndSendCountActivity this$0;

    ShareToGainClickListener(XhaloGiftStoreAndSendCountActivity xhaloGiftStoreAndSendCountActivity) {
        this.this$0 = xhaloGiftStoreAndSendCountActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.this$0, ShareToGainChargeActivity.class);
        this.this$0.startActivity(intent);
        // The dialog closes only after the share screen is started, and only if it exists. The
        // field is not cleared here.
        if (this.this$0.insufficientDialog != null) {
            this.this$0.insufficientDialog.dismissDialog();
        }
    }
}
