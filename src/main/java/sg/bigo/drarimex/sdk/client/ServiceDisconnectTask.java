package sg.bigo.drarimex.sdk.client;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.service.IResultListener;
import sg.bigo.drarimex.sdk.service.ServiceCallback;
import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * The user's log-out: the link is logged out when it is up, then the local session is dropped and
 * the caller told.
 */
class ServiceDisconnectTask implements Runnable, ServiceCallback {
    final YYClient client;
    final IResultListener callback;

    ServiceDisconnectTask(YYClient client, IResultListener callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void run() {
        // With the link down there is nothing to log out remotely, so the local log-out runs at
        // once.
        if (client.svcClient.isConnected()) {
            client.logout(this);
        } else {
            finish();
        }
    }

    @Override
    public void onSuccess() {
        finish();
    }

    @Override
    public void onFailure(int errCode) {
        // A failed remote log-out still ends in finish(), so the local session is dropped either
        // way.
        AppLog.w("xhalo-biz", "linkd logout failed:" + errCode + ", logging out locally");
        finish();
    }

    private void finish() {
        client.logoutLocal();
        if (callback != null) {
            try {
                // The caller is told of success even when the remote log-out failed, since the
                // local session is gone.
                callback.onSuccess();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used in the service only; it has no binder.
     */
    @Override
    public IBinder asBinder() {
        return null;
    }
}
