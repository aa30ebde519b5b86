package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.ILoginCallback;

/** The log-in with the code to an account the number already has: on to the main screen. */
final class IpcLoginCallback implements ILoginCallback {
    final RegisterActivity activity;
    final long puid;
    final int regionCode;

    IpcLoginCallback(RegisterActivity activity, long puid, int regionCode) {
        this.activity = activity;
        this.puid = puid;
        this.regionCode = regionCode;
    }

    @Override
    public void onLoginSuccess() throws RemoteException {
        LevelLogUtil.info(RegisterActivity.TAG, "login with pin code success");
        try {
            // The account's puid is stored as the login IMSI. An unbound service is only logged,
            // and the user still goes on to the main screen.
            ConfigServiceProxy.setLoginImsi(activity.getApplicationContext(), puid);
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(RegisterActivity.TAG, "setLoginImsi: service unbound");
        }
        // This may arrive off the UI thread; the screen work is posted to it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                // regionCode is handed on as chosen on this screen.
                activity.finishToMain(regionCode, 0);
            }
        });
    }

    @Override
    public void onLoginFail(final int code, String reason, int errorLeft, int countFailed) throws RemoteException {
        LevelLogUtil.info(RegisterActivity.TAG, "login with pin code failed " + code);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On failure the user stays here to try again, and the code is turned into a
                // readable message.
                activity.hideProgress();
                Toast.makeText(activity, CallUiUtil.getErrorMessage(activity, code), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
