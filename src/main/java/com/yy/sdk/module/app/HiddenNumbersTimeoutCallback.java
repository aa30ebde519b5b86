/*
 * Fails a hidden-numbers request that timed out. When the entry's callback is a GroupListener, it
 * logs a warning and passes error code 13. Other callback types are ignored.
 */
package com.yy.sdk.module.app;

import android.os.RemoteException;
import com.yy.sdk.module.RequestManager;
import com.yy.sdk.service.GroupListener;
import com.yy.sdk.util.BaseLogger;

class HiddenNumbersTimeoutCallback implements RequestManager.RequestCallback {
    final AppUserInfoMgr owner;

    HiddenNumbersTimeoutCallback(AppUserInfoMgr owner2) {
        this.owner = owner2;
    }

    @Override
    public void onTimeout(RequestManager.EntryInfoResult info) {
        if (info.callback instanceof GroupListener) {
            // Masking with 4294967295L widens the int seq to a long holding its unsigned 32-bit
            // value. For example, a seq of -1 is logged as 4294967295.
            BaseLogger.warn("lorlator-app", "getHiddenNumbersReq onTimeout seq:" + (info.seq & 4294967295L));
            GroupListener listener = (GroupListener) info.callback;
            try {
                listener.onError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
