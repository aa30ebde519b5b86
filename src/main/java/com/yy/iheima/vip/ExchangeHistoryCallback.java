package com.yy.iheima.vip;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.module.vip.VipActiveCodeExchangeInfo;
import com.yy.sdk.module.vip.VipExchangeHistoryListener;

import java.util.List;

class ExchangeHistoryCallback implements VipExchangeHistoryListener {
    final VipExchangeHistoryActivity activity;

    ExchangeHistoryCallback(VipExchangeHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHistoryReceived(List<VipActiveCodeExchangeInfo> items) throws RemoteException {
        this.activity.showList(items);
    }

    @Override
    public void onResultCode(int code) throws RemoteException {
        // Any result code, success included, only hides the loading view.
        this.activity.runOnUiThread(new HistoryHideLoadingRunnable(this));
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
