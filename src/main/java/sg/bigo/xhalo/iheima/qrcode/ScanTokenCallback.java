/*
 * Listens for an auth token request made from the scan screen and keeps the scanned token it was
 * created with. On failure it logs and posts a runnable to the UI thread that hides progress and
 * shows a scan error. On success it logs and passes the scanned token, result code and app token
 * to the activity; the version is ignored.
 */
package sg.bigo.xhalo.iheima.qrcode;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.GetAuthTokenListener;

class ScanTokenCallback implements GetAuthTokenListener {
    final ScanQRCodeActivity activity;
    final String token;
    ScanTokenCallback(ScanQRCodeActivity activity, String token) {
        this.activity = activity;
        this.token = token;
    }
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFailure(int code) throws RemoteException {
        LevelLogUtil.error("ScanQRCodeActivity", "onGetTokenFailed failed!");
        activity.runOnUiThread(new ScanTokenFailRunnable(ScanTokenCallback.this));
    }

    @Override
    public void onTokenResult(int result, String appToken, int ver) throws RemoteException {
        LevelLogUtil.info("ScanQRCodeActivity", "onGetTokenSuccess success!");
        // Unlike onFailure, this makes no runOnUiThread call, so onTokenReceived runs on whichever
        // thread delivers the result.
        activity.onTokenReceived(token, result, appToken);
    }
}
