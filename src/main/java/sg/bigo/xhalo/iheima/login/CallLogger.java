package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.ILoginCallback;

/**
 * The log-in again with the saved account and the typed password: in, the screen routes on (the
 * main screen, a dial or a share it was opened for); a failure is shown (23 wrong password, 25
 * locked for a while).
 */
final class CallLogger implements ILoginCallback {
    final ReloginActivity activity;
    final String passwordHash;

    CallLogger(ReloginActivity activity, String passwordHash) {
        this.activity = activity;
        this.passwordHash = passwordHash;
    }

    @Override
    public void onLoginSuccess() throws RemoteException {
        LevelLogUtil.info("ReloginActivity", "relogin success");
        try {
            // This stores 0 as the login IMSI. An unbound service is only logged, and the screen
            // still routes on.
            ConfigServiceProxy.setLoginImsi(activity.getApplicationContext(), 0L);
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn("ReloginActivity", "setLoginImsi: service unbound");
        }
        // This may arrive off the UI thread; the screen work is posted to it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                activity.routeAfterLogin();
            }
        });
    }

    @Override
    public void onLoginFail(final int code, String reason, final int errorLeft, final int countFailed)
            throws RemoteException {
        LevelLogUtil.info("ReloginActivity", "relogin failed " + code);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                CharSequence message;
                // 23 shows the fixed wrong-password text. 25 builds its message from errorLeft and
                // countFailed. Any other code gets the generic error text.
                if (code == 23) {
                    message = activity.getText(R.string.xhalo_user_or_pwd_err);
                } else if (code == 25) {
                    message = LoginBaseActivity.loginLimitMessage(activity, code, errorLeft, countFailed);
                } else {
                    message = CallUiUtil.getErrorMessage(activity, code);
                }
                // The alert has no click action, so the user stays here to try again.
                activity.showCommonAlert(0, message, (View.OnClickListener) null);
            }
        });
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
