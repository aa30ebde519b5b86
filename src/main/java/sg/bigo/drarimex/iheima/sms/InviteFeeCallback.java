/*
 * Listener passed with each user pull in sendInvites: it logs every reply and forwards only a zero
 * result, with its fee, to the caller's InviteResultListener.
 */
package sg.bigo.drarimex.iheima.sms;

import android.os.RemoteException;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.smsinvite.DefaultInviteListener;

class InviteFeeCallback extends DefaultInviteListener {

    final SmsInviteManager manager;
    final SmsInviteManager.InviteResultListener callback;

    InviteFeeCallback(SmsInviteManager manager, SmsInviteManager.InviteResultListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(int code) throws RemoteException {
        // Plain result codes are logged only and never reach the caller.
        LevelLogUtil.debug(SmsInviteManager.TAG, "onFail  code = " + code);
    }

    @Override
    public void onCount(int result, int fee) throws RemoteException {
        LevelLogUtil.debug(SmsInviteManager.TAG, "onAddSmsInviteFee  result = " + result + "  fee = " + fee);
        // A null callback or any nonzero result is dropped, so the caller only hears of success.
        if (callback != null && result == 0) {
            callback.onResult(result, fee);
        }
    }
}
