/*
 * Holds the statistics of one dial-back phone call and moves them three ways: as a Parcel between
 * processes, by Java serialization, and as a binary record written by marshall(). genCallFlag()
 * packs the boolean fields into a 16-bit flag only at marshall time, and marshall() also scales
 * several timing fields down to shorts. The Parcel carries every field except dialBackCallStartTs.
 * marshall() picks one of sid or spType and one of acceptTs or rejectTs, and leaves out
 * strSessionCallId. Only writing the binary form is supported, since unmarshall() always throws.
 */
package sg.bigo.sdk.call.stat;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import java.io.Serializable;
import java.nio.ByteBuffer;

import sg.bigo.sdk.call.CallUtils;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoMarshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

public class PSTNCallStat implements Parcelable, Serializable, ProtoMarshallable {
  private static final long serialVersionUID = 2L;
  private static final String TAG = PSTNCallStat.class.getSimpleName();
  /**
   * Bit masks for the flag built by genCallFlag(). Each boolean below maps to one bit, from 0x0001
   * up to 0x0400.
   */
  public static short CALL_FLAG_DEBUG = 0x0001;
  public static short CALL_FLAG_NETWORK_AVAILABLE = 0x0002;
  public static short CALL_FLAG_LINKD_CONNECTED = 0x0004;
  public static short CALL_FLAG_IS_CALLER = 0x0008;
  public static short CALL_FLAG_IS_PARTNER_DIALCALL = 0x0010;
  public static short CALL_FLAG_IS_CALLEE_ONLINE = 0x0020;
  public static short CALL_FLAG_IS_ACCEPT = 0x0040;
  public static short CALL_FLAG_IS_SHOW_FL = 0x0080;
  public static short CALL_FLAG_IS_PRIVATE_LINE = 0x0100;
  public static short CALL_FLAG_IS_VIP = 0x0200;
  public static short CALL_FLAG_IS_VIP_TRIAL = 0x0400;
  public static byte PROTOL_VERSION_1 = 1;
  public static byte PROTOL_VERSION_2 = 2;

  /**
   * The no-argument constructor sets these defaults again and replaces isDebug with
   * CallUtils.enabled. A Parcel-built instance takes its values from readFromParcel instead.
   */
  public boolean isCaller = false;
  public boolean isLinkdConnected = true;
  public boolean isNetworkAvailable = true;
  public boolean isDebug = true;
  public boolean isPartnerDialBackCall = false;
  public boolean isCalleeOnline = false;
  public boolean isUserAccepted = false;
  public boolean isShowFloatWindow = false;
  public boolean isPrivateLine = false;
  public boolean isVip = false;
  public boolean isVipTrial = false;

  /**
   * Start time taken from elapsedRealtime when the object is built. It is not written to the
   * Parcel, so an unparcelled copy holds 0 and duringTs() on it returns the time since boot.
   */
  public long dialBackCallStartTs;
  public long callerPhone;// 8byte
  public long calleePhone;// 8byte
  public long incomingPhone;// long
  public long callUidPlatformUuid;// long
  public String clientChannel;// String
  public String model;// String
  /** The call id pair of the dial-back call, as the app formats it; carried between processes only. */
  public String strSessionCallId;
  public int uid;// 4byte
  public int peerUid;// 4byte
  public int sid;// 4byte
  public int spType;// 4byte
  public int requestId;// 4byte
  public int sequenceId;// 4byte
  public int dialbackReqTs;
  public int dialbackReqErrCode;// int 4byte
  /**
   * incomingTs through talkTs are millisecond spans that PstnCallStatCollector sets; marshall()
   * shrinks them to 16-bit values.
   */
  public int incomingTs;
  public int acceptTs;
  public int rejectTs;
  public int talkTs;
  public int clientVersionCode; // int
  public int platform;
  public int locNetType;
  public int protoVersion;
  public int serviceId;
  public int appId;

  public PSTNCallStat() {
    isCaller = false;
    isLinkdConnected = true;
    isNetworkAvailable = true;
    isDebug = CallUtils.enabled;
    isPartnerDialBackCall = false;
    isCalleeOnline = false;
    isUserAccepted = false;
    isShowFloatWindow = false;
    // protoVersion defaults to version 2 and platform to 1, and marshall() writes each as a single
    // byte.
    protoVersion = PROTOL_VERSION_2;
    model = android.os.Build.MODEL;
    platform = 0x01;
    dialBackCallStartTs = SystemClock.elapsedRealtime();
  }

  /**
   * Used by PstnCallStatCreator. The no-argument constructor body does not run here, so only the
   * field initializers and the parcel contents apply.
   */
  PSTNCallStat(Parcel source) {
    readFromParcel(source);
  }

  public long duringTs() {
    return SystemClock.elapsedRealtime() - dialBackCallStartTs;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("===== pstn call stat =====\n");
    // Masking with 0xffffffffL prints the int as unsigned, so an id stored as -1 shows as
    // 4294967295.
    sb.append("# uid:").append(uid & 0xffffffffL).append("\n");
    sb.append("# peerUid:").append(peerUid & 0xffffffffL).append("\n");
    sb.append("# appId:").append(appId).append("\n");
    sb.append("# sid:").append(sid & 0xffffffffL).append("\n");
    sb.append("# spType:").append(spType & 0xffffffffL).append("\n");
    sb.append("# protoVersion:")
        .append(protoVersion)
        .append(", clientVersionCode:")
        .append(clientVersionCode)
        .append(", platform:")
        .append(platform)
        .append("\n");
    sb.append("# locNetType:").append(locNetType).append("\n");
    sb.append("# dialbackReqTs:").append(dialbackReqTs).append("\n");
    sb.append("# dialbackReqErrCode:").append(dialbackReqErrCode).append("\n");
    sb.append("# incoming time:").append(incomingTs).append("\n");
    sb.append("# accept time:").append(acceptTs).append("\n");
    sb.append("# reject time:").append(rejectTs).append("\n");
    sb.append("# talk time:").append(talkTs).append("\n");
    sb.append("# callerPhone:").append(callerPhone).append("\n");
    sb.append("# calleePhone:").append(calleePhone).append("\n");
    sb.append("# incomingPhone:").append(incomingPhone).append("\n");
    sb.append("# callUidPlatformUuid:").append(callUidPlatformUuid).append("\n");
    sb.append("# clientChannel:").append(clientChannel).append("\n");
    sb.append("# model:").append(model).append("\n");
    sb.append("# sessionCallId:").append(strSessionCallId).append("\n");
    sb.append("# caller:")
        .append(isCaller)
        .append(", linkd:")
        .append(isLinkdConnected)
        .append(", network:")
        .append(isNetworkAvailable)
        .append(", debug:")
        .append(isDebug)
        .append(", partnerDialback:")
        .append(isPartnerDialBackCall)
        .append(", calleeOnline:")
        .append(isCalleeOnline)
        .append(", useraccepted:")
        .append(isUserAccepted)
        .append(", showFL:")
        .append(isShowFloatWindow)
        .append(", privateLine:")
        .append(isPrivateLine)
        .append(", isVip:")
        .append(isVip)
        .append(", isVipTrial:")
        .append(isVipTrial)
        .append("\n");
    sb.append("@ sequenceId:").append(sequenceId & 0xffffffffL).append("\n");
    return sb.toString();
  }

  /**
   * Android looks up this static CREATOR to rebuild instances from a Parcel.
   */
  public static final Parcelable.Creator<PSTNCallStat> CREATOR = new PstnCallStatCreator();

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The write order must match readFromParcel exactly: eleven boolean ints, then eighteen ints,
   * four longs and three strings. Adding or moving a field means changing both methods.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(isCaller ? 1 : 0);
    dest.writeInt(isLinkdConnected ? 1 : 0);
    dest.writeInt(isNetworkAvailable ? 1 : 0);
    dest.writeInt(isDebug ? 1 : 0);
    dest.writeInt(isPartnerDialBackCall ? 1 : 0);
    dest.writeInt(isCalleeOnline ? 1 : 0);
    dest.writeInt(isUserAccepted ? 1 : 0);
    dest.writeInt(isShowFloatWindow ? 1 : 0);
    dest.writeInt(isPrivateLine ? 1 : 0);
    dest.writeInt(isVip ? 1 : 0);
    dest.writeInt(isVipTrial ? 1 : 0);

    dest.writeInt(uid);
    dest.writeInt(peerUid);
    dest.writeInt(sid);
    dest.writeInt(spType);
    dest.writeInt(serviceId);
    dest.writeInt(appId);
    dest.writeInt(protoVersion);
    dest.writeInt(requestId);
    dest.writeInt(sequenceId);
    dest.writeInt(platform);
    dest.writeInt(locNetType);
    dest.writeInt(clientVersionCode);
    dest.writeInt(dialbackReqTs);
    dest.writeInt(dialbackReqErrCode);
    dest.writeInt(incomingTs);
    dest.writeInt(acceptTs);
    dest.writeInt(rejectTs);
    dest.writeInt(talkTs);
    dest.writeLong(callerPhone);
    dest.writeLong(calleePhone);
    dest.writeLong(incomingPhone);
    dest.writeLong(callUidPlatformUuid);
    dest.writeString(clientChannel);
    dest.writeString(model);
    dest.writeString(strSessionCallId);
  }

  /**
   * Reads in the same order that writeToParcel writes. A boolean is true only if its int is
   * exactly 1; any other value gives false.
   */
  public void readFromParcel(Parcel source) {
    this.isCaller = source.readInt() == 1 ? true : false;
    this.isLinkdConnected = source.readInt() == 1 ? true : false;
    this.isNetworkAvailable = source.readInt() == 1 ? true : false;
    this.isDebug = source.readInt() == 1 ? true : false;
    this.isPartnerDialBackCall = source.readInt() == 1 ? true : false;
    this.isCalleeOnline = source.readInt() == 1 ? true : false;
    this.isUserAccepted = source.readInt() == 1 ? true : false;
    this.isShowFloatWindow = source.readInt() == 1 ? true : false;
    this.isPrivateLine = source.readInt() == 1 ? true : false;
    this.isVip = source.readInt() == 1 ? true : false;
    this.isVipTrial = source.readInt() == 1 ? true : false;

    this.uid = source.readInt();
    this.peerUid = source.readInt();
    this.sid = source.readInt();
    this.spType = source.readInt();
    this.serviceId = source.readInt();
    this.appId = source.readInt();
    this.protoVersion = source.readInt();
    this.requestId = source.readInt();
    this.sequenceId = source.readInt();
    this.platform = source.readInt();
    this.locNetType = source.readInt();
    this.clientVersionCode = source.readInt();
    this.dialbackReqTs = source.readInt();
    this.dialbackReqErrCode = source.readInt();
    this.incomingTs = source.readInt();
    this.acceptTs = source.readInt();
    this.rejectTs = source.readInt();
    this.talkTs = source.readInt();
    this.callerPhone = source.readLong();
    this.calleePhone = source.readLong();
    this.incomingPhone = source.readLong();
    this.callUidPlatformUuid = source.readLong();
    this.clientChannel = source.readString();
    this.model = source.readString();
    this.strSessionCallId = source.readString();
  }

  @Override
  public int size() {
    // 81 is the sum of the fixed-width fields that marshall() writes: nine ints (36), four longs
    // (32), five shorts (10) and three bytes (3). The two strings add their own sizes. Any change
    // to marshall() must change this count, or callers that size a buffer from it get the wrong
    // room.
    return 81
        + ProtoMarshaller.sizeOf(clientChannel)
        + ProtoMarshaller.sizeOf(model);
  }

  /**
   * Packs the booleans into one short. For example, with debug, caller, linkd and network set, the
   * result is 0x0001|0x0008|0x0004|0x0002 = 0x000F. The callee-online bit is set only when
   * isCaller is also true.
   */
  private short genCallFlag() {
    // 通话相关状态标志位
    short mCallFlag = 0;
    if (isDebug) {
      mCallFlag |= CALL_FLAG_DEBUG;
    }
    if (isCaller) {
      mCallFlag |= CALL_FLAG_IS_CALLER;
    }
    if (isLinkdConnected) {
      mCallFlag |= CALL_FLAG_LINKD_CONNECTED;
    }
    if (isNetworkAvailable) {
      mCallFlag |= CALL_FLAG_NETWORK_AVAILABLE;
    }
    if (isNetworkAvailable) {
      mCallFlag |= CALL_FLAG_NETWORK_AVAILABLE;
    }
    if (isPartnerDialBackCall) {
      mCallFlag |= CALL_FLAG_IS_PARTNER_DIALCALL;
    }
    if (isCalleeOnline && isCaller) {
      mCallFlag |= CALL_FLAG_IS_CALLEE_ONLINE;
    }
    if (isUserAccepted) {
      mCallFlag |= CALL_FLAG_IS_ACCEPT;
    }
    if (isShowFloatWindow) {
      mCallFlag |= CALL_FLAG_IS_SHOW_FL;
    }
    if (isPrivateLine) {
      mCallFlag |= CALL_FLAG_IS_PRIVATE_LINE;
    }
    if (isVip) {
      mCallFlag |= CALL_FLAG_IS_VIP;
    }
    if (isVipTrial) {
      mCallFlag |= CALL_FLAG_IS_VIP_TRIAL;
    }
    return mCallFlag;
  }

  @Override
  public ByteBuffer marshall(ByteBuffer out) {
    out.putInt(uid);
    out.putInt(appId);
    // The byte cast keeps only the low 8 bits, and the same holds for platform and locNetType
    // below.
    out.put((byte) protoVersion);
    out.putInt(sequenceId);
    out.putInt(requestId);
    short mCallFlag = genCallFlag();
    // When the partner-dialback bit is set, this int slot carries spType instead of sid, so the
    // reader must check that flag to know which one it got.
    if ((mCallFlag & CALL_FLAG_IS_PARTNER_DIALCALL) == CALL_FLAG_IS_PARTNER_DIALCALL) {
      out.putInt(spType);
    } else {
      out.putInt(sid);
    }
    out.putInt(peerUid);
    out.putShort(mCallFlag);
    out.put((byte) platform);
    out.put((byte) locNetType);
    // Millisecond spans go out in units of 10 ms as a short, e.g. 2345 becomes 234. Above 327670
    // ms the cast wraps, so 400000 is written as -25536.
    out.putShort((short) (dialbackReqTs / 10));
    out.putInt(dialbackReqErrCode);
    out.putLong(incomingPhone);
    out.putShort((short) (incomingTs / 10));
    // A single slot holds either the time to answer or the time to reject, chosen by
    // isUserAccepted.
    if (isUserAccepted) {
      out.putShort((short) (acceptTs / 10));
    } else {
      out.putShort((short) (rejectTs / 10));
    }
    // Talk time is sent in whole seconds, so 65432 ms becomes 65.
    out.putShort((short) (talkTs / 1000));
    out.putLong(callerPhone);
    out.putLong(calleePhone);
    out.putLong(callUidPlatformUuid);
    out.putInt(clientVersionCode);
    // Only clientChannel and model are written as strings here; strSessionCallId is not.
    ProtoMarshaller.putString(out, clientChannel);
    ProtoMarshaller.putString(out, model);
    out.putInt(serviceId);
    return out;
  }

  @Override
  public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
    // Reading this record back is not supported, so every call throws
    // UnsupportedOperationException.
    throw new UnsupportedOperationException();
  }
}
