/*
 * Sends call-channel requests over a Connection and routes each reply back to the callback that
 * asked for it. Every request method builds a protocol packet, stores its callback in
 * pendingCallbacks under the sequence id, sends the packed packet naming the reply URI it expects,
 * and posts a timeout task that runs after twice SvcConfig.defaultTimeout. The constructor
 * registers this object for those five reply URIs, so onData receives the replies, decodes them by
 * URI and passes each to a handler. The handler removes the pending callback by the reply's id and
 * turns the reply into a ChannelResult. requestChannel also records its call mode, which tells the
 * reply handler which extra fields to fill; a request-channel reply with no pending entry may
 * instead be reported to the InvalidResponseListener.
 */
package sg.bigo.sdk.call.channel;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Vector;

import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.data.CallFlagBits;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallType;
import sg.bigo.sdk.call.data.CallUidUser;
import sg.bigo.sdk.call.data.MssdkCallConfigsInfo;
import sg.bigo.sdk.call.proto.CallConnectResponse;
import sg.bigo.sdk.call.proto.CallRecordPacket;
import sg.bigo.sdk.call.proto.CallerIdentity;
import sg.bigo.sdk.call.proto.GetAppVoiceModeReq;
import sg.bigo.sdk.call.proto.GetAppVoiceModeRes;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.sdk.call.proto.ProxyInfoResponse;
import sg.bigo.sdk.call.proto.ProxyListResponse;
import sg.bigo.sdk.call.proto.ReqHeader16;
import sg.bigo.sdk.call.proto.ReqHeader22;
import sg.bigo.sdk.call.proto.ReqInfoPacket;
import sg.bigo.sdk.call.proto.ResHeader;
import sg.bigo.sdk.call.proto.ServerEndpointInfo;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.NetUtil;
import sg.bigo.svcapi.SvcConfig;
import sg.bigo.svcapi.log.SvcLog;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.util.DeviceInfoUtils;
import sg.bigo.svcapi.util.ThreadHandlers;

public class CallChannelManager implements ChannelRequester, PacketListener {
    private Context appContext;
    private AppInfo appInfo;
    private Connection connection;
    PushRouter listener;
    /**
     * Callbacks waiting for a reply, keyed by sequence id. Values are typed Object and checked
     * with instanceof ChannelCallback before use, so a null callback stored by a request is
     * silently skipped when its reply comes. In the shown code entries are removed only by the
     * reply handlers.
     */
    HashMap<Integer, Object> pendingCallbacks = new HashMap<>();
    /**
     * Call mode (0 to 3) per sequence id, written only by requestChannel. handleRequestChannelRes
     * treats a reply as matched only when both this map and pendingCallbacks hold its id.
     */
    HashMap<Integer, Integer> pendingCallTypes = new HashMap<>();
    private InvalidResponseListener invalidResponseListener;
    /**
     * 记录上一次成功返回的sid
     */
    private int lastSid;

    /**
     * Called from handleRequestChannelRes for a request-channel reply that matches no pending
     * request and passes the sid and openVoip checks there. It receives the reply's sid and the
     * first media-server uid that is not the local user.
     */
    public interface InvalidResponseListener {

        /**
         * On invalid response.
         *
         * @param sid       the sid
         * @param remoteUid the remote uid
         */
        void onInvalidResponse(int sid, int remoteUid);
    }

    /**
     * Keeps the application context rather than the given one. It registers for the five reply
     * URIs that the request methods name when sending, so their replies reach onData.
     * invalidResponseListener is called without a null check, so it must be non-null if unmatched
     * replies can arrive.
     */
    public CallChannelManager(final Context context, final AppInfo appInfo, final Connection connection,
                              final InvalidResponseListener invalidResponseListener) {
        appContext = context.getApplicationContext();
        this.appInfo = appInfo;
        this.connection = connection;
        this.invalidResponseListener = invalidResponseListener;
        connection.register(4808, this);
        connection.register(1224, this);
        connection.register(1736, this);
        connection.register(5832, this);
        connection.register(515351, this);
    }

    public void setListener(PushRouter listener) {
        this.listener = listener;
    }

    /**
     * Packet for call mode 1. uinfos lists the caller first, with its client IP, and then one
     * entry per params.mCallUidUser with IP 0. For example, two uid users give three entries.
     * params.mCallUidUser must not be null, or the loop throws.
     */
    private CallRecordPacket buildRequestChannelAv(final int seqId, final CallType type, final CallParams params) {
        final CallRecordPacket packet = new CallRecordPacket();
        packet.reqId = seqId;
        packet.srcId = appInfo.getUid();
        packet.appId = appInfo.getAppId();
        packet.uinfos = new Vector<>();
        ServerEndpointInfo info = new ServerEndpointInfo();
        info.srcId = appInfo.getUid();
        info.ip = appInfo.getClientIp();
        info.clientType = 4;
        packet.uinfos.add(info);
        // The base flag is 17; AUDIO_VIDEO ORs in 2, giving 19.
        packet.flag = 17;
        if (type == CallType.AUDIO_VIDEO) {
            packet.flag |= 2;
        }
        for (final CallUidUser user : params.mCallUidUser) {
            info = new ServerEndpointInfo();
            info.srcId = user.uid;
            info.ip = 0;
            info.clientType = 4;
            packet.uinfos.add(info);
        }
        packet.calleeUid = params.mCalleeUid;
        packet.callerStatInfo.clientVer = DeviceInfoUtils.getVersionCode(appContext);
        packet.callerStatInfo.vipTrial = (byte) params.mVipTrialReqMode;
        packet.callerStatInfo.emulatorBits = params.mEmulatorBits;
        packet.callerStatInfo.serviceId = params.mCallServiceId;
        packet.callerStatInfo.useMonthFee = params.mUseMonthFee;
        return packet;
    }

    /**
     * Packet for call mode 2. It carries only the caller in uinfos and identifies both parties by
     * normalized phone numbers instead of a callee uid. The flag is 273.
     */
    private CallRecordPacket buildRequestChannelAccounts(final int seqId, final CallParams params) {
        final CallRecordPacket packet = new CallRecordPacket();
        packet.reqId = seqId;
        packet.srcId = appInfo.getUid();
        packet.appId = appInfo.getAppId();
        packet.uinfos = new Vector<>();
        ServerEndpointInfo info = new ServerEndpointInfo();
        info.srcId = appInfo.getUid();
        info.ip = appInfo.getClientIp();
        info.clientType = 4;
        packet.uinfos.add(info);
        packet.flag = 273;
        // The default prefix passed is "00" plus the app's country code; for example, country code
        // 44 gives "0044". getBytes encodes with the platform default charset.
        final String callerPhone = CallUtils
                .normalizePhoneNumber(params.mCallerAccount, "00" + appInfo.getCountryCode());
        final String calleePhone = CallUtils
                .normalizePhoneNumber(params.mCalleeAccount, "00" + appInfo.getCountryCode());
        packet.calleePhone = calleePhone.getBytes();
        packet.callerPhone = callerPhone.getBytes();
        packet.callerStatInfo.clientVer = DeviceInfoUtils.getVersionCode(appContext);
        packet.callerStatInfo.vipTrial = (byte) params.mVipTrialReqMode;
        packet.callerStatInfo.emulatorBits = params.mEmulatorBits;
        packet.callerStatInfo.serviceId = params.mCallServiceId;
        packet.callerStatInfo.useMonthFee = params.mUseMonthFee;
        return packet;
    }

    /**
     * Packet for call mode 3. It is built like the mode 2 packet except that the flag is 529.
     */
    private CallRecordPacket buildRequestChannelFlagged(final int seqId, final CallParams params) {
        final CallRecordPacket packet = new CallRecordPacket();
        packet.reqId = seqId;
        packet.srcId = appInfo.getUid();
        packet.flag = 529;
        packet.appId = appInfo.getAppId();
        packet.uinfos = new Vector<>();
        ServerEndpointInfo info = new ServerEndpointInfo();
        info.srcId = appInfo.getUid();
        info.ip = appInfo.getClientIp();
        info.clientType = 4;
        packet.uinfos.add(info);
        final String callerPhone = CallUtils
                .normalizePhoneNumber(params.mCallerAccount, "00" + appInfo.getCountryCode());
        final String calleePhone = CallUtils
                .normalizePhoneNumber(params.mCalleeAccount, "00" + appInfo.getCountryCode());
        packet.calleePhone = calleePhone.getBytes();
        packet.callerPhone = callerPhone.getBytes();
        packet.callerStatInfo.clientVer = DeviceInfoUtils.getVersionCode(appContext);
        packet.callerStatInfo.vipTrial = (byte) params.mVipTrialReqMode;
        packet.callerStatInfo.emulatorBits = params.mEmulatorBits;
        packet.callerStatInfo.serviceId = params.mCallServiceId;
        packet.callerStatInfo.useMonthFee = params.mUseMonthFee;
        return packet;
    }

    /**
     * Packet for call mode 0, the richest form. It sends both phone numbers and the callee uid,
     * plus caller statistics such as location, link RTT, channel, Wi-Fi signal, network type,
     * MCC/MNC, device model and a bit set of device states. billId is sent as an empty string, and
     * calleePhoneType is 0.
     */
    private CallRecordPacket buildRequestChannelFull(final int seqId, final CallParams params) {
        final CallRecordPacket packet = new CallRecordPacket();
        packet.reqId = seqId;
        packet.srcId = appInfo.getUid();
        packet.appId = appInfo.getAppId();
        packet.uinfos = new Vector<>();
        ServerEndpointInfo info = new ServerEndpointInfo();
        info.srcId = appInfo.getUid();
        info.ip = appInfo.getClientIp();
        info.clientType = 4;
        packet.uinfos.add(info);
        final String callerNumber = params.mCallerAccount;
        final String callerPhone = CallUtils
                .normalizePhoneNumber(params.mCallerAccount, "00" + appInfo.getCountryCode());
        final String calleeNumber = params.mCalleeAccount;
        final String calleePhone = CallUtils
                .normalizePhoneNumber(params.mCalleeAccount, "00" + appInfo.getCountryCode());
        packet.calleePhone = calleePhone.getBytes();
        packet.callerPhone = callerPhone.getBytes();
        packet.billId = "";
        packet.calleeUid = params.mCalleeUid;
        packet.callerStatInfo.senderLongtitude = params.mCallerLongtitude;
        packet.callerStatInfo.senderLatitude = params.mCallerLatitude;
        packet.callerStatInfo.location = (short) params.mCallerCountryType;
        packet.callerStatInfo.serviceId = params.mCallServiceId;
        packet.callerStatInfo.linkdRtt = (short) params.mCallerLinkdRtt;
        packet.callerStatInfo.channelInfo = (short) params.mCallerChannel;
        packet.callerStatInfo.wifiSig = (byte) params.mCallerWifiSignal;
        // The current network type id is mapped through NetUtil and narrowed to a byte.
        packet.callerStatInfo.netType = (byte) NetUtil
                .toNetworkType(DeviceInfoUtils.getNetworkTypeId(appContext));
        packet.callerStatInfo.mccmnc = params.mCallerMccMnc;
        packet.callerStatInfo.model = Build.MODEL;
        // Device-state bits ORed into callerStatInfo.flag: bit 0 SIM card, bit 1 private line, bit
        // 2 Wi-Fi voice set, bit 3 airplane mode, bit 4 mic permission. For example, SIM plus mic
        // permission sets 0x01 | 0x10 = 0x11.
        if (params.mCallerEnableWifiVoiceSet) {
            packet.callerStatInfo.flag |= 0x1 << 2;
        }
        if (params.mCallerHasSimCard) {
            packet.callerStatInfo.flag |= 0x1;
        }
        if (params.mCallerSwitchToPrivateLine) {
            packet.callerStatInfo.flag |= 0x1 << 1;
        }

        if (params.mCallerHasMicPermission) {
            packet.callerStatInfo.flag |= 0x1 << 4;
        }
        if (params.mCallerIsAirPlaneMode) {
            packet.callerStatInfo.flag |= 0x1 << 3;
        }
        packet.callerStatInfo.clientVer = DeviceInfoUtils.getVersionCode(appContext);
        packet.callerStatInfo.vipTrial = (byte) params.mVipTrialReqMode;
        packet.callerStatInfo.emulatorBits = params.mEmulatorBits;
        packet.callerStatInfo.calleePhoneType = 0;
        packet.callerStatInfo.useMonthFee = params.mUseMonthFee;
        return packet;
    }

    /**
     * Picks a builder by callMode: 0 full, 1 uid users, 2 phone numbers, 3 flagged phone numbers.
     * Any other mode sends nothing, stores nothing, and calls back at once with resCode 1 if a
     * callback was given.
     */
    @Override
    public void requestChannel(int seqId, final int callMode, final CallType type, final CallParams params,
                               final ChannelCallback cb) {
        SvcLog.info("sdk-call", "requestChannel from:" + CallUtils.toUnsignedLong(appInfo.getUid())
                + " callmode:" + callMode);
        CallRecordPacket req = null;
        if (callMode == 0) {
            // request channel with full args
            req = buildRequestChannelFull(seqId, params);
        } else if (callMode == 1) {
            // request channel with uid users
            req = buildRequestChannelAv(seqId, type, params);
        } else if (callMode == 2) {
            // request channel with phone numbers
            req = buildRequestChannelAccounts(seqId, params);
        } else if (callMode == 3) {
            // request channel with phone numbers
            req = buildRequestChannelFlagged(seqId, params);
        }
        if (req == null) {
            SvcLog.warn("sdk-call", "requestChannel callmode(" + callMode + ") err.");
            if (cb != null) {
                final ChannelCallback.ChannelResult res = new ChannelCallback.ChannelResult();
                res.resCode = 1;
                cb.onResult(res);
            }
        } else {
            SvcLog.info("sdk-call", "requestChannel req2(" + req.toString() + ")");
            // Both maps are filled before send so that an early reply already finds its entry;
            // without the mode entry the reply would be handled as unmatched.
            pendingCallbacks.put(seqId, cb);
            pendingCallTypes.put(seqId, callMode);
            connection.send(ProtoMarshaller.pack(4552, req), 4808, 5);
            // The connection state at send time is handed to the timeout task together with the
            // mode.
            final boolean isTcpPhone = connection.isConnected();
            ThreadHandlers.getReqHandler().postDelayed(new RequestChannelTimeout(this, seqId,
                    isTcpPhone, callMode), SvcConfig.defaultTimeout * 2);
        }
    }

    /**
     * Sends a ReqInfoPacket for an existing sid. Its flag is 49, or 51 with AUDIO_VIDEO, and its
     * client type is 1, unlike the 4 used in the request-channel packets. The reply arrives on
     * 1224 and is handled by handleJoinChannelRes.
     */
    @Override
    public void joinChannel(final int seqId, final int sid, final CallType type, final ChannelCallback cb) {
        SvcLog.info("sdk-call", "joinChannel from:" + CallUtils.toUnsignedLong(appInfo.getUid()) +
                " sid:" + CallUtils.toUnsignedLong(sid));
        final ReqInfoPacket req = new ReqInfoPacket();
        req.reqId = seqId;
        req.sid = sid;
        req.flag = 49;
        if (type == CallType.AUDIO_VIDEO) {
            req.flag |= 2;
        }
        req.appId = appInfo.getAppId();
        req.srcId = appInfo.getUid();
        req.ip = appInfo.getClientIp();
        req.clientType = 1;
        pendingCallbacks.put(seqId, cb);
        this.connection.send(ProtoMarshaller.pack(5064, req), 1224, 5);
        ThreadHandlers.getReqHandler().postDelayed(new JoinChannelTimeout(this, seqId), SvcConfig.defaultTimeout * 2);
    }

    /**
     * Sends the local uid as both srcId and uid for the given sid. The reply, on 1736, only echoes
     * the sid.
     */
    @Override
    public void leaveChannel(final int seqId, final int sid, final ChannelCallback cb) {
        final int srcId = appInfo.getUid();
        SvcLog.info("sdk-call", "leaveChannel from:"
                + CallUtils.toUnsignedLong(srcId)
                + " sid:" + CallUtils.toUnsignedLong(sid) +
                " reqId = " + CallUtils.toUnsignedLong(seqId));
        final ReqHeader16 req = new ReqHeader16();
        req.reqId = seqId;
        req.sid = sid;
        req.srcId = srcId;
        req.uid = srcId;
        pendingCallbacks.put(seqId, cb);
        this.connection.send(ProtoMarshaller.pack(1480, req), 1736, 5);
        ThreadHandlers.getReqHandler().postDelayed(new LeaveChannelTimeout(this, seqId), SvcConfig.defaultTimeout * 2);
    }

    /**
     * The session id is carried in the packet's mediaFlags field, and the client IP in its sid
     * field. The flag is 49, or 51 with AUDIO_VIDEO, and the reply on 5832 goes to
     * handleRegetChannelRes.
     */
    @Override
    public void regetChannel(final int seqId, final int sid, final CallType type, final ChannelCallback cb) {
        SvcLog.info("sdk-call", "regetChannel from:"
                + CallUtils.toUnsignedLong(appInfo.getUid()) + " sid:"
                + CallUtils.toUnsignedLong(sid) + " reqId = "
                + CallUtils.toUnsignedLong(seqId));
        final int srcId = appInfo.getUid();
        final ReqHeader22 req = new ReqHeader22();
        req.reqId = seqId;
        req.mediaFlags = sid;
        req.srcId = srcId;
        req.uid = srcId;
        req.sid = appInfo.getClientIp();
        req.flag = 49;
        if (type == CallType.AUDIO_VIDEO) {
            req.flag |= 2;
        }
        pendingCallbacks.put(seqId, cb);
        this.connection.send(ProtoMarshaller.pack(5576, req), 5832, 5);
        ThreadHandlers.getReqHandler().postDelayed(new RegetChannelTimeout(this, seqId),
                SvcConfig.defaultTimeout * 2);
    }

    /**
     * Sends the app id, the sequence id, the config string and int infos, and the config version
     * (in callStatus). The reply on 515351 is delivered as msCallConfig by
     * handleGetMSCallConfigRes.
     */
    @Override
    public void requestChannelConfig(int seqId, MssdkCallConfigsInfo configInfo, ChannelCallback cb) {
        GetAppVoiceModeReq req = new GetAppVoiceModeReq();
        req.appId = appInfo.getAppId();
        req.seqId = seqId;
        req.strInfo = configInfo.mStrInfos;
        req.intInfo = configInfo.mIntInfos;
        req.callStatus = configInfo.version;
        SvcLog.info("sdk-call", "requestChannnelConfig msg=" + req.toString());
        pendingCallbacks.put(seqId, cb);
        connection.send(ProtoMarshaller.pack(515095, req), 515351, 5);
        // request timeout
        ThreadHandlers.getReqHandler().postDelayed(new ChannelConfigTimeout(this, seqId), SvcConfig.defaultTimeout * 2);
    }

    /**
     * Removes both pending entries for the reply's id before checking them, so a second reply with
     * the same id counts as unmatched. A matched reply fills resCode, sid and media servers for
     * every mode; the remaining fields are filled only for call mode 0.
     */
    private void handleRequestChannelRes(final CallConnectResponse res) {
        SvcLog.info("sdk-call", "handleOnRequestChannelRes reqId=" + res.reqId);
        final Integer reqCallMode = pendingCallTypes.remove(res.reqId);
        final Object result = pendingCallbacks.remove(res.reqId);
        if (reqCallMode != null && result != null && result instanceof ChannelCallback) {
            lastSid = res.sid;
            final ChannelCallback.ChannelResult r = new ChannelCallback.ChannelResult();
            r.resCode = res.resCode;
            r.sid = res.sid;
            r.msInfos.addAll(res.msInfos);
            if (reqCallMode == 0) {
                r.pstnType = res.partnerDialBackIsp;
                r.reason = res.attachInfo.reason;
                r.maxRtt = res.attachInfo.maxRtt;
                // Seconds to milliseconds; for example, waitSec 3 gives callWaitTs 3000.
                r.callWaitTs = res.waitSec * 1000;
                r.blockMsg = res.blockMsg;
                r.calleeAccount = res.attachInfo.calleePhone;

                r.vipTrialAllocRes = res.vipAllocateRes;

                r.calleeOnlineState = res.calleeOnlineState;
                r.calleeUVersion = res.calleeUVersion;

                // next call mode from server.
                if (CallFlagBits.isBit8Set(res.attachInfo.openVoip)) {
                    r.callModeQueue.add(1);
                }
                if (CallFlagBits.isBit1Set(res.attachInfo.openVoip)) {
                    r.callModeQueue.add(2);
                }
                if (CallFlagBits.isBit2Set(res.attachInfo.openVoip)) {
                    r.callModeQueue.add(3);
                }
                if (CallFlagBits.isBit4Set(res.attachInfo.openVoip)) {
                    r.callModeQueue.add(4);
                }
                // Each identity becomes a CallUidUser whose callPriority is its index in the list
                // (0, 1, 2, ...). Its uidType is 1 when the identity's app id equals this app's,
                // otherwise 0.
                if (CallFlagBits.isBit8Set(res.attachInfo.openVoip)) {
                    int priority = 0;
                    for (final CallerIdentity identity : res.attachInfo.items) {
                        final CallUidUser uidUser = new CallUidUser();
                        uidUser.uid = identity.uid;
                        uidUser.uidType = (byte) (identity.appId == appInfo.getAppId() ? 1 : 0);
                        uidUser.callPriority = (byte) priority;
                        r.callUidUsers.add(uidUser);
                        priority += 1;
                    }
                }
                // The account is parsed as a long and prefixed with "+", which also drops leading
                // zeros: "0044123" becomes "+44123". A non-numeric value, or one too large for a
                // long, throws and leaves an empty string.
                if (!TextUtils.isEmpty(r.calleeAccount)) {
                    try {
                        r.calleeAccount = "+" + Long.valueOf(r.calleeAccount);
                    } catch (Exception e) {
                        e.printStackTrace();
                        r.calleeAccount = "";
                    }
                }
                r.yyMeetLinePhones.addAll(res.meetLinePhones);
            }
            ((ChannelCallback) result).onResult(r);
        } else {
            // 非法uid检测
            final boolean isVoipCall = CallFlagBits.isBit8Set(res.attachInfo.openVoip);
            final boolean isFloor2Channel = CallFlagBits.isBit1Set(res.attachInfo.openVoip);
            // An unmatched reply is reported only when the isBit8Set test fails, the isBit1Set
            // test passes, and the sid is neither 0, -1 nor lastSid. The remote uid is the first
            // media-server entry whose mSrcId differs from the local uid. Fewer than two entries,
            // or no such entry, leaves remoteUid at 0, and nothing is reported.
            if (!isVoipCall && isFloor2Channel && res.sid != 0 && res.sid != -1
                    && res.sid != lastSid) {
                int remoteUid = 0;
                if (res.msInfos != null && res.msInfos.size() > 1) {
                    for (int i = 0; i < res.msInfos.size(); i++) {
                        if (res.msInfos.get(i).mSrcId != appInfo.getUid()) {
                            remoteUid = res.msInfos.get(i).mSrcId;
                            break;
                        }
                    }
                }
                if (remoteUid != 0) {
                    SvcLog.warn("sdk-call", "recv invaild requestchannel res remoteUid("
                            + CallUtils.toUnsignedLong(remoteUid) + ")");
                    invalidResponseListener.onInvalidResponse(res.sid, remoteUid);
                }
            }
        }
    }

    /**
     * Packs the reply's proxy fields into a single media-server entry, with the session id taken
     * as sid. resCode is set to 0 here because nothing in this reply is read as a result code.
     */
    private void handleJoinChannelRes(final ProxyInfoResponse res) {
        SvcLog.info("sdk-call", "handleOnJoinChannelRes reqId=" + res.reqId);
        final Object result = pendingCallbacks.remove(res.reqId);
        if (result != null && result instanceof ChannelCallback) {
            final PYYMediaServerInfo ms = new PYYMediaServerInfo();
            ms.mSrcId = res.srcId;
            ms.mPipUid = res.uid;
            ms.mTimestamp = res.timestamp;
            ms.mCookie = res.cookie;
            ms.mMediaProxyInfo = res.mediaProxyInfos;
            ms.mVideoProxyInfo = res.videoProxyInfos;
            final ChannelCallback.ChannelResult r = new ChannelCallback.ChannelResult();
            r.sid = res.sessionId;
            r.resCode = 0;
            r.msInfos.add(ms);
            ((ChannelCallback) result).onResult(r);
        }
    }

    /**
     * Echoes the reply's sid with resCode 0.
     */
    private void handleLeaveChannelRes(final ResHeader res) {
        SvcLog.info("sdk-call", "handleOnLeaveChannelRes reqId="
                + CallUtils.toUnsignedLong(res.reqId));
        final Object result = pendingCallbacks.remove(res.reqId);
        if (result != null && result instanceof ChannelCallback) {
            final ChannelCallback.ChannelResult r = new ChannelCallback.ChannelResult();
            r.sid = res.sid;
            r.resCode = 0;
            ((ChannelCallback) result).onResult(r);
        }
    }

    /**
     * Builds a single media-server entry like the join handler does, but without timestamp or
     * cookie.
     */
    private void handleRegetChannelRes(final ProxyListResponse res) {
        SvcLog.info("sdk-call", "handleOnRegetChannelRes reqId=" + res.reqId);
        final Object result = pendingCallbacks.remove(res.reqId);
        if (result != null && result instanceof ChannelCallback) {
            final PYYMediaServerInfo ms = new PYYMediaServerInfo();
            ms.mSrcId = res.srcId;
            ms.mPipUid = res.uid;
            ms.mMediaProxyInfo = res.mediaProxyInfos;
            ms.mVideoProxyInfo = res.videoProxyInfos;
            final ChannelCallback.ChannelResult r = new ChannelCallback.ChannelResult();
            r.sid = res.sid;
            r.resCode = 0;
            r.msInfos.add(ms);
            ((ChannelCallback) result).onResult(r);
        }
    }

    /**
     * The result holds only resCode 0 and the map from the reply, which replaces the default empty
     * msCallConfig.
     */
    private void handleGetMSCallConfigRes(final GetAppVoiceModeRes res) {
        SvcLog.info("sdk-call", "handleOnGetMSCallConfigRes seqId=" + res.seqId + " res=" + res.toString());
        Object object = pendingCallbacks.remove(res.seqId);
        if (object != null && object instanceof ChannelCallback) {
            ChannelCallback.ChannelResult r = new ChannelCallback.ChannelResult();
            r.resCode = 0;
            r.msCallConfig = res.uinfos;
            ((ChannelCallback) object).onResult(r);
        }
    }

    /**
     * Decodes each reply by its URI and passes it to the matching handler; other URIs are ignored.
     * If decoding fails, the reply is dropped after a warning, and its pending callback is not
     * removed here.
     */
    @Override
    public void onData(int requestUri, ByteBuffer content, boolean fromPushProxy) {
        // A packet that still carries its header has it skipped before it is decoded.
        if (fromPushProxy) {
            ProtoMarshaller.skipHeader(content);
        }
        if (requestUri == 4808) {
            // request channel
            final CallConnectResponse res = new CallConnectResponse();
            try {
                res.unmarshall(content);
            } catch (InvalidProtocolData e1) {
                SvcLog.warn("sdk-call", "PRequestChannel2Res unmarshall fail.");
                return;
            }
            handleRequestChannelRes(res);
        } else if (requestUri == 1224) {
            // join channel
            final ProxyInfoResponse res = new ProxyInfoResponse();
            try {
                res.unmarshall(content);
            } catch (InvalidProtocolData e1) {
                SvcLog.warn("sdk-call", "PJoinChannelRes unmarshall fail.");
                return;
            }
            handleJoinChannelRes(res);
        } else if (requestUri == 1736) {
            // leave channel
            final ResHeader res = new ResHeader();
            try {
                res.unmarshall(content);
            } catch (InvalidProtocolData e1) {
                SvcLog.warn("sdk-call", "PLeaveChannelRes unmarshall fail.");
                return;
            }
            handleLeaveChannelRes(res);
        } else if (requestUri == 5832) {
            final ProxyListResponse res = new ProxyListResponse();
            try {
                res.unmarshall(content);
            } catch (InvalidProtocolData e1) {
                SvcLog.warn("sdk-call", "PReGetMediaServerRes unmarshall fail.");
                return;
            }
            handleRegetChannelRes(res);
        } else if (requestUri == 515351) {
            GetAppVoiceModeRes res = new GetAppVoiceModeRes();
            try {
                res.unmarshall(content);
            } catch (InvalidProtocolData invalidProtocolData) {
                SvcLog.warn("sdk-call", "PCS_GetMSCallConfigRes unmarshall fail.");
                return;
            }
            handleGetMSCallConfigRes(res);
        }
    }
}
