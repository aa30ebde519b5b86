package sg.bigo.xhalo.iheima.settings.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

/** "Charge needs refresh" broadcast: the gold balance of the page is read again. */
final class BalanceRefreshReceiver extends BroadcastReceiver {

    private final JinBiChargeInfoFragment fragment;

    BalanceRefreshReceiver(JinBiChargeInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast can arrive after the fragment left its activity; then there is no page to
        // update.
        if (fragment.getActivity() == null) {
            return;
        }
        try {
            fragment.updateBalanceText();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
