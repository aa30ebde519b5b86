/*
 * Holds the identities, timings, byte and packet counts and flags gathered for one call, and moves
 * them out three ways. convert copies them into a com.yy.sdk.protocol.c.y object, scaling and
 * narrowing most numbers and packing seven booleans into one flag byte. writeToParcel and
 * readFromParcel carry the full unscaled set through an Android Parcel, and toString renders it
 * for logs. All state is public mutable fields that callers fill in, and nothing checks their
 * ranges before conversion. Since a Parcel carries no field names, the parcel write and read must
 * visit fields in exactly the same order and with the same types.
 */
package com.yy.sdk.stat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Statistics of a single call, parcelable and convertible into the report packet.
 */
public class CallStat implements Parcelable, Serializable{

	/**
	 * Java serialization compares this value with the one stored in a stream and throws
	 * InvalidClassException on a mismatch, so it ties saved instances to the current field layout.
	 */
	private static final long serialVersionUID = 2L;
	
	/**
	 * Values stored in callPressAcceptOrReject; the constructor starts it at CALLED_PRESS_NONE,
	 * and convert narrows it to a byte.
	 */
	public static final int CALLED_PRESS_NONE = 0;
	public static final int CALLED_PRESS_ACCEPT = 1;
	public static final int CALLED_PRESS_REJECT = 2;
	public static final int CALLING_PRESS_HANGUP = 3; 
	public static final int CALLING_RECV_CALLED_PRESS_ACCEPT = 4;
	public static final int CALLING_RECV_CALLED_PRESS_REJECT = 5;
	
	/**
	 * Values for mediaType; each fits in the byte that convert casts it to.
	 */
	public static final int MEDIA_TYPE_VOIP = 0x0007;
	public static final int MEDIA_TYPE_AUDIO = 0x0002;
	public static final int MEDIA_TYPE_AUDIO_VIDEO = 0x0003;
	
	/**
	 * The constructor picks version 3, and convert narrows protoVersion to a byte.
	 */
	public static final byte PROTOL_VERSION_1 = 1;
	public static final byte PROTOL_VERSION_2 = 2;
	public static final byte PROTOL_VERSION_3 = 3;
	
	/**
	 * Each flag is a distinct single bit, so convert can OR any mix into one byte; for example a
	 * caller with linkd connected and network available gives 0x08 | 0x04 | 0x02 = 0x0E.
	 */
	public static final byte CALL_FLAG_DEBUG = 0x01;
	public static final byte CALL_FLAG_NETWORK_AVAILABLE = 0x02;
	public static final byte CALL_FLAG_LINKD_CONNECTED = 0x04;
	public static final byte CALL_FLAG_IS_CALLER = 0x08;
	public static final byte CALL_FLAG_IS_BG_REPORT = 0x10;
	public static final byte CALL_FLAG_IS_VIP = 0x20;
	public static final byte CALL_FLAG_IS_VIP_TRIAL = 0x40;

	/**
	 * Values for mCalleeOnlineState, which is an int here and cast to short in convert.
	 */
	public static final short ONLINE_STATE_USER_REGISTERED = 0;
	public static final short ONLINE_STATE_USER_OFFLINE = 1;
	public static final short ONLINE_STATE_USER_NO_REGISTER = 2;
	public static final short ONLINE_STATE_QUERY_TIMEOUT = 3;
	public static final short ONLINE_STATE_USER_ACCESSIBLE = 4;
	public static final short ONLINE_STATE_USER_SLEEP = 5;
	
	/**
	 * Values for pushStatusType, which convert and the parcel methods pass on as a byte with no
	 * cast.
	 */
	public static final byte PUSH_STATUS_DEFAULT = 0;
	public static final byte PUSH_STATUS_SUCCESS = 1;
	public static final byte PUSH_STATUS_FAILED = 2;

	/**
	 * Stamps the creation time and sets defaults; the boolean assignments repeat the field
	 * initializers, while isVip and isVipTrial stay false from their initializers.
	 */
	public CallStat() {
		timestamp = System.currentTimeMillis();
		isCaller = false;
		isLinkdConnected = true;
		isNetworkAvailable = true;
		isDebug = true;
		isBackGroundProcReport = false;
		
		mediaType = MEDIA_TYPE_AUDIO_VIDEO;
		callPressAcceptOrReject = CALLED_PRESS_NONE;
		protoVersion = PROTOL_VERSION_3;
		platform = 1;
	}
	
	/**
	 * Used only through CREATOR; field initializers run first, then readFromParcel overwrites
	 * every field, timestamp included.
	 */
	CallStat(Parcel source) {
		readFromParcel(source);
	}

	/**
	 * packObj must be non-null. Each target field is assigned directly, except the flag byte,
	 * which is only ORed into.
	 */
	public void convert(com.yy.sdk.protocol.c.y packObj) {
		packObj.z = uid;
		packObj.y = appId;
		packObj.x = (byte) protoVersion;
		packObj.w = sequenceId;
		packObj.v = sid;
		packObj.u = peerUid;
		// Bits are set but never cleared, so any bits already present in packObj.a survive; a
		// reused object keeps flags from an earlier call.
		if (isDebug) {
			packObj.a |= CALL_FLAG_DEBUG;
		}
		if (isCaller) {
			packObj.a |= CALL_FLAG_IS_CALLER;
		}
		if (isLinkdConnected) {
			packObj.a |= CALL_FLAG_LINKD_CONNECTED;
		}
		if (isNetworkAvailable) {
			packObj.a |= CALL_FLAG_NETWORK_AVAILABLE;
		}
		if (isBackGroundProcReport){
			packObj.a |= CALL_FLAG_IS_BG_REPORT;
		}
		if (isVip){
			packObj.a |= CALL_FLAG_IS_VIP;
		}
		if (isVipTrial){
			packObj.a |= CALL_FLAG_IS_VIP_TRIAL;
		}
		packObj.b = (byte) platform;
		packObj.c = (byte) mediaType;
		packObj.d = (byte) locNetType;
		packObj.e = (byte) remoteNetType;
		packObj.f = stopReason;
		// Integer division by 10, then the cast keeps the low 16 bits: 12345 becomes 1234, while
		// 327680 gives 32768, which wraps to -32768.
		packObj.g = (short) (reqChannelTs / 10);
		packObj.h = (short) (palertingTs / 10);
		packObj.i = (short) (startCallResTs / 10);
		packObj.j = (short) (joinChannelTs / 10);
		packObj.k = (short) (loginMsTs / 10);
		packObj.l = (short) (recvFirstVoiceTs / 10);
		// These durations are divided by 1000 and truncated, so 65432 becomes 65 and anything
		// under 1000 becomes 0.
		packObj.m = (short) (brokenVoiceTotalTs / 1000);
		packObj.n = (byte) brokenVoiceTimes;
		packObj.o = (short) (connectedVoiceTs / 1000);
		packObj.p = (short) (callAllTs / 1000);
		packObj.q = (short) (callVideoDuring / 1000);
		packObj.r = (short) (msDisconnectTs / 1000);
		packObj.s = (short) (msPlayVoiceTs / 1000);
		packObj.t = (short) (msPlaySilentTs / 1000);
		packObj.A = (short) (msSendVoiceTs / 1000);
		packObj.B = (short) (msSendSilentTs / 1000);
		// The divisor here is 10240, not 1024: 1048576 recorder bytes gives 102, with the .4
		// dropped.
		packObj.C = (short) (recorderBytes / 10240);
		// Packet counts are copied as ints with no scaling or cast, unlike the byte counts around
		// them.
		packObj.D = msSendPkgs;
		// Divides by 1024 and truncates, so 5000 bytes reports as 4.
		packObj.E = (short) (msSendBytes / 1024);
		packObj.F = (short) (recorderDiscardBytes / 1024);
		// Jitter and the RTT values below are narrowed to short without scaling.
		packObj.G = (short) jitterAvg;
		packObj.H = (short) jitterMax;
		packObj.I = (short) jitterMin;
		packObj.J = msRecvPkgs;
		packObj.K = msRecvLossPkgs;
		packObj.L = playPkgs;
		packObj.M = (short) (msRecvBytes / 1024);
		packObj.N = (short) (playBytes / 1024);
		packObj.O = (short) msRTTAvg;
		packObj.P = (short) msRTTMax;
		packObj.Q = (short) msRTTMin;
		// Addresses, phone numbers, the uuid and the strings are copied whole, so a null
		// clientChannel or model passes through as null.
		packObj.R = msIp;
		packObj.Z = proxyIp;
		packObj.S = callerPhone;
		packObj.T = calleePhone;
		packObj.X = callUidPlatformUuid;
		packObj.U = clientVersionCode;
		packObj.V = clientChannel;
		packObj.W = model;
		packObj.Y = (byte) callPressAcceptOrReject;
		// The ONLINE_STATE_ values 0 to 5 fit a short unchanged.
		packObj.aa = (short) mCalleeOnlineState;
		// Stores the packed byte built from the version rather than the raw int that toString and
		// the parcel carry.
		packObj.ab = composeStaticUVersion(mCalleeOnlineUVersion);
		packObj.ac = (short) (mRecvPStopCallTs / 10);
		// Error codes are narrowed without scaling, while the pull timings are divided by 10 like
		// the other timings.
		packObj.ad= (short) pullPhone2UidErrCode;
		packObj.ae= (short) (pullCallOptionTs / 10);
		packObj.af= (short) pullCallOptionErrCode;
		packObj.ag= (short) (pullCalleeWifiVoiceSetTs / 10);
		packObj.ah= (short) pullCalleeWifiVoiceSetErrCode;

		// serviceId and pushSwitchFailedCode are copied as ints, pushStatusType as its byte, and
		// only pushTs is scaled by 10 and narrowed.
		packObj.ai = serviceId;
		packObj.aj = pushStatusType;
		packObj.ak = (short)(pushTs / 10);
		packObj.al = pushSwitchFailedCode;
	}
	
	// Maps the two version parts of the uversion into the low and high nibble of one byte.
	private short composeStaticUVersion(int uversion) {
		short value = 0;
		// Low nibble: z_2.v returning 2 gives 1, returning 1 gives 2, and anything else gives 0.
		value = (short) (value | (com.yy.sdk.protocol.z_2.v(uversion) == 2 ? 1 : (com.yy.sdk.protocol.z_2.v(uversion) == 1 ? 2 : 0)));
		// High nibble: z_2.x returning 3, 2 or 1 gives 2, 3 or 1, and anything else gives 5. For
		// example v = 1 and x = 2 give 2 | (3 << 4) = 0x32, which is 50.
		value = (short) (value | ((com.yy.sdk.protocol.z_2.x(uversion) == 3 ? 2 : (com.yy.sdk.protocol.z_2.x(uversion) == 2 ? 3 : (com.yy.sdk.protocol.z_2.x(uversion) == 1 ? 1 : 5))) << 4));
		
		return (short) (value & 0x00FF);
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("===== call stat =====" + "\n");
		builder.append("# uid:" + (((long) uid) & 0xFFFFFFFFL) + "\n");
		builder.append("# peerUid:" + (((long) peerUid) & 0xFFFFFFFFL) + "\n");
		builder.append("# appId:" + appId + ", mediaType:" + mediaType + "\n");
		builder.append("# sid:" + (((long) sid) & 0xFFFFFFFFL) + "\n");
		builder.append("# protoVersion:" + protoVersion + ", clientVersionCode:" + clientVersionCode + ", platform:" + platform + "\n");
		builder.append("# locNetType:" + locNetType + ", remoteNetType:" + remoteNetType + "\n");
		builder.append("# stopReason:" + stopReason + "\n");
		builder.append("# callPressAcceptOrReject:" + callPressAcceptOrReject + "\n");
		builder.append("# request channel time:" + reqChannelTs + "\n");
		builder.append("# recv alerting time:" + palertingTs + "\n");
		builder.append("# recv startcall res time:" + startCallResTs + "\n");
		builder.append("# recv stopcall time:" + mRecvPStopCallTs + "\n");
		builder.append("# join channel time:" + joinChannelTs + "\n");
		builder.append("# login ms time:" + loginMsTs + "\n");
		builder.append("# recv first voice time:" + recvFirstVoiceTs + "\n");
		builder.append("# broken time:" + brokenVoiceTotalTs + "\n");
		builder.append("# broken times:" + brokenVoiceTimes + "\n");
		builder.append("# connected voice time:" + connectedVoiceTs + "\n");
		builder.append("# disconnected voice time:" + msDisconnectTs + "\n");
		builder.append("# video during time:" + callVideoDuring + "\n");
		builder.append("# all call time:" + callAllTs + "\n");
		builder.append("# play voice time:" + msPlayVoiceTs + "\n");
		builder.append("# play siclient time:" + msPlaySilentTs + "\n");
		builder.append("# send voice time:" + msSendVoiceTs + "\n");
		builder.append("# send silent time:" + msSendSilentTs + "\n");
		builder.append("# recorder bytes:" + recorderBytes + "\n");
		builder.append("# send pkgs:" + msSendPkgs + "\n");
		builder.append("# send bytes:" + msSendBytes + "\n");
		builder.append("# send discard bytes:" + recorderDiscardBytes + "\n");
		builder.append("# jitter:" + "avg(" + jitterAvg + ")" + "max(" + jitterMax + ")" + "min(" + jitterMin + ")" + "\n");
		builder.append("# msg recv pkgs:" + msRecvPkgs + "\n");
		builder.append("# msg recv loss pkgs:" + msRecvLossPkgs + "\n");
		builder.append("# msg play pkgs:" + playPkgs + "\n");
		builder.append("# msg recv bytes:" + msRecvBytes + "\n");
		builder.append("# msg play bytes:" + playBytes + "\n");
		builder.append("# rtt:" + "avg(" + msRTTAvg + ")" + "max(" + msRTTMax + ")" + "min(" + msRTTMin + ")" + "\n");
		builder.append("# ip:" + "ms(" + msIp + ")" + "proxyIp(" + proxyIp + ")" + "\n");
		builder.append("# phone:" + "caller(" + callerPhone + ")" + "callee(" + calleePhone + ")" + "\n");
		builder.append("# clientChannel:" + clientChannel + "\n"); 
		builder.append("# model:" + model + "\n");
		builder.append("# callUidPlatformUuid:" + callUidPlatformUuid + "\n");
		builder.append("# callee online state:" + "(" + mCalleeOnlineState + ")" + "callee uversion(" + mCalleeOnlineUVersion + ")" + "\n");
		builder.append("# serviceId:" + serviceId + "\n");
		builder.append("# push info:" + "pushTs(" + pushTs + ")" + "push status type(" + pushStatusType + ")" + "push switch code(" + pushSwitchFailedCode + ")" + "\n");
		builder.append("@ is debug:" + isDebug + "\n");
		builder.append("@ is caller:" + isCaller + "\n");
		builder.append("@ is linkd connected:" + isLinkdConnected + "\n");
		builder.append("@ is network available:" + isNetworkAvailable + "\n");
		builder.append("@ is Vip:" + isVip + "\n");
		builder.append("@ is Vip Trial:" + isVipTrial + "\n");
		builder.append("@ sequenceId:" + (((long) sequenceId) & 0xFFFFFFFFL) + "\n");
		return builder.toString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(timestamp);
		dest.writeInt(isCaller ? 1 : 0);
		dest.writeInt(isLinkdConnected ? 1 : 0);
		dest.writeInt(isNetworkAvailable ? 1 : 0);
		dest.writeInt(isDebug ? 1 : 0);
		dest.writeInt(isBackGroundProcReport ? 1 : 0);
		dest.writeInt(isVip ? 1 : 0);
		dest.writeInt(isVipTrial ? 1 : 0);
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
		// Parcel.writeString accepts null, and readString then returns null.
		dest.writeString(clientChannel);
		dest.writeString(model);
		dest.writeInt(serviceId);
		// This field is written as a single byte, so it must be read back with readByte rather
		// than readInt.
		dest.writeByte(pushStatusType);
		dest.writeInt(pushTs);
		dest.writeInt(pushSwitchFailedCode);
	}
	
	/**
	 * Mirrors writeToParcel field for field. A boolean is true only when the stored int is exactly
	 * 1. It can also be called on an existing instance to overwrite all of its fields.
	 */
	public void readFromParcel(Parcel source) {
		timestamp = source.readLong();
		isCaller = source.readInt() == 1;
		isLinkdConnected = source.readInt() == 1;
		isNetworkAvailable = source.readInt() == 1;
		isDebug = source.readInt() == 1;
		isBackGroundProcReport = source.readInt() == 1;
		isVip = source.readInt() == 1;
		isVipTrial = source.readInt() == 1;
		uid = source.readInt();
		peerUid = source.readInt();
		appId = source.readInt();
		sequenceId = source.readInt();
		sid = source.readInt();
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
		callerPhone = source.readLong();
		calleePhone = source.readLong();
		callUidPlatformUuid = source.readLong();
		mCalleeOnlineState = source.readInt();
		mCalleeOnlineUVersion = source.readInt();
		mRecvPStopCallTs = source.readInt();
		pullPhone2UidErrCode = source.readInt();
		pullCallOptionTs = source.readInt();
		pullCallOptionErrCode = source.readInt();
		pullCalleeWifiVoiceSetTs = source.readInt();
		pullCalleeWifiVoiceSetErrCode = source.readInt();
		clientChannel = source.readString();
		model = source.readString();
		serviceId = source.readInt();
		pushStatusType = source.readByte();
		pushTs = source.readInt();
		pushSwitchFailedCode = source.readInt();
	}

	/**
	 * Android finds this by the exact name CREATOR. newArray returns an array of nulls for the
	 * framework to fill.
	 */
	final public static Parcelable.Creator<CallStat> CREATOR = new Parcelable.Creator<CallStat>() {
		final public CallStat createFromParcel(Parcel source) {
			return new CallStat(source);
		}

		final public CallStat[] newArray(int size) {
			return new CallStat[size];
		}
	};
	
	/**
	 * Set by the constructor and the parcel read. convert does not copy it and toString does not
	 * print it.
	 */
	public long timestamp;
	/**
	 * These initializers match the constructor's defaults and are the only values in place when
	 * the parcel constructor starts reading.
	 */
	public boolean isCaller = false;
	public boolean isLinkdConnected = true;
	public boolean isNetworkAvailable = true;
	public boolean isDebug = true;
	public boolean isBackGroundProcReport = false;
	public boolean isVip = false;
	public boolean isVipTrial = false;
	public int uid;
	public int peerUid;
	public int appId;
	public int sequenceId;
	public int sid;
	public int protoVersion;
	public int clientVersionCode;
	public int mediaType;
	public int platform;
	public int locNetType;
	public int remoteNetType;
	public int callPressAcceptOrReject;
	public int stopReason;
	public int reqChannelTs;
	public int palertingTs;
	public int startCallResTs;
	public int joinChannelTs;
	public int loginMsTs;
	public int recvFirstVoiceTs;
	public int brokenVoiceTotalTs;
	public int brokenVoiceTimes;
	public int connectedVoiceTs;
	public int callAllTs;
	public int callVideoDuring;
	public int msDisconnectTs;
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
	public int msIp;
	public int proxyIp;
	/**
	 * Written and read as longs and copied whole into packObj, unlike the narrowed timing fields.
	 */
	public long callerPhone;
	public long calleePhone;
	public long callUidPlatformUuid;
	public String clientChannel;
	public String model;
	/**
	 * Holds one of the ONLINE_STATE_ constants. The uversion below is packed by
	 * composeStaticUVersion in convert, but it travels raw through the parcel and toString.
	 */
	public int mCalleeOnlineState;
	public int mCalleeOnlineUVersion;
	public int mRecvPStopCallTs;
	public int pullPhone2UidErrCode;
	public int pullCallOptionTs;
	public int pullCallOptionErrCode;
	public int pullCalleeWifiVoiceSetTs;
	public int pullCalleeWifiVoiceSetErrCode;
	public int serviceId;
	/**
	 * Holds one of the PUSH_STATUS_ constants; a byte is used here, while the other push fields
	 * are ints.
	 */
	public byte pushStatusType;
	public int pushTs;
	public int pushSwitchFailedCode;
}
