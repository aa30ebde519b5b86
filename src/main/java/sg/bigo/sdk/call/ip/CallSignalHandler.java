/*
 * Drives the signalling side of an IP call for one CallSession. It requests, joins, re-fetches and
 * leaves a media channel through ChannelRequester, and starts the AV server once a server entry
 * for our uid is known. It also exchanges start-call, alerting, confirm, answer, stop and check
 * packets with the peer. Every peer packet goes through dispatchByPCSForwardToPeer, which packs
 * it, sends it on the Connection and records it in the session's qaManager resend list under its
 * uri. The matching on* handlers remove those entries when the peer replies. All methods read and
 * write the shared callSession.callInfo, and most report progress through notifyTimedCode stage
 * numbers.
 */
package sg.bigo.sdk.call.ip;

import android.os.SystemClock;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.channel.ChannelRequester;
import sg.bigo.sdk.call.data.CallDirection;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallType;
import sg.bigo.sdk.call.data.CallUidUser;
import sg.bigo.sdk.call.data.MssdkCallConfigsInfo;
import sg.bigo.sdk.call.proto.CallInfoPacket;
import sg.bigo.sdk.call.proto.CallPeerInfo;
import sg.bigo.sdk.call.proto.CallPeerRecord;
import sg.bigo.sdk.call.proto.CallQuotaInfo;
import sg.bigo.sdk.call.proto.CallRecordInfo;
import sg.bigo.sdk.call.proto.CallRoomInfo;
import sg.bigo.sdk.call.proto.StartCallConfirm;
import sg.bigo.sdk.call.proto.CallStatsRecord;
import sg.bigo.sdk.call.proto.CallStatusInfo;
import sg.bigo.sdk.call.proto.ChannelConfig;
import sg.bigo.sdk.call.proto.CallTimeRecord;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.sdk.call.proto.PairIdPacket;
import sg.bigo.sdk.call.proto.UidPairMapPacket;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.log.SvcLog;
import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.packet.BytesPacket;
import sg.bigo.svcapi.proto.packet.PacketHeader;
import sg.bigo.svcapi.util.ThreadHandlers;

/**
 * Holds no state of its own beyond the five references. Every method reads or mutates
 * callSession.callInfo and callMessenger.peerInfo in place. Only dispatchByPCSForwardToPeer and
 * sendBuffer are synchronized, so the shared call state itself is not guarded by this class.
 */
class CallSignalHandler {
    final CallSession callSession;
    final AppInfo appInfo;
    /**
     * Used three ways: as the source of sequence numbers for channel requests, as the source of
     * the seq placed in each packet header, and as the transport that sendBuffer writes to.
     */
    final Connection seqGenerator;
    final ChannelRequester callRequester;
    /**
     * Its peerInfo object is attached by reference to outgoing packets, and its call seq id and
     * call reason are set around individual sends and reset afterwards.
     */
    final IpCallManager.CallConfigHolder callMessenger;

    public CallSignalHandler(CallSession callSession, AppInfo appInfo, Connection seqGenerator,
                             ChannelRequester callRequester, IpCallManager.CallConfigHolder callMessenger) {
        this.callSession = callSession;
        this.appInfo = appInfo;
        this.seqGenerator = seqGenerator;
        this.callRequester = callRequester;
        this.callMessenger = callMessenger;
    }

    /**
     * Compares by identity, so it returns false as soon as the manager holds a different
     * CallSession object, even one in a normal state. For the current session, states 10 and 1
     * also count as not alive.
     */
    final boolean isSessionAlive() {
        CallSession session = this.callSession.callManager.getCallSession();
        if (this.callSession != session) {
            SvcLog.warn("sdk-call", "isSessionAlive false for mCallSession != session");
            return false;
        }
        int state = this.callSession.getState();
        if (state == 10 || state == 1) {
            SvcLog.warn("sdk-call", "isSessionAlive false for state = " + state);
            return false;
        }
        return true;
    }

    /**
     * Asks for a new channel. The reply goes to a RequestChannelCallback that is handed this
     * handler and the same seq w used for the request.
     */
    public void startCall(CallSessionInfo callSessionInfo) {
        int w = this.seqGenerator.nextSeq();
        // A muted session requests media type 2, any other session type 1.
        int mediaType = this.callSession.isMuted() ? 2 : 1;
        CallType callType;
        // Only sequence 0 selects audio only; every other value, including the 2 that
        // sendPStartCall checks, requests audio and video.
        if (this.callSession.callInfo.sequence == 0)
            callType = CallType.AUDIO_ONLY;
        else {
            callType = CallType.AUDIO_VIDEO;
        }
        CallParams params = new CallParams();
        params.mCallerUid = this.appInfo.getUid();
        params.mCalleeUid = callSessionInfo.targetUid;
        params.mCallerAccount = callSessionInfo.fromAccount;
        params.mCalleeAccount = callSessionInfo.toAccount;
        // The session's callee list is copied element by element into params, so later adds or
        // clears on callInfo.uidUsers do not change the request's list.
        params.mCallUidUser.addAll(callSessionInfo.uidUsers);
        this.callRequester.requestChannel(w, mediaType, callType, params, new RequestChannelCallback(this, w));
    }

    /**
     * Stores the new sid and every returned server entry, then takes the entry whose mSrcId equals
     * our uid as our own. Returns true only when such an entry exists; in that case it also starts
     * the AV server and schedules paging.
     */
    public boolean onRequestChannelRes(int sid, List<PYYMediaServerInfo> msInfos) {
        PYYMediaServerInfo msInfo = null;

        // A null list is treated the same as an empty one.
        int size = (msInfos == null) ? 0 : msInfos.size();
        SvcLog.info("sdk-call", "OnRequestChannelRes sid:" + CallUtils.toUnsignedLong(sid) + " mMsInfos.len=" + size);

        // Fails before any session state is touched, so a bad reply leaves the previous sid and
        // server list intact.
        if ((sid == 0) || (size == 0)) {
            SvcLog.warn("sdk-call", "handleRequestChannelRes sid == 0 or objsSize size == 0");
            return false;
        }

        // From here on the reply is committed. Even if no own entry is found below and false is
        // returned, avStartTime, sid and msInfos already hold the new values.
        this.callSession.avStartTime = SystemClock.elapsedRealtime();
        this.callSession.callInfo.sid = sid;
        this.callSession.callInfo.msInfos.clear();

        int myUid = this.appInfo.getUid();
        int peerUid = 0;
        for (int i = 0; i < size; i++) {
            Object o = msInfos.get(i);
            if ((o instanceof PYYMediaServerInfo)) {
                PYYMediaServerInfo info = (PYYMediaServerInfo) o;
                this.callSession.callInfo.msInfos.add(info);
                if (info.mSrcId == myUid) {
                    SvcLog.debug("sdk-call", "onRequestChannelRes ownUid.");
                    msInfo = info;
                } else {
                    // With several remote entries, peerUid ends up as the last one in list order.
                    peerUid = info.mSrcId;
                    SvcLog.debug("sdk-call", "onRequestChannelRes remoteUid(" + CallUtils.toUnsignedLong(peerUid) + ")");
                }
            }
        }

        // For a muted session, the callee list is replaced by a single paging user (uidType 0) for
        // the peer found in the reply, and targetUid follows it. For example, entries for our uid
        // and for uid 42 leave uidUsers = [42] and targetUid = 42. If no remote entry was found,
        // the list is left unchanged.
        if (this.callSession.isMuted() && peerUid != 0) {
            CallUidUser uidUser = new CallUidUser();
            uidUser.uid = peerUid;
            uidUser.uidType = 0;
            uidUser.mPagingAccount = this.callSession.callInfo.toAccount;
            this.callSession.callInfo.uidUsers.clear();
            this.callSession.callInfo.uidUsers.add(uidUser);
            this.callSession.callInfo.targetUid = peerUid;
        }

        if (msInfo != null) {
            this.callSession.startAvServer();
            schedulePagingCalls();
        } else {
            SvcLog.warn("sdk-call", "onRequestChannelRes msinfo == null");
            return false;
        }
        return true;
    }

    /**
     * The answer runs opposite to onRequestChannelRes. It returns true (a new request is needed)
     * for a zero sid, a null list, or a list with no entry for our uid, including an empty list.
     * It returns false after starting the AV server and paging from the given list. Unlike
     * onRequestChannelRes, it stores nothing in callInfo.
     */
    public boolean isNeedRequestChannel(int sid, List<PYYMediaServerInfo> msInfos) {
        if ((sid == 0) || (msInfos == null)) {
            SvcLog.warn("sdk-call", "isNeedRequestChannel sid == " + sid + " msInfos=" + msInfos);
            return true;
        }

        PYYMediaServerInfo msInfo = null;

        // If our uid appears more than once, the last matching entry is the one kept.
        for (int i = 0; i < msInfos.size(); i++) {
            if (msInfos.get(i).mSrcId == this.appInfo.getUid()) {
                msInfo = msInfos.get(i);
                SvcLog.debug("sdk-call", "isNeedRequestChannel ownUid.");
            } else {
                SvcLog.debug("sdk-call", "isNeedRequestChannel remoteUid(" + CallUtils.toUnsignedLong(msInfos.get(i).mSrcId) + ")");
            }
        }

        if (msInfo != null) {
            this.callSession.startAvServer();
            schedulePagingCalls();
        } else {
            SvcLog.warn("sdk-call", "isNeedRequestChannel msinfo == null");
            return true;
        }
        return false;
    }

    /**
     * True only for a mixed list with at least one uidType 0 user and at least one user of another
     * type. Types [0,1,1] give 1 paging of 3, so true. [0,0] gives 2 of 2, so false. [1] gives 0
     * paging, so false. An empty list is false.
     */
    private boolean hasUnconnectedUsers() {
        int allUserCount = this.callSession.callInfo.uidUsers.size();
        int pagingUserCount = 0;

        for (CallUidUser uidUser : this.callSession.callInfo.uidUsers) {
            if (uidUser.uidType == 0) {
                pagingUserCount++;
            }
        }

        if ((pagingUserCount != 0) && (allUserCount != pagingUserCount)) {
            return true;
        }

        return false;
    }

    /**
     * Nothing is sent from this method itself. It posts a StateCheckTask carrying sid, uid and the
     * chosen uri to the daemon handler, to run after delayMs.
     */
    private void doStartPagingCall(int sid, int uid, int retryUri, int delayMs) {
        SvcLog.info("sdk-call", "doStartPagingCall uid(" + CallUtils.toUnsignedLong(uid) + ") uri(" + retryUri + ") delayMs(" + delayMs + ")");
        ThreadHandlers.getDaemonHandler().postDelayed(new StateCheckTask(this, sid, uid, retryUri), delayMs);
    }

    /**
     * Sends the first callee a start call at once and defers every later callee through
     * doStartPagingCall. Each deferred callee gets the next uri from QaController.oddSeq, and the
     * oddSeq length caps how many callees are scheduled across both groups together.
     */
    private void schedulePagingCalls() {
        int follingIdx = 0;
        int precedingIdx = 0;
        int delIdx = 0;
        boolean hasPagingUser = hasUnconnectedUsers();
        // The value handed to the tasks and to the final notifyTimedCode is ssrcId, not
        // callInfo.sid.
        int sid = this.callSession.callInfo.ssrcId;

        ArrayList<Integer> preceding = new ArrayList<Integer>();
        ArrayList<Integer> delayed = new ArrayList<Integer>();
        for (CallUidUser uidUser : this.callSession.callInfo.uidUsers) {
            // uidType 0 users are held back only when the list is mixed. If every user is type 0,
            // hasPagingUser is false and all of them land in preceding, in list order.
            if (uidUser.uidType == 0 && hasPagingUser) {
                delayed.add(uidUser.uid);
            } else {
                preceding.add(uidUser.uid);
            }
        }

        // With three preceding users, the first is sent now on 6088, the second is scheduled at
        // 3000 ms with oddSeq[0], and the third at 4000 ms with oddSeq[1].
        for (Integer user : preceding) {
            if (precedingIdx == 0) {
                // the first user gets the start call directly, the others are paged later
                sendPStartCall(user, 6088);
            } else if (precedingIdx > QaController.oddSeq.length) {
                // Reached once there are more users than oddSeq entries plus one. Returning here
                // also skips notifyTimedCode(sid, 1) at the end.
                return;
            } else {
                // The uri index lags the user index by one, because the first user used 6088
                // instead of an oddSeq entry.
                doStartPagingCall(sid, user, QaController.oddSeq[(precedingIdx - 1)], 3000 + follingIdx * 1000);
                follingIdx++;
            }
            precedingIdx++;
        }

        // Delayed users continue the same uri index rather than restarting it. After two preceding
        // users, the first delayed user gets oddSeq[1] at 5000 ms, and the next gets oddSeq[2] at
        // 6000 ms.
        if (delayed.size() > 0 && precedingIdx <= QaController.oddSeq.length) {
            for (Integer delay : delayed) {
                if (precedingIdx > QaController.oddSeq.length) {
                    return;
                }
                doStartPagingCall(sid, delay, QaController.oddSeq[(precedingIdx - 1)], 5000 + delIdx * 1000);
                precedingIdx++;
                delIdx++;
            }
        }
        // Stage 1 is reported only when neither early return fired, that is, when every callee was
        // sent to or scheduled.
        IpCallManager manager = this.callSession.callManager;
        manager.notifyTimedCode(sid, 1);
    }

    /**
     * Joins the channel named by callSessionInfo.sid. startTime is stamped and the new seq is
     * recorded with setCallBackVersion before the request goes out. The reply goes to a
     * JoinChannelCallback that is handed callSessionInfo.
     */
    public void sendJoinChannel(CallSessionInfo callSessionInfo) {
        SvcLog.info("sdk-call", "sendJoinChannel");

        int w = this.seqGenerator.nextSeq();

        CallType callType;
        if (this.callSession.callInfo.sequence == 0)
            callType = CallType.AUDIO_ONLY;
        else {
            callType = CallType.AUDIO_VIDEO;
        }
        this.callSession.startTime = SystemClock.elapsedRealtime();

        this.callSession.setCallBackVersion(w);

        this.callRequester.joinChannel(w, callSessionInfo.sid, callType, new JoinChannelCallback(this, callSessionInfo));
    }

    /**
     * Unlike onRequestChannelRes, only the first list entry is considered, whatever its mSrcId. On
     * success, msInfos becomes exactly that one entry, the sid is stored and the AV server starts.
     * On any failure, callInfo is left untouched.
     */
    boolean handleOnJoinChannelRes(int sid, List<PYYMediaServerInfo> msInfos) {
        PYYMediaServerInfo msInfo = null;
        int size = (msInfos == null) ? 0 : msInfos.size();
        SvcLog.info("sdk-call", "handleOnJoinChannelRes sid:" + CallUtils.toUnsignedLong(sid) + " mMsInfos.len=" + size);

        if ((sid == 0) || (size == 0)) {
            SvcLog.warn("sdk-call", "handleOnJoinChannelRes res sid == 0 or objsSize size == 0");
            return false;
        }
        Object o = msInfos.get(0);
        if ((o instanceof PYYMediaServerInfo)) {
            msInfo = (PYYMediaServerInfo) o;
        }
        // The first entry must carry a non-null, non-empty cookie and a non-null media proxy list
        // to be accepted.
        if ((sid == 0) || (msInfo == null) || (msInfo.mCookie == null) || (msInfo.mCookie.length == 0) || (msInfo.mMediaProxyInfo == null) || (msInfo.mMediaProxyInfo.size() < 0)) {
            SvcLog.debug("sdk-call", "handleOnJoinChannelRes mSid == 0 or mMediaProxyInfo empty");
            return false;
        }
        this.callSession.callInfo.sid = sid;
        this.callSession.callInfo.msInfos.clear();
        this.callSession.callInfo.msInfos.add(msInfo);
        SvcLog.info("sdk-call", "handleOnJoinChannelRes msInfos:" + this.callSession.callInfo.msInfos.toString());
        this.callSession.startAvServer();
        return true;
    }

    /**
     * Records on the matching callee which request/response uri pair its resends use. 6088 pairs
     * with 7112. A uri between oddSeq[0] and the last oddSeq value pairs with uri + 1; for
     * example, oddSeq[0] pairs with oddSeq[0] + 1. Any other uri, or a uid not in uidUsers,
     * changes nothing.
     */
    void updatePagingUri(int uid, int uri) {
        for (CallUidUser uidUser : this.callSession.callInfo.uidUsers) {
            if (uidUser.uid == uid) {
                if (uri == 6088) {
                    uidUser.mPagingMsgResendReqUri = 6088;
                    uidUser.mPagingMsgResendResUri = 7112;
                } else if ((uri >= QaController.oddSeq[0]) && (uri <= QaController.oddSeq[(QaController.oddSeq.length - 1)])) {
                    uidUser.mPagingMsgResendReqUri = uri;
                    uidUser.mPagingMsgResendResUri = (uri + 1);
                }
                // Only the first user with this uid is updated, even if the uid appears twice.
                break;
            }
        }
    }

    /**
     * Builds and forwards the start-call packet for one callee. The callee's resend uri pair is
     * recorded first, so resendPagingMsg can later clear it by that pair.
     */
    private void sendPStartCall(int dstUid, int uri) {
        SvcLog.info("sdk-call", "SendPStartCall remote:" + CallUtils.toUnsignedLong(dstUid) + " sid:" + CallUtils.toUnsignedLong(this.callSession.callInfo.sid) + " appId:" + this.appInfo.getAppId() + " w:" + (int) this.callMessenger.peerInfo.width + " h:" + (int) this.callMessenger.peerInfo.height);

        // callMessenger's call seq id holds ssrcId only for the duration of this send; the last
        // line resets it to 0.
        this.callMessenger.setCallSeqId(this.callSession.callInfo.ssrcId);

        updatePagingUri(dstUid, uri);

        CallInfoPacket packet = new CallInfoPacket();
        packet.srcUid = this.callSession.callInfo.uid;
        packet.tarUid = dstUid;
        packet.version = 0;
        PYYMediaServerInfo newInfo = null;

        List<PYYMediaServerInfo> ipInfos = this.callSession.callInfo.msInfos;
        // When msInfos has an entry whose mSrcId is the callee, that entry travels in the packet
        // and version becomes 1. Otherwise version stays 0 and msInfo is left unset.
        if (ipInfos != null) {
            for (PYYMediaServerInfo ipInfo : ipInfos) {
                if (ipInfo.mSrcId == dstUid) {
                    newInfo = ipInfo;
                    break;
                }
            }
        }
        if (newInfo != null) {
            packet.version = 1;
            packet.msInfo = newInfo;
        }
        packet.sid = this.callSession.callInfo.sid;
        // Only the low 32 bits of the wall-clock milliseconds survive the int cast.
        packet.trailerInt = (int) System.currentTimeMillis();
        // The base flag value is 17. When sequence is 2, bit 0x2 is added, giving 19.
        packet.tailShort = 17;
        if (this.callSession.callInfo.sequence == 2) {
            packet.tailShort = ((short) (packet.tailShort | 0x2));
        }

        // extInfo is the shared peerInfo object itself. The callType, extraFlag, appId, buddyFlag
        // and payload entries written below therefore stay on callMessenger.peerInfo after this
        // call and appear in later packets that attach it.
        packet.extInfo = this.callMessenger.peerInfo;
        packet.extInfo.callType = ((byte) this.callSession.callInfo.sequence);
        packet.extInfo.extraFlag = ((byte) this.callSession.callInfo.port);
        packet.extInfo.appId = this.appInfo.getAppId();
        packet.extInfo.buddyFlag = 1;

        // Payload entries are only added here, never removed, so an entry put for an earlier
        // callee remains on the shared object.
        if (this.callSession.callInfo.callerExtras != null) {
            packet.extInfo.payloads.put(CallPeerInfo.TYPE_ONE, this.callSession.callInfo.callerExtras);
        }
        if (this.callSession.callInfo.callerExternInfo != null) {
            packet.extInfo.payloads.put(CallPeerInfo.TYPE_TWO, this.callSession.callInfo.callerExternInfo);
        }

        // The uri chosen by schedulePagingCalls is the key stored in the resend list; on the wire,
        // dispatch may replace it with 6088.
        dispatchByPCSForwardToPeer(uri, packet, dstUid);

        this.callMessenger.setCallSeqId(0);
    }

    /**
     * Sends the accept or reject answer on uri 6600 to targetUid. nSeq is written into the shared
     * peerInfo.callType as a byte, and stage 25 is reported whatever the answer.
     */
    public void answerCall(boolean agree, int nSeq) {
        SvcLog.info("sdk-call", "AnswerCall accept:" + agree + " sid:" + CallUtils.toUnsignedLong(this.callSession.callInfo.sid) + " from:" + CallUtils.toUnsignedLong(this.callSession.callInfo.uid) + " type:" + CallUtils.toUnsignedLong(nSeq));

        CallPeerRecord packet = new CallPeerRecord();
        packet.enabled = agree;
        packet.seqId = this.callSession.callInfo.sid;
        packet.callId = this.callSession.callInfo.uid;
        // A rejection carries reason 8704. After the send, the reason is set back to 5632 whether
        // the call was accepted or not.
        if (!agree) {
            this.callMessenger.setCallReason(8704);
        }
        // retryCount, which the stop-call log prints as the dsrc id, is applied as the call seq id
        // only when it is non-zero.
        if (this.callSession.callInfo.retryCount != 0) {
            this.callMessenger.setCallSeqId(this.callSession.callInfo.retryCount);
        }
        packet.peerInfo = this.callMessenger.peerInfo;
        packet.peerInfo.callType = (byte) nSeq;
        dispatchByPCSForwardToPeer(6600, packet, this.callSession.callInfo.targetUid);

        this.callMessenger.setCallSeqId(0);
        this.callMessenger.setCallReason(5632);

        IpCallManager manager = this.callSession.callManager;
        manager.notifyTimedCode(this.callSession.getRemoteSid(), 25);
    }

    /**
     * Sends the uid-to-name map on uri 8136. The entry stays in the resend list until
     * onExChangeInfoAck removes it with the pair 8392/8136.
     */
    public void sendExChangeInfo(int dstId, Map<Integer, String> map) {
        SvcLog.info("sdk-call", "exChangeInfo to:" + CallUtils.toUnsignedLong(dstId));
        UidPairMapPacket packet = new UidPairMapPacket();
        packet.srcUid = this.callSession.callInfo.uid;
        packet.tarUid = dstId;
        // flag holds the low 32 bits of the current wall-clock milliseconds.
        packet.flag = (int) System.currentTimeMillis();
        packet.uidNameMap = map;
        dispatchByPCSForwardToPeer(8136, packet, dstId);
    }

    /**
     * Acknowledges an info exchange on uri 8392, sent to toUid through the packet header.
     */
    public void sendExChangeInfoAck(int toUid) {
        SvcLog.info("sdk-call", "exChangeInfoAck");
        PairIdPacket packet = new PairIdPacket();
        packet.srcId = this.callSession.callInfo.uid;
        // dstId carries a timestamp here, not a uid; the destination is the tarId given to
        // dispatch.
        packet.dstId = (int) System.currentTimeMillis();
        dispatchByPCSForwardToPeer(8392, packet, toUid);
    }

    /**
     * Removal uses the fixed uri pair 8392/8136, so any ack clears the pending exchange regardless
     * of the value passed in.
     */
    public void onExChangeInfoAck(int seq) {
        SvcLog.info("sdk-call", "onExChangeInfoAck");
        this.callSession.qaManager.removeFromQaList(8392, 8136);
    }

    /**
     * Clears the same three resend entries as onPStartCallRes, but sends nothing back and reports
     * no stage.
     */
    public void onPStartCallRefused(int uid, int status) {
        SvcLog.info("sdk-call", "onPStartCallRefused srcUid:" + CallUtils.toUnsignedLong(uid) + " endReason:" + status);
        this.callSession.qaManager.removeFromQaList(7112, 0);
        this.callSession.qaManager.removeFromQaList(8904, 8648);
        // Pair 2/1 targets the extra uri-1 entry that dispatch stores for every 8648 confirm.
        this.callSession.qaManager.removeFromQaList(2, 1);
    }

    /**
     * Sends nothing itself. It only resets the ack-check counter kept for uri 6088.
     */
    public void resendPagingRequest() {
        this.callSession.qaManager.resetAckCheckTimes(6088);
    }

    /**
     * Drops the resend entry for the uri pair that updatePagingUri recorded on this callee.
     */
    public void resendPagingMsg(CallUidUser callUidUser) {
        this.callSession.qaManager.removeFromQaList(callUidUser.mPagingMsgResendResUri, callUidUser.mPagingMsgResendReqUri);
    }

    /**
     * After clearing the pending start-call entries, it reports stage 5, sends a CallQuotaInfo on
     * 7368 back to uid, then reports stage 6.
     */
    public void onPStartCallRes(int uid, boolean accept, int status) {
        SvcLog.info("sdk-call", "OnPStartCallRes srcUid:" + CallUtils.toUnsignedLong(uid) + " accept:" + accept + " endReason:" + status);
        this.callSession.qaManager.removeFromQaList(7112, 0);
        this.callSession.qaManager.removeFromQaList(8904, 8648);
        this.callSession.qaManager.removeFromQaList(2, 1);
        IpCallManager manager = this.callSession.callManager;
        manager.notifyTimedCode(this.callSession.getRemoteSid(), 5);
        // seqId carries the answer uri 6600 and reason carries the sid. onCallFinished later
        // removes the 7368 entry using the seqId of the packet it receives.
        CallQuotaInfo packet = new CallQuotaInfo();
        packet.seqId = 6600;
        packet.reason = this.callSession.callInfo.sid;
        packet.uid = this.callSession.callInfo.uid;
        packet.extraCode = this.callSession.callInfo.retryCount;
        dispatchByPCSForwardToPeer(7368, packet, uid);
        manager = this.callSession.callManager;
        manager.notifyTimedCode(this.callSession.getRemoteSid(), 6);
    }

    /**
     * Asks the manager for caller info only while callerExtras is still null; once it has a value,
     * no request is made. requestId, which is the ssrc in sendPAlerting, goes to
     * CallerInfoCallback.
     */
    private void fetchCallerUserInfoIfNeed(int callId, int requestId) {
        SvcLog.info("sdk-call", "fetchCallerUserInfoIfNeed callerUid:" + CallUtils.toUnsignedLong(callId));
        if (this.callSession.callInfo.callerExtras == null)  {
            IpCallManager manager = this.callSession.callManager;
            manager.sendWithCallback(callId, new CallerInfoCallback(this, callId, requestId));
        }
    }

    /**
     * Sends the alerting reply on 7112 to targetUid and reports stages 21 and 22, both against the
     * fresh ssrc.
     */
    public void sendPAlerting() {
        this.callMessenger.updateNetInfo();
        SvcLog.info("sdk-call", "SendPAlerting from:" + CallUtils.toUnsignedLong(this.appInfo.getUid()) + " to:" + CallUtils.toUnsignedLong(this.callSession.callInfo.targetUid) + " sid:" + CallUtils.toUnsignedLong(this.callSession.callInfo.sid) + " decoderCfg:" + CallUtils.toUnsignedLong(this.callMessenger.getDecoderCfg()));
        // ssrcId is refreshed before anything else, because the caller-info request and the packet
        // both read it.
        int ssrc = this.callSession.callManager.getProcessorState();
        this.callSession.callInfo.ssrcId = ssrc;

        this.fetchCallerUserInfoIfNeed(this.callSession.callInfo.targetUid, ssrc);

        CallStatsRecord packet = new CallStatsRecord();
        // endTime carries the sid and sessionId carries our uid. These two fields are always set.
        packet.endTime = this.callSession.callInfo.sid;
        packet.sessionId = this.appInfo.getUid();
        // The extended fields are filled only when retryCount is non-zero: duration gets the ssrc,
        // startTime gets retryCount, and reasonCode, direction, extraA, extraFlag, extraB and
        // extraC get decoder config, platform, version, net, host status and extra data. With a
        // zero retryCount, they keep CallStatsRecord's defaults.
        if (this.callSession.callInfo.retryCount != 0) {
            packet.duration = this.callSession.callInfo.ssrcId;
            packet.startTime = this.callSession.callInfo.retryCount;
            packet.reasonCode = this.callMessenger.getDecoderCfg();
            packet.direction = this.callMessenger.getPlatform();
            packet.extraA = this.callMessenger.getUVersion();
            packet.extraFlag = this.callMessenger.peerInfo.net;
            packet.extraB = this.callSession.callManager.getHostStatus();
            packet.extraC = this.callMessenger.getExtraData();
        }
        SvcLog.info("sdk-call", "PAlerting  ssrc:" + this.callSession.callInfo.ssrcId + " dsrc:" + this.callSession.callInfo.retryCount + " decoderCfg:" + packet.reasonCode + " rtt:" + packet.extraB);
        // The network type is refreshed from peerInfo.net and callInfo.network before the packet
        // is sent.
        byte codecType = this.callMessenger.peerInfo.net;
        int network = this.callSession.callInfo.network;
        this.callSession.qaManager.refreshNetworkType(codecType, network);

        dispatchByPCSForwardToPeer(7112, packet, this.callSession.callInfo.targetUid);
        IpCallManager manager = this.callSession.callManager;
        manager.notifyTimedCode(ssrc, 21);

        manager = this.callSession.callManager;
        manager.notifyTimedCode(ssrc, 22);
    }

    /**
     * Clears 7112 and every evenSeq uri from the resend list, then refreshes the network type and
     * reports stage 2.
     */
    public void onPAlerting(int dsrc) {
        SvcLog.info("sdk-call", "OnPAlerting from:" + CallUtils.toUnsignedLong(dsrc) + " sid:" + CallUtils.toUnsignedLong(this.callSession.callInfo.sid));
        this.callSession.qaManager.removeFromQaList(7112, 0);
        for (int resendUri : QaController.evenSeq) {
            this.callSession.qaManager.removeFromQaList(resendUri, 0);
        }
        byte codecType = this.callMessenger.peerInfo.net;
        int network = this.callSession.callInfo.network;
        this.callSession.qaManager.refreshNetworkType(codecType, network);
        IpCallManager manager = this.callSession.callManager;
        manager.notifyTimedCode(this.callSession.getRemoteSid(), 2);
    }

    /**
     * Acknowledges the alerting locally, then answers with a start-call confirm on 8648.
     */
    public void handlePAlerting(int dsrc) {
        onPAlerting(dsrc);
        sendPStartCallConfirm();
    }

    public void sendPStartCallConfirm() {
        SvcLog.info("sdk-call", "SendPStartCallConfirm from:" + CallUtils.toUnsignedLong(this.appInfo.getUid()) + " sid:" + CallUtils.toUnsignedLong(this.callSession.callInfo.sid));
        StartCallConfirm packet = new StartCallConfirm();
        // tarUid carries the sid and sid carries retryCount; the destination is targetUid through
        // dispatch. Because the uri is 8648, dispatch stores this packet twice, under 8648 and
        // under 1.
        packet.tarUid = this.callSession.callInfo.sid;
        packet.srcUid = this.appInfo.getUid();
        packet.sid = this.callSession.callInfo.retryCount;
        dispatchByPCSForwardToPeer(8648, packet, this.callSession.callInfo.targetUid);
        IpCallManager manager = this.callSession.callManager;
        manager.notifyTimedCode(this.callSession.getRemoteSid(), 3);
    }

    /**
     * Sends the confirm ack on 8904. The entry is cleared when onPStartCallConfirmAck arrives.
     */
    public void sendPStartCallConfirmAck() {
        SvcLog.info("sdk-call", "SendPStartCallConfirmAck from:" + CallUtils.toUnsignedLong(this.appInfo.getUid()) + " sid:" + CallUtils.toUnsignedLong(this.callSession.callInfo.sid));
        CallStatusInfo packet = new CallStatusInfo();
        packet.peerId = this.callSession.callInfo.sid;
        packet.sessionId = this.appInfo.getUid();
        packet.flags = this.callSession.callInfo.retryCount;
        dispatchByPCSForwardToPeer(8904, packet, this.callSession.callInfo.targetUid);

        IpCallManager manager = this.callSession.callManager;
        manager.notifyTimedCode(this.callSession.getRemoteSid(), 24);
    }

    /**
     * Clears the 8648 entry, reports stage 23 and acks with 8904 before starting media.
     */
    public void onPStartCallConfirm(int uid) {
        SvcLog.info("sdk-call", "OnPStartCallConfirm uid:" + CallUtils.toUnsignedLong(uid));
        this.callSession.qaManager.removeFromQaList(8648, 0);
        IpCallManager manager = this.callSession.callManager;
        manager.notifyTimedCode(this.callSession.getRemoteSid(), 23);
        sendPStartCallConfirmAck();
        // Looks for a server entry for our own uid in msInfos. A null list counts as none found.
        boolean hasOwnInfo = false;
        if (this.callSession.callInfo.msInfos != null) {
            for (PYYMediaServerInfo msInfo : this.callSession.callInfo.msInfos) {
                if (msInfo.mSrcId == this.appInfo.getUid()) {
                    hasOwnInfo = true;
                    break;
                }
            }
        }
        // Without our own entry, it joins the channel first; on that path, handleOnJoinChannelRes
        // is the one that starts the AV server. With our entry present, the AV server starts at
        // once.
        if (!hasOwnInfo) {
            sendJoinChannel(this.callSession.callInfo);
        } else {
            SvcLog.info("sdk-call", "onPStartCallConfirm msInfos:" + this.callSession.callInfo.msInfos.toString());
            this.callSession.startAvServer();
        }
    }

    /**
     * Clears the 8904 entry and reports stage 4.
     */
    public void onPStartCallConfirmAck(int uid) {
        SvcLog.info("sdk-call", "OnPStartCallConfirmAck from:" + CallUtils.toUnsignedLong(uid) + " sid:" + CallUtils.toUnsignedLong(this.callSession.callInfo.sid));
        this.callSession.qaManager.removeFromQaList(8904, 0);
        IpCallManager manager = this.callSession.callManager;
        manager.notifyTimedCode(this.callSession.getRemoteSid(), 4);
    }

    /**
     * Rejects on 6600 like answerCall(false), but without setting reason 8704 or changing
     * peerInfo.callType. dsrc appears only in the log.
     */
    public void onInvalidStartCall(int dsrc) {
        SvcLog.info("sdk-call", "OnInvalidStartCall reason:" + dsrc + " sid:" + CallUtils.toUnsignedLong(this.callSession.callInfo.sid));
        CallPeerRecord packet = new CallPeerRecord();
        packet.enabled = false;
        packet.seqId = this.callSession.callInfo.sid;
        packet.callId = this.callSession.callInfo.uid;
        packet.peerInfo = this.callMessenger.peerInfo;
        dispatchByPCSForwardToPeer(6600, packet, this.callSession.callInfo.targetUid);
        IpCallManager manager = this.callSession.callManager;
        manager.notifyTimedCode(this.callSession.getRemoteSid(), 5);
    }

    /**
     * Stops toward the current targetUid; sendStopCallTo is used directly when the stop must go to
     * a different uid.
     */
    public void sendStopCall(int endReson, int payload) {
        SvcLog.info("sdk-call", "sendStopCall reason:" + endReson + " error:" + payload);
        sendStopCallTo(endReson, payload, this.callSession.callInfo.targetUid);
    }

    /**
     * The resend list is cleared before the stop packet is dispatched. The stop therefore enters a resend
     * list that has just been emptied, and does not clear itself. The stage recorded is 7 for
     * outgoing calls and 27 for incoming ones.
     */
    public void sendStopCallTo(int endReson, int payload, int toUid) {
        SvcLog.info("sdk-call", "SendStopCall reason:" + endReson + " error:" + payload + " to:" + CallUtils.toUnsignedLong(toUid) + " sid:" + CallUtils.toUnsignedLong(this.callSession.callInfo.sid) + " dsrcId:" + CallUtils.toUnsignedLong(this.callSession.callInfo.retryCount));

        // The stop travels in the ChannelConfig layout that StopCallHandler reads: uid carries the
        // sid, appId the sender, width the reason, height the error and bitrate the dsrc id.
        ChannelConfig packet = new ChannelConfig();
        packet.uid = this.callSession.callInfo.sid;
        packet.appId = this.callSession.callInfo.uid;
        // Casting to short keeps only the low 16 bits of the reason and the error.
        packet.width = ((short) endReson);
        packet.height = ((short) payload);
        packet.bitrate = this.callSession.callInfo.retryCount;

        this.callSession.qaManager.clearQaMap();
        dispatchByPCSForwardToPeer(6344, packet, toUid);
        int status = (this.callSession.getDirection() == CallDirection.OUTGOING) ? 7 : 27;
        IpCallManager manager = this.callSession.callManager;
        manager.notifyTimedCode(this.callSession.getRemoteSid(), status);
    }

    /**
     * Acks a stop on 9160 to dstUid. It reports stage 9 for outgoing calls and 29 for incoming
     * ones, and clears no resend entry.
     */
    public void sendStopCallAck(int uid, int dsrc, int dstUid) {
        SvcLog.info("sdk-call", "SendStopCallAck sid=" + CallUtils.toUnsignedLong(uid) + " to=" + CallUtils.toUnsignedLong(dstUid));
        CallRoomInfo packet = new CallRoomInfo();
        packet.uid = uid;
        packet.callId = dsrc;
        // roomId carries retryCount, matching the dsrc value the other packets send.
        packet.roomId = this.callSession.callInfo.retryCount;
        dispatchByPCSForwardToPeer(9160, packet, dstUid);
        int status = (this.callSession.getDirection() == CallDirection.OUTGOING) ?  9 : 29;
        IpCallManager manager = this.callSession.callManager;
        manager.notifyTimedCode(this.callSession.getRemoteSid(), status);
    }

    /**
     * Requests leaving the current channel; the reply goes to EmptyChannelCallback.
     */
    public void sendPLeaveChannel() {
        int sid = this.callSession.callInfo.sid;
        // A sid of 0 or -1 means there is no channel, so no request is made and no seq is
        // consumed.
        if ((sid == 0) || (sid == -1)) {
            SvcLog.warn("sdk-call", "sendPLeaveChannel return sid == 0 || sid == -1.");
            return;
        }

        SvcLog.info("sdk-call", "SendPLeaveChannel sid=" + CallUtils.toUnsignedLong(sid));

        int w = this.seqGenerator.nextSeq();

        this.callRequester.leaveChannel(w, this.callSession.callInfo.sid, new EmptyChannelCallback(this));
    }

    /**
     * Sends a connection probe on 9416. appId carries the sid and timestamp carries retryCount.
     */
    public void sendCheckConnection(int dstUid) {
        SvcLog.info("sdk-call", "sendCheckConnection toUid=" + CallUtils.toUnsignedLong(dstUid));
        CallTimeRecord packet = new CallTimeRecord();
        packet.uid = this.appInfo.getUid();
        packet.appId = this.callSession.callInfo.sid;
        packet.timestamp = this.callSession.callInfo.retryCount;
        dispatchByPCSForwardToPeer(9416, packet, dstUid);
    }

    /**
     * Answers a probe on 9672. Compared with the probe, the uid and sid swap fields: here appId
     * holds our uid and uid holds the sid.
     */
    public void sendCheckConnectionAck(int dstUid) {
        SvcLog.info("sdk-call", "sendCheckConnectionAck toUid=" + CallUtils.toUnsignedLong(dstUid));

        CallRecordInfo packet = new CallRecordInfo();
        packet.appId = this.appInfo.getUid();
        packet.uid = this.callSession.callInfo.sid;
        packet.timestamp = this.callSession.callInfo.retryCount;
        dispatchByPCSForwardToPeer(9672, packet, dstUid);
    }

    /**
     * Asks for a fresh server list for the current sid, with the same sid guard as
     * sendPLeaveChannel. Like sendJoinChannel, it records the new seq with setCallBackVersion
     * before sending.
     */
    public void sendRegetMSList() {
        int sid = this.callSession.callInfo.sid;
        if ((sid == -1) || (sid == 0)) {
            SvcLog.warn("sdk-call", "sendRegetMSList return sid == -1 || sid == 0.");
            return;
        }
        SvcLog.info("sdk-call", "sendRegetMSList sid=" + CallUtils.toUnsignedLong(this.callSession.callInfo.sid));

        int w = this.seqGenerator.nextSeq();

        CallType callType;
        if (this.callSession.callInfo.sequence == 0)
            callType = CallType.AUDIO_ONLY;
        else {
            callType = CallType.AUDIO_VIDEO;
        }
        this.callSession.setCallBackVersion(w);

        this.callRequester.regetChannel(w, sid, callType, new RegetMsListCallback(this));
    }

    /**
     * Applies the same checks as handleOnJoinChannelRes to the first entry. On success, however,
     * it leaves msInfos and the sid unchanged: it copies only the media and video proxy lists into
     * callInfo, then passes callInfo to notifyRegetResult. The AV server is not restarted here.
     */
    public boolean handleOnRegetMsListRes(int m, List<PYYMediaServerInfo> list) {
        PYYMediaServerInfo msInfo = null;
        int size = (list == null) ? 0 : list.size();
        SvcLog.info("sdk-call", "handleOnRegetMsListRes sid:" + CallUtils.toUnsignedLong(m) + " mMsInfos.len=" + size);

        if ((m == 0) || (size == 0)) {
            SvcLog.warn("sdk-call", "handleOnRegetMsListRes res sid == 0 or objsSize size == 0");
            return false;
        }
        Object o = list.get(0);
        if ((o instanceof PYYMediaServerInfo)) {
            msInfo = (PYYMediaServerInfo) o;
        }
        if ((m == 0) || (msInfo == null) || (msInfo.mCookie == null) || (msInfo.mCookie.length == 0) || (msInfo.mMediaProxyInfo == null) || (msInfo.mMediaProxyInfo.size() < 0)) {
            SvcLog.debug("sdk-call", "handleOnRegetMsListRes mSid == 0 or mMediaProxyInfo empty");
            return false;
        }
        this.callSession.callInfo.ipInfos = msInfo.mMediaProxyInfo;
        this.callSession.callInfo.m8BackupIpList = msInfo.mVideoProxyInfo;
        this.callSession.callManager.notifyRegetResult(this.callSession.callInfo);
        return true;
    }

    /**
     * Sends the config with its own seq; the reply goes to MssdkConfigsCallback.
     */
    public void sendCallConfigs(MssdkCallConfigsInfo config) {
        int w = this.seqGenerator.nextSeq();
        this.callRequester.requestChannelConfig(w, config, new MssdkConfigsCallback(this));
    }

    /**
     * The second key comes from the received packet's seqId, which onPStartCallRes sets to 6600.
     * Stage 26 is then reported.
     */
    public void onCallFinished(CallQuotaInfo callQuotaInfo) {
        this.callSession.qaManager.removeFromQaList(7368, callQuotaInfo.seqId);
        IpCallManager manager = this.callSession.callManager;
        manager.notifyTimedCode(this.callSession.getRemoteSid(), 26);
    }

    /**
     * Marshals p into a little-endian buffer of exactly p.size() bytes, then wraps it with a
     * header naming tarId as target and our uid as sender. It packs the result under code 2340,
     * sends it, and records the packed bytes in the resend list under the original uri.
     */
    public synchronized void dispatchByPCSForwardToPeer(int uri, Marshallable p, int tarId) {
        SvcLog.info("sdk-call", "dispatchByPCSForwardToPeer uri:" + uri);

        int pb_size = p.size();
        BytesPacket packet = new BytesPacket();
        // A marshallable of size zero sends null data rather than an empty array.
        if (pb_size == 0)
            packet.data = null;
        else {
            ByteBuffer b = ByteBuffer.allocate(pb_size);
            b.order(ByteOrder.LITTLE_ENDIAN);
            ByteBuffer marshalled = p.marshall(b);
            ((Buffer) marshalled).rewind();
            // array() returns the whole backing array. Since the buffer was allocated at exactly
            // pb_size bytes, this is the full marshalled body.
            packet.data = marshalled.array();
        }
        // Any uri that QaController.isQaUri accepts goes on the wire as 6088. The real uri is kept
        // only as the resend-list key below.
        packet.code = (QaController.isQaUri(uri) ? 6088 : uri);
        packet.header = new PacketHeader();
        packet.header.setVersion(1);
        packet.header.setType(1);
        packet.header.status = 36;
        // The target uid travels in the header's extra field, while sequence carries our own uid.
        packet.header.extra = tarId;
        packet.header.sequence = this.appInfo.getUid();
        // Each dispatch consumes a fresh seq from the same generator that channel requests use.
        packet.header.reserved = this.seqGenerator.nextSeq();
        ByteBuffer b = ProtoMarshaller.pack(2340, packet);
        sendBuffer(b);

        // The entry is added after the send, and it holds the exact packed bytes just sent, header
        // seq included.
        this.callSession.qaManager.addToQaList(uri, b);
        // A confirm on 8648 is also stored under uri 1; onPStartCallRes and onPStartCallRefused
        // clear that copy with the pair 2/1.
        if (uri == 8648) {
            this.callSession.qaManager.addToQaList(1, b);
        }
    }

    /**
     * Takes the same lock as dispatchByPCSForwardToPeer, so a direct send never overlaps a
     * dispatch on this handler.
     */
    public synchronized void sendBuffer(ByteBuffer b) {
        this.seqGenerator.send(b);
    }
}
