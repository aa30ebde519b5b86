/*
 * Handles the service's reply to the request in HarassShieldUtils.shieldContactForever that adds
 * one uid to the blocked list. On success it stores the prepared contact shield row through
 * HarassShieldProvider and then notifies the listener. On failure it logs the reason and uid,
 * notifies the listener and shows a sync-failed toast. The local row is written only in onSuccess,
 * so a rejected request leaves no shield record.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.ContentValues;
import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.content.HarassShieldProvider;
import sg.bigo.drarimex.iheima.util.LogUtil;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

/**
 * addBlockedUidForever callback
 */
final class BlockedUidForeverCallback implements ServiceCallback {

    final int uid;
    final Context context;
    /**
     * Row built by the caller with date, number, uid and shield_type 1; it is inserted unchanged
     * on success.
     */
    final ContentValues values;
    final HarassShieldUtils.ShieldResultListener callback;

    BlockedUidForeverCallback(int uid, Context context, ContentValues values,
            HarassShieldUtils.ShieldResultListener callback) {
        this.uid = uid;
        this.context = context;
        this.values = values;
        this.callback = callback;
    }

    @Override
    public void onSuccess() throws RemoteException {
        LogUtil.debug("HarassShieldUtils", "addBlockedUidForever onOpSuccess; uid=" + uid);
        context.getContentResolver().insert(HarassShieldProvider.CONTENT_URI, values);
        HarassShieldUtils.notifyResult(callback, false);
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        LogUtil.error("HarassShieldUtils", "addBlockedUidForever onOpFailed reason=" + reason + "; uid=" + uid);
        HarassShieldUtils.notifyResult(callback, false);
        Toast.makeText(context, R.string.xhalo_shield_sync_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
