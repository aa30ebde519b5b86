package sg.bigo.xhalo.iheima.gift;

import android.widget.Toast;

import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.outlet.DialbackCalls;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.VGiftInfo;

class GiftSendCallback2 extends GiftManager.GiftListener {
    final XhaloGiftStoreAndSendCountActivity this$0;

    GiftSendCallback2(XhaloGiftStoreAndSendCountActivity xhaloGiftStoreAndSendCountActivity) {
        this.this$0 = xhaloGiftStoreAndSendCountActivity;
    }

    @Override
    public void onGiftSent(int resCode, String resInfo, int senderId, long roomId, VGiftInfo giftItem, int count) {
        // Only 200 counts as success. The activity then closes after fee info is requested, or at
        // once if the service is unbound.
        if (resCode == 200) {
            try {
                DialbackCalls.requestFeeInfo(new GiftSendResultCallback(this));
                return;
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                if (this.this$0.countDialog != null) {
                    this.this$0.countDialog.dismissDialog();
                    this.this$0.countDialog = null;
                }
                Toast.makeText(this.this$0.getApplicationContext(), "\u793c\u7269\u5df2\u7ecf\u6210\u529f\u9001\u51fa", 1).show();
                this.this$0.setResult(-1);
                this.this$0.finish();
                return;
            }
        }
        this.this$0.hideProgress();
        if (this.this$0.countDialog != null) {
            this.this$0.countDialog.dismissDialog();
            this.this$0.countDialog = null;
        }
        // 501 is handed to the activity helper with the gift, and the server message is not shown.
        if (resCode == 501) {
            XhaloGiftStoreAndSendCountActivity.access$3600(this.this$0, giftItem);
            return;
        }
        Toast.makeText(this.this$0.getApplicationContext(), resInfo, 1).show();
        // After a 502 the server message is shown, and the gift list and info are marked stale so
        // GiftManager reloads them.
        if (resCode == 502) {
            GiftManager.getInstance().setNeedUpdateGiftList(true);
            GiftManager.getInstance().setNeedUpdateGiftInfo(true);
        }
    }
}
