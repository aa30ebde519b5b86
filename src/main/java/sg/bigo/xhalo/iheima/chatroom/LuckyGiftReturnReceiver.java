/*
 * Shows a LuckyGiftReturnDialog with the returned lucky-gift money when the return broadcast
 * arrives.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.widget.dialog.LuckyGiftReturnDialog;

class LuckyGiftReturnReceiver extends BroadcastReceiver {

    final ChatRoomActivity activity;

    LuckyGiftReturnReceiver(ChatRoomActivity act) {
        this.activity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("sg.bigo.xhalo.weihui.action.NOTIFY_RETURN_LUCKYGIFT_MONEY")) {
            int money = intent.getIntExtra("return_luckygift_money", 0);
            // The dialog is built for every return broadcast but shown only when the stored gift
            // panel source is 102 and the amount is non-zero. A missing extra reads as 0 and so
            // shows nothing.
            LuckyGiftReturnDialog dialog = new LuckyGiftReturnDialog(context, money);
            if (AppPrefs.getJumpToGiftPanelSource(context) == 102 && money != 0) {
                dialog.show();
            }
        }
    }
}
