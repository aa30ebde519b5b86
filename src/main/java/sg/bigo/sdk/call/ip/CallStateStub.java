/*
 * Turns each call event received as a CallListener into work on the CallController, calling it
 * directly on the caller's thread. Most handlers follow one order: reset the ping count for the
 * event's ssrcid, run the matching handle method, then acknowledge with a per-event number
 * (alerting 2, accept 3, reject 4, start AV 5, end 6, toggle 7, exchange 8, media server 9, timed
 * code 10, flagged 12, configs 13). Some skip steps: onStartUiInfo sends no ack, onMediaServer
 * does not reset the ping count, onCode only resets it, and onTextual and onStartUi neither reset
 * nor ack.
 */
package sg.bigo.sdk.call.ip;

import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallAcceptInfo;
import sg.bigo.sdk.call.data.CallAlertingInfo;
import sg.bigo.sdk.call.data.CallEndInfo;
import sg.bigo.sdk.call.data.CallExChangeInfo;
import sg.bigo.sdk.call.data.CallRejectInfo;
import sg.bigo.sdk.call.data.CallStartAVInfo;
import sg.bigo.sdk.call.data.CallStartUIInfo;
import sg.bigo.sdk.call.data.CallType;
import sg.bigo.sdk.call.data.MssdkCallConfigsInfo;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;

/**
 * CallStateStub handles reported call events and dispatches them
 * to CallController to process.
 * 
 * @see sg.bigo.sdk.call.ip.CallController#handleAlerting(CallAlertingInfo)
 * @see sg.bigo.sdk.call.ip.CallController#handleReject(CallRejectInfo)
 * @see sg.bigo.sdk.call.ip.CallController#handleAccept(CallAcceptInfo)
 * @see sg.bigo.sdk.call.ip.CallController#handleStartAV(CallStartAVInfo, PYYMediaServerInfo)
 * @see sg.bigo.sdk.call.ip.CallController#handleCallIdle(int, boolean)
 * @see sg.bigo.sdk.call.ip.CallController#handleCallStatusRes(int, int, boolean)
 * @see sg.bigo.sdk.call.ip.CallController#handleIncomingCall(CallStartUIInfo)
 * @see sg.bigo.sdk.call.ip.CallController#handleExchange(CallExChangeInfo)
 * @see sg.bigo.sdk.call.ip.CallController#handleRegetMSRes(int, PYYMediaServerInfo)
 * @see sg.bigo.sdk.call.ip.CallController#handleCallTick(int, int, long)
 * @see sg.bigo.sdk.call.ip.CallController#handleNoop(int, String, int, long)
 */
class CallStateStub extends CallListener.Stub {

    final CallController manager;

    CallStateStub(CallController manager) {
        this.manager = manager;
    }

    @Override
    public void onAlerting(CallAlertingInfo info) throws RemoteException {
        // The ping count is reset before handleAlerting runs, so the handler sees it already
        // cleared for this ssrcid.
        manager.resetPingCount(info.mSSrcId);
        manager.handleAlerting(info);
        // Acknowledgement number 2 identifies alerting; each event type has its own number, so
        // changing one changes which event is acknowledged.
        manager.ackCallMsgRequest(2);
    }

    @Override
    public void onReject(CallRejectInfo info) throws RemoteException {
        manager.resetPingCount(info.mSSrcId);
        manager.handleReject(info);
        manager.ackCallMsgRequest(4);
    }

    @Override
    public void onAccept(CallAcceptInfo info) throws RemoteException {
        manager.resetPingCount(info.mSSrcId);
        manager.handleAccept(info);
        manager.ackCallMsgRequest(3);
    }

    @Override
    public void onEnd(CallEndInfo info) throws RemoteException {
        manager.resetPingCount(info.mSSrcId);
        // Only three fields of CallEndInfo are passed on: ssrcid, reason and the received-stop
        // flag; no other field is read here.
        manager.handleEnd2(info.mSSrcId, info.mReason, info.mRecvPStopCall);
        manager.ackCallMsgRequest(6);
    }

    @Override
    public void onStartAv(CallStartAVInfo info, PYYMediaServerInfo mediaServerInfo) throws RemoteException {
        manager.resetPingCount(info.mSSrcId);
        manager.handleStartAV(info, mediaServerInfo);
        manager.ackCallMsgRequest(5);
    }

    @Override
    public void onToggle(int ssrcid, boolean status) throws RemoteException {
        manager.resetPingCount(ssrcid);
        manager.handleCallIdle(ssrcid, status);
        manager.ackCallMsgRequest(7);
    }

    @Override
    public void onStartUiInfo(CallStartUIInfo uiInfo) throws RemoteException {
        // No ackCallMsgRequest follows, unlike the other call-state events.
        manager.resetPingCount(uiInfo.mSsrcid);
        manager.handleIncomingCall(uiInfo);
    }

    @Override
    public void onExchange(CallExChangeInfo info) throws RemoteException {
        manager.resetPingCount(info.mSSrcId);
        manager.handleExchange(info);
        manager.ackCallMsgRequest(8);
    }

    @Override
    public void onMediaServer(int ssrcid, PYYMediaServerInfo mediaServerInfo) throws RemoteException {
        // The ping count is not reset here, unlike the neighbouring events, so a media server
        // reply alone does not clear it for this ssrcid.
        manager.handleRegetMSRes(ssrcid, mediaServerInfo);
        manager.ackCallMsgRequest(9);
    }

    @Override
    public void onCode(int ssrcid) throws RemoteException {
        // A code event only resets the ping count; nothing is handled or acknowledged.
        manager.resetPingCount(ssrcid);
    }

    @Override
    public void onTimedCode(int ssrcid, int code, long time)
            throws RemoteException {
        // record the event time in the current call stat
        switch (code) {
        // Codes 1 to 10 and 21 to 30 pair up, each pair writing the same timestamp field of the
        // current dot stat, for example 3 or 23 sets pStartCallConfirmTime; any other code writes
        // no field but still goes through the steps below.
        case 1:
        case 21:
            manager.statReporter.getDotStat().pStartCallTime = time;
            break;
        case 2:
        case 22:
            manager.statReporter.getDotStat().pAlertingTime = time;
            break;
        case 3:
        case 23:
            manager.statReporter.getDotStat().pStartCallConfirmTime = time;
            break;
        case 4:
        case 24:
            manager.statReporter.getDotStat().pStartCallConfirmAckTime = time;
            break;
        case 5:
        case 25:
            manager.statReporter.getDotStat().pStartCallResTime = time;
            break;
        case 6:
        case 26:
            manager.statReporter.getDotStat().pContractAckTime = time;
            break;
        case 7:
        case 27:
            manager.statReporter.getDotStat().pStopCallSendTime = time;
            break;
        case 8:
        case 28:
            manager.statReporter.getDotStat().pStopCallReceiveTime = time;
            break;
        case 9:
        case 29:
            manager.statReporter.getDotStat().pStopCallAckSendTime = time;
            break;
        case 10:
        case 30:
            manager.statReporter.getDotStat().pStopCallAckReceiveTime = time;
            break;
        }
        // These steps run for every code, including ones no case matched, and only after the stat
        // field has been written.
        manager.resetPingCount(ssrcid);
        manager.handleCallTick(ssrcid, code, time);
        manager.ackCallMsgRequest(10);
    }

    @Override
    public void onTextual(int code, String tag, int status, long time)
            throws RemoteException {
        // Passed straight to handleNoop with no ping reset and no acknowledgement.
        manager.handleNoop(code, tag, status, time);
    }

    @Override
    public void onStartUi(CallStartUIInfo info) throws RemoteException {
        // Without a UI listener the event is dropped: nothing is reset, handled or acknowledged.
        if (manager.uiListener != null) {
            // An initial call type of 0 maps to AUDIO_ONLY; any other value, such as 1, maps to
            // AUDIO_VIDEO.
            CallType type = (info.mInitCalltype == 0) ?
                    CallType.AUDIO_ONLY : CallType.AUDIO_VIDEO;
            manager.uiListener.onStateChanged(info.mUid, info.mDsrcid, type);
        }
    }

    @Override
    public void onFlagged(int ssrcid, int status, boolean actionSuc)
            throws RemoteException {
        manager.resetPingCount(ssrcid);
        manager.handleCallStatusRes(ssrcid, status, actionSuc);
        manager.ackCallMsgRequest(12);
    }

    @Override
    public void onConfigs(MssdkCallConfigsInfo info) throws RemoteException {
        manager.resetPingCount(info.ssrcid);
        manager.handleCallConfigs(info);
        // Acknowledgement 13; number 11 is not sent by any method in this class.
        manager.ackCallMsgRequest(13);
    }
}
