/*
 * Handles the remote service's reply to a request to unblock one uid.
 * HarassShieldUtils.unShieldContact has already deleted the local rows before this runs, so both
 * outcomes only log and report completion to the optional callback. A failure also shows a short
 * sync-failed toast.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.util.HarassShieldUtils.ResultCallback;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

final class RemoveBlockedUidListener implements ServiceCallback3 {
    final int uid;
    final ResultCallback callback;
    final Context context;

    RemoveBlockedUidListener(int uid, ResultCallback callback, Context context) {
        this.uid = uid;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onOpSuccess() throws RemoteException {
        BaseLogger.debug("HarassShieldUtils", "removeBlockedUid onOpSuccess; uid="
                + uid);
        if (callback != null) {
            callback.onComplete(false);
        }
    }

    /**
     * No local row is restored here, so the earlier deletion stands after a remote failure.
     */
    @Override
    public void onOpFailed(int reason) throws RemoteException {
        BaseLogger.error("HarassShieldUtils", "removeBlockedUid onOpFailed reason="
                + reason + "; uid=" + uid);
        if (callback != null) {
            callback.onComplete(false);
        }
        Toast.makeText(context, R.string.shield_sync_failed,
                Toast.LENGTH_SHORT).show();
    }
}
