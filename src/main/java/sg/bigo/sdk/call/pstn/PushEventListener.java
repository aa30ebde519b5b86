/*
 * Receives pushes from the PSTN service in the client process. Bill pushes are only logged. A link
 * result matching the current stat's sid with code 507 records that code as the dial-back error,
 * stops the collector timer and sends the stat.
 */
package sg.bigo.sdk.call.pstn;

import android.os.RemoteException;

import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.data.Pstn2PstnBillData;
import sg.bigo.sdk.call.stat.PSTNCallStat;
import sg.bigo.svcapi.log.SvcLog;

class PushEventListener extends IPSTNCallPushListener.Stub {
    final PstnCallManager manager;

    PushEventListener(PstnCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void onBillPush(Pstn2PstnBillData data) throws RemoteException {
        SvcLog.d("sdk-call", "setEventListener onPstn2PstnCallBillPush recv bill=" + data.toString());
    }

    @Override
    public void onLinkResult(int sid, int resCode) throws RemoteException {
        SvcLog.d("sdk-call", "setEventListener onPstn2PstnLinkResult recv sid=" + CallUtils.toUnsignedLong(sid) + ", rescode=" + CallUtils.toUnsignedLong(resCode));
        PSTNCallStat curStat = this.manager.statManager.getCollector().getCurrentStat();
        // Any other sid or result code leaves the stat untouched and the timer running.
        if (curStat.sid == sid && resCode == 507) {
            curStat.dialbackReqErrCode = resCode;
            this.manager.statManager.getCollector().stopTimer();
            this.manager.statManager.getCollector().sendStat();
        }

    }
}
