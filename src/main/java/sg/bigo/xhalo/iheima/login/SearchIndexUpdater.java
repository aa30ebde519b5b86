package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.user.IEventCallback;

/**
 * The server's check of the code for the new phone: accepted, the phone is bound by logging in
 * with it; 409, the phone belongs to another account and the user is asked (extra is how many
 * accounts it may be bound to); any other code is shown.
 */
final class SearchIndexUpdater implements IEventCallback {
    static final int RES_PHONE_IN_USE = 409;

    final RebindPhoneBySmsActivity activity;
    final long puid;
    final String pin;

    SearchIndexUpdater(RebindPhoneBySmsActivity activity, long puid, String pin) {
        this.activity = activity;
        this.puid = puid;
        this.pin = pin;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // puid is only logged; the bind request uses the screen's phone and this pin.
        LevelLogUtil.info(RebindPhoneBySmsActivity.TAG, "rebind pin accepted for " + puid);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.sendBindRequest(activity.phone, pin);
            }
        });
    }

    @Override
    public void onFailed(final int code, final int extra) throws RemoteException {
        LevelLogUtil.info(RebindPhoneBySmsActivity.TAG, "rebind pin failed " + code + ", " + extra);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Progress is hidden on every failure before the code is looked at.
                activity.hideProgress();
                // 409 leaves the countdown running and the resend button as it is; the dialog gets
                // extra.
                if (code == RES_PHONE_IN_USE) {
                    activity.showPhoneUsedDialog(extra);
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
