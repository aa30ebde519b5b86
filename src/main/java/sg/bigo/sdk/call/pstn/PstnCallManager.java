/*
 * Client-side entry point that drives a PSTN call through the PSTNCallManager service and fills
 * the collector's current PSTNCallStat from the call parameters. The constructor registers a
 * PushEventListener with the service and a StateListener with the phone state monitor, so later
 * pushes and phone state changes update the same stat collector. startPstn2PstnCall initialises a
 * stat and asks the service to dial, and DialbackCallListener handles the result.
 * reportDialbackResult fills the same stat fields along with the request result, then restarts the
 * collector timer.
 */
package sg.bigo.sdk.call.pstn;

import android.content.Context;
import android.os.RemoteException;

import sg.bigo.sdk.call.CallMetrics;
import sg.bigo.sdk.call.PhoneStateMonitor;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.stat.CallStatManager;
import sg.bigo.sdk.call.stat.PSTNCallStat;
import sg.bigo.svcapi.log.SvcLog;
import sg.bigo.svcapi.util.DeviceInfoUtils;

public class PstnCallManager {
    private PhoneStateMonitor.OnCallStateListener stateListener = new StateListener(this);
    private PSTNCallManager pstnService;
    private final Context context;
    private final CallMetrics appInfo;
    final CallStatManager statManager;

    /**
     * registerEventListener runs only here. setListener does not re-register, so a service set
     * later gets no PushEventListener unless registerEventListener is called again.
     */
    public PstnCallManager(Context context, CallStatManager statManager, PSTNCallManager pstnService, CallMetrics appInfo) {
        this.context = context.getApplicationContext();
        this.pstnService = pstnService;
        this.appInfo = appInfo;
        this.statManager = statManager;
        this.registerEventListener();
        PhoneStateMonitor.getInstance().addListener(this.stateListener);
    }

    public void setListener(PSTNCallManager pstnService) {
        if (this.pstnService != pstnService) {
            this.pstnService = pstnService;
        }
    }

    public void reportStat(PSTNCallStat stat) {

        try {
            this.pstnService.reportStat(stat);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void registerEventListener() {
        SvcLog.d("sdk-call", "setEventListener.");

        try {
            this.pstnService.registerListener(new PushEventListener(this));
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    public void startPstn2PstnCall(int nCallMode, int seqId, String strCallId, CallParams params, PstnCallManager.CallListener callback) {
        try {
            this.statManager.getCollector().initStat(true, seqId);
            // The stat read back after initStat is handed to DialbackCallListener, which keeps
            // writing to it when the result arrives.
            PSTNCallStat stat = this.statManager.getCollector().getCurrentStat();
            stat.isCaller = true;
            stat.appId = this.appInfo.getType();
            stat.uid = params.mCallerUid;
            stat.peerUid = params.mCalleeUid;
            stat.callerPhone = 0L;
            stat.calleePhone = 0L;

            // Phone numbers are stored as digits only. If parsing fails, for example on a digit
            // string too long for a long, the field stays 0 and the exception is swallowed.
            try {
                stat.callerPhone = Long.parseLong(DeviceInfoUtils.extractDigits(params.mCallerAccount));
            } catch (Exception e) {
            }

            try {
                stat.calleePhone = Long.parseLong(DeviceInfoUtils.extractDigits(params.mCalleeAccount));
            } catch (Exception e) {
            }

            stat.isPartnerDialBackCall = params.mCurCallMode == 4;
            stat.isVip = params.mIsVip;
            // isVipTrial is set only when the trial check passes; otherwise it keeps the value
            // initStat left.
            if (DeviceInfoUtils.isVipTrialLine(params.mVipTrialAllocRes)) {
                stat.isVipTrial = true;
            }

            stat.sid = params.mSid;
            stat.spType = params.mPstn2Pstn3RDSpType;
            stat.serviceId = params.mCallServiceId;
            stat.strSessionCallId = strCallId;
            this.pstnService.startCall(nCallMode, strCallId, params, new DialbackCallListener(this, params, callback, stat));
        } catch (RemoteException e) {
            // If the service call throws a RemoteException, the caller gets onDialFailed with code
            // 15 and no stat is sent.
            callback.onDialFailed(strCallId, 15);
        }

    }

    public void cancelPstn2PstnCall(String strBoardCast) {
        SvcLog.d("sdk-call", "setEventListener.");

        try {
            this.pstnService.cancelCall(strBoardCast);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the same stat setup as startPstn2PstnCall and also records the query start time, the
     * elapsed time and the result code. Unlike DialbackCallListener, it restarts the timer
     * whatever the result code and never sends the stat itself. Any exception is printed and
     * swallowed.
     */
    public void reportDialbackResult(int appId, int seqId, String strCallId, CallParams params) {
        try {
            this.statManager.getCollector().initStat(true, seqId);
            PSTNCallStat stat = this.statManager.getCollector().getCurrentStat();
            stat.dialBackCallStartTs = params.mQueryReqTs;
            stat.isCaller = true;
            stat.appId = appId;
            stat.uid = params.mCallerUid;
            stat.peerUid = params.mCalleeUid;
            stat.callerPhone = 0L;
            stat.calleePhone = 0L;

            try {
                stat.callerPhone = Long.parseLong(DeviceInfoUtils.extractDigits(params.mCallerAccount));
            } catch (Exception e) {
            }

            try {
                stat.calleePhone = Long.parseLong(DeviceInfoUtils.extractDigits(params.mCalleeAccount));
            } catch (Exception e) {
            }

            stat.isPartnerDialBackCall = params.mCurCallMode == 4;
            stat.isVip = params.mIsVip;
            if (DeviceInfoUtils.isVipTrialLine(params.mVipTrialAllocRes)) {
                stat.isVipTrial = true;
            }

            stat.sid = params.mSid;
            stat.spType = params.mPstn2Pstn3RDSpType;
            stat.serviceId = params.mCallServiceId;
            stat.strSessionCallId = strCallId;
            stat.dialbackReqTs = (int)stat.duringTs();
            stat.dialbackReqErrCode = params.mResCode;
            if (params.mCurCallMode == 3 && params.mSid != 0) {
                stat.sid = params.mSid;
            }

            this.statManager.getCollector().stopTimer();
            this.statManager.getCollector().startTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * onDialStarted receives the service's params on any started result, including error codes.
     * onDialFailed receives 13 when the service reports the call ended and 15 when the service
     * call itself fails.
     */
    public interface CallListener {
        void onDialStarted(String strCallId, CallParams params);

        void onDialFailed(String strCallId, int resCode);
    }
}
