package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * The log-in with the SMS pin that starts a password reset: once in, the pin is marked verified
 * and the new password is set (for the session of this log-in); a failure is shown and the resend
 * button works again.
 */
final class ResetPinLoginCallback implements sg.bigo.drarimex.sdk.service.DisconnectCallback {
    final ResetPasswordActivity activity;
    final long phone;
    final String pinCode;

    ResetPinLoginCallback(ResetPasswordActivity activity, long phone, String pinCode) {
        this.activity = activity;
        this.phone = phone;
        this.pinCode = pinCode;
    }

    @Override
    public void onSuccess() throws RemoteException {
        LevelLogUtil.info(ResetPasswordActivity.TAG, "login with pin code success");
        try {
            // An unbound service is only logged; the reset still goes on.
            ConfigServiceProxy.setLoginImsi(activity.getApplicationContext(), phone);
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(ResetPasswordActivity.TAG, "setLoginImsi: service unbound");
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Set before resetPassword is called, so it already sees the pin as verified.
                activity.pinVerified = true;
                activity.markVerified(false);
                try {
                    activity.resetPassword(null);
                } catch (YYServiceUnboundException e) {
                    activity.hideProgress();
                }
            }
        });
    }

    @Override
    public void onFailure(final int errCode, String errMsg, int extInfoType, int extErrCode) throws RemoteException {
        LevelLogUtil.info(ResetPasswordActivity.TAG, "login with pin code failed " + errCode);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On failure the countdown stops and resend works again, so a new pin can be asked
                // for.
                activity.hideProgress();
                Toast.makeText(activity, CallUiUtil.getErrorMessage(activity, errCode), Toast.LENGTH_LONG).show();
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
