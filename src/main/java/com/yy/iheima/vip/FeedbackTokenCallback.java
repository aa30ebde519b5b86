package com.yy.iheima.vip;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.service.ServiceConnectListener;

/**
 * The service is connected: the feedback screen shows the user's avatar (url, gender) and name.
 */
class FeedbackTokenCallback implements ServiceConnectListener {
    final VipFeedbackActivity activity;

    FeedbackTokenCallback(VipFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected() throws RemoteException {
        // If the service is unbound, both the avatar and the text update are skipped. A failed
        // connection does nothing. ConfigOutlet's getUserName gives the avatar url, getAccountKey
        // the gender and getAvatarUrl the nick name.
        try {
            this.activity.avatarView.loadAvatar(ConfigOutlet.getUserName(), ConfigOutlet.getAccountKey(), 2);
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
