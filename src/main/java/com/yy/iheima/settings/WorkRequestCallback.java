package com.yy.iheima.settings;

import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.BaseLogger;

/**
 * Answer to the refresh of the work entries from the server: the service has stored them, so the
 * card reloads from the local store. A failure keeps what is shown.
 */
class WorkRequestCallback implements ServiceCallback3 {
    final ExperienceProfileFragment fragment;

    WorkRequestCallback(ExperienceProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // With no handler the reload is skipped and the card keeps its current entries.
        if (fragment.handler != null) {
            fragment.handler.sendEmptyMessage(ExperienceHandler.MSG_RELOAD);
        }
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        BaseLogger.debug("ExperienceProfile", "fetch career info failed: " + reason);
    }
}
