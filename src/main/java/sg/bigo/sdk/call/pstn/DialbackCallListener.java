/*
 * Receives the dial result from the PSTN service for a call started by
 * PstnCallManager.startPstn2PstnCall, forwards it to the app's CallListener, and records the
 * request time and result code in the call stat. On a started result, the collector's timer keeps
 * running to await the next phone event, except on an error code, which sends the stat at once. An
 * ended result reports failure code 13 and sends the stat.
 */
package sg.bigo.sdk.call.pstn;

import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.proto.CallBillInfo;
import sg.bigo.sdk.call.stat.PSTNCallStat;
import sg.bigo.svcapi.log.SvcLog;

class DialbackCallListener extends PSTNCallListener.Stub {
    final PstnCallManager controller;
    final CallParams params;
    final PstnCallManager.CallListener callback;
    final PSTNCallStat stat;

    DialbackCallListener(PstnCallManager controller, CallParams params, PstnCallManager.CallListener callback, PSTNCallStat stat) {
        this.controller = controller;
        this.params = params;
        this.callback = callback;
        this.stat = stat;
    }

    @Override
    public void onCallStarted(String strCallId, CallParams params) throws RemoteException {
        SvcLog.d("sdk-call", "PSTNCallController startPstn2PstnCall curCallMode = " + params.mCurCallMode + " resCode = " + params.mResCode);
        this.callback.onDialStarted(strCallId, params);

        // The elapsed time since the stat was created is truncated to int and written to the stat
        // given at construction. onCallEnded writes to the collector's current stat instead.
        stat.dialbackReqTs = (int)stat.duringTs();
        stat.dialbackReqErrCode = params.mResCode;
        // Only a mode 3 result with a nonzero sid overwrites the sid set when the call started.
        if (params.mCurCallMode == 3 && params.mSid != 0) {
            stat.sid = params.mSid;
        }
        controller.statManager.getCollector().stopTimer();
        // Both CODE_ZERO and 200 count as success, and the collector waits for the dial-back
        // call; any other result code sends the stat at once.
        if (params.mResCode != CallBillInfo.CODE_ZERO && params.mResCode != 200) {
            controller.statManager.getCollector().sendStat();
        } else {
            controller.statManager.getCollector().startTimer();
        }
    }

    @Override
    public void onCallEnded(String strCallId) throws RemoteException {
        SvcLog.d("sdk-call", "PSTNCallController startPstn2PstnCall timeout curCallMode = " + this.params.mCurCallMode);
        this.callback.onDialFailed(strCallId, 13);
        PSTNCallStat callStat = controller.statManager.getCollector().getCurrentStat();
        callStat.dialbackReqTs = (int)callStat.duringTs();
        callStat.dialbackReqErrCode = 13;
        // The wait timer is stopped before the stat is sent, the same order used on the success
        // path.
        controller.statManager.getCollector().stopTimer();
        controller.statManager.getCollector().sendStat();
    }
}
