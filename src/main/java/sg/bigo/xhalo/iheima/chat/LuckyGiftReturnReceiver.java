/*
 * Shows the lucky gift return dialog when the matching broadcast arrives. It appears only when the
 * saved gift panel jump source is 101 and the returned amount is not zero.
 */
package sg.bigo.xhalo.iheima.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.widget.dialog.LuckyGiftReturnDialog;

class LuckyGiftReturnReceiver extends BroadcastReceiver {
    final TimelineActivity activity;

    LuckyGiftReturnReceiver(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals("sg.bigo.xhalo.weihui.action.NOTIFY_RETURN_LUCKYGIFT_MONEY")) {
            // A missing amount extra reads as 0, which keeps the dialog hidden.
            int rtnGiftMoneyNum = intent.getIntExtra("return_luckygift_money", 0);
            LuckyGiftReturnDialog giftMoneySendDialog = new LuckyGiftReturnDialog(context, rtnGiftMoneyNum);
            if (AppPrefs.getJumpToGiftPanelSource(context) == 101 && rtnGiftMoneyNum != 0) {
                giftMoneySendDialog.show();
            }
        }
    }
}
