package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.stat.SmsStatsCollector;
import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.ResultListenerEx;

/**
 * The answer to the password reset's pin request: the SMS template to read the code with, or an
 * error (522: a code is already on its way, the countdown goes on).
 */
final class PinCodeCallback implements ResultListenerEx {
    final ResetPasswordActivity activity;

    PinCodeCallback(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultWithInfo(String template, int telType) throws RemoteException {
        LevelLogUtil.info(ResetPasswordActivity.TAG, "get pin code success, SMS template:" + template);
        // Kept for reading the code out of the SMS later.
        activity.smsTemplate = template;
        SmsStatsCollector.setTelType(telType);
        // A result code of 0 marks the success in the SMS stats.
        SmsStatsCollector.setResultCode(0);
    }

    @Override
    public void onResultCode(final int code) throws RemoteException {
        LevelLogUtil.info(ResetPasswordActivity.TAG, "get pin code failed " + code);
        // Every failure, 522 included, is recorded in the stats before the UI reacts.
        SmsStatsCollector.setResultCode(code);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 522 leaves the countdown running and the resend button as it is.
                if (code == 522) {
                    Toast.makeText(activity, activity.getString(R.string.xhalo_pin_already_sent, activity.phoneNo),
                            Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(activity, CallUiUtil.getErrorMessage(activity, code), Toast.LENGTH_LONG).show();
                // Any other code stops the countdown and enables the resend button, so the user
                // can ask again.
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
