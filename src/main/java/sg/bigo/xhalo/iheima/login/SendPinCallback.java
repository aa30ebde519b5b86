package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.stat.SmsStatsCollector;
import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.ResultListenerEx;

/** The answer to the sign-up's code request: the SMS template (and the code's length), or an error. */
final class SendPinCallback implements ResultListenerEx {
    final RegisterActivity activity;

    SendPinCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultWithInfo(final String template, int telType) throws RemoteException {
        LevelLogUtil.info(RegisterActivity.TAG, "get pin code success, SMS template:" + template);
        SmsStatsCollector.setTelType(telType);
        // A result code of 0 marks the success in the SMS stats.
        SmsStatsCollector.setResultCode(0);
        // The template is stored at once; the pin length is parsed from it on the UI thread.
        activity.smsTemplate = template;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.parsePinLength(template);
            }
        });
    }

    @Override
    public void onResultCode(final int code) throws RemoteException {
        LevelLogUtil.info(RegisterActivity.TAG, "get pin code failed " + code);
        // Every failure, 522 included, is recorded in the stats before the UI reacts.
        SmsStatsCollector.setResultCode(code);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 522 leaves the countdown running and the resend button as it is.
                if (code == 522) {
                    Toast.makeText(activity, activity.getString(R.string.xhalo_pin_already_sent, activity.fullPhone),
                            Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(activity, CallUiUtil.getErrorMessage(activity, code), Toast.LENGTH_LONG).show();
                // Any other code stops the countdown and enables the resend button.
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
