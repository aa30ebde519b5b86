/*
 * Collects statistics for one call in public fields that callers fill directly: identities,
 * network and device info, setup timings, voice counters such as jitter, RTT, packet and byte
 * counts, and the push outcome. The no-arg constructor stamps the creation time and sets defaults.
 * toString renders most fields as a multi-line report and prints uid, peerUid, sid and sequenceId
 * as unsigned. writeToParcel and readFromParcel carry every instance field through an Android
 * Parcel in one fixed order that both must share, and CREATOR with the Parcel constructor rebuild
 * instances from it. The class is also Java-Serializable, with serialVersionUID fixing its
 * version.
 */
package sg.bigo.sdk.call.stat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class IPCallStat implements Parcelable, Serializable {

    /**
     * Fixed Java serialization version; a serialized copy loads only into a class that declares
     * the same value.
     */
    private static final long serialVersionUID = 2L;

    /**
     * Values for mediaType; the constructor sets MEDIA_TYPE_AUDIO_VIDEO (3).
     */
    public static final int MEDIA_TYPE_IP2PSTN = 7;
    public static final int MEDIA_TYPE_AUDIO = 2;
    public static final int MEDIA_TYPE_AUDIO_VIDEO = 3;

    /**
     * Values named for callPressAcceptOrReject, which the constructor starts at CALLED_PRESS_NONE
     * (0).
     */
    public static final int CALLED_PRESS_NONE = 0;
    public static final int CALLED_PRESS_ACCEPT = 1;
    public static final int CALLED_PRESS_REJECT = 2;
    public static final int CALLING_PRESS_HANGUP = 3;
    public static final int CALLING_RECV_CALLED_PRESS_ACCEPT = 4;
    public static final int CALLING_RECV_CALLED_PRESS_REJECT = 5;

    /**
     * Values for pushStatusType. It is a byte, so it travels through the Parcel with writeByte,
     * and it starts at PUSH_STATUS_DEFAULT.
     */
    public static final byte PUSH_STATUS_DEFAULT = 0;
    public static final byte PUSH_STATUS_SUCCESS = 1;
    public static final byte PUSH_STATUS_FAILED = 2;

    /**
     * Wall-clock milliseconds taken when the no-arg constructor runs; an instance rebuilt from a
     * Parcel keeps the sender's value instead.
     */
    public long timestamp;

    public int appId;
    public int uid;//uid
    public int sid;//sessionId
    public int peerUid;//peerUid
    public int sequenceId;//sequenceId

    // basic info
    public int protoVersion;
    public int platform;//iphone, ipad, android
    public int clientVersionCode;//version code not version name
    public String clientChannel;//client channel

    public int locNetType;//net type, eg: WIFI,4G,3G
    public int remoteNetType;//net type, eg: WIFI,4G,3G
    public String model;// mobile model

    /**
     * The no-arg constructor assigns these same defaults again, as it does for isNetworkAvailable,
     * isDebug and isBackGroundProcReport below. When an instance is built from a Parcel, only
     * these initializers run, and readFromParcel then overwrites them.
     */
    public boolean isCaller = false;//isCaller
    public boolean isLinkdConnected = true;//isLinkdConnected

    public long callUidPlatformUuid;
    public int mCalleeOnlineState;
    public int mCalleeOnlineUVersion;
    /**
     * An int, unlike the long timestamp. It is printed as 'recv stopcall time' and parceled after
     * the callee online fields rather than with the other timings.
     */
    public int mRecvPStopCallTs;//recv pstopcall time.
    public int stopReason;

    public int mediaType;

    public int callPressAcceptOrReject;
    public boolean isNetworkAvailable = true;
    public int reqChannelTs;
    public int palertingTs;
    public int startCallResTs;
    public int recvFirstVoiceTs;
    public boolean isDebug = true;
    /**
     * Parceled, but not printed by toString.
     */
    public boolean isBackGroundProcReport = false;

    public int msIp;
    public int proxyIp;

    public int loginMsTs;
    public int joinChannelTs;

    public int brokenVoiceTotalTs;
    public int brokenVoiceTimes;

    public int callVideoDuring;

    public int connectedVoiceTs;
    public int msDisconnectTs;
    public int callAllTs;
    public int msPlayVoiceTs;
    public int msPlaySilentTs;
    public int msSendVoiceTs;
    public int msSendSilentTs;
    public int recorderBytes;
    public int msSendPkgs;
    public int msSendBytes;
    public int recorderDiscardBytes;

    public int jitterAvg;
    public int jitterMax;
    public int jitterMin;

    public int msRecvPkgs;
    public int msRecvLossPkgs;
    public int playPkgs;
    public int msRecvBytes;
    public int playBytes;
    public int msRTTAvg;
    public int msRTTMax;
    public int msRTTMin;

    /**
     * The pull* timings and error codes travel through the Parcel, but toString does not print
     * them.
     */
    public int pullPhone2UidErrCode;
    public int pullCallOptionTs;
    public int pullCallOptionErrCode;
    public int pullCalleeWifiVoiceSetTs;
    public int pullCalleeWifiVoiceSetErrCode;

    public long callerPhone;//caller phone number
    public long calleePhone;//callee phone number

    /**
     * These flags default to false only through their initializers; the no-arg constructor does
     * not reassign them.
     */
    public boolean isVip = false;
    public boolean isVipTrial = false;

    public int serviceId;

    public byte pushStatusType = PUSH_STATUS_DEFAULT;
    public int pushSwitchFailedCode;
    public int pushTs;

    public IPCallStat() {
        this.timestamp = System.currentTimeMillis();
        this.isCaller = false;
        this.isLinkdConnected = true;
        this.isNetworkAvailable = true;
        this.isDebug = true;
        this.isBackGroundProcReport = false;
        this.mediaType = MEDIA_TYPE_AUDIO_VIDEO;
        this.callPressAcceptOrReject = CALLED_PRESS_NONE;
        // protoVersion takes CallStatPkg.typeConference and platform the fixed value 1; both are
        // replaced when an instance is rebuilt from a Parcel.
        this.protoVersion = CallStatPkg.typeConference;
        this.platform = 1;
    }

    @Override
    public String toString() {
        final StringBuilder buf = new StringBuilder();
        // Lines starting with '#' carry the measurements and identifiers, and lines starting with
        // '@' carry the boolean flags and sequenceId. timestamp, the pull* fields and
        // isBackGroundProcReport are not printed.
        buf.append("===== IPCallStat =====\n");
        // uid, peerUid, sid and sequenceId are masked with 0xFFFFFFFFL so they print as unsigned
        // 32-bit values: a uid of -1 prints as 4294967295, and -2147483648 as 2147483648.
        buf.append("# uid:").append(uid & 0xFFFFFFFFL).append("\n");
        buf.append("# peerUid:").append(peerUid & 0xFFFFFFFFL).append("\n");
        buf.append("# appId:").append(appId).append(", mediaType:").append(this.mediaType).append("\n");
        buf.append("# sid:").append(this.sid & 0xFFFFFFFFL).append("\n");
        buf.append("# protoVersion:").append(this.protoVersion).append(", clientVersionCode:").append(this.clientVersionCode).append(", platform:").append(this.platform).append("\n");
        buf.append("# locNetType:").append(this.locNetType).append(", remoteNetType:").append(this.remoteNetType).append("\n");
        buf.append("# stopReason:").append(this.stopReason).append("\n");
        buf.append("# callPressAcceptOrReject:").append(this.callPressAcceptOrReject).append("\n");
        buf.append("# request channel time:").append(this.reqChannelTs).append("\n");
        buf.append("# recv alerting time:").append(this.palertingTs).append("\n");
        buf.append("# recv startcall res time:").append(this.startCallResTs).append("\n");
        buf.append("# recv stopcall time:").append(this.mRecvPStopCallTs).append("\n");
        buf.append("# join channel time:").append(this.joinChannelTs).append("\n");
        buf.append("# login ms time:").append(this.loginMsTs).append("\n");
        buf.append("# recv first voice time:").append(this.recvFirstVoiceTs).append("\n");
        buf.append("# broken time:").append(this.brokenVoiceTotalTs).append("\n");
        buf.append("# broken times:").append(brokenVoiceTimes).append("\n");
        buf.append("# connected voice time:").append(connectedVoiceTs).append("\n");
        buf.append("# disconnected voice time:").append(msDisconnectTs).append("\n");
        buf.append("# video during time:").append(callVideoDuring).append("\n");
        buf.append("# all call time:").append(callAllTs).append("\n");
        buf.append("# play voice time:").append(msPlayVoiceTs).append("\n");
        buf.append("# play siclient time:").append(msPlaySilentTs).append("\n");
        buf.append("# send voice time:").append(msSendVoiceTs).append("\n");
        buf.append("# send silent time:").append(msSendSilentTs).append("\n");
        buf.append("# recorder bytes:").append(recorderBytes).append("\n");
        buf.append("# send pkgs:").append(msSendPkgs).append("\n");
        buf.append("# send bytes:").append(msSendBytes).append("\n");
        buf.append("# send discard bytes:").append(recorderDiscardBytes).append("\n");
        // Each avg/max/min group shares one line with no separator between the bracketed parts;
        // jitterAvg 12, jitterMax 40 and jitterMin 3 print as 'avg(12)max(40)min(3)'.
        buf.append("# jitter:").append("avg(").append(this.jitterAvg).append(")").append("max(").append(this.jitterMax).append(")").append("min(").append(jitterMin).append(")").append("\n");
        buf.append("# msg recv pkgs:").append(msRecvPkgs).append("\n");
        buf.append("# msg recv loss pkgs:").append(msRecvLossPkgs).append("\n");
        buf.append("# msg play pkgs:").append(this.playPkgs).append("\n");
        buf.append("# msg recv bytes:").append(msRecvBytes).append("\n");
        buf.append("# msg play bytes:").append(this.playBytes).append("\n");
        buf.append("# rtt:").append("avg(").append(this.msRTTAvg).append(")").append("max(").append(this.msRTTMax).append(")").append("min(").append(this.msRTTMin).append(")").append("\n");
        // msIp and proxyIp are printed as raw signed ints, not in dotted form.
        buf.append("# ip:").append("ms(").append(msIp).append(")").append("proxyIp(").append(proxyIp).append(")").append("\n");
        buf.append("# phone:").append("caller(").append(this.callerPhone).append(")").append("callee(").append(this.calleePhone).append(")").append("\n");
        buf.append("# clientChannel:").append(this.clientChannel).append("\n");
        buf.append("# model:").append(this.model).append("\n");
        buf.append("# callUidPlatformUuid:").append(this.callUidPlatformUuid).append("\n");

        // This append adds no newline, so the online state and the uversion that follows share one
        // line.
        buf.append("# callee online state:").append("(").append(this.mCalleeOnlineState).append(")");
        buf.append("callee uversion").append("(").append(this.mCalleeOnlineUVersion).append(")").append("\n");

        buf.append("# serviceId:").append(this.serviceId).append("\n");

        // The push fields share one line: pushTs, the status byte, then the switch failure code.
        buf.append("# push info:");
        buf.append("pushTs").append("(").append(this.pushTs).append(")");
        buf.append("push status type").append("(").append(this.pushStatusType).append(")");
        buf.append("push switch code").append("(").append(this.pushSwitchFailedCode).append(")").append("\n");

        buf.append("@ is debug:").append(isDebug).append("\n");
        buf.append("@ is caller:").append(isCaller).append("\n");
        buf.append("@ is linkd connected:").append(isLinkdConnected).append("\n");
        buf.append("@ is network available:").append(isNetworkAvailable).append("\n");
        buf.append("@ is Vip:").append(isVip).append("\n");
        buf.append("@ is Vip Trial:").append(isVipTrial).append("\n");

        buf.append("@ sequenceId:").append(this.sequenceId & 0xFFFFFFFFL).append("\n");
        return buf.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout: timestamp, seven booleans as ints (1 or 0), a run of ints, three longs, more
        // ints, two strings, serviceId, the push status byte and two push ints. readFromParcel
        // must consume exactly this sequence. It is not the declaration order, so a new field must
        // go at the same position in both methods.
        dest.writeLong(this.timestamp);
        dest.writeInt(this.isCaller ? 1 : 0);
        dest.writeInt(this.isLinkdConnected ? 1 : 0);
        dest.writeInt(this.isNetworkAvailable ? 1 : 0);
        dest.writeInt(this.isDebug ? 1 : 0);
        dest.writeInt(this.isBackGroundProcReport ? 1 : 0);
        dest.writeInt(this.isVip ? 1 : 0);
        dest.writeInt(this.isVipTrial ? 1 : 0);

        dest.writeInt(uid);
        dest.writeInt(peerUid);
        dest.writeInt(appId);
        dest.writeInt(sequenceId);
        dest.writeInt(sid);
        dest.writeInt(protoVersion);
        dest.writeInt(clientVersionCode);
        dest.writeInt(platform);

        dest.writeInt(mediaType);
        dest.writeInt(locNetType);
        dest.writeInt(remoteNetType);
        dest.writeInt(callPressAcceptOrReject);
        dest.writeInt(stopReason);
        dest.writeInt(reqChannelTs);
        dest.writeInt(palertingTs);
        dest.writeInt(startCallResTs);

        dest.writeInt(joinChannelTs);
        dest.writeInt(loginMsTs);

        dest.writeInt(recvFirstVoiceTs);
        dest.writeInt(brokenVoiceTotalTs);

        dest.writeInt(brokenVoiceTimes);
        dest.writeInt(this.connectedVoiceTs);
        dest.writeInt(callAllTs);
        dest.writeInt(callVideoDuring);

        dest.writeInt(msDisconnectTs);
        dest.writeInt(msPlayVoiceTs);
        dest.writeInt(msPlaySilentTs);
        dest.writeInt(msSendVoiceTs);
        dest.writeInt(msSendSilentTs);
        dest.writeInt(recorderBytes);
        dest.writeInt(msSendPkgs);
        dest.writeInt(msSendBytes);
        dest.writeInt(recorderDiscardBytes);

        dest.writeInt(jitterAvg);
        dest.writeInt(jitterMax);
        dest.writeInt(jitterMin);

        dest.writeInt(msRecvPkgs);
        dest.writeInt(msRecvLossPkgs);
        dest.writeInt(playPkgs);
        dest.writeInt(msRecvBytes);
        dest.writeInt(playBytes);
        dest.writeInt(msRTTAvg);
        dest.writeInt(msRTTMax);
        dest.writeInt(msRTTMin);
        dest.writeInt(msIp);
        dest.writeInt(proxyIp);

        dest.writeLong(callerPhone);
        dest.writeLong(calleePhone);
        dest.writeLong(callUidPlatformUuid);

        dest.writeInt(mCalleeOnlineState);
        dest.writeInt(mCalleeOnlineUVersion);
        dest.writeInt(mRecvPStopCallTs);

        dest.writeInt(pullPhone2UidErrCode);
        dest.writeInt(pullCallOptionTs);
        dest.writeInt(pullCallOptionErrCode);

        dest.writeInt(pullCalleeWifiVoiceSetTs);
        dest.writeInt(pullCalleeWifiVoiceSetErrCode);

        // writeString handles null, so an unset clientChannel or model comes back as null.
        dest.writeString(clientChannel);
        dest.writeString(model);
        dest.writeInt(serviceId);

        // pushStatusType is the only byte in the layout; readFromParcel reads it with readByte at
        // the same point.
        dest.writeByte(pushStatusType);
        dest.writeInt(pushTs);
        dest.writeInt(pushSwitchFailedCode);

    }

    public void readFromParcel(Parcel in) {
        // Replaces every field with the parceled value, including timestamp and the defaults the
        // initializers set.
        this.timestamp = in.readLong();
        // A boolean comes back true only when its int is exactly 1; any other value in that slot
        // reads as false.
        this.isCaller = in.readInt() == 1;
        this.isLinkdConnected = in.readInt() == 1;
        this.isNetworkAvailable = in.readInt() == 1;
        this.isDebug = in.readInt() == 1;
        this.isBackGroundProcReport = in.readInt() == 1;
        this.isVip = in.readInt() == 1;
        this.isVipTrial = in.readInt() == 1;

        this.uid = in.readInt();
        this.peerUid = in.readInt();
        this.appId = in.readInt();
        this.sequenceId = in.readInt();
        this.sid = in.readInt();
        this.protoVersion = in.readInt();
        this.clientVersionCode = in.readInt();
        this.platform = in.readInt();

        this.mediaType = in.readInt();
        this.locNetType = in.readInt();
        this.remoteNetType = in.readInt();
        this.callPressAcceptOrReject = in.readInt();
        this.stopReason = in.readInt();
        this.reqChannelTs = in.readInt();
        this.palertingTs = in.readInt();
        this.startCallResTs = in.readInt();

        this.joinChannelTs = in.readInt();
        this.loginMsTs = in.readInt();

        this.recvFirstVoiceTs = in.readInt();
        this.brokenVoiceTotalTs = in.readInt();

        this.brokenVoiceTimes = in.readInt();

        this.connectedVoiceTs = in.readInt();
        this.callAllTs = in.readInt();
        this.callVideoDuring = in.readInt();

        this.msDisconnectTs = in.readInt();
        this.msPlayVoiceTs = in.readInt();
        this.msPlaySilentTs = in.readInt();
        this.msSendVoiceTs = in.readInt();
        this.msSendSilentTs = in.readInt();
        this.recorderBytes = in.readInt();
        this.msSendPkgs = in.readInt();
        this.msSendBytes = in.readInt();
        this.recorderDiscardBytes = in.readInt();

        this.jitterAvg = in.readInt();
        this.jitterMax = in.readInt();
        this.jitterMin = in.readInt();
        this.msRecvPkgs = in.readInt();
        this.msRecvLossPkgs = in.readInt();
        this.playPkgs = in.readInt();
        this.msRecvBytes = in.readInt();
        this.playBytes = in.readInt();

        this.msRTTAvg = in.readInt();
        this.msRTTMax = in.readInt();
        this.msRTTMin = in.readInt();
        this.msIp = in.readInt();
        this.proxyIp = in.readInt();

        this.callerPhone = in.readLong();
        this.calleePhone = in.readLong();

        this.callUidPlatformUuid = in.readLong();
        this.mCalleeOnlineState = in.readInt();
        this.mCalleeOnlineUVersion = in.readInt();
        this.mRecvPStopCallTs = in.readInt();

        this.pullPhone2UidErrCode = in.readInt();
        this.pullCallOptionTs = in.readInt();
        this.pullCallOptionErrCode = in.readInt();

        this.pullCalleeWifiVoiceSetTs = in.readInt();
        this.pullCalleeWifiVoiceSetErrCode = in.readInt();

        this.clientChannel = in.readString();
        this.model = in.readString();
        this.serviceId = in.readInt();

        this.pushStatusType = in.readByte();
        this.pushTs = in.readInt();
        this.pushSwitchFailedCode = in.readInt();

    }

    /**
     * Android needs this static CREATOR field to unparcel the type.
     */
    public static final Creator<IPCallStat> CREATOR
            = new IPCallStatCreator();


    /**
     * Package-private and does not chain to the no-arg constructor: timestamp is not restamped and
     * the constructor's defaults are not applied. readFromParcel supplies every field instead.
     */
    IPCallStat(Parcel in) {
        readFromParcel(in);
    }
}
