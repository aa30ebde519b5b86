package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

/**
 * The new password was stored (its hash is kept as the saved log-in), and the user goes on to
 * the main screen; a failure is shown.
 */
final class ResetPasswordCallback implements ServiceCallback {
    final ResetPasswordActivity activity;
    final String passwordHash;

    ResetPasswordCallback(ResetPasswordActivity activity, String passwordHash) {
        this.activity = activity;
        this.passwordHash = passwordHash;
    }

    @Override
    public void onSuccess() throws RemoteException {
        LevelLogUtil.info(ResetPasswordActivity.TAG, "reset password success");
        try {
            // The hash is stored before leaving; an unbound service is only logged and the reset
            // still counts as done.
            ConfigServiceProxy.setPassword(passwordHash);
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(ResetPasswordActivity.TAG, "setPassword: service unbound");
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                Toast.makeText(activity, R.string.xhalo_setting_password, Toast.LENGTH_SHORT).show();
                // The main screen is launched and this screen finished, so back does not return to
                // the reset.
                FragmentTabs.launch(activity);
                activity.finish();
            }
        });
    }

    @Override
    public void onFailure(final int errCode) throws RemoteException {
        LevelLogUtil.info(ResetPasswordActivity.TAG, "reset password failed " + errCode);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                Toast.makeText(activity, CallUiUtil.getErrorMessage(activity, errCode), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
