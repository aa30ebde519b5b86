/*
 * Handles the result of sending a gift from the gift store screen. A 200 result moves on to a
 * fee-info request. Other codes hide progress, close the count dialog, and then show either the
 * insufficient dialog or the server message.
 */
package sg.bigo.xhalo.iheima.gift;

import android.app.Activity;
import android.widget.Toast;

import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.outlet.DialbackCalls;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.VGiftInfo;

class GiftStoreSendCallback extends GiftManager.GiftListener {
    final XhaloGiftStoreAndSendCountActivity activity;

    GiftStoreSendCallback(XhaloGiftStoreAndSendCountActivity xhaloGiftStoreAndSendCountActivity) {
        this.activity = xhaloGiftStoreAndSendCountActivity;
    }

    @Override
    public void onGiftSent(int resCode, String resInfo, int senderId, long roomId, VGiftInfo giftItem, int count) {
        if (resCode == 200) {
            try {
                // On this path the method returns with progress and the count dialog still
                // showing, and the follow-up runs through GiftSendResultCallback.
                DialbackCalls.requestFeeInfo(new GiftSendResultCallback(this));
                return;
            } catch (YYServiceUnboundException e) {
                // If the service is unbound, the send still counts as done: the count dialog is
                // closed, a toast is shown and the activity finishes with RESULT_OK.
                e.printStackTrace();
                if (this.activity.countDialog != null) {
                    this.activity.countDialog.dismissDialog();
                    this.activity.countDialog = null;
                }
                Toast.makeText(this.activity.getApplicationContext(), "\u793c\u7269\u5df2\u7ecf\u6210\u529f\u9001\u51fa", Toast.LENGTH_LONG).show();
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
                return;
            }
        }
        this.activity.hideProgress();
        if (this.activity.countDialog != null) {
            this.activity.countDialog.dismissDialog();
            this.activity.countDialog = null;
        }
        // A 501 result opens the insufficient dialog instead of a toast.
        if (resCode == 501) {
            this.activity.showInsufficientDialog(giftItem);
            return;
        }
        Toast.makeText(this.activity.getApplicationContext(), resInfo, Toast.LENGTH_LONG).show();
        // After a 502 the server message is shown, and both gift lists are fetched
        // anew.
        if (resCode == 502) {
            GiftManager.getInstance().getCommonGifts(true);
            GiftManager.getInstance().getFortuneGifts(true);
        }
    }
}
