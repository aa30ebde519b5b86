/*
 * Receives the remote service's version-check reply for a VersionChecker. While the activity is
 * alive, on success or failure, it broadcasts a connection-change intent; on success it then
 * passes the version to handleVersion and reports the outcome to the listener.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.config.AppVersion;
import sg.bigo.drarimex.sdk.service.IStringCallback;

class VersionRemoteCallback implements IStringCallback {
    final VersionChecker owner;
    VersionRemoteCallback(VersionChecker checker) {
        owner = checker;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onGetVersion(AppVersion version) throws RemoteException {
        if (!owner.activity.isActivityDestroyed() && !owner.activity.isFinishing()) {
            LevelLogUtil.i("mark",
                    "refresh conn state after lbs check version...");
            // The broadcast is sent before handleVersion, so it goes out even when no dialog
            // follows.
            owner.context.sendBroadcast(new Intent("sg.bigo.xhalo.weihui.action.LINKD_CONN_CHANGE"));

            // handleVersion does nothing for a null version, so it can run before the null check
            // below.
            owner.handleVersion(version);
            if (owner.listener != null) {
                // A null version, which handleVersion accepts, is reported as a failed check.
                if (version == null) {
                    owner.listener.onCheckFailed();
                    return;
                }
                owner.listener.onCheckSucceeded(version.getVersionCode());
            }
        }
    }

    @Override
    public void onGetVersionFailed(int resCode) throws RemoteException {
        // A destroyed or finishing activity gets neither the broadcast nor a listener call.
        if (!owner.activity.isActivityDestroyed() && !owner.activity.isFinishing()) {
            LevelLogUtil.i("mark",
                    "refresh conn state after lbs check version failed...");
            owner.context.sendBroadcast(new Intent("sg.bigo.xhalo.weihui.action.LINKD_CONN_CHANGE"));

            if (owner.listener != null) {
                owner.listener.onCheckFailed();
            }
        }
    }
}
