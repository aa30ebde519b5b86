/*
 * Handles the remote service's reply to a request to block one uid. On success it stores the
 * prepared shield row in the harass-shield provider and reports completion to the optional
 * callback. On failure it logs the reason, reports completion and shows a short sync-failed toast.
 */
package com.yy.iheima.util;

import android.content.ContentValues;
import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.util.HarassShieldUtils.ResultCallback;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;
import com.yy.yymeet.content.HarassShieldProvider;

final class AddBlockedUidListener implements ServiceCallback3 {
    final int uid;
    final Context context;
    /**
     * The row is built by HarassShieldUtils.shieldContact and is written only from onOpSuccess, so
     * a failed block leaves no local record.
     */
    final ContentValues cv;
    final ResultCallback callback;

    AddBlockedUidListener(int uid, Context context, ContentValues cv,
                               ResultCallback callback) {
        this.uid = uid;
        this.context = context;
        this.cv = cv;
        this.callback = callback;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onOpSuccess() throws RemoteException {
        BaseLogger.debug("HarassShieldUtils", "addBlockedUid onOpSuccess; uid="
                + uid);
        // The local insert waits for the server's confirmation rather than happening when the
        // request is sent.
        context.getContentResolver().insert(HarassShieldProvider.CONTENT_URI,
                cv);
        if (callback != null) {
            callback.onComplete(false);
        }
    }

    @Override
    public void onOpFailed(int reason) throws RemoteException {
        BaseLogger.error("HarassShieldUtils",
                "addBlockedUid onOpFailed reason=" + reason + "; uid=" + uid);
        if (callback != null) {
            callback.onComplete(false);
        }
        // Shown after the callback has run.
        Toast.makeText(context, R.string.shield_sync_failed,
                Toast.LENGTH_SHORT).show();
    }
}
