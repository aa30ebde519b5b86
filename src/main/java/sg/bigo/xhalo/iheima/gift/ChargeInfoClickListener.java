package sg.bigo.xhalo.iheima.gift;

import android.content.Intent;
import android.view.View;

import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;

class ChargeInfoClickListener implements View.OnClickListener {
    final XhaloGiftStoreAndSendCountActivity this$0;

    ChargeInfoClickListener(XhaloGiftStoreAndSendCountActivity xhaloGiftStoreAndSendCountActivity) {
        this.this$0 = xhaloGiftStoreAndSendCountActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.this$0, DialbackChargeInfoActivity.class);
        this.this$0.startActivity(intent);
        // The dialog closes only after the charge screen is started, and only if it exists. The
        // field is not cleared here.
        if (this.this$0.insufficientDialog != null) {
            this.this$0.insufficientDialog.dismissDialog();
        }
    }
}
