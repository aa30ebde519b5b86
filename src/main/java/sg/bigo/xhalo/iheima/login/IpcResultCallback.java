package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.drarimex.sdk.service.ILoginCallback;

/**
 * The log-in with the new phone that completes the rebinding: the new phone is stored, the
 * caches of the old one are dropped, and the screen closes.
 */
final class IpcResultCallback implements ILoginCallback {
    final RebindPhoneBySmsActivity activity;
    final String newPhone;

    IpcResultCallback(RebindPhoneBySmsActivity activity, String newPhone) {
        this.activity = activity;
        this.newPhone = newPhone;
    }

    @Override
    public void onLoginSuccess() throws RemoteException {
        LevelLogUtil.info(RebindPhoneBySmsActivity.TAG, "rebind phone success");
        try {
            // The new number is parsed and stored before the screen closes. An unbound service is
            // only logged, and the success steps still run.
            ConfigServiceProxy.setPhoneNo(activity.getApplicationContext(), PhoneNumUtil.parsePhoneNo(newPhone));
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(RebindPhoneBySmsActivity.TAG, "setPhoneNo: service unbound");
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The caches of the old number are dropped first. Then the progress and countdown
                // are stopped, and the screen closes.
                activity.clearCaches();
                activity.hideProgress();
                activity.cancelCountdown();
                Toast.makeText(activity, R.string.xhalo_verify_succed, Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        });
    }

    @Override
    public void onLoginFail(final int code, String reason, int errorLeft, int countFailed) throws RemoteException {
        LevelLogUtil.info(RebindPhoneBySmsActivity.TAG, "rebind phone failed " + code);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On failure the screen stays open with the countdown still running, so the code
                // can be retried.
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
