/*
 * Packs one call's statistics into a fixed binary record for reporting. fillFrom copies an
 * IPCallStat into the public fields, folding seven booleans into the callFlags bit set, dividing
 * durations and byte counts into coarser units and narrowing most of them to short. size and
 * marshall then write that record: size counts 163 fixed bytes plus what
 * ProtoMarshaller.stringSize reports for the two strings. The call order inside marshall defines
 * the byte layout, and that order differs from the order the fields are declared in. toString
 * prints the same scaled values for logging, and decoding is not supported.
 */
package sg.bigo.sdk.call.stat;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.NetUtil;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoMarshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

public class CallStatPkg implements ProtoMarshallable {

    public static int statVersion = 0x07DBC8;

    /**
     * Each flag is a distinct bit of callFlags, so any combination of the seven fits in one byte;
     * fillFrom sets each bit from the matching boolean on the source stat.
     */
    public static byte debugFlag        	= 0x01;
    public static byte networkFlag        = 0x02;
    public static byte linkdFlag        	= 0x04;
    public static byte callerFlag        	= 0x08;
    public static byte bgReportFlag       = 0x10;
    public static byte vipFlag        	= 0x20;
    public static byte vipTrialFlag       = 0x40;

    public static byte typeOneToOne		= 1;
    public static byte typeGroup			= 2;
    public static byte typeConference		= 3;

    public static short stateZero		= 0;
    public static short stateOne		= 1;
    public static short stateTwo		= 2;
    public static short stateThree		= 3;
    public static short stateFour		= 4;
    public static short stateFive		= 5;

    public int uid;
    public int peerUid;
    public int appId;
    public int sid;
    public byte protoVersion;
    public int sequenceId;
    /**
     * Built only by ORing flag bits in fillFrom, so it keeps any bits it already held before that
     * call.
     */
    public byte callFlags;
    public byte platform;
    public byte mediaType;
    public byte locNetType;
    public byte remoteNetType;

    public int stopReason;

    public short reqChannelTs;        // request channel time
    public short alertingTs;        // recv alerting time
    public short startCallResTs;    // recv startcall res time
    public short joinChannelTs;        // join channel time
    public short loginMsTs;            // login ms time
    public short recvFirstVoiceTs;     // recv first voice time
    public short brokenVoiceTotalTs;
    public byte brokenVoiceTimes;
    public short connectedVoiceTs;     // connectd voice time
    public short callAllTs;
    public short callVideoDuring;
    public short msDisconnectTs;    // disconnected voice time
    public short msPlayVoiceTs;
    public short msPlaySilentTs;
    public short msSendVoiceTs;
    public short msSendSilentTs;
    public short recorderBytes;
    public int msSendPkgs;
    public short msSendBytes;
    public short recorderDiscardBytes;
    public short jitterAvg;
    public short jitterMax;
    public short jitterMin;
    public int msRecvPkgs;
    public int msRecvLossPkgs;
    public int playPkgs;
    public short msRecvBytes;
    public short playBytes;
    public short msRttAvg;
    public short msRttMax;
    public short msRttMin;
    public int msIp;
    public int proxyIp;
    public long callerPhone;
    public long calleePhone;
    public int clientVersionCode;
    public String clientChannel;
    public String model;
    public long callUidPlatformUuid;
    public byte callPressAcceptOrReject;

    public short calleeOnlineState;
    public short calleeUVersion;   //被叫uversion

    public short recvStopCallTs;	//接收到被挂断时间

    public short pullPhone2UidErrCode;						//手机号转uid的错误码
    public short pullCallOptionTs;
    public short pullCallOptionErrCode;
    public short pullCalleeWifiVoiceSetTs;					//获取到被叫wifi语音配置的时间
    public short pullCalleeWifiVoiceSetErrCode;				//获取到被叫wifi语音配置的错误码

    public int serviceId;

    public byte pushStatusType;
    public short pushTs;
    public int pushSwitchFailedCode;

    /**
     * Copies and rescales every field from cStat; use a fresh instance, because callFlags bits set
     * by an earlier call are never cleared here.
     */
    public void fillFrom(IPCallStat cStat) {

        uid = cStat.uid;
        appId = cStat.appId;
        // The (byte) casts keep only the low eight bits, so a source value of 300 would be stored
        // as 44.
        protoVersion = (byte) cStat.protoVersion;
        sequenceId = cStat.sequenceId;
        sid = cStat.sid;
        peerUid = cStat.peerUid;

        if (cStat.isDebug) {
            callFlags |= debugFlag;
        }
        if (cStat.isCaller) {
            callFlags |= callerFlag;
        }
        if (cStat.isLinkdConnected) {
            callFlags |= linkdFlag;
        }
        if (cStat.isNetworkAvailable) {
            callFlags |= networkFlag;
        }
        if (cStat.isBackGroundProcReport) {
            callFlags |= bgReportFlag;
        }
        if (cStat.isVip) {
            callFlags |= vipFlag;
        }
        if (cStat.isVipTrial) {
            callFlags |= vipTrialFlag;
        }

        platform = (byte) cStat.platform;
        mediaType = (byte) cStat.mediaType;
        locNetType = (byte) cStat.locNetType;
        remoteNetType = (byte) cStat.remoteNetType;
        stopReason = cStat.stopReason;
        // Timestamps in this group are divided by 10 with integer truncation, so 1234 becomes 123,
        // then narrowed to short; a source of 400000 gives 40000, which wraps to -25536 in a
        // short.
        reqChannelTs = (short) (cStat.reqChannelTs / 10);
        alertingTs = (short) (cStat.palertingTs / 10);
        startCallResTs = (short) (cStat.startCallResTs / 10);
        joinChannelTs = (short) (cStat.joinChannelTs / 10);
        loginMsTs = (short) (cStat.loginMsTs / 10);
        recvFirstVoiceTs = (short) (cStat.recvFirstVoiceTs / 10);
        // Durations from here on are divided by 1000, so 65999 becomes 65; any source above
        // 32767999 wraps when cast to short.
        brokenVoiceTotalTs = (short) (cStat.brokenVoiceTotalTs / 1000);
        brokenVoiceTimes = (byte) cStat.brokenVoiceTimes;
        connectedVoiceTs = (short) (cStat.connectedVoiceTs / 1000);
        callAllTs = (short) (cStat.callAllTs / 1000);
        callVideoDuring = (short) (cStat.callVideoDuring / 1000);
        msDisconnectTs = (short) (cStat.msDisconnectTs / 1000);
        msPlayVoiceTs = (short) (cStat.msPlayVoiceTs / 1000);
        msPlaySilentTs = (short) (cStat.msPlaySilentTs / 1000);
        msSendVoiceTs = (short) (cStat.msSendVoiceTs / 1000);
        msSendSilentTs = (short) (cStat.msSendSilentTs / 1000);
        // Recorder bytes use a 10240 divisor, so 20480 becomes 2, while the other byte counts
        // below use 1024.
        recorderBytes = (short) (cStat.recorderBytes / 10240);
        // Packet counters keep their full int width and are copied without scaling.
        msSendPkgs = cStat.msSendPkgs;
        msSendBytes = (short) (cStat.msSendBytes / 1024);
        recorderDiscardBytes = (short) (cStat.recorderDiscardBytes / 1024);
        // Jitter here and RTT below are narrowed to short without any scaling.
        jitterAvg = (short) (cStat.jitterAvg);
        jitterMax = (short) (cStat.jitterMax);
        jitterMin = (short) (cStat.jitterMin);
        msRecvPkgs = cStat.msRecvPkgs;
        msRecvLossPkgs = cStat.msRecvLossPkgs;
        playPkgs = cStat.playPkgs;
        msRecvBytes = (short) (cStat.msRecvBytes / 1024);
        playBytes = (short) (cStat.playBytes / 1024);
        msRttAvg = (short) (cStat.msRTTAvg);
        msRttMax = (short) (cStat.msRTTMax);
        msRttMin = (short) (cStat.msRTTMin);
        msIp = cStat.msIp;
        proxyIp = cStat.proxyIp;
        callerPhone = cStat.callerPhone;
        calleePhone = cStat.calleePhone;
        callUidPlatformUuid = cStat.callUidPlatformUuid;
        clientVersionCode = cStat.clientVersionCode;
        clientChannel = cStat.clientChannel;
        model = cStat.model;
        callPressAcceptOrReject = (byte) cStat.callPressAcceptOrReject;
        calleeOnlineState = (short) cStat.mCalleeOnlineState;
        // Stored as the packed one-byte code built by encodeUVersion rather than as the raw
        // version value.
        calleeUVersion = encodeUVersion(cStat.mCalleeOnlineUVersion);

        // These request timings use the same divide-by-10 scaling as the earlier timestamps, while
        // the error codes are only narrowed.
        recvStopCallTs = (short) (cStat.mRecvPStopCallTs / 10);
        pullPhone2UidErrCode = (short) cStat.pullPhone2UidErrCode;
        pullCallOptionTs = (short) (cStat.pullCallOptionTs / 10);
        pullCallOptionErrCode = (short) cStat.pullCallOptionErrCode;
        pullCalleeWifiVoiceSetTs = (short) (cStat.pullCalleeWifiVoiceSetTs / 10);
        pullCalleeWifiVoiceSetErrCode = (short) cStat.pullCalleeWifiVoiceSetErrCode;
        serviceId = cStat.serviceId;
        pushStatusType = cStat.pushStatusType;
        pushTs = (short) (cStat.pushTs / 10);
        pushSwitchFailedCode = cStat.pushSwitchFailedCode;
    }

    /**
     * 用一个字节编码:低四位为网络类型,高四位为运营商类型
     */
    private short encodeUVersion(int uVersion) {
        short r = 0;
        short n = 0;
        // Network kind 2 maps to 1, kind 1 maps to 2, and 0 or any other value maps to 0; the mask
        // then keeps the code in the low four bits.
        switch (NetUtil.networkKind(uVersion)) {
            case 2:
                n = (short)1;
                break;

            case 1:
                n = (short)2;
                break;

            case 0:
            default:
                n = (short)0;
                break;
        }

        r = (short) ((r | n) & 0x0F);

        // Carrier kinds map 3 to 2, 2 to 3, 1 to 1, and anything else to 5, and the result is
        // shifted into bits 4 to 7. For example, network kind 2 with carrier kind 1 gives 0x11,
        // which is 17, and network kind 0 with an unknown carrier gives 0x50, which is 80.
        switch (NetUtil.carrierKind(uVersion)) {
            case 3:
                n = (short)2;
                break;
            case 2:
                n = (short)3;
                break;
            case 1:
                n = (short)1;
                break;
            case 0:
            default:
                n = (short)5;
                break;
        }

        r = (short) ((r | (n << 4)) & 255);

        // The 255 mask keeps the result within one byte even though it is returned as a short.
        return r;
    }

    @Override
    public String toString() {
        // Prints the already scaled values that marshall writes, not the raw IPCallStat numbers.
        // The ids and sequenceId are masked with 0xFFFFFFFFL so they show as unsigned, so an int
        // of -1 prints as 4294967295.
        StringBuilder sb = new StringBuilder();

        sb.append("===== PClient1V1CallStaticPkg =====\n");
        sb.append("# uid:").append(uid & 0xFFFFFFFFL).append("\n");
        sb.append("# peerUid:").append(peerUid & 0xFFFFFFFFL).append("\n");
        sb.append("# appId:").append(appId);
        // mediaType is printed under the label callType.
        sb.append(", callType:").append(mediaType).append("\n");
        sb.append("# sid:").append(sid & 0xFFFFFFFFL).append("\n");
        sb.append("# protoVersion:").append(protoVersion);
        sb.append(", clientVersionCode:").append(clientVersionCode);
        sb.append(", platform:").append(platform).append("\n");
        sb.append("# locNetType:").append(locNetType);
        sb.append(", remoteNetType:").append(remoteNetType).append("\n");
        sb.append("# stopReason:").append(stopReason).append("\n");
        sb.append("# callPressAcceptOrReject:").append(callPressAcceptOrReject).append("\n");
        sb.append("# request channel time:").append(reqChannelTs).append("\n");
        sb.append("# recv alerting time:").append(alertingTs).append("\n");
        sb.append("# recv startcall res time:").append(startCallResTs).append("\n");
        sb.append("# recv stopcall time:").append(recvStopCallTs).append("\n");
        sb.append("# join channel time:").append(joinChannelTs).append("\n");
        sb.append("# login ms time:").append(loginMsTs).append("\n");
        sb.append("# recv first voice time:").append(recvFirstVoiceTs).append("\n");
        sb.append("# broken time:").append(brokenVoiceTotalTs).append("\n");
        sb.append("# broken times:").append(brokenVoiceTimes).append("\n");
        sb.append("# connected voice time:").append(connectedVoiceTs).append("\n");
        sb.append("# disconnected voice time:").append(msDisconnectTs).append("\n");
        sb.append("# video during time:").append(callVideoDuring).append("\n");
        sb.append("# all call time:").append(callAllTs).append("\n");
        sb.append("# play voice time:").append(msPlayVoiceTs).append("\n");
        sb.append("# play siclient time:").append(msPlaySilentTs).append("\n");
        sb.append("# send voice time:").append(msSendVoiceTs).append("\n");
        sb.append("# send silent time:").append(msSendSilentTs).append("\n");
        sb.append("# recorder bytes:").append(recorderBytes).append("\n");

        sb.append("# send pkgs:").append(msSendPkgs).append("\n");
        sb.append("# send bytes:").append(msSendBytes).append("\n");
        sb.append("# send discard bytes:").append(recorderDiscardBytes).append("\n");

        sb.append("# jitter:");
        sb.append("avg(").append(jitterAvg);
        sb.append(")max(").append(jitterMax);
        sb.append(")min(").append(jitterMin).append(")").append("\n");

        sb.append("# msg recv pkgs:").append(msRecvPkgs).append("\n");
        sb.append("# msg recv loss pkgs:").append(msRecvLossPkgs).append("\n");
        sb.append("# msg play pkgs:").append(playPkgs).append("\n");
        sb.append("# msg recv bytes:").append(msRecvBytes).append("\n");
        sb.append("# msg play bytes:").append(playBytes).append("\n");
        sb.append("# rtt:");
        sb.append("avg(").append(msRttAvg);
        sb.append(")max(").append(msRttMax);
        sb.append(")min(").append(msRttMin).append(")").append("\n");
        sb.append("# ip:");
        // The IPs, like callFlags further down, are printed as signed decimal numbers, not in
        // dotted or bit form.
        sb.append("ms(").append(msIp);
        sb.append(")proxyIp(").append(proxyIp).append(")\n");
        sb.append("# phone:");
        sb.append("caller(").append(callerPhone);
        sb.append(")callee(").append(calleePhone).append(")\n");

        sb.append("# clientChannel:").append(clientChannel).append("\n");
        sb.append("# model:").append(model).append("\n");
        sb.append("# callUidPlatformUuid:").append(callUidPlatformUuid).append("\n");

        sb.append("# callee online state:");
        sb.append("(").append(calleeOnlineState).append(")");
        sb.append("callee uversion(").append(calleeUVersion).append(")\n");

        sb.append("# serviceId:").append(serviceId).append("\n");

        sb.append("# push info:");
        sb.append("type(").append(pushStatusType);
        sb.append(")ts(").append(pushTs);
        sb.append(")failcode(").append(pushSwitchFailedCode).append(")\n");

        sb.append("@ call flag:").append(callFlags).append("\n");
        sb.append("@ sequenceId:").append(sequenceId & 0xFFFFFFFFL).append("\n");
        return sb.toString();
    }

    @Override
    public int size() {
        // 163 is the sum of every fixed-width write in marshall: 103 bytes up to msIp, then 20 for
        // the phones and clientVersionCode, and 40 after the strings. Adding, removing or resizing
        // a field there needs the same change here, or the buffer will be sized wrongly.
        int size = 163;
        size += ProtoMarshaller.stringSize(clientChannel);
        size += ProtoMarshaller.stringSize(model);
        return size;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        // The buffer must have at least size() bytes remaining, or ByteBuffer throws
        // BufferOverflowException; values are written in the buffer's own byte order.
        buf.putInt(uid);
        buf.putInt(appId);
        buf.put(protoVersion);
        buf.putInt(sequenceId);
        buf.putInt(sid);
        buf.putInt(peerUid);
        buf.put(callFlags);
        buf.put(platform);
        buf.put(mediaType);
        buf.put(locNetType);
        buf.put(remoteNetType);

        buf.putInt(stopReason);

        buf.putShort(reqChannelTs);
        buf.putShort(alertingTs);
        buf.putShort(startCallResTs);
        buf.putShort(joinChannelTs);
        buf.putShort(loginMsTs);
        buf.putShort(recvFirstVoiceTs);
        buf.putShort(brokenVoiceTotalTs);
        buf.put(brokenVoiceTimes);
        buf.putShort(connectedVoiceTs);
        buf.putShort(callAllTs);
        buf.putShort(callVideoDuring);
        buf.putShort(msDisconnectTs);
        buf.putShort(msPlayVoiceTs);
        buf.putShort(msPlaySilentTs);
        buf.putShort(msSendVoiceTs);
        buf.putShort(msSendSilentTs);
        buf.putShort(recorderBytes);
        buf.putInt(msSendPkgs);
        buf.putShort(msSendBytes);
        buf.putShort(recorderDiscardBytes);
        buf.putShort(jitterAvg);
        buf.putShort(jitterMax);
        buf.putShort(jitterMin);
        buf.putInt(msRecvPkgs);
        buf.putInt(msRecvLossPkgs);
        buf.putInt(playPkgs);
        buf.putShort(msRecvBytes);
        buf.putShort(playBytes);
        buf.putShort(msRttAvg);
        buf.putShort(msRttMax);
        buf.putShort(msRttMin);
        buf.putInt(msIp);

        // From here on the layout departs from declaration order: proxyIp is written after
        // callPressAcceptOrReject, and the two strings sit between clientVersionCode and
        // callUidPlatformUuid.
        buf.putLong(callerPhone);
        buf.putLong(calleePhone);
        buf.putInt(clientVersionCode);
        // ProtoMarshaller decides how each string is encoded and how long it is, which must agree
        // with stringSize in size().
        ProtoMarshaller.putString(buf, clientChannel);
        ProtoMarshaller.putString(buf, model);
        buf.putLong(callUidPlatformUuid);
        buf.put(callPressAcceptOrReject);
        buf.putInt(proxyIp);
        buf.putShort(calleeOnlineState);
        buf.putShort(calleeUVersion);
        buf.putShort(recvStopCallTs);
        buf.putShort(pullPhone2UidErrCode);
        buf.putShort(pullCallOptionTs);
        buf.putShort(pullCallOptionErrCode);
        buf.putShort(pullCalleeWifiVoiceSetTs);
        buf.putShort(pullCalleeWifiVoiceSetErrCode);
        buf.putInt(serviceId);

        buf.put(pushStatusType);
        buf.putShort(pushTs);
        buf.putInt(pushSwitchFailedCode);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // The record is encode-only; any attempt to decode it fails with
        // UnsupportedOperationException rather than InvalidProtocolData.
        throw new UnsupportedOperationException();
    }

}
