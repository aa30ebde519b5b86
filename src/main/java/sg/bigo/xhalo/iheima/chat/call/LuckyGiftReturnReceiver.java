/*
 * Broadcast receiver that shows a lucky-gift return dialog with the returned amount, but only when
 * the gift panel source stored in prefs equals 100 and the amount is not zero.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.widget.dialog.LuckyGiftReturnDialog;

class LuckyGiftReturnReceiver extends BroadcastReceiver {
    final P2pCallActivity activity;

    LuckyGiftReturnReceiver(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("sg.bigo.xhalo.weihui.action.NOTIFY_RETURN_LUCKYGIFT_MONEY")) {
            // A missing extra reads as 0, which suppresses the dialog below.
            int luckyGiftMoney = intent.getIntExtra("return_luckygift_money", 0);
            // 送礼物区分来源显示返点界面
            LuckyGiftReturnDialog dialog = new LuckyGiftReturnDialog(context, luckyGiftMoney);
            // The dialog is built before this check, so it is created even when it is not shown.
            if (AppPrefs.getJumpToGiftPanelSource(context) == 100
                    && luckyGiftMoney != 0) {
                dialog.show();
            }
        }
    }
}
