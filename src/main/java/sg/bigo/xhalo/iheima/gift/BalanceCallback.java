/*
 * The gift store activity creates this callback in its onResume and hands it to DialbackCalls. A
 * result only triggers a reread of balances through the store fragment; the two balance arguments
 * and the extras map are not read, and asBinder returns null.
 */
package sg.bigo.xhalo.iheima.gift;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.dialback.DialbackCallbackE;

/**
 * Refreshes the store fragment's balance display when a balance result arrives. onError is
 * ignored.
 */
class BalanceCallback implements DialbackCallbackE {
    final XhaloGiftStoreAndSendCountActivity activity;

    BalanceCallback(XhaloGiftStoreAndSendCountActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onResult(double coinBalance, double diamondBalance, Map extras) throws RemoteException {
        // The fragment field is set only after the store has been shown, so a result arriving
        // before that is dropped.
        if (activity.giftStoreFragment != null) {
            try {
                activity.giftStoreFragment.refreshBalance();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(int code) throws RemoteException {
    }

}
