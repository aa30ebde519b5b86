/*
 * Receives frozen-account info for users, stores each entry in the activity's frozenInfos map
 * keyed by uid, then tells the adapter its data changed so the rows redraw.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.config.FrozenInfo;
import sg.bigo.drarimex.sdk.module.user.FrozenInfoCallback;

class CallLogInImFrozenInfoListener implements FrozenInfoCallback {
    final CallLogInImActivity activity;

    CallLogInImFrozenInfoListener(CallLogInImActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFrozenInfos(List<FrozenInfo> frozenInfos) throws RemoteException {
        // A null list changes nothing, a later entry for the same uid replaces the earlier one,
        // and errors are ignored.
        if (frozenInfos != null) {
            for (FrozenInfo item : frozenInfos) {
                this.activity.frozenInfos.put(item.uid, item);
            }
            this.activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFrozenError(int code) throws RemoteException {
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
