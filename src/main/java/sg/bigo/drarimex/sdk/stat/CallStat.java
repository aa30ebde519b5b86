/*
 * Holds one call's statistics as public mutable fields that callers fill in directly, starting
 * from the defaults set by the no-argument constructor. toString renders the fields as a
 * multi-line text report. writeToParcel and readFromParcel form a matched pair over one fixed
 * sequence of primitives and strings. The package-private Parcel constructor and CREATOR let
 * Android rebuild an instance on the receiving side. Because the layout has no tags or length,
 * sender and receiver must run this same field order.
 */
package sg.bigo.drarimex.sdk.stat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Per-call statistics that cross process boundaries as a Parcel and can also be serialized.
 * writeToParcel and readFromParcel must stay in exactly the same field order and types, because
 * the parcel has no field tags.
 */
public class CallStat implements Parcelable, Serializable {

    /**
     * Six distinct codes, 0 through 5, share one int range. The constructor starts
     * callPressAcceptOrReject at 0, and toString prints the stored code as a raw number, not as a
     * name.
     */
    public static final int CALLED_PRESS_NONE = 0;
    public static final int CALLED_PRESS_ACCEPT = 1;
    public static final int CALLED_PRESS_REJECT = 2;
    public static final int CALLING_PRESS_HANGUP = 3;
    public static final int CALLING_RECV_CALLED_PRESS_ACCEPT = 4;
    public static final int CALLING_RECV_CALLED_PRESS_REJECT = 5;
    /**
     * The media type values are not contiguous (2, 3, 7), so a range check such as between 2 and 3
     * would miss the VOIP value; toString prints mediaType as a plain number.
     */
    public static final int MEDIA_TYPE_AUDIO = 2;
    public static final int MEDIA_TYPE_AUDIO_VIDEO = 3;
    public static final int MEDIA_TYPE_VOIP = 7;
    /**
     * These are bytes to match the byte field pushStatusType, which is parcelled with writeByte.
     * Default is 0, success 1 and failed 2.
     */
    public static final byte PUSH_STATUS_DEFAULT = 0;
    public static final byte PUSH_STATUS_FAILED = 2;
    public static final byte PUSH_STATUS_SUCCESS = 1;
    /**
     * Raise this value whenever the serialized field set changes incompatibly, so that stale
     * objects are rejected.
     */
    private static final long serialVersionUID = 2L;
    /**
     * Parcelable requires a static CREATOR field; Android uses it to rebuild CallStat objects from
     * a Parcel.
     */
    public static final Creator<CallStat> CREATOR = new CallStatCreator();
    public int appId;
    public int brokenVoiceTimes;
    public int brokenVoiceTotalTs;
    public int callAllTs;
    /**
     * callUidPlatformUuid, calleePhone and callerPhone are the only long fields besides timestamp,
     * and they travel as 8-byte values in the parcel.
     */
    public long callUidPlatformUuid;
    public int callVideoDuring;
    public long calleePhone;
    public long callerPhone;
    /**
     * clientChannel and model stay null until set; toString then prints the word null, and the
     * parcel carries the null through.
     */
    public String clientChannel;
    public int clientVersionCode;
    public int connectedVoiceTs;
    public int jitterAvg;
    public int jitterMax;
    public int jitterMin;
    public int joinChannelTs;
    public int locNetType;
    public int loginMsTs;
    public String model;
    public int msDisconnectTs;
    /**
     * msIp and proxyIp are plain ints, and toString prints them as signed decimal numbers, not in
     * dotted form.
     */
    public int msIp;
    public int msPlaySilentTs;
    public int msPlayVoiceTs;
    public int msRTTAvg;
    public int msRTTMax;
    public int msRTTMin;
    public int msRecvBytes;
    public int msRecvLossPkgs;
    public int msRecvPkgs;
    public int msSendBytes;
    public int msSendPkgs;
    public int msSendSilentTs;
    public int msSendVoiceTs;
    public int palertingTs;
    public int peerUid;
    public int playBytes;
    public int playPkgs;
    public int proxyIp;
    public int pullCallOptionErrCode;
    public int pullCallOptionTs;
    public int pullCalleeWifiVoiceSetErrCode;
    public int pullCalleeWifiVoiceSetTs;
    public int pullPhone2UidErrCode;
    public int pullPhone2UidTs;
    public int pullUserInfoErrCode;
    public int pullUserInfoTs;
    public int pushSwitchFailedCode;
    public int pushTs;
    public int recorderBytes;
    public int recorderDiscardBytes;
    public int recvFirstVoiceTs;
    public int remoteNetType;
    public int reqChannelTs;
    public int sequenceId;
    public int serviceId;
    public int sid;
    public int startCallResTs;
    public int stopReason;
    public int uid;
    /**
     * These initializers give the same defaults the constructor sets again, so the Parcel
     * constructor starts from them before readFromParcel overwrites every field.
     */
    public boolean isCaller = false;
    public boolean isLinkdConnected = true;
    public boolean isNetworkAvailable = true;
    public boolean isDebug = true;
    public boolean isBackGroundProcReport = false;
    /**
     * The default 0 equals PUSH_STATUS_DEFAULT.
     */
    public byte pushStatusType = 0;
    /**
     * Milliseconds since the epoch, set at construction and replaced by the sender's value when
     * read from a parcel.
     */
    public long timestamp;
    public int mediaType;
    public int callPressAcceptOrReject;
    public int protoVersion;
    public int platform;

    /**
     * Stamps the creation time and sets the defaults that a fresh report starts with. mediaType 3
     * equals MEDIA_TYPE_AUDIO_VIDEO, and callPressAcceptOrReject 0 equals CALLED_PRESS_NONE.
     */
    public CallStat() {
        // Taken from the wall clock, so the value can move if the device clock changes between
        // reports.
        timestamp = System.currentTimeMillis();
        isCaller = false;
        isLinkdConnected = true;
        isNetworkAvailable = true;
        isDebug = true;
        isBackGroundProcReport = false;
        mediaType = 3;
        callPressAcceptOrReject = 0;
        // Taken from StatProtocol.VERSION at construction time; an object read from a parcel keeps
        // the sender's protoVersion instead.
        protoVersion = StatProtocol.VERSION;
        // platform is parcelled, so a receiver sees the value the sender had rather than this
        // default.
        platform = 1;
    }

    /**
     * This constructor does not call the no-argument one, so the timestamp is not taken from the
     * clock here; every field, timestamp included, comes from the parcel.
     */
    CallStat(Parcel source) {
        readFromParcel(source);
    }

    @Override
	public String toString() {
        // Lines that start with # hold ids, times and counters, and lines that start with @ hold
        // flags. timestamp and isBackGroundProcReport are not printed.
        StringBuilder sb = new StringBuilder();
        sb.append("===== call stat =====\n");
        // uid, peerUid, sid and sequenceId are printed as unsigned 32-bit values. For example, an
        // int of -1 prints as 4294967295.
        sb.append("# uid:").append(uid & 4294967295L).append("\n");
        sb.append("# peerUid:").append(peerUid & 4294967295L).append("\n");
        // appId and mediaType are printed signed, unlike uid and sid.
        sb.append("# appId:").append(appId).append(", mediaType:").append(mediaType).append("\n");
        sb.append("# sid:").append(sid & 4294967295L).append("\n");
        sb.append("# protoVersion:").append(protoVersion).append(", clientVersionCode:").append(clientVersionCode).append(", platform:").append(platform).append("\n");
        sb.append("# locNetType:").append(locNetType).append(", remoteNetType:").append(remoteNetType).append("\n");
        sb.append("# stopReason:").append(stopReason).append("\n");
        sb.append("# callPressAcceptOrReject:").append(callPressAcceptOrReject).append("\n");
        sb.append("# request channel time:").append(reqChannelTs).append("\n");
        sb.append("# recv alerting time:").append(palertingTs).append("\n");
        sb.append("# recv startcall res time:").append(startCallResTs).append("\n");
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
        // The three values are run together with no separator, for example avg(5)max(9)min(1).
        sb.append("# jitter:").append("avg(").append(jitterAvg).append(")")
                .append("max(").append(jitterMax).append(")")
                .append("min(").append(jitterMin).append(")")
                .append("\n");
        sb.append("# msg recv pkgs:").append(msRecvPkgs).append("\n");
        sb.append("# msg recv loss pkgs:").append(msRecvLossPkgs).append("\n");
        sb.append("# msg play pkgs:").append(playPkgs).append("\n");
        sb.append("# msg recv bytes:").append(msRecvBytes).append("\n");
        sb.append("# msg play bytes:").append(playBytes).append("\n");
        sb.append("# rtt:").append("avg(").append(msRTTAvg).append(")")
                .append("max(").append(msRTTMax).append(")")
                .append("min(").append(msRTTMin).append(")")
                .append("\n");
        // A negative int here prints with a minus sign, because no unsigned mask is applied as it
        // is for uid.
        sb.append("# ip:").append("ms(").append(msIp).append(")")
                .append("proxyIp(").append(proxyIp).append(")")
                .append("\n");
        sb.append("# phone:").append("caller(").append(callerPhone).append(")")
                .append("callee(").append(calleePhone).append(")")
                .append("\n");
        sb.append("# clientChannel:").append(clientChannel).append("\n");
        sb.append("# model:").append(model).append("\n");
        sb.append("# callUidPlatformUuid:").append(callUidPlatformUuid).append("\n");
        // Each pull step prints its time and its error code side by side, such as ts(120)err(0).
        sb.append("# pull user info:").append("ts(").append(pullUserInfoTs).append(")")
            .append("err(").append(pullUserInfoErrCode).append(")")
            .append("\n");
        sb.append("# pull phone2uid:").append("ts(").append(pullPhone2UidTs).append(")")
            .append("err(").append(pullPhone2UidErrCode).append(")")
            .append("\n");
        sb.append("# pull call option:").append("ts(").append(pullCallOptionTs).append(")")
            .append("err(").append(pullCallOptionErrCode).append(")")
            .append("\n");
        sb.append("# pull callee wifi call setting:").append("ts(").append(pullCalleeWifiVoiceSetTs).append(")")
            .append("err(").append(pullCalleeWifiVoiceSetErrCode).append(")")
            .append("\n");
        sb.append("# serviceId:").append(serviceId).append("\n");
        // StringBuilder has no byte overload, so pushStatusType widens to int and prints as a
        // number such as 1, not as a character.
        sb.append("# push info:")
            .append("pushTs(").append(pushTs).append(")")
            .append("push status type(").append(pushStatusType).append(")")
            .append("push switch code(").append(pushSwitchFailedCode).append(")")
            .append("\n");
        sb.append("@ is debug:").append(isDebug).append("\n");
        sb.append("@ is caller:").append(isCaller).append("\n");
        sb.append("@ is linkd connected:").append(isLinkdConnected).append("\n");
        sb.append("@ is network available:").append(isNetworkAvailable).append("\n");
        // Masked like uid, so a sequenceId of -2 prints as 4294967294.
        sb.append("@ sequenceId:").append(sequenceId & 4294967295L).append("\n");
        return sb.toString();
    }

    @Override
    public int describeContents() {
        // The parcel holds only primitives and strings, with no file descriptors, so no content
        // flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the wire layout. Append any new field at the end and read
        // it at the same position in readFromParcel.
        dest.writeLong(timestamp);
        // Booleans are written as ints, 1 for true and 0 for false, because the reader compares
        // each one to 1.
        dest.writeInt(isCaller ? 1 : 0);
        dest.writeInt(isLinkdConnected ? 1 : 0);
        dest.writeInt(isNetworkAvailable ? 1 : 0);
        dest.writeInt(isDebug ? 1 : 0);
        // Written with a negated test, but the result matches the other flags: false gives 0 and
        // true gives 1.
        dest.writeInt(!isBackGroundProcReport ? 0 : 1);
        // Ids are written as raw signed ints; the unsigned view exists only in toString.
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
        dest.writeInt(connectedVoiceTs);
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
        // Each writeLong takes 8 bytes, so swapping one of these with a writeInt would shift every
        // later field on the reader side.
        dest.writeLong(callerPhone);
        dest.writeLong(calleePhone);
        dest.writeLong(callUidPlatformUuid);
        dest.writeInt(pullUserInfoTs);
        dest.writeInt(pullUserInfoErrCode);
        dest.writeInt(pullPhone2UidTs);
        dest.writeInt(pullPhone2UidErrCode);
        dest.writeInt(pullCallOptionTs);
        dest.writeInt(pullCallOptionErrCode);
        dest.writeInt(pullCalleeWifiVoiceSetTs);
        dest.writeInt(pullCalleeWifiVoiceSetErrCode);
        // writeString accepts null, so clientChannel and model may still be unset when this is
        // written.
        dest.writeString(clientChannel);
        dest.writeString(model);
        // serviceId sits between the strings and the push fields, and readFromParcel must keep it
        // there.
        dest.writeInt(serviceId);
        // pushStatusType is written as a single byte, so the reader must use readByte at this
        // position, not readInt.
        dest.writeByte(pushStatusType);
        // pushTs and pushSwitchFailedCode follow the single byte, so they must be read after
        // readByte.
        dest.writeInt(pushTs);
        dest.writeInt(pushSwitchFailedCode);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any mismatch shifts every later
     * field.
     */
    public void readFromParcel(Parcel source) {
        timestamp = source.readLong();
        // backGroundFlag starts true and is cleared unless the read value is exactly 1, which
        // gives the same any-other-value-is-false rule as the four flags above.
        boolean backGroundFlag = true;
        // One local is reused for the first four flags, each assigned to its field right after its
        // own read, before the next read replaces it.
        boolean flag;
        // Any value other than 1 reads as false, so a corrupt or unexpected flag turns into false.
        if (source.readInt() == 1) {
            flag = true;
        } else {
            flag = false;
        }
        isCaller = flag;
        // Second int: isLinkdConnected. For example, a stored 0 reads as false and a stored 2 also
        // reads as false.
        if (source.readInt() == 1) {
            flag = true;
        } else {
            flag = false;
        }
        isLinkdConnected = flag;
        if (source.readInt() == 1) {
            flag = true;
        } else {
            flag = false;
        }
        isNetworkAvailable = flag;
        if (source.readInt() == 1) {
            flag = true;
        } else {
            flag = false;
        }
        isDebug = flag;
        if (source.readInt() != 1) {
            backGroundFlag = false;
        }
        isBackGroundProcReport = backGroundFlag;
        // Ids and counters come back exactly as written, negative values included.
        uid = source.readInt();
        peerUid = source.readInt();
        appId = source.readInt();
        sequenceId = source.readInt();
        sid = source.readInt();
        // protoVersion and platform come from the parcel here, overriding what the constructor
        // would have set.
        protoVersion = source.readInt();
        clientVersionCode = source.readInt();
        platform = source.readInt();
        mediaType = source.readInt();
        locNetType = source.readInt();
        remoteNetType = source.readInt();
        callPressAcceptOrReject = source.readInt();
        stopReason = source.readInt();
        reqChannelTs = source.readInt();
        palertingTs = source.readInt();
        startCallResTs = source.readInt();
        joinChannelTs = source.readInt();
        loginMsTs = source.readInt();
        recvFirstVoiceTs = source.readInt();
        brokenVoiceTotalTs = source.readInt();
        brokenVoiceTimes = source.readInt();
        connectedVoiceTs = source.readInt();
        callAllTs = source.readInt();
        callVideoDuring = source.readInt();
        msDisconnectTs = source.readInt();
        msPlayVoiceTs = source.readInt();
        msPlaySilentTs = source.readInt();
        msSendVoiceTs = source.readInt();
        msSendSilentTs = source.readInt();
        recorderBytes = source.readInt();
        msSendPkgs = source.readInt();
        msSendBytes = source.readInt();
        recorderDiscardBytes = source.readInt();
        jitterAvg = source.readInt();
        jitterMax = source.readInt();
        jitterMin = source.readInt();
        msRecvPkgs = source.readInt();
        msRecvLossPkgs = source.readInt();
        playPkgs = source.readInt();
        msRecvBytes = source.readInt();
        playBytes = source.readInt();
        msRTTAvg = source.readInt();
        msRTTMax = source.readInt();
        msRTTMin = source.readInt();
        msIp = source.readInt();
        proxyIp = source.readInt();
        // callerPhone, calleePhone and callUidPlatformUuid are longs, so they must be read with
        // readLong to keep the positions aligned.
        callerPhone = source.readLong();
        calleePhone = source.readLong();
        callUidPlatformUuid = source.readLong();
        pullUserInfoTs = source.readInt();
        pullUserInfoErrCode = source.readInt();
        pullPhone2UidTs = source.readInt();
        pullPhone2UidErrCode = source.readInt();
        pullCallOptionTs = source.readInt();
        pullCallOptionErrCode = source.readInt();
        pullCalleeWifiVoiceSetTs = source.readInt();
        pullCalleeWifiVoiceSetErrCode = source.readInt();
        // readString returns null when null was written, so a missing clientChannel or model stays
        // null after the round trip.
        clientChannel = source.readString();
        model = source.readString();
        serviceId = source.readInt();
        // A single byte is read to match writeByte; reading an int here would take four bytes and
        // misalign pushTs and pushSwitchFailedCode.
        pushStatusType = source.readByte();
        pushTs = source.readInt();
        // This is the last field. Any new field must be read after it and written after
        // pushSwitchFailedCode in writeToParcel, or the two sides fall out of step.
        pushSwitchFailedCode = source.readInt();
    }
}
