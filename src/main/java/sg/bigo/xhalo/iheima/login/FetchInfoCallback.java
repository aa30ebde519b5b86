package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.auth.IIdCallback;

/** The answer to "read the code out by a call" of the phone rebinding. */
final class FetchInfoCallback implements IIdCallback {
    final RebindPhoneBySmsActivity activity;

    FetchInfoCallback(RebindPhoneBySmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(long phoneNumber, String verifyCode) throws RemoteException {
        LevelLogUtil.info(RebindPhoneBySmsActivity.TAG, "the phone is calling with the pin code");
    }

    @Override
    public void onFailed(final int errorCode) throws RemoteException {
        LevelLogUtil.info(RebindPhoneBySmsActivity.TAG, "pin code call failed " + errorCode);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 522 shows that the code was already sent to displayPhone and leaves the
                // countdown and resend button as they are.
                if (errorCode == 522) {
                    Toast.makeText(activity, activity.getString(R.string.xhalo_pin_already_sent,
                            activity.displayPhone), Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(activity, CallUiUtil.getErrorMessage(activity, errorCode), Toast.LENGTH_LONG).show();
                // For 453 the message shows but the countdown keeps running. Any other code stops
                // it and enables resend at once.
                if (errorCode != 453) {
                    activity.cancelCountdown();
                    activity.resendButton.setEnabled(true);
                    activity.resendButton.setText(activity.getString(R.string.xhalo_verify_resend));
                }
            }
        });
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
