/*
 * Holds one dial-back call's statistics record and keeps a single process-wide instance of it.
 * initGlobalDialBackCallStat replaces that instance with a fresh record stamped with connectivity,
 * app version, channel, network type and a start time, and clears the sent flag. Callers then fill
 * fields through globalDialBackCallStat and report once through sendGlobalDialBackCallStat.
 * startDialBackCallStatTimer schedules a monitor task three minutes ahead, and
 * stopDialBackCallStatTimer or a new init cancels it. The record can be flattened to a Parcel with
 * a fixed field order, or serialized.
 */
package sg.bigo.drarimex.sdk.stat;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import java.io.Serializable;

import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.OutletManager;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.util.DebugFlags;
import sg.bigo.drarimex.sdk.util.MainThreadHandler;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import sg.bigo.drarimex.sdk.util.YYLog;

public class DialCallStat implements Parcelable, Serializable {

    private static final String TAG = DialCallStat.class.getSimpleName();
    /**
     * Serialization checks this id, so changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 2L;

    /**
     * Values for protoVersion; the private constructor stamps version 2 on every new record.
     */
    public static byte PROTOL_VERSION_1 = 1;
    public static byte PROTOL_VERSION_2 = 2;

    /**
     * uid, peerUid and sid are stored as signed ints, but toString prints them as unsigned.
     */
    public int uid;
    public int peerUid;
    public int sid;
    public int spType;
    public int serviceId;
    public int appId;
    public int protoVersion;

    public int requestId;
    public int sequenceId;
    public int platform = 1;
    public String model = Build.MODEL;
    public int locNetType;
    public int clientVersionCode;
    public String clientChannel;

    public long callerPhone;
    public long calleePhone;
    public long incomingPhone;
    public long callUidPlatformUuid;

    public int dialbackReqTs;
    public int dialbackReqErrCode;
    public int incomingTs;
    public int acceptTs;
    public int rejectTs;
    public int talkTs;

    // Start of the dial-back call, not written to the parcel
    public long dialBackCallStartTs;

    public boolean isCaller = false;

    public boolean isLinkdConnected = true;
    public boolean isNetworkAvailable = true;
    public boolean isDebug = true;
    public boolean isPartnerDialBackCall = false;

    public boolean isCalleeOnline = false;
    public boolean isUserAccepted = false;
    public boolean isShowFloatWindow = false;
    public boolean isPrivateLine = false;

    /**
     * Delay in milliseconds for the monitor task: 3 * 60 * 1000 = 180000 ms.
     */
    static final int MAX_DIALBACK_CALL_TIME = 3 * 60 * 1000; // 3min

    /**
     * Repeats the field defaults, except that isDebug comes from DebugFlags.DEBUG instead of true
     * and protoVersion is set to 2.
     */
    private DialCallStat() { // 注意此类只能内部使用
        this.isCaller = false;
        this.isLinkdConnected = true;
        this.isNetworkAvailable = true;
        this.isDebug = DebugFlags.DEBUG;
        this.isPartnerDialBackCall = false;
        this.isCalleeOnline = false;
        this.isUserAccepted = false;
        this.isShowFloatWindow = false;

        this.protoVersion = PROTOL_VERSION_2;
        this.model = Build.MODEL;
        this.platform = 1;
    }

    /**
     * Calls super() rather than the private constructor, so only the field initializers supply
     * defaults. readFromParcel then overwrites every parceled field, which leaves
     * dialBackCallStartTs at 0 in the copy.
     */
    DialCallStat(Parcel in) {
        super();
        readFromParcel(in);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("===== dial call stat =====\n");
        // Masking with 0xFFFFFFFF widens the int to a long and prints it as unsigned, so a uid of
        // -1 prints as 4294967295.
        sb.append("# uid:").append(uid & 0x0FFFFFFFFL).append("\n");
        sb.append("# peerUid:").append(peerUid & 0x0FFFFFFFFL).append("\n");
        sb.append("# appId:").append(appId).append("\n");
        sb.append("# sid:").append(sid & 0x0FFFFFFFFL).append("\n");
        sb.append("# protoVersion:").append(protoVersion)
                .append(", clientVersionCode:").append(clientVersionCode)
                .append(", platform:").append(platform).append("\n");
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
        sb.append("# caller:").append(isCaller)
                .append(", linkd:").append(isLinkdConnected)
                .append(", network:").append(isNetworkAvailable)
                .append(", debug:").append(isDebug)
                .append(", partnerDialback:").append(isPartnerDialBackCall)
                .append(", calleeOnline:").append(isCalleeOnline)
                .append(", useraccepted:").append(isUserAccepted)
                .append(", showFL:").append(isShowFloatWindow)
                .append(", privateLine:").append(isPrivateLine).append("\n");
        // Printed unsigned in the same way as uid.
        sb.append("@ sequenceId:").append(sequenceId&0X00FFFFFFFFL).append("\n");
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
    }

    /**
     * Any boolean int other than 1 reads as false. Strings go through readString, so a null
     * channel or model survives the round trip.
     */
    public void readFromParcel(Parcel src) {
        isCaller = src.readInt() == 1;
        isLinkdConnected = src.readInt() == 1;
        isNetworkAvailable = src.readInt() == 1;
        isDebug = src.readInt() == 1;
        isPartnerDialBackCall = src.readInt() == 1;
        isCalleeOnline = src.readInt() == 1;
        isUserAccepted = src.readInt() == 1;
        isShowFloatWindow = src.readInt() == 1;
        isPrivateLine = src.readInt() == 1;
        uid = src.readInt();
        peerUid = src.readInt();
        sid = src.readInt();
        spType = src.readInt();
        serviceId = src.readInt();
        appId = src.readInt();
        protoVersion = src.readInt();
        requestId = src.readInt();
        sequenceId = src.readInt();
        platform = src.readInt();
        locNetType = src.readInt();
        clientVersionCode = src.readInt();
        dialbackReqTs = src.readInt();
        dialbackReqErrCode = src.readInt();
        incomingTs = src.readInt();
        acceptTs = src.readInt();
        rejectTs = src.readInt();
        talkTs = src.readInt();
        callerPhone = src.readLong();
        calleePhone = src.readLong();
        incomingPhone = src.readLong();
        callUidPlatformUuid = src.readLong();
        clientChannel = src.readString();
        model = src.readString();
    }

    /**
     * Created eagerly and only ever replaced by a new record, so globalDialBackCallStat never
     * returns null, even before initGlobalDialBackCallStat runs.
     */
    static DialCallStat sDialBackCallStat = new DialCallStat();
    /**
     * Lets sendGlobalDialBackCallStat report each initialized record at most once.
     */
    static boolean sHasSent = false;
    /**
     * A single shared task instance, so removeCallbacks in start and stop always targets the same
     * Runnable that was posted.
     */
    static Runnable mMonitorDialBackCallTask = new MonitorDialBackCallTask();

    /**
     * Stopping the timer first keeps a pending monitor task from firing against the new record.
     * Callers that kept a reference from an earlier globalDialBackCallStat still hold the old
     * object afterwards.
     */
    public static void initGlobalDialBackCallStat(Context context) {
        YYLog.d(TAG, "initGlobalDialBackCallStat");
        stopDialBackCallStatTimer();
        sDialBackCallStat = new DialCallStat();
        sDialBackCallStat.isLinkdConnected = LinkdHelper.isLinkdConnected();
        sDialBackCallStat.isNetworkAvailable = NetworkUtil.isNetworkAvailable(context);
        sDialBackCallStat.clientVersionCode = AppConfig.getVersionCode(context);
        sDialBackCallStat.clientChannel = AppConfig.getChannel(context);
        sDialBackCallStat.locNetType = NetworkUtil.getNetworkType(context);
        sDialBackCallStat.dialBackCallStartTs = SystemClock.elapsedRealtime(); // 不受绝对时间改变(手机对时)影响.
        sDialBackCallStat.isDebug = DebugFlags.DEBUG;
        sHasSent = false;
    }

    /**
     * Returns the live shared record, not a copy, so writes through it change what
     * sendGlobalDialBackCallStat reports.
     */
    public static DialCallStat globalDialBackCallStat() {
        YYLog.d(TAG, "globalDialBackCallStat");
        return sDialBackCallStat;
    }

    public static void sendGlobalDialBackCallStat() {
        YYLog.d(TAG, "sendGlobalDialBackCallStat");
        if (!sHasSent) {
            // The flag is set before the report is attempted. A missing OutletManager, a missing
            // stat service or an exception therefore still uses up the one send, and only a new
            // init re-arms it.
            sHasSent = true;
            try {
                if (OutletManager.getInstance() == null) {
                    return;
                }
                if (OutletManager.getInstance().getStatService() != null) {
                    OutletManager.getInstance().getStatService().reportDialCallStat(sDialBackCallStat);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void startDialBackCallStatTimer() {
        YYLog.d(TAG, "startDialBackCallStatTimer");
        // Removing first means repeated calls restart the 180000 ms countdown instead of queueing
        // several runs.
        MainThreadHandler.get().removeCallbacks(mMonitorDialBackCallTask);
        MainThreadHandler.get().postDelayed(mMonitorDialBackCallTask, (long)MAX_DIALBACK_CALL_TIME);
    }

    public static void stopDialBackCallStatTimer() {
        YYLog.d(TAG, "stopDialBackCallStatTimer");
        MainThreadHandler.get().removeCallbacks(mMonitorDialBackCallTask);
    }

    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<DialCallStat> CREATOR = new DialCallStatCreator();
}
