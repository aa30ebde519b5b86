package sg.bigo.xhalo.iheima.gift;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.dialback.DialbackCallbackE;

/**
 * Refreshes the store fragment's balance display when a balance result arrives. onResult is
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
    public void onBalanceResult(double coinBalance, double diamondBalance, Map extras) throws RemoteException {
        if (activity.giftStoreFragment != null) {
            try {
                activity.giftStoreFragment.refreshBalance();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResult(int code) throws RemoteException {
    }

}
