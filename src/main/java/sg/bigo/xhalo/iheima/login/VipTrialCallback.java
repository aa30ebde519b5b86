package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.ILoginCallback;

/**
 * The registration of the new account: its log-in state is stored and the main screen opens; a
 * failure is shown.
 */
final class VipTrialCallback implements ILoginCallback {
    final FillNameAndAvatorActivity activity;
    final String password;

    VipTrialCallback(FillNameAndAvatorActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onLoginSuccess() throws RemoteException {
        LevelLogUtil.info("FillNameAndAvatorActivity", "register success");
        // Runs on the calling thread, before the hop to the UI thread. An unbound service is only
        // logged, and the main screen still opens.
        try {
            activity.saveLoginState(activity.registerInfo, activity.countryCode);
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn("FillNameAndAvatorActivity", "save login state: service unbound");
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared on both outcomes, so a new registration can start after a failure.
                activity.isRegistering = false;
                activity.goToMainUi();
            }
        });
    }

    @Override
    public void onLoginFail(final int code, String reason, int errorLeft, int countFailed) throws RemoteException {
        LevelLogUtil.info("FillNameAndAvatorActivity", "register failed " + code);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.isRegistering = false;
                // Only the failure path hides the progress; success leaves the screen for the main
                // UI.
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
