/*
 * Broadcast receiver that asks the gift store fragment to reload its balance on any intent it is
 * registered for.
 */
package sg.bigo.xhalo.iheima.gift;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

class RefreshReceiver extends BroadcastReceiver {
    final XhaloGiftStoreFragment fragment;

    RefreshReceiver(XhaloGiftStoreFragment xhaloGiftStoreFragment) {
        this.fragment = xhaloGiftStoreFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            this.fragment.refreshBalance();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
