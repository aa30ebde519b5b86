package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.auth.ICheckPinCallback;

/**
 * The check of the sign-up's code: accepted, the number's sign-up data (the upload cookie and
 * the password salt) are kept and the sign-up goes on; 409, the number already has an account;
 * any other code is shown.
 */
final class PinVerifyCallback implements ICheckPinCallback {
    static final int RES_ALREADY_REGISTERED = 409;

    final SignupSmsVerifyUserInfoActivity activity;
    final long phone;
    final String pin;

    PinVerifyCallback(SignupSmsVerifyUserInfoActivity activity, long phone, String pin) {
        this.activity = activity;
        this.phone = phone;
        this.pin = pin;
    }

    @Override
    public void onSuccess(final byte[] regData, final byte[] extensionData) throws RemoteException {
        LevelLogUtil.info(SignupSmsVerifyUserInfoActivity.TAG, "pin verified");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared on both answers, so another check can be started.
                activity.pinRequestInFlight = false;
                // Phone and pin are kept in registerInfo for the registration that follows.
                activity.registerInfo.phone = phone;
                activity.registerInfo.phoneKey = pin;
                // The two byte arrays are stored as they come, regData as avatarBytes and
                // extensionData as salt.
                activity.registerInfo.avatarBytes = regData;
                activity.registerInfo.salt = extensionData;
                activity.onPinVerified(true);
            }
        });
    }

    @Override
    public void onFailed(final int res, final byte[] regData, final byte[] extensionData) throws RemoteException {
        LevelLogUtil.info(SignupSmsVerifyUserInfoActivity.TAG, "pin check failed " + res);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.pinRequestInFlight = false;
                activity.hideProgress();
                // Phone and pin are kept here too, but regData and extensionData go only to the
                // dialog, not into registerInfo.
                if (res == RES_ALREADY_REGISTERED) {
                    activity.registerInfo.phone = phone;
                    activity.registerInfo.phoneKey = pin;
                    activity.showAlreadyRegisteredDialog(activity.phoneNumber, regData, extensionData);
                    return;
                }
                // Any other code stops the countdown and enables the resend button.
                Toast.makeText(activity, CallUiUtil.getErrorMessage(activity, res), Toast.LENGTH_LONG).show();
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
