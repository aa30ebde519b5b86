package com.yy.iheima.settings;

import android.os.RemoteException;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.BaseLogger;

/**
 * The sync of the user's own profile that the settings tab asks for when it has no nickname yet:
 * once synced, the tab shows the name and the avatar.
 */
class ShieldQueryCallbackPlaceholder implements ServiceCallback3 {
    final SettingFragment fragment;

    ShieldQueryCallbackPlaceholder(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // The sync can finish after the fragment has left its activity; then nothing is refreshed.
        if (fragment.getActivity() == null || fragment.isDetached()) {
            return;
        }
        try {
            fragment.refreshProfile();
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn("SettingFragment", "refresh profile: service unbound");
        }
    }

    @Override
    public void onFailed(int reason) throws RemoteException {
        // A failed sync is only logged; the tab keeps what it already shows.
        BaseLogger.warn("SettingFragment", "sync my user info failed " + reason);
    }
}
