/*
 * Converts a frozen-account query result into a yes-or-no CheckCallback answer. Only the first
 * FrozenInfo in the list is read: forbidden gives true and anything else gives false. An error
 * response gives false. A null or empty list produces no answer, and a null callback is skipped on
 * every path.
 */
package sg.bigo.xhalo.iheima.util;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.config.FrozenInfo;

final class FrozenCheckCallback implements sg.bigo.drarimex.sdk.module.user.FrozenInfoCallback {
    final PhoneCallUtil.CheckCallback callback;
    FrozenCheckCallback(PhoneCallUtil.CheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFrozenInfos(List<FrozenInfo> frozenInfo) throws RemoteException {
        if (frozenInfo != null && frozenInfo.size() > 0) {
            FrozenInfo info = frozenInfo.get(0);
            if (info.isForbidden()) {
                if (callback != null) {
                    callback.onCheckResult(true);
                }
            } else if (callback !=null) {
                callback.onCheckResult(false);
            }

        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFrozenError(int res) throws RemoteException {
        if (callback != null) {
            callback.onCheckResult(false);
        }
    }
}
