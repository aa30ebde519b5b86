/*
 * Holds one call's progress as an integer state and turns local actions and incoming signalling
 * events into calls on a CallSignalHandler, reporting outcomes to IpCallManager. Signalling sends
 * and many state changes are made while holding the callState monitor, so work arriving on
 * different threads is serialized. Liveness is tracked in lastActiveTime, which signalling events
 * refresh, and doCheckConnectAlive ends the call once that value is more than 20 s old. The
 * QaController built in the constructor resends unanswered messages and calls back into
 * onCallMsgTimeOut or onCallMsgAckTimeout when retries run out. Release and the stop paths stop
 * its thread.
 */
package sg.bigo.sdk.call.ip;

import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.channel.ChannelRequester;
import sg.bigo.sdk.call.data.CallDirection;
import sg.bigo.sdk.call.data.CallUidUser;
import sg.bigo.sdk.call.data.MssdkCallConfigsInfo;
import sg.bigo.sdk.call.proto.CallQuotaInfo;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.log.SvcLog;
import sg.bigo.svcapi.util.ThreadHandlers;

public class CallSession {
    boolean isMuted;
    final CallSessionInfo callInfo;
    CallDirection direction = CallDirection.OUTGOING;
    final Context context;
    long avStartTime;
    final IpCallManager callManager;
    /**
     * Call state code. It is 1 at construction and after a local stop or a missed call, and 10
     * after the call is ended by stopCallRemote, a refusal or a rejection. The remote-id getters
     * and stopCallRemote treat both 1 and 10 as no active call.
     */
    int state;
    final CallSignalHandler callState;
    final QaController qaManager;
    long startTime;
    /**
     * Activity time in ms from SystemClock.elapsedRealtime, truncated to int. The subtraction in
     * doCheckConnectAlive truncates the same way, so the gap stays correct across int wraparound
     * as long as it is under about 24 days.
     */
    private final AtomicInteger lastActiveTime = new AtomicInteger();

    /**
     * Posted 3000 ms ahead by startConnectAliveTimer and removed by stopConnectAliveTimer; the
     * same instance is used for both, so removeCallbacks can find it.
     */
    Runnable connectAliveTask = new CallCleanupTask(this);
    int callBackVersion;

    public CallSession(IpCallManager ipCallManager, CallSessionInfo callSessionInfo, Context context, AppInfo appInfo, Connection connection, ChannelRequester channelRequester) {
        this.callManager = ipCallManager;
        this.callInfo = callSessionInfo;
        this.context = context;
        // The starting callBackVersion is the connection's next sequence number, and
        // setCallBackVersion can replace it later.
        this.callBackVersion = connection.nextSeq();
        this.callState = new CallSignalHandler(this, appInfo, connection, channelRequester, this.callManager.callConfigHolder);
        // QaController starts its polling thread as soon as it is constructed, and that thread
        // keeps running until stopQaThread is reached through release or a timeout.
        this.qaManager = new QaController(this);
        this.startTime = 0;
        this.avStartTime = 0;
        this.state = 1;
    }

    public CallDirection getDirection() {
        return this.direction;
    }

    public void stopCall(int reason) {
        stopCallRemote(reason, false);
    }

    /**
     * Reports the end to the manager only once: after it, or before any call started, state is 10
     * or 1 and later calls do nothing. The flag z is passed through unchanged to notifyCallEnd.
     */
    public void stopCallRemote(int reason, boolean z) {
        if (this.state != 10 && this.state != 1) {
            this.callManager.notifyCallEnd(reason, this.callInfo.targetUid, this.callInfo.ssrcId, z);
            this.state = 10;
        }
    }

    public void startCall() {
        SvcLog.info("sdk-call", "startCall");
        synchronized (this.callState) {
            // If a channel must be requested, state goes to 3, the start request is sent and
            // startTime records when. Otherwise state goes straight to 4, nothing is sent here and
            // startTime keeps its previous value.
            if (this.callState.isNeedRequestChannel(this.callInfo.sid, this.callInfo.msInfos)) {
                this.state = 3;
                this.callState.startCall(this.callInfo);
                this.startTime = SystemClock.elapsedRealtime();
            } else {
                this.state = 4;
            }
        }
        this.direction = CallDirection.OUTGOING;
        logState("startCall ");
    }

    public synchronized void stopCallLocal(int stopReason, boolean z) {
        SvcLog.info("sdk-call", "stopCall");
        // The alive timer and QA resends are stopped first, even when the session is already idle.
        stopConnectAliveTimer();
        release();
        if (this.state == 1) {
            SvcLog.debug("sdk-call", "stopCall mState == STATE_IDLE return");
        } else {
            synchronized (this.callState) {
                // Flag 512 is the default, and reason 5632 uses 256 instead. Example: in state 6
                // with reason 5632 this sends sendStopCall(5632, 256), then leaves the channel and
                // ends in state 1.
                int stopFlag = 512;
                if (this.state != 2) {
                    // States 10 and 3 skip the stop message but still leave the channel, while
                    // state 2 sends neither.
                    if (this.state != 10 && this.state != 3) {
                        if (stopReason == 5632) {
                            stopFlag = 256;
                        }
                        this.callState.sendStopCall(stopReason, stopFlag);
                    }
                    this.callState.sendPLeaveChannel();
                }
                // Only a session still in state 4 with z set sends the miss-call message, and this
                // test must come before state is reset to 1 below.
                if (this.state == 4 && z) {
                    releaseManager();
                }
                this.state = 1;
            }
            logState("stopCall ");
        }
    }

    public void answerCall(boolean agree, int i) {
        SvcLog.info("sdk-call", "answerCall");
        // Cancels any pending alive check before the answer is sent, whether the call is accepted
        // or refused.
        stopConnectAliveTimer();
        synchronized (this.callState) {
            this.callState.answerCall(agree, i);
            if (agree) {
                this.state = 6;
            } else {
                this.state = 10;
            }
        }
        logState("answerCall ");
    }

    public void exchangeInfo(int dstId, Map<Integer, String> map) {
        SvcLog.info("sdk-call", "exChangeInfo");
        synchronized (this.callState) {
            this.callState.sendExChangeInfo(dstId, map);
        }
        logState("exChangeInfo ");
    }

    public void sendRegetMs() {
        SvcLog.info("sdk-call", "sendRegetMS");
        synchronized (this.callState) {
            this.callState.sendRegetMSList();
        }
        logState("sendRegetMSList ");
    }

    public void requestCallConfigs(MssdkCallConfigsInfo ipCallinfo) {
        SvcLog.info("sdk-call", "requestMSSDKCallConfigs");
        synchronized (this.callState) {
            this.callState.sendCallConfigs(ipCallinfo);
        }
        logState("requestMSSDKCallConfigs ");
    }

    public void onExchangeInfo(int fromUid, Map<Integer, String> map) {
        SvcLog.info("sdk-call", "onExChangeInfo");
        // The manager learns of the info before the ack goes out, and it is told outside the
        // callState lock.
        this.callManager.notifyExchange(fromUid, map, this.callInfo.ssrcId);
        synchronized (this.callState) {
            this.callState.sendExChangeInfoAck(fromUid);
        }
        logState("onExChangeInfo ");
    }

    public void onExchangeInfoAck(int seq) {
        SvcLog.info("sdk-call", "onExChangeInfoAck");
        synchronized (this.callState) {
            this.callState.onExChangeInfoAck(seq);
        }
        logState("onExChangeInfoAck ");
    }

    public void onCheckConnection() {
        // A check from the peer counts as activity and is answered with an ack, whereas
        // onCheckConnectionAck only records activity.
        this.lastActiveTime.set((int) SystemClock.elapsedRealtime());
        sendCheckConnectionAck();
        logState("onCheckConnection ");
    }

    public void onCheckConnectionAck() {
        this.lastActiveTime.set((int) SystemClock.elapsedRealtime());
        logState("onCheckConnectionAck ");
    }

    public void startAvServer() {
        SvcLog.info("sdk-call", "startAVServer");
        this.callManager.startAvServer(this.callInfo, this.startTime, this.avStartTime);
        logState("startAVServer ");
    }

    public void onStopCall(int remoteUid, int reason) {
        SvcLog.info("sdk-call", "onStopCall remoteUid:" + remoteUid);
        stopConnectAliveTimer();
        release();
        // getRemoteSid is read before any state change below, so it returns the ssrcId unless the
        // session was already in state 1 or 10, where it gives 0. The code is 8 for outgoing calls
        // and 28 for incoming ones.
        this.callManager.notifyTimedCode(getRemoteSid(), this.direction == CallDirection.OUTGOING ? 8 : 28);
        this.callState.sendStopCallAck(this.callInfo.sid, this.callInfo.uid, remoteUid);
        // A session still in the state set by onStartCall is reported as a missed call and logged
        // with the peer's reason, instead of being ended through stopCallRemote.
        if (this.state == 7) {
            this.callManager.notifyMissCall(this.callInfo.targetUid, this.callInfo.sid, this.callInfo.retryCount, this.callInfo.port, this.callInfo.callerExtras, this.callInfo.callerExternInfo);
            this.state = 1;
            this.callManager.sendCallLogForIncoming(this.callInfo.sid, this.callInfo.targetUid, this.callInfo.retryCount, reason);
        } else {
            stopCallRemote(reason, true);
        }
        logState("onStopCall ");
    }

    public void onStopCallAck() {
        SvcLog.info("sdk-call", "onStopCallAck");
        // The code is 10 for outgoing calls and 30 for incoming ones. Outgoing calls format (uid,
        // ssrcId) as an unsigned pair and incoming calls format (targetUid, retryCount). A null
        // listener means nothing is reported, and a RemoteException is only logged.
        int i = this.direction == CallDirection.OUTGOING ? 10 : 30;
        CallListener listener = this.callManager.getListener();
        try {
            if (listener != null) {
                listener.onTextual(this.callInfo.ssrcId, this.direction == CallDirection.OUTGOING ? CallUtils.formatUnsignedPair(this.callInfo.uid, this.callInfo.ssrcId) : CallUtils.formatUnsignedPair(this.callInfo.targetUid, this.callInfo.retryCount), i, System.currentTimeMillis());
            }
        } catch (RemoteException e) {
            SvcLog.error("sdk-call", "stop call ack callback throws exception");
        }
    }

    public void onUiStarted() {
        SvcLog.info("sdk-call", "onUIStarted");
        // Only state 8, set by onStartCallConfirm, moves to 9; any other state is left as it is.
        if (this.state == 8) {
            this.state = 9;
        }
        logState("onUIStarted ");
    }

    public void onStartCall() {
        SvcLog.info("sdk-call", "onStartCall");
        // Removing any earlier alive check before the timer may be posted again below means this
        // path leaves at most one check pending.
        stopConnectAliveTimer();
        synchronized (this.callState) {
            this.state = 7;
            this.direction = CallDirection.INCOMING;
            this.callState.sendPAlerting();
        }
        // Activity is stamped before the timer starts, so the first check measures from this
        // moment.
        this.lastActiveTime.set((int) SystemClock.elapsedRealtime());
        // Only a remote platform of 1 or 2 gets the alive check.
        if (this.callInfo.platform == 1 || this.callInfo.platform == 2) {
            startConnectAliveTimer();
        }
        logState("onStartCall ");
    }

    public void onStartCallConfirm(int peerUid) {
        SvcLog.info("sdk-call", "onStartCallConfirm");
        synchronized (this.callState) {
            this.lastActiveTime.set((int) SystemClock.elapsedRealtime());
            this.state = 8;
            this.callState.onPStartCallConfirm(peerUid);
            // onCallArrived is skipped when callerExtras is null.
            if (this.callInfo.callerExtras != null) {
                this.callManager.onCallArrived(this.callInfo.targetUid, this.callInfo);
            }
        }
        logState("onStartCallConfirm ");
    }

    public void onStartCallConfirmAck(int peerUid) {
        SvcLog.info("sdk-call", "onStartCallConfirmAck");
        synchronized (this.callState) {
            this.lastActiveTime.set((int) SystemClock.elapsedRealtime());
            this.callState.onPStartCallConfirmAck(peerUid);
        }
        logState("onStartCallConfirmAck ");
    }

    public void onInvalidStartCall(int dsrc) {
        synchronized (this.callState) {
            this.callState.onInvalidStartCall(dsrc);
            // The QA thread is stopped under the lock, and state is set to 1 afterwards, outside
            // it.
            this.qaManager.stopQaThread();
        }
        this.state = 1;
        logState("onInvalidStartCall ");
    }

    public void onInvalidPAlerting(int endReason) {
        synchronized (this.callState) {
            // Stops with the given reason and flag 512, as stopCallLocal does for reasons other
            // than 5632.
            this.callState.sendStopCall(endReason, 512);
            this.qaManager.stopQaThread();
        }
        this.state = 1;
        logState("onInvalidPAlerting ");
    }

    public void onStartCallRes(int peerUid, boolean accept, int status) {
        SvcLog.info("sdk-call", "onStartCallRes");
        stopConnectAliveTimer();
        synchronized (this.callState) {
            this.callState.onPStartCallRes(peerUid, accept, status);
            // A refusal reports the reject and ends at 10, while acceptance goes to 6 and reports
            // the accept with the call info.
            if (!accept) {
                this.callManager.notifyReject(status, peerUid, this.callInfo.ssrcId);
                this.state = 10;
            } else {
                this.state = 6;
                this.callManager.notifyAccept(this.callInfo, peerUid);
            }
        }
        logState("onStartCallRes ");
    }

    public void onCallUser(CallUidUser callUidUser) {
        synchronized (this.callState) {
            this.callState.resendPagingMsg(callUidUser);
        }
    }

    public void onStartCallRefused(int peerUid, int status) {
        SvcLog.info("sdk-call", "onStartCallRefused");
        stopConnectAliveTimer();
        synchronized (this.callState) {
            this.callState.onPStartCallRefused(peerUid, status);
            this.callManager.notifyReject(status, peerUid, this.callInfo.ssrcId);
            this.state = 10;
        }
        logState("onStartCallRefused ");
    }

    public void onStartCallAck() {
        synchronized (this.callState) {
            this.callState.resendPagingRequest();
        }
        logState("onStartCallAck ");
    }

    public void onPAlertingNeedConfirm(int uid) {
        SvcLog.info("sdk-call", "onPAlertingNeedConfirm uid:" + uid + ", remote platform:" + this.callInfo.platform);
        stopConnectAliveTimer();
        synchronized (this.callState) {
            this.lastActiveTime.set((int) SystemClock.elapsedRealtime());
            // The timer was just cleared above, so restarting it here keeps a single pending alive
            // check, and it is posted only for platform 1 or 2.
            if (this.callInfo.platform == 1 || this.callInfo.platform == 2) {
                startConnectAliveTimer();
            }
            this.state = 5;
            this.callState.handlePAlerting(uid);
            this.callManager.notifyAlerting(uid, this.callInfo);
        }
        logState("onPAlertingNeedConfirm ");
    }

    public void onPContractAck(CallQuotaInfo callQuotaInfo) {
        SvcLog.info("sdk-call", "onPContractAck");
        synchronized (this.callState) {
            this.callState.onCallFinished(callQuotaInfo);
        }
        logState("onPContractAck ");
    }

    public void onCallMsgAckTimeout(int requestUri) {
        SvcLog.info("sdk-call", "onCallMsgAckTimeout");
        // Only an ack timeout for 6088 has an effect, which is to make the manager reset its host;
        // other URIs are ignored.
        if (requestUri == 6088) {
            this.callManager.resetHost();
        }
    }

    // Drops the paged user whose resend timed out while other users are still being paged
    private boolean removeResendUser(int reqUri) {
        // Removal is tried only for 6088 or an oddSeq URI, while state is 4 and more than one
        // paged user remains, so the last user is never removed this way. The first user whose
        // resend URI matches is the one dropped.
        if ((reqUri == 6088 || QaController.isQaUri(reqUri)) && state == 4 && callInfo.uidUsers.size() > 1) {
            CallUidUser uidUser = null;
            Iterator it = callInfo.uidUsers.iterator();
            while (it.hasNext()) {
                CallUidUser pagedUser = (CallUidUser) it.next();
                if (pagedUser.mPagingMsgResendReqUri == reqUri) {
                    uidUser = pagedUser;
                    break;
                }
            }
            if (uidUser != null) {
                callInfo.uidUsers.remove(uidUser);
                return true;
            }
        }
        return false;
    }

    public void onCallMsgTimeOut(int requestUri) {
        SvcLog.debug("sdk-call", "OnCallMsgTimeOut reqUri:" + requestUri + ", mTargetUid:" + this.callInfo.targetUid);
        // Both stop codes come from QaController.getQaUri. For 7112 the peer gets 7936 and the
        // local end uses 2816, and for 6088 they are 7680 and 2560. URIs it does not map yield -1
        // for both.
        int peerStopCode = this.qaManager.getQaUri(requestUri, false);
        int localStopCode = this.qaManager.getQaUri(requestUri, true);
        // A 6344 timeout only stops QA resends and leaves the call state alone.
        if (requestUri == 6344) {
            release();
        } else {
            synchronized (this.callState) {
                // No stop goes to the peer in states 3, 1 or 10, nor when removeResendUser drops a
                // user. Because of short-circuiting, that removal is only tried in other states. A
                // successful removal only suppresses the peer message, and the branches below
                // still run.
                if (!(this.state == 3 || this.state == 1 || this.state == 10 || removeResendUser(requestUri))) {
                    this.callState.sendStopCallTo(peerStopCode, 512, this.callInfo.targetUid);
                }
            }
            // With exactly one paged user left in state 4, the miss-call message is sent.
            if (this.state == 4 && this.callInfo.uidUsers.size() == 1) {
                releaseManager();
            }
            // In state 7 the timeout becomes a missed call logged with 2816. Otherwise stopCall
            // ends the call with the local code; for example, 7112 gives stopCall(2816).
            if (this.state == 7) {
                this.callManager.notifyMissCall(this.callInfo.targetUid, this.callInfo.sid, this.callInfo.retryCount, this.callInfo.port, this.callInfo.callerExtras, this.callInfo.callerExternInfo);
                this.state = 1;
                this.callManager.sendCallLogForIncoming(this.callInfo.sid, this.callInfo.targetUid, this.callInfo.retryCount, 2816);
            } else {
                stopCall(localStopCode);
            }
        }
        logState("onCallMsgTimeOut ");
    }

    private void releaseManager() {
        if (this.callInfo != null) {
            this.callManager.sendMissCallMessage();
        }
    }

    /**
     * 4864 is the code for this side and 9728 the code sent to the peer; doCheckConnectAlive uses
     * both.
     */
    private int pickTimeoutCode(boolean isSelf) {
        return isSelf ? 4864 : 9728;
    }

    final void doCheckConnectAlive() {
        SvcLog.info("sdk-call", "doCheckConnectAlive");
        // Fires only when more than 20000 ms have passed since the last activity. For example,
        // last activity at 100000 and now 121000 gives 21000, which times out, while a gap of
        // exactly 20000 does not.
        if (((int) SystemClock.elapsedRealtime()) - this.lastActiveTime.get() > 20000) {
            SvcLog.warn("sdk-call", "doCheckConnectAlive timeout");
            int pickTimeoutCode = pickTimeoutCode(true);
            int pickTimeoutCode2 = pickTimeoutCode(false);
            synchronized (this.callState) {
                // On a timeout the peer gets 9728, and the local handling then depends on whether
                // the call was still in state 7.
                this.callState.sendStopCallTo(pickTimeoutCode2, 512, this.callInfo.targetUid);
            }
            // An incoming call still in state 7 becomes a missed call. The manager is also told
            // the call is idle, and the log uses 4864.
            if (this.state == 7) {
                this.callManager.notifyMissCall(this.callInfo.targetUid, this.callInfo.sid, this.callInfo.retryCount, this.callInfo.port, this.callInfo.callerExtras, this.callInfo.callerExternInfo);
                this.callManager.notifyCallIdle(this.callInfo.ssrcId, false);
                this.state = 1;
                this.callManager.sendCallLogForIncoming(this.callInfo.sid, this.callInfo.targetUid, this.callInfo.retryCount, 4864);
            } else {
                stopCall(pickTimeoutCode);
            }
        }
    }

    public synchronized void startConnectAliveTimer() {
        SvcLog.info("sdk-call", "startConnectAliveTimer");
        // Posts the task once, 3000 ms later, on the shared daemon handler. Calling this again
        // without stopConnectAliveTimer would queue the task a second time.
        ThreadHandlers.getDaemonHandler().postDelayed(this.connectAliveTask, 3000);
    }

    public synchronized void stopConnectAliveTimer() {
        SvcLog.info("sdk-call", "stopConnectAliveTimer");
        ThreadHandlers.getDaemonHandler().removeCallbacks(this.connectAliveTask);
    }

    public void sendCheckUserConnection() {
        SvcLog.info("sdk-call", "sendCheckUserConnection ToUid=" + this.callInfo.targetUid);
        synchronized (this.callState) {
            this.callState.sendCheckConnection(this.callInfo.targetUid);
        }
        logState("sendCheckConnection ");
    }

    public void sendCheckConnectionAck() {
        SvcLog.info("sdk-call", "sendCheckConnectionAck ToUid=" + this.callInfo.targetUid);
        synchronized (this.callState) {
            this.callState.sendCheckConnectionAck(this.callInfo.targetUid);
        }
        logState("sendCheckConnectionAck ");
    }

    public void onInvalidRequestChannel2Res() {
        SvcLog.info("sdk-call", "onInvaildPRequestChannel2Res ToUid=" + this.callInfo.targetUid);
        synchronized (this.callState) {
            // Tells the peer to stop with code 12032 and flag 512; the local state is not changed
            // here.
            this.callState.sendStopCallTo(12032, 512, this.callInfo.targetUid);
        }
        logState("onInvaildPRequestChannel2Res ");
    }

    public void release() {
        SvcLog.verbose("sdk-call", "release");
        // Only stops QA resends and clears their pending messages; the state and the alive timer
        // are untouched.
        this.qaManager.stopQaThread();
    }

    public void resetStateToRing() {
        // Sets state 4 without sending anything or taking the callState lock.
        this.state = 4;
    }

    public void onBufferData(ByteBuffer byteBuffer) {
        // Called from the QA thread while it holds QaController's map lock, and it sends without
        // taking the callState lock.
        this.callState.sendBuffer(byteBuffer);
    }

    public void setCallBackVersion(int version) {
        this.callBackVersion = version;
    }

    public void setMuted(boolean muted) {
        this.isMuted = muted;
    }

    public boolean isMuted() {
        return this.isMuted;
    }

    public int getState() {
        return this.state;
    }

    public int getRemoteUid() {
        // Returns 0 when the call is idle or ended (state 1 or 10). getRemoteSid and
        // getRemoteSrcId follow the same rule.
        if (!(this.state == 10 || this.state == 1 || this.callInfo == null)) {
            return this.callInfo.targetUid;
        }
        return 0;
    }

    public int getRemoteSid() {
        if (!(this.state == 10 || this.state == 1 || this.callInfo == null)) {
            return this.callInfo.ssrcId;
        }
        return 0;
    }

    public int getRemoteSrcId() {
        if (!(this.state == 10 || this.state == 1 || this.callInfo == null)) {
            return this.callInfo.retryCount;
        }
        return 0;
    }

    public void logState(String prefix) {
        // Masks ssrcId with 0xFFFFFFFF so it prints as unsigned; for example, -1 prints as
        // 4294967295.
        SvcLog.debug("lorlator-callstate", prefix + "mState=" + this.state + " mSid=" + CallUtils.toUnsignedLong(this.callInfo.sid) + " mSSrcId=" + (((long) this.callInfo.ssrcId) & 4294967295L));
    }
}
