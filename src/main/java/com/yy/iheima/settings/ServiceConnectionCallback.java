package com.yy.iheima.settings;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.service.ServiceCallback3;

/**
 * Service callback that fills the fragment's header from ConfigOutlet once the connection is up:
 * head icon, name text and nickname. Status changes are ignored.
 */
class ServiceConnectionCallback implements ServiceCallback3 {
    final SettingFragment fragment;

    ServiceConnectionCallback(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    public IBinder asBinder() {
        return null;
    }

    public void onConnected()
            throws RemoteException {
        // All three steps share one try block, so an unbound service prints the exception and
        // skips every step after the failing call.
        try {
            this.fragment.headIcon.loadUser(ConfigOutlet.getUserName(), ConfigOutlet.getAccountKey(), 2);
            this.fragment.nameText.setText(ConfigOutlet.getAvatarUrl());
            this.fragment.refreshNickname();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public void onStatusChanged(int status)
            throws RemoteException {
    }
}
