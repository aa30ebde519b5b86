package sg.bigo.xhalo.iheima.settings;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

/**
 * The server's answer to logging out: the local data is cleared either way (a failed server
 * logout only leaves a session the server drops later).
 */
final class WorkRequestCallback implements ServiceCallback {
    final SettingActivity activity;

    WorkRequestCallback(SettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Both answers end here; hiding the progress and logging out run on the UI thread.
     */
    private void finish() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                activity.doLogout();
            }
        });
    }

    @Override
    public void onSuccess() throws RemoteException {
        // Same ending as a failure, so the user is always logged out locally.
        finish();
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
        LevelLogUtil.warn("SettingActivity", "server logout failed " + errCode + ", clearing local data anyway");
        finish();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
