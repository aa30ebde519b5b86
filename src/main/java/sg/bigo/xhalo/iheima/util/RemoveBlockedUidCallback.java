/*
 * Completes the service request in HarassShieldUtils.unshieldContact that drops a uid from the
 * blocked list. The local shield row is already deleted before this runs, so neither outcome
 * touches the table. Both outcomes log the result and notify the listener, and a failure also
 * shows a sync-failed toast.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.util.LogUtil;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

/**
 * removeBlockedUid callback
 */
final class RemoveBlockedUidCallback implements ServiceCallback {

    final int uid;
    final HarassShieldUtils.ShieldResultListener callback;
    /**
     * Held only for the failure toast.
     */
    final Context context;

    RemoveBlockedUidCallback(int uid, HarassShieldUtils.ShieldResultListener callback, Context context) {
        this.uid = uid;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onSuccess() throws RemoteException {
        LogUtil.debug("HarassShieldUtils", "removeBlockedUid onOpSuccess; uid=" + uid);
        HarassShieldUtils.notifyResult(callback, false);
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        LogUtil.error("HarassShieldUtils", "removeBlockedUid onOpFailed reason=" + reason + "; uid=" + uid);
        HarassShieldUtils.notifyResult(callback, false);
        Toast.makeText(context, R.string.xhalo_shield_sync_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
