package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

/**
 * The new account is connected: the system messages of the module are cleared and the main
 * screen opens; it opens as well when connecting failed.
 */
final class MainUiCallback implements ServiceCallback {
    final SignupSmsVerifyUserInfoActivity activity;

    MainUiCallback(SignupSmsVerifyUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() throws RemoteException {
        LevelLogUtil.info("xhalo-app", "goToMainUi onSuccess.");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.syncContacts();
                activity.finishSignup();
            }
        });
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
        LevelLogUtil.info("xhalo-app", "goToMainUi onFailure " + errCode);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finishSignup();
            }
        });
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
