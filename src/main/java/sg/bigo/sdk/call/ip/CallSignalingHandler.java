/*
 * Routes incoming call-signaling packets to the current call session. The constructor fills a
 * table from inner message codes to handler objects, then registers this listener with the
 * Connection for two outer packet types, 2340 and 2596. onData unwraps each outer packet into an
 * inner code and a little-endian payload, drops repeats through the shared PacketFilter, and hands
 * the payload to the handler for that code. Most handlers unmarshal a protocol object, check it
 * against the IpCallManager's current CallSession (state, sid or ssrcId, remote uid) and then call
 * one CallSession callback. Incoming start-call requests either build and install a new session or
 * build a temporary one whose only job is to reject the request.
 */
package sg.bigo.sdk.call.ip;

import android.content.Context;
import android.util.SparseArray;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.PacketFilter;
import sg.bigo.sdk.call.channel.ChannelRequester;
import sg.bigo.sdk.call.data.CallDirection;
import sg.bigo.sdk.call.data.CallUidUser;
import sg.bigo.sdk.call.proto.CallInfoPacket;
import sg.bigo.sdk.call.proto.CallPeerInfo;
import sg.bigo.sdk.call.proto.CallStatusInfo;
import sg.bigo.sdk.call.proto.CallPeerRecord;
import sg.bigo.sdk.call.proto.ChannelConfig;
import sg.bigo.sdk.call.proto.CallRoomInfo;
import sg.bigo.sdk.call.proto.CallTimeRecord;
import sg.bigo.sdk.call.proto.CallRecordInfo;
import sg.bigo.sdk.call.proto.CallQuotaInfo;
import sg.bigo.sdk.call.proto.UidPairMapPacket;
import sg.bigo.sdk.call.proto.PairIdPacket;
import sg.bigo.sdk.call.proto.CallStatsRecord;
import sg.bigo.sdk.call.proto.CallSessionKey;
import sg.bigo.sdk.call.proto.StartCallConfirm;
import sg.bigo.sdk.call.proto.StartCallRefusedInfo;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.proto.packet.BytesPacket;
import sg.bigo.svcapi.proto.packet.ExtraDataPacket;
import sg.bigo.svcapi.log.SvcLog;

/**
 * Acts as one PacketListener for both outer packet types and keeps the per-code handler table plus
 * the duplicate filter used on every delivery.
 */
public class CallSignalingHandler implements PacketListener {

    /**
     * Shared by onData, which asks it about duplicates and out-of-order start calls, and by
     * StartCallHandler and StartCallAckHandler, which call forgetSeq on it after acting on a
     * packet.
     */
    private PacketFilter filter = new PacketFilter();

    /**
     * Each implementation unmarshals its own payload type. As called from onData, callerExtras is
     * always the empty string and pseq is the reserved field of the outer packet's header, or 0
     * for any other outer type.
     */
    interface MessageHandler {
        void handle(ByteBuffer payload, String callerExtras, int pseq);
    }

    /**
     * Used by StartCallHandler to test whether the device is free for a call, and passed into
     * every CallSession built here.
     */
    final Context context;
    /**
     * Supplies the local uid and app id that new session infos and the same-app test in
     * handleValidStartCall are based on.
     */
    final AppInfo connection;
    /**
     * Receives this listener's registration in the constructor and is passed into every
     * CallSession built here.
     */
    final Connection dispatcher;
    final ChannelRequester callback;
    /**
     * Source of the current session, the last session, the manager-level state value and the call
     * config holder. The handlers read call state only through it.
     */
    final IpCallManager sessionManager;

    /**
     * Keyed by inner message code. onData uses indexOfKey on it to decide whether an outer packet
     * is unwrapped at all, so a code with no entry here is never dispatched.
     */
    private SparseArray<MessageHandler> handlers = new SparseArray<>();

    /**
     * The handler table and filter windows are filled before the two dispatcher.register calls. By
     * the time this object is reachable as a listener, every code it can dispatch has a handler.
     */
    public CallSignalingHandler(Context smManagerProxy, AppInfo connectionProxy,
            Connection dispatcherProxy, ChannelRequester callbackProxy,
            IpCallManager sessionManagerProxy) {
        this.context = smManagerProxy;
        this.connection = connectionProxy;
        this.dispatcher = dispatcherProxy;
        this.callback = callbackProxy;
        this.sessionManager = sessionManagerProxy;

        handlers.put(6088, new StartCallHandler());
        handlers.put(6600, new StartCallResHandler());
        handlers.put(8648, new StartCallFirmHandler());
        handlers.put(8904, new StartCallFirmAckHandler());

        handlers.put(6344, new StopCallHandler());
        handlers.put(7112, new AlertingHandler());
        handlers.put(7368, new ContractAckHandler());
        handlers.put(8136, new ExChangeInfoHandler());
        handlers.put(8392, new ExChangeInfoAckHandler());
        handlers.put(9160, new StopCallAckHandler());
        handlers.put(9416, new CheckConnectionHandler());
        handlers.put(9672, new CheckConnectionAckHandler());

        handlers.put(11720, new StartCallRefusedHandler());
        handlers.put(11976, new StartCallAckHandler());

        // Prepares the filter for the two outer types that onData later passes to checkDuplicate
        // as its first argument.
        filter.ensureWindow(2340);
        filter.ensureWindow(2596);

        dispatcher.register(2340, this);
        dispatcher.register(2596, this);
    }

    @Override
    public void onData(int type, ByteBuffer payload, boolean preparsed) {
        SvcLog.d(TAG, "onData");
        if (preparsed) {
            ProtoMarshaller.skipHeader(payload);
        }

        // Defaults for any outer type other than the two registered ones. In that case appUri
        // stays equal to type, pseq and pcap stay 0, and the payload is dispatched as it arrived.
        int pseq = 0;
        int pcap = 0;
        String callerExtras = "";
        int appUri = type;

        if (type == 2340) {
            BytesPacket packet = new BytesPacket();
            try {
                packet.unmarshall(payload);
            } catch (InvalidProtocolData e) {
                SvcLog.d(TAG, "PCS_ForwardToPeer unmarshal failed", e);
                return;
            }
            appUri = packet.code;
            // Unwrapping happens only when the inner data is present and the code has a handler.
            // Otherwise the caller's buffer is rewound to position zero and left otherwise unread
            // before returning.
            if (packet.data != null && handlers.indexOfKey(appUri) >= 0) {
                // Handlers unmarshal from a fresh little-endian buffer over the inner bytes, so
                // their reads start at the inner payload's first byte rather than where the outer
                // parse stopped.
                payload = ByteBuffer.wrap(packet.data);
                payload.order(ByteOrder.LITTLE_ENDIAN);

                // The reserved header field becomes the sequence passed to handlers, and the
                // sequence header field is logged as a uid. Both form the duplicate key in
                // checkDuplicate.
                pseq = packet.header.reserved;
                pcap = packet.header.sequence;
            } else {
                ((Buffer) payload).rewind();
                return;
            }
            // A start call (code 6088) that the filter reports as out of order skips both the
            // duplicate check and StartCallHandler. handleStartCall sends it down the rejection
            // path instead.
            if (appUri == 6088&&filter.isOutOfOrder(packet.header.sequence,pseq)) {
                handleStartCall(payload, callerExtras);
                return;
            }
        } else if (type == 2596) {
            ExtraDataPacket packet = new ExtraDataPacket();
            try {
                packet.unmarshall(payload);
            } catch (InvalidProtocolData e) {
                SvcLog.d(TAG, "PCS_ForwardToPeerRes unmarshal failed", e);
                return;
            }
            appUri = packet.code;
            if (packet.data != null && handlers.indexOfKey(appUri) >= 0) {
                payload = ByteBuffer.wrap(packet.data);
                payload.order(ByteOrder.LITTLE_ENDIAN);
                pseq = packet.header.reserved;
                pcap = packet.header.sequence;
            } else {
                ((Buffer) payload).rewind();
                return;
            }
        }
        SvcLog.d(TAG, "onData userUri:" + appUri + " seq:" + pseq + " uid:"
                + CallUtils.toUnsignedLong(pcap));
        // The key includes the outer type, so the same pseq and pcap arriving on 2340 and on 2596
        // are checked independently. A true result drops the packet before any handler sees it.
        if (filter.checkDuplicate(type, pseq, pcap)) {
            SvcLog.d(TAG, "onData do filtermessage");
            return;
        }

        // For the two registered outer types the lookup cannot miss, because indexOfKey was
        // already checked. The warning branch is reached only for other types whose value has no
        // handler.
        MessageHandler handler = handlers.get(appUri);
        if (handler != null) {
            handler.handle(payload, callerExtras, pseq);
        } else {
            SvcLog.w(TAG, "onData userUri error");
        }
    }

    /**
     * Decides the fate of an incoming call request. It either rejects it through
     * handleInvalidStartCall with a reason code, resolves a simultaneous call between the same two
     * users, or accepts it through handleValidStartCall.
     */
    class StartCallHandler implements MessageHandler {
        @Override
        public void handle(ByteBuffer payload, String callerExtras, int pseq) {
            SvcLog.d(TAG, "StartCallHandler");

            CallInfoPacket info = new CallInfoPacket();
            // Sets little-endian again so the unmarshal order does not depend on how onData built
            // the buffer, which matters for a payload dispatched without unwrapping.
            payload.order(ByteOrder.LITTLE_ENDIAN);
            try {
                info.unmarshall(payload);
            } catch (InvalidProtocolData e) {
                SvcLog.d(TAG, "PStartCall unmarshal failed", e);
                return;
            }

            // A request with sid 0 is dropped with only a log line. No rejection is sent and no
            // missed-call notice is raised.
            if (info.sid == 0) {
                SvcLog.w(TAG, "startcall.mSid == 0");
                return;
            }
            // When the device reports it is not idle for a call, the request is rejected with
            // reason 6144.
            if (!CallUtils.isCallIdle(context)) {
                SvcLog.w(TAG, "StartCallHandler SysPhoneCall busy");
                handleInvalidStartCall(info, 6144,
                        callerExtras);
                return;
            }
            // A true isHostReady result is also rejected with the same reason 6144, before any
            // check of an existing session.
            if (sessionManager.isHostReady()) {
                SvcLog.w(TAG, "StartCallHandler isIncomingCallForbidded.");
                handleInvalidStartCall(info, 6144,
                        callerExtras);
                return;
            }
            // A call already in progress rejects the new one. With no call, handleValidStartCall
            // accepts it.
            if (sessionManager.isExistCall()) {
                // Reason starts at 6912. It becomes 7168 when the current session is in state 6,
                // or 6656 when the current session is incoming; state 6 takes precedence over
                // direction.
                int reason = 6912;
                if (sessionManager.getCallSession() != null) {
                    if (sessionManager.getCallSession().getState() == 6) {
                        reason = 7168;
                    } else if (sessionManager.getCallSession().getDirection() == CallDirection.INCOMING) {
                        reason = 6656;
                    }
                }

                // Only the default reason with a live session, meaning an outgoing session not in
                // state 6, goes on to the simultaneous-call check below.
                if (reason == 6912
                        && sessionManager.getCallSession() != null) {
                    int localOut = sessionManager.getCallSession().getRemoteUid();
                    int localIn = info.srcUid;
                    int localSsrcId = sessionManager.getCallSession().getRemoteSid();
                    int remoteSsrcId = info.extInfo.callSeqId;
                    SvcLog.d(TAG, "StartCallHandler localOut(" + CallUtils.toUnsignedLong(localOut)
                            + ") localIn(" + CallUtils.toUnsignedLong(localIn) + ") localSsrcId("
                            + localSsrcId + ") remoteSsrcId(" + remoteSsrcId + ")");
                    // Both sides are calling each other: the ssrc ids decide which call survives.
                    if (localOut == localIn) {
                        if (localSsrcId < remoteSsrcId) {
                            return;
                        } else if (localSsrcId > remoteSsrcId) {
                            sessionManager.getCallSession().onStartCallRes(info.srcUid, false,
                                    reason);
                            // Called only after our own session has been ended, passing outer type
                            // 2340, this packet's pseq and the caller's uid.
                            filter.forgetSeq(2340, pseq, info.srcUid);
                            return;
                        } else {
                            // DSRCID equal nothing to do .
                        }
                    }
                }
                // Reached for every existing-call case that did not return above, with whichever
                // reason was chosen.
                handleInvalidStartCall(info, reason, callerExtras);
            } else {
                handleValidStartCall(info, callerExtras);
            }
        }
    }

    /**
     * Applies the callee's answer to our outgoing call or to an incoming session in state 5. The
     * answer must match the session's ssrcId and sid, and in state 5 also the remote uid, before
     * onStartCallRes is called.
     */
    class StartCallResHandler implements MessageHandler {
        @Override
        public void handle(ByteBuffer payload, String callerExtras, int pseq) {
            SvcLog.d(TAG, "StartCallResHandler");

            CallPeerRecord startcallRes = new CallPeerRecord();
            try {
                startcallRes.unmarshall(payload);
            } catch (InvalidProtocolData e) {
                SvcLog.d(TAG, "PStartCallRes unmarshal failed", e);
                return;
            }
            SvcLog.d(TAG, "StartCallResHandler mPeerInfo = " + startcallRes.peerInfo.toString());

            SvcLog.d(TAG, "StartCallResHandler mSid:"
                    + CallUtils.toUnsignedLong(startcallRes.seqId) + ", mDSrcId:"
                    + CallUtils.toUnsignedLong(startcallRes.peerInfo.callSeqId)
                    + ", mNetworkType:" + (int) startcallRes.peerInfo.net);

            SvcLog.i(TAG, "StartCallResHandler state=" + sessionManager.getStateValue()
                    + ", mAccept=" + startcallRes.enabled + ", dsrcId="
                    + startcallRes.peerInfo.callSeqId + ", sid="
                    + CallUtils.toUnsignedLong(startcallRes.seqId)
                    + ", mNetworkType=" + (int) startcallRes.peerInfo.net);

            CallSession session = sessionManager.getCallSession();
            if (session == null) {
                SvcLog.w(TAG, "StartCallResHandler session == null");
                return;
            }
            int state = session.getState();
            // Only sessions in state 4 or 5 accept an answer; any other state drops it after a log
            // line.
            if (state != 5 && state != 4) {
                SvcLog.w(TAG, "StartCallResHandler session state = " + session.getState());
                return;
            }

            // The answer must echo our ssrcId and our sid; a mismatch on either drops it.
            if (startcallRes.peerInfo.callSeqId != session.callInfo.ssrcId) {
                SvcLog.w(TAG, "StartCallResHandler startcallRes.mDSrcId="
                        + startcallRes.peerInfo.callSeqId + " session.mUserInfo.mSSrcId="
                        + session.callInfo.ssrcId);
                return;
            }
            if (session.callInfo.sid != startcallRes.seqId) {
                SvcLog.w(TAG, "StartCallResHandler sid not correct sid = "
                        + CallUtils.toUnsignedLong(session.callInfo.sid) + ", remote = "
                        + CallUtils.toUnsignedLong(startcallRes.seqId));
                return;
            }
            SvcLog.d(TAG, "StartCallResHandler session ok.");

            // State 4 is treated as an outgoing call and skips the uid check. State 5 requires the
            // answering uid to be the session's remote uid.
            boolean isOutcomingCall = false;
            if (state != 5) {
                isOutcomingCall = true;
            } else {
                if (startcallRes.callId != session.getRemoteUid()) {
                    SvcLog.w(TAG, "StartCallResHandler uid not correct inUid("
                            + CallUtils.toUnsignedLong(startcallRes.callId) + ") targetUid("
                            + CallUtils.toUnsignedLong(session.getRemoteUid()) + ")");
                    return;
                }
            }

            CallUidUser self = null;
            // Every listed user is passed to onCallUser. The loop has no break, so if several
            // users share the answering uid the last one is kept.
            for (CallUidUser uu : session.callInfo.uidUsers) {
                if (uu.uid == startcallRes.callId) {
                    self = uu;
                }
                session.onCallUser(uu);
            }
            // For an outgoing call the user list is cut down to the answering user alone, or left
            // empty when no listed user matched.
            if (isOutcomingCall) {
                session.callInfo.uidUsers.clear();
                if (self != null)
                    session.callInfo.uidUsers.add(self);
            }

            // The four peer fields are copied into callInfo before onStartCallRes, so the session
            // already holds them when it handles the answer.
            session.callInfo.callType = startcallRes.peerInfo.width;
            session.callInfo.state = startcallRes.peerInfo.height;
            session.callInfo.network = startcallRes.peerInfo.net;
            session.callInfo.pingTimes = startcallRes.peerInfo.callType;

            session.onStartCallRes(startcallRes.callId, startcallRes.enabled,
                    startcallRes.peerInfo.callReason);
        }
    }


    /**
     * Handles the callee's alerting signal. Outside manager state 4 it may send an
     * invalid-alerting reply. Otherwise it matches the session, overwrites callInfo with the
     * packet's media and peer fields and asks the session to confirm.
     */
    class AlertingHandler implements MessageHandler {
        @Override
        public void handle(ByteBuffer payload, String callerExtras, int pseq) {
            SvcLog.d(TAG, "AlertingHandler");
            CallStatsRecord palert = new CallStatsRecord();
            try {
                palert.unmarshall(payload);
            } catch (InvalidProtocolData e) {
                SvcLog.d(TAG, "PAlerting unmarshal failed", e);
                return;
            }
            SvcLog.i(TAG, "AlertingHandler SSrc:" + CallUtils.toUnsignedLong(palert.endTime) + " DSrcId:"
                    + CallUtils.toUnsignedLong(palert.duration) + " DecoderCfg:" + palert.reasonCode
                    + " Platform:" + CallUtils.toUnsignedLong(palert.direction) + " RemoteRtt:"
                    + palert.extraB + " sid:" + CallUtils.toUnsignedLong(palert.startTime));
            // Default end reason for every invalid-alerting reply sent from this handler.
            int endReason = 6912;
            // In any state other than 4 the handler always returns. A reply goes out only when a
            // session exists and is not muted, using reason 11008 when the packet's duration field
            // equals that session's remote sid.
            if (sessionManager.getStateValue() != 4) {
                SvcLog.w(TAG, "AlertingHandler session state error state = "
                        + sessionManager.getStateValue());
                if (sessionManager.getCallSession() != null
                        && !sessionManager.getCallSession().isMuted()) {
                    if (palert.duration == sessionManager.getCallSession().getRemoteSid()) {
                        endReason = 11008;
                    }
                    handleInvalidPAlerting(palert.sessionId, palert.startTime, palert.duration,
                            palert.endTime, endReason);
                }
                return;
            }
            final CallSession session = sessionManager.getCallSession();
            // With either endTime or duration zero, the session is matched by sid against
            // startTime. For example, endTime 0 and duration 7 uses the sid test, while endTime 3
            // and duration 7 requires our ssrcId to be 7.
            if (palert.endTime == 0 || palert.duration == 0) {
                if (session.callInfo.sid != palert.startTime) {
                    SvcLog.w(TAG, "AlertingHandler alerting.mSid="
                            + CallUtils.toUnsignedLong(palert.startTime) + " alerting.mSSrcId="
                            + palert.endTime + " alerting.mDSrcId="
                            + palert.duration);
                    handleInvalidPAlerting(palert.sessionId, palert.startTime, palert.duration,
                            palert.endTime, endReason);
                    return;
                }
            } else {
                if (palert.duration != session.callInfo.ssrcId) {
                    SvcLog.w(TAG, "AlertingHandler alerting.mDSrcId=" + palert.duration
                            + " session.mUserInfo.mSSrcId=" + session.callInfo.ssrcId);
                    handleInvalidPAlerting(palert.sessionId, palert.startTime, palert.duration,
                            palert.endTime, endReason);
                    return;
                }
            }

            SvcLog.i(TAG, "AlertingHandler confirm find session");
            // Takes the first listed user whose uid equals the packet's sessionId; the loop breaks
            // at that match.
            CallUidUser uidUser = null;
            for (CallUidUser uu : session.callInfo.uidUsers) {
                if (uu.uid == palert.sessionId) {
                    uidUser = uu;
                    break;
                }
            }
            session.callInfo.retryCount = palert.endTime;
            session.callInfo.decoderCfg = palert.reasonCode;
            session.callInfo.platform = palert.direction;
            session.callInfo.targetUid = palert.sessionId;
            session.callInfo.direction = palert.extraA;
            session.callInfo.network = palert.extraFlag;
            session.callInfo.reason = palert.extraB;
            // The list is replaced by the matched user alone, or emptied. startTime is updated
            // only when a user matched and otherwise keeps its previous value.
            session.callInfo.uidUsers.clear();
            if (uidUser != null) {
                session.callInfo.uidUsers.add(uidUser);
                session.callInfo.startTime = uidUser.uidType;
            }
            session.callInfo.mediaFeatureMask = palert.extraC;

            session.onPAlertingNeedConfirm(palert.sessionId);
        }
    }

    /**
     * Passes a contract acknowledgement to the session only in manager state 6, after matching it
     * by sid or by ssrcId.
     */
    class ContractAckHandler implements MessageHandler {
        @Override
        public void handle(ByteBuffer payload, String callerExtras, int pseq) {
            SvcLog.d(TAG, "ContractAckHandler");
            CallQuotaInfo contractAck = new CallQuotaInfo();
            try {
                contractAck.unmarshall(payload);
            } catch (InvalidProtocolData e1) {
                SvcLog.d(TAG, "PContractAck unmarshal failed", e1);
                return;
            }

            SvcLog.d(TAG, "ContractAckHandler ack.mSid:"
                    + CallUtils.toUnsignedLong(contractAck.reason) + " ack.mDSrcId"
                    + CallUtils.toUnsignedLong(contractAck.extraCode));

            if (sessionManager.getStateValue() != 6) {
                SvcLog.w(TAG, "ContractAckHandler session state error state = "
                        + sessionManager.getStateValue());
                return;
            }

            CallSession session = sessionManager.getCallSession();
            // A zero extraCode means the packet is matched by its reason field against our sid. A
            // nonzero extraCode must equal our ssrcId.
            if (contractAck.extraCode == 0) {
                if (session.callInfo.sid != contractAck.reason) {
                    SvcLog.w(TAG, "ContractAckHandler ack.mSid="
                            + CallUtils.toUnsignedLong(contractAck.reason) + " session.getSid()="
                            + CallUtils.toUnsignedLong(session.callInfo.sid));
                    return;
                }
            } else if (contractAck.extraCode != session.callInfo.ssrcId) {
                SvcLog.w(TAG, "ContractAckHandler ack.mDSrcId=" + contractAck.extraCode
                        + " session.mUserInfo.mSSrcId=" + session.callInfo.ssrcId);
                return;
            }

            session.onPContractAck(contractAck);
        }
    }

    /**
     * Forwards the peer's uid and name map to any session that exists and is not in state 10 or 1.
     */
    class ExChangeInfoHandler implements MessageHandler {
        @Override
        public void handle(ByteBuffer payload, String callerExtras, int pseq) {
            SvcLog.d(TAG, "ExChangeInfoHandler");
            UidPairMapPacket packet = new UidPairMapPacket();
            try {
                packet.unmarshall(payload);
            } catch (InvalidProtocolData e) {
                SvcLog.d(TAG, "PExChangeInfo unmarshal failed", e);
                return;
            }

            SvcLog.i(TAG, "ExChangeInfoHandler state=" + sessionManager.getStateValue());

            CallSession session = sessionManager.getCallSession();
            if (session == null || session.getState() == 10
                    || session.getState() == 1) {
                SvcLog.w(TAG, "ExChangeInfoHandler not find session");
                return;
            }

            session.onExchangeInfo(packet.srcUid, packet.uidNameMap);
        }
    }

    /**
     * Uses the same liveness guard as ExChangeInfoHandler and forwards only the acknowledging id.
     */
    class ExChangeInfoAckHandler implements MessageHandler {
        @Override
        public void handle(ByteBuffer payload, String callerExtras, int pseq) {
            SvcLog.d(TAG, "ExChangeInfoAckHandler");
            PairIdPacket packet = new PairIdPacket();
            try {
                packet.unmarshall(payload);
            } catch (InvalidProtocolData e) {
                SvcLog.d(TAG, "PExChangeInfoAck unmarshal failed", e);
                return;
            }

            SvcLog.i(TAG, "ExChangeInfoAckHandler state=" + sessionManager.getStateValue());

            CallSession session = sessionManager.getCallSession();
            if (session == null || session.getState() == 10
                    || session.getState() == 1) {
                SvcLog.w(TAG, "ExChangeInfoHandler not find session");
                return;
            }

            session.onExchangeInfoAck(packet.srcId);
        }
    }

    /**
     * Ends the live session when the stop request matches it, forwarding the packet's appId and
     * width fields to onStopCall.
     */
    class StopCallHandler implements MessageHandler {
        @Override
        public void handle(ByteBuffer payload, String callerExtras, int pseq) {
            SvcLog.d(TAG, "StopCallHandler");
            ChannelConfig packet = new ChannelConfig();
            try {
                packet.unmarshall(payload);
            } catch (InvalidProtocolData e) {
                SvcLog.d(TAG, "PStopCall unmarshal failed", e);
                return;
            }
            SvcLog.i(TAG, "StopCallHandler state=" + sessionManager.getStateValue() + ", reason="
                    + (int) packet.width + ", dsrcId=" + CallUtils.toUnsignedLong(packet.bitrate) + ", sid="
                    + CallUtils.toUnsignedLong(packet.uid));

            CallSession session = sessionManager.getCallSession();

            if (session == null || session.getState() == 1
                    || session.getState() == 10) {
                SvcLog.w(TAG, "StopCallHandler session not alive state = "
                        + sessionManager.getStateValue());
                return;
            }

            // A zero bitrate field means the request is matched by its uid field against our sid.
            // A nonzero value must equal our ssrcId. For example, bitrate 0 and uid 42 needs sid
            // 42, and bitrate 8 needs ssrcId 8.
            if (packet.bitrate == 0 && session.callInfo.sid != packet.uid) {
                SvcLog.w(TAG, "StopCallHandler stopcall.mSid=" + CallUtils.toUnsignedLong(packet.uid)
                        + " session.getSid()=" + CallUtils.toUnsignedLong(session.callInfo.sid));
                return;
            }
            if (packet.bitrate != 0 && packet.bitrate != session.callInfo.ssrcId) {
                SvcLog.w(TAG, "StopCallHandler stopcall.mDSrcId=" + packet.bitrate
                        + " session.mUserInfo.mSSrcId=" + session.callInfo.ssrcId);
                return;
            }
            SvcLog.i(TAG, "StopCallHandler confirm find session");
            session.onStopCall(packet.appId, packet.width);
        }
    }

    /**
     * Completes a stop by acknowledging and releasing the last session, not the current one, when
     * the packet's uid equals that session's sid.
     */
    class StopCallAckHandler implements MessageHandler {
        @Override
        public void handle(ByteBuffer payload, String callerExtras, int pseq) {
            SvcLog.d(TAG, "StopCallAckHandler");
            CallRoomInfo packet = new CallRoomInfo();
            try {
                packet.unmarshall(payload);
            } catch (InvalidProtocolData e) {
                SvcLog.d(TAG, "PStopCallAck unmarshal failed", e);
                return;
            }
            CallSession session = sessionManager.getLastSession();
            // Stays 0 when there is no last session; that case still returns below even if the
            // packet's uid is 0.
            int prevSessionId = 0;
            if (session != null) {
                prevSessionId = session.callInfo.sid;
            }
            SvcLog.d(TAG, "StopCallAckHandler mSid:" + CallUtils.toUnsignedLong(packet.uid) + " mDSrcId:"
                    + CallUtils.toUnsignedLong(packet.roomId) + " prev mSid:"
                    + CallUtils.toUnsignedLong(prevSessionId));
            if (session == null || prevSessionId != packet.uid) {
                return;
            }
            // The session handles the acknowledgement before it is released.
            session.onStopCallAck();
            session.release();
        }
    }

    /**
     * Passes a connection check to a live session that is not in state 6. It is matched only by
     * ssrcId, with no sid fallback.
     */
    class CheckConnectionHandler implements MessageHandler {
        @Override
        public void handle(ByteBuffer payload, String callerExtras, int pseq) {
            SvcLog.d(TAG, "CheckConnectionHandler");
            CallTimeRecord packet = new CallTimeRecord();
            try {
                packet.unmarshall(payload);
            } catch (InvalidProtocolData e) {
                SvcLog.d(TAG, "unmarshal PCheckConnection failed", e);
                return;
            }
            SvcLog.i(TAG, "CheckConnectionHandler state=" + sessionManager.getStateValue()
                    + ", dsrcid=" + packet.timestamp + ", sid=" + CallUtils.toUnsignedLong(packet.uid));

            CallSession session = sessionManager.getCallSession();

            if (session == null || session.getState() == 10
                    || session.getState() == 1 || session.getState() == 6) {
                SvcLog.w(TAG, "CheckConnectionHandler not find session");
                return;
            }

            // The packet's timestamp field is compared with our ssrcId; any difference, including
            // a zero field, drops the check.
            if (packet.timestamp != session.callInfo.ssrcId) {
                SvcLog.w(TAG, "CheckConnectionHandler ssrcId not correct info.mDSrcId="
                        + packet.timestamp + " local mSSrcId=" + session.callInfo.ssrcId);
                return;
            }
            SvcLog.i(TAG, "CheckConnectionHandler confirm find session");
            session.onCheckConnection();
        }
    }


    /**
     * Mirrors CheckConnectionHandler with the same guard and ssrcId match, then calls
     * onCheckConnectionAck.
     */
    class CheckConnectionAckHandler implements MessageHandler {
        @Override
        public void handle(ByteBuffer payload, String callerExtras, int pseq) {
            SvcLog.d(TAG, "CheckConnectionAckHandler");
            CallRecordInfo packet = new CallRecordInfo();
            try {
                packet.unmarshall(payload);
            } catch (InvalidProtocolData e) {
                SvcLog.d(TAG, "unmarshal PCheckConnectionAck failed", e);
                return;
            }
            SvcLog.i(TAG, "CheckConnectionAckHandler state=" + sessionManager.getStateValue()
                    + ", dsrcid=" + packet.timestamp + ", sid=" + CallUtils.toUnsignedLong(packet.uid));

            CallSession session = sessionManager.getCallSession();

            if (session == null || session.getState() == 10
                    || session.getState() == 1 || session.getState() == 6) {
                SvcLog.w(TAG, "ExChangeInfoHandler not find session");
                return;
            }

            if (packet.timestamp != session.callInfo.ssrcId) {
                SvcLog.w(TAG, "CheckConnectionAckHandler ssrcId not correct info.mDSrcId="
                        + packet.timestamp + " local mSSrcId=" + session.callInfo.ssrcId);
                return;
            }
            SvcLog.i(TAG, "CheckConnectionAckHandler confirm find session");
            session.onCheckConnectionAck();
        }
    }

    /**
     * Applies a start-call confirmation only while the manager reports state 7, matching the
     * session by sid or ssrcId before calling onStartCallConfirm with the sender's uid.
     */
    class StartCallFirmHandler implements MessageHandler {
        @Override
        public void handle(ByteBuffer payload, String callerExtras, int pseq) {
            SvcLog.d(TAG, "StartCallFirmHandler");
            StartCallConfirm packet = new StartCallConfirm();
            payload.order(ByteOrder.LITTLE_ENDIAN);
            try {
                packet.unmarshall(payload);
            } catch (InvalidProtocolData e) {
                SvcLog.d(TAG, "PStartCallConfirm unmarshal failed", e);
                return;
            }

            // A zero tarUid, logged as the sid, drops the packet before any state check.
            if (packet.tarUid == 0) {
                SvcLog.w(TAG, "startCallConfirm.mSid == 0");
                return;
            }

            if (sessionManager.getStateValue() != 7) {
                SvcLog.e(TAG, "StartCallFirmHandler session state error state = "
                        + sessionManager.getStateValue());
                return;
            }

            CallSession session = sessionManager.getCallSession();
            SvcLog.d(TAG, "startCallConfirm mSid:" + CallUtils.toUnsignedLong(packet.tarUid)
                    + "mDSrcId:" + CallUtils.toUnsignedLong(packet.sid));
            if (session == null) {
                return;
            }

            // A zero sid field means tarUid is matched against our sid. A nonzero sid field must
            // equal our ssrcId.
            if (packet.sid == 0 && session.callInfo.sid != packet.tarUid) {
                SvcLog.w(TAG, "StartCallFirmAckHandler confirm.mSid="
                        + CallUtils.toUnsignedLong(packet.tarUid) + " session.getSid()="
                        + CallUtils.toUnsignedLong(session.callInfo.sid));
                return;
            }
            if (packet.sid != 0 && session.callInfo.ssrcId != packet.sid) {
                SvcLog.w(TAG, "StartCallFirmAckHandler confirm.mDSrcId=" + packet.sid
                        + " session.mUserInfo.mSSrcId=" + session.callInfo.ssrcId);
                return;
            }
            SvcLog.i(TAG, "StartCallFirmHandler find session dsrcId="
                    + packet.sid + ", sid=" + CallUtils.toUnsignedLong(session.callInfo.sid));
            session.onStartCallConfirm(packet.srcUid);
        }
    }

    /**
     * Reached only for out-of-order start calls from onData. Such a request is always rejected
     * with reason 6912 unless the current call already came from this caller with the same nonzero
     * call sequence id.
     */
    private void handleStartCall(ByteBuffer payload, String callerExtras) {
        CallInfoPacket packet = new CallInfoPacket();
        payload.order(ByteOrder.LITTLE_ENDIAN);
        try {
            packet.unmarshall(payload);
        } catch (InvalidProtocolData e) {
            SvcLog.d(TAG, "PStartCall unmarshal failed", e);
            return;
        }

        if (sessionManager.isExistCall()) {
            int savedDsrcId = sessionManager.getCallSession().getRemoteSrcId();
            int savedUid = sessionManager.getCallSession().getRemoteUid();
            // For example, a saved remote src id of 12 from uid 100 and a packet carrying 12 from
            // uid 100 is ignored. A saved id of 0 never matches, so the packet is rejected.
            if (savedDsrcId != 0 && savedDsrcId == packet.extInfo.callSeqId && savedUid == packet.srcUid) {
                SvcLog.w(TAG, "Ignore handleInValidStartCall for has handled the same pStartCall.");
                return;
            }
        }
        handleInvalidStartCall(packet, 6912, callerExtras);
    }

    /**
     * Builds a session info and a CallSession that is never installed in the manager, just to send
     * the rejection. It then raises a missed-call notice and writes an incoming call log.
     */
    private void handleInvalidStartCall(CallInfoPacket packet, int reason, String callerExtras) {
        CallSessionInfo session = new CallSessionInfo(connection.getUid());
        session.targetUid = packet.srcUid;
        session.sid = packet.sid;
        CallPeerInfo packetInfo = packet.extInfo;
        session.retryCount = packetInfo.callSeqId;

        session.callerExtras = packetInfo.payloads.get(CallPeerInfo.TYPE_ONE);
        session.callerExternInfo = packetInfo.payloads.get(CallPeerInfo.TYPE_TWO);
        CallSession cs = new CallSession(sessionManager, session, context, connection, dispatcher,
                callback);

        // Reason and sequence id are set in the config holder only around onInvalidStartCall, then
        // put back to 5632 and 0. Code reading the holder during that call sees this request's
        // values.
        sessionManager.callConfigHolder.setCallReason(reason);
        sessionManager.callConfigHolder.setCallSeqId(packetInfo.callSeqId);
        SvcLog.i(TAG, "handleInvalidStartCall endReason="
                + CallUtils.toUnsignedLong(reason) + ", DSsrcId="
                + CallUtils.toUnsignedLong(packetInfo.callSeqId));

        cs.onInvalidStartCall(reason);

        sessionManager.callConfigHolder.setCallReason(5632);
        sessionManager.callConfigHolder.setCallSeqId(0);

        // The missed-call notice uses the caller's uid, sid, call sequence id, flag and both
        // payload entries. It is skipped only for reason 5888.
        if (reason != 5888) {
            sessionManager.notifyMissCall(packet.srcUid, packet.sid, session.retryCount,
                    packetInfo.extraFlag, session.callerExtras, session.callerExternInfo);
        }
        // The incoming call log is written for every rejection with the fixed value 3584, whether
        // or not a missed-call notice was raised.
        sessionManager.sendCallLogForIncoming(session.sid, session.targetUid, session.retryCount, 3584);
    }

    /**
     * Turns an accepted request into the current session. It copies the peer's media and version
     * fields into a new session info, installs the session in the manager and starts it.
     */
    private void handleValidStartCall(CallInfoPacket packet, String callerExtras) {
        CallSessionInfo session = new CallSessionInfo(connection.getUid());
        session.targetUid = packet.srcUid;
        session.sid = packet.sid;
        // The media-server info is kept only when its source id equals the local uid; otherwise
        // msInfos stays as the new info left it.
        if (packet.msInfo != null && packet.msInfo.mSrcId == connection.getUid()) {
            session.msInfos.add(packet.msInfo);
        }
        CallPeerInfo remote = packet.extInfo;
        session.callType = remote.width;
        session.state = remote.height;
        session.network = remote.net;
        session.decoderCfg = remote.decoderCfg;
        session.platform = remote.platform;
        session.retryCount = remote.callSeqId;
        session.direction = remote.uVersion;
        session.port = remote.extraFlag;
        session.callerExtras = remote.payloads.get(CallPeerInfo.TYPE_ONE);
        session.callerExternInfo = remote.payloads.get(CallPeerInfo.TYPE_TWO);
        session.mediaFeatureMask = remote.extraData;

        // Set to 1 when the caller's app id equals ours, else 0.
        session.startTime = (remote.appId == connection.getAppId()) ? 1 : 0;
        // Tests bit value 2 of tailShort. For example, a flag of 3 gives 3 & 2 = 2, so sequence is
        // 2, while a flag of 1 gives 0.
        session.sequence = (packet.tailShort & 2) != 0 ? 2 : 0;
        SvcLog.i(TAG, "handleValidPStartCall mDSrcId=" + CallUtils.toUnsignedLong(session.retryCount)
                + ", mFlag=" + (int) packet.tailShort);

        SvcLog.d(TAG, "StartCallHandler mDecoderCfg:" + session.decoderCfg + " mDSrcId:"
                + CallUtils.toUnsignedLong(session.retryCount) + " mNet:" + session.network + " mPlatform:"
                + CallUtils.toUnsignedLong(session.platform) + " mMediaFeatureMask:"
                + CallUtils.toUnsignedLong(session.mediaFeatureMask) + "\tmCallType:" + session.sequence
                + ", mInitCallType:" + session.port);

        CallSession cs = new CallSession(sessionManager, session, context, connection, dispatcher, callback);
        // Installed before onStartCall, so getCallSession already returns this session while it
        // starts and for every later packet.
        sessionManager.setCallSession(cs);
        cs.onStartCall();
    }

    /**
     * Callers pass the packet's sessionId, startTime, duration and endTime, which land in
     * targetUid, sid, ssrcId and retryCount. The CallSession built here is not installed in the
     * manager and is used only to send the reply.
     */
    private void handleInvalidPAlerting(int targetUid, int sid, int ssrcId, int dsrcId,
            int endReason) {
        SvcLog.e(TAG, "handleInvalidPAlerting endReason=" + endReason);
        CallSessionInfo session = new CallSessionInfo(connection.getUid());
        session.targetUid = targetUid;
        session.sid = sid;
        session.retryCount = dsrcId;
        session.ssrcId = ssrcId;

        new CallSession(sessionManager, session, context, connection, dispatcher, callback).onInvalidPAlerting(endReason);
    }

    /**
     * Ends our outgoing call in state 4 when the callee refuses it, turning the refusal cause into
     * an end reason.
     */
    class StartCallRefusedHandler implements MessageHandler {
        @Override
        public void handle(ByteBuffer payload, String callerExtras, int pseq) {
            SvcLog.d(TAG, "StartCallRefusedHandler state=" + sessionManager.getStateValue());

            StartCallRefusedInfo info = new StartCallRefusedInfo();
            try {
                info.unmarshall(payload);
            } catch (InvalidProtocolData e) {
                SvcLog.d(TAG, "PStartCallRefused unmarshal failed", e);
                return;
            }
            SvcLog.d(TAG, "StartCallRefusedHandler refused=" + info.toString());
            CallSession session = sessionManager.getCallSession();
            if (session == null) {
                SvcLog.w(TAG, "StartCallRefusedHandler session == null");
                return;
            }

            if (session.getState() != 4) {
                SvcLog.w(TAG, "StartCallResHandler session state = " + session.getState());
                return;
            }

            if (session.callInfo.sid != info.sid) {
                SvcLog.w(TAG, "StartCallRefusedHandler sid not correct sid = "
                        + CallUtils.toUnsignedLong(session.callInfo.sid) + ", remote = "
                        + CallUtils.toUnsignedLong(info.sid));
                return;
            }

            // Cause 1 maps to 25856, 3 to 26368, 4 to 26624 and 5 to 5888. Any other cause, such
            // as 0 or 2, keeps 26112.
            int endReason = 26112;
            if (info.cause == 1) {
                endReason = 25856;
            } else if (info.cause == 3) {
                endReason = 26368;
            } else if (info.cause == 4) {
                endReason = 26624;
            } else if (info.cause == 5) {
                endReason = 5888;
            }
            session.onStartCallRefused(info.tarUid, endReason);
        }

    }

    /**
     * Applies an acknowledgement of our confirmation. Unlike StartCallFirmHandler it checks no
     * manager state, only a nonzero peerId and a match by sid or ssrcId.
     */
    class StartCallFirmAckHandler implements MessageHandler {

        @Override
        public void handle(ByteBuffer payload, String callerExtras, int pseq) {
            SvcLog.d(TAG, "StartCallFirmAckHandler");
            CallStatusInfo packet = new CallStatusInfo();
            payload.order(ByteOrder.LITTLE_ENDIAN);
            try {
                packet.unmarshall(payload);
            } catch (InvalidProtocolData e) {
                SvcLog.d(TAG, "PStartCallConfirmAck unmarshal failed", e);
                return;
            }

            if (packet.peerId == 0) {
                SvcLog.w(TAG, "PStartCallConfirmAck.mSid == 0");
                return;
            }
            SvcLog.d(
                    TAG,
                    "startCallConfirmAck mSid:" + CallUtils.toUnsignedLong(packet.peerId)
                            + " mDSrcId" + CallUtils.toUnsignedLong(packet.flags));


            CallSession session = sessionManager.getCallSession();

            if (session == null) {
                return;
            }

            // A zero flags field means peerId is matched against our sid. A nonzero flags value
            // must equal our ssrcId.
            if (packet.flags == 0 && session.callInfo.sid != packet.peerId) {
                SvcLog.w(TAG,
                        "StartCallFirmAckHandler confirmAck.mSid="
                                + CallUtils.toUnsignedLong(packet.peerId)
                                + " session.getSid()="
                                + CallUtils.toUnsignedLong(session.callInfo.sid));
                return;
            }
            if (packet.flags != 0 && session.callInfo.ssrcId != packet.flags) {
                SvcLog.w(TAG, "StartCallFirmAckHandler confirm.mDSrcId=" + packet.flags
                        + " session.mUserInfo.mSSrcId=" + session.callInfo.ssrcId);
                return;
            }
            SvcLog.i(TAG, "StartCallFirmAckHandler find session dsrcId="
                    + packet.flags + ", sid=" + CallUtils.toUnsignedLong(session.callInfo.sid));
            session.onStartCallConfirmAck(packet.sessionId);
        }
    }

    /**
     * Signals that the callee received our request, but only for a session in state 4 with a
     * matching sid; any other state is dropped without a log line.
     */
    class StartCallAckHandler implements MessageHandler {

        @Override
        public void handle(ByteBuffer payload, String callerExtras, int pseq) {
            SvcLog.d(TAG, "StartCallAckHandler state=" + sessionManager.getStateValue());

            CallSessionKey ack = new CallSessionKey();
            try {
                ack.unmarshall(payload);
            } catch (InvalidProtocolData e) {
                SvcLog.d(TAG, "PStartCallAck unmarshal failed", e);
                return;
            }
            SvcLog.d(TAG, "StartCallAckHandler ack=" + ack.toString());
            CallSession session = sessionManager.getCallSession();
            if (session == null) {
                SvcLog.w(TAG, "StartCallAckHandler session == null");
                return;
            }

            if (session.getState() != 4) {
                return;
            }

            if (session.callInfo.sid != ack.sid) {
                SvcLog.w(TAG, "StartCallAckHandler sid not correct sid = "
                        + CallUtils.toUnsignedLong(session.callInfo.sid) + ", remote = "
                        + CallUtils.toUnsignedLong(ack.sid));
                return;
            }

            session.onStartCallAck();
            // Runs only after onStartCallAck, for outer type 2596 with this packet's pseq and the
            // acknowledging uid.
            filter.forgetSeq(2596, pseq, ack.srcUid);
        }
    }

    /**
     * Tag for every log line written by this class and its handlers.
     */
    private static final String TAG = "sdk-call";
}
