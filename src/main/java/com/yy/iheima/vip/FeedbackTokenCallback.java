package com.yy.iheima.vip;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.service.ServiceConnectListener;

class FeedbackTokenCallback implements ServiceConnectListener {
    final VipFeedbackActivity activity;

    FeedbackTokenCallback(VipFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected() throws RemoteException {
        // If the service is unbound, both the submit and the text update are skipped. A failed
        // connection does nothing.
        try {
            this.activity.feedbackSubmitter.submit(ConfigOutlet.getUserName(), ConfigOutlet.getAccountKey(), 2);
            this.activity.infoText.setText(ConfigOutlet.getAvatarUrl());
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectFailed(int code) throws RemoteException {
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
