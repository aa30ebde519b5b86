package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.auth.ICheckPinCallback;

/**
 * The check of the sign-up's code: accepted, the number is verified and its sign-up data kept
 * for the profile step; 409, the number already has an account (log in or sign up again); any
 * other code is shown and the code can be asked for again.
 */
final class VerifyPinCallback implements ICheckPinCallback {
    static final int RES_ALREADY_REGISTERED = 409;

    final RegisterActivity activity;
    final long puid;
    final String pin;

    VerifyPinCallback(RegisterActivity activity, long puid, String pin) {
        this.activity = activity;
        this.puid = puid;
        this.pin = pin;
    }

    @Override
    public void onSuccess(final byte[] regData, byte[] extensionData) throws RemoteException {
        LevelLogUtil.info(RegisterActivity.TAG, "pin verified for " + puid);
        // The result may arrive off the UI thread, so registerInfo and the views are touched only
        // inside runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                activity.registerInfo.phone = puid;
                activity.registerInfo.verifyCode = pin;
                activity.registerInfo.cookie = regData;
                activity.registerInfo.registerFlag = 0;
                // The number, the code and the server's regData are all stored before the screen
                // is marked verified, so the profile step sees a complete sign-up.
                activity.markVerified(true);
            }
        });
    }

    @Override
    public void onFailed(final int res, final byte[] regData, final byte[] extensionData) throws RemoteException {
        LevelLogUtil.info(RegisterActivity.TAG, "pin check failed " + res);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                // Cleared on every failure, so the code can be submitted again.
                activity.pinSubmitted = false;
                if (res == RES_ALREADY_REGISTERED) {
                    // For 409 the number and code are kept for the dialog's log-in or re-sign-up.
                    // The countdown and resend button are left as they are.
                    activity.registerInfo.phone = puid;
                    activity.registerInfo.verifyCode = pin;
                    activity.showAlreadyRegisteredDialog(activity.fullPhone, regData, extensionData);
                    return;
                }
                Toast.makeText(activity, CallUiUtil.getErrorMessage(activity, res), Toast.LENGTH_LONG).show();
                // Any other code stops the countdown and makes resend available at once.
                activity.cancelCountdown();
                activity.resendButton.setEnabled(true);
                activity.resendButton.setText(activity.getString(R.string.xhalo_verify_resend));
            }
        });
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
