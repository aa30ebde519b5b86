/*
 * Shows the returned lucky-gift amount in a dialog when the matching broadcast arrives.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.widget.dialog.LuckyGiftReturnDialog;

class LuckyMoneyReturnReceiver extends BroadcastReceiver {

    final ContactActivity activity;

    LuckyMoneyReturnReceiver(final ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent.getAction().equals(
                "sg.bigo.xhalo.weihui.action.NOTIFY_RETURN_LUCKYGIFT_MONEY")) {
            // A missing extra reads as 0, which suppresses the dialog.
            final int amount = intent.getIntExtra(
                    "return_luckygift_money", 0);
            final LuckyGiftReturnDialog dialog = new LuckyGiftReturnDialog(
                    context, amount);
            // The dialog is built for every matching broadcast, but it is shown only when the
            // stored jump source is 103 and the amount is non-zero.
            if (AppPrefs.getJumpToGiftPanelSource(context) == 103
                    && amount != 0) {
                dialog.show();
            }
        }
    }
}
