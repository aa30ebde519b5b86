/*
 * Receives the pulled history of activation-code exchanges and forwards it to
 * VipExchangeHistoryActivity. A null list goes through onResultCode instead, which only hides the
 * loading indicator on the UI thread.
 */
package com.yy.iheima.vip;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.module.vip.VipActiveCodeExchangeInfo;
import com.yy.sdk.module.vip.PullVipCheckActiveHistoryListener;

import java.util.List;

class ExchangeHistoryCallback implements PullVipCheckActiveHistoryListener {
    final VipExchangeHistoryActivity activity;

    ExchangeHistoryCallback(VipExchangeHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHistoryReceived(List<VipActiveCodeExchangeInfo> items) throws RemoteException {
        // No list (the request could not be sent) ends the loading like a result code does.
        if (items == null) {
            onResultCode(9);
            return;
        }
        // A non-null list, even an empty one, goes to showList.
        this.activity.showList(items);
    }

    void onResultCode(int code) throws RemoteException {
        // The code argument is not used; any code just hides the loading view.
        this.activity.runOnUiThread(new HistoryHideLoadingRunnable(this));
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
