/*
 * Reply to a call-mode query. It holds a result code and reason, the session id and its timestamp,
 * an RTT threshold and wait hint, billing and callee strings, and four lists: media servers,
 * per-uid users with priority, the ordered call-mode sequence and line phone numbers. It travels
 * as a Parcelable, with readFromParcel filling the lists created at declaration in the same order
 * writeToParcel emits them. toString prints a log summary that lists the mode sequence and phones
 * item by item.
 */
package sg.bigo.drarimex.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import sg.bigo.drarimex.sdk.proto.call.PYYMediaServerInfo;

public class CallModeQueryResInfo implements Parcelable {

    /** 呼叫类型：无直线 */
    public static final int CALL_MODE_NONE = 0;
    /** 呼叫类型：ip直线 */
    public static final int CALL_MODE_IP = 1;
    /** 呼叫类型：voip直线 */
    public static final int CALL_MODE_VOIP = 2;
    /** 呼叫类型：dialback回拔 */
    public static final int CALL_MODE_DIALBACK = 3;
    /** 呼叫类型：合作方回拔 */
    public static final int CALL_MODE_PARTNER_DIALBACK = 4;
    
    /**Uid类型，0-微会，1-其他 */
    public static final byte UID_TYPE_WEIHUI = 0;
    public static final byte UID_TYPE_OTHER = 1;

    /**
     * One called-user entry with uid, uid type and call priority. Only these three fields are
     * written to a Parcel, so mPushFailed and the two resend uri fields are not carried over.
     */
    public static class PCallUidUser implements Parcelable {

        // uid user 结构
        public int uid;
        /** uid类型 目前只支持两种类型 0-微会   1-其他 */
        public byte uidType;
        /** 呼叫优先级 0-2 越低优先级越高*/
        public byte callPriority;
        
        // 服务器返回，标记用户是否下发推送失败(默认推送成功)，针对该用户的操作完成后，需要重置该属性
        public boolean mPushFailed = false;

        
        public int mPagingMsgResendReqUri;
        public int mPagingMsgResendResUri;

        public String toString() {
            StringBuilder sb = new StringBuilder();
            // The uid is masked so it prints unsigned. The output is a single line such as
            // uid(5)uidType(0)callPriority(1), with no separators.
            sb.append("uid(").append(uid & 0xffffffffL).append(")");
            sb.append("uidType(").append(uidType).append(")");
            sb.append("callPriority(").append(callPriority).append(")");
            return sb.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(uid);
            dest.writeByte(uidType);
            dest.writeByte(callPriority);
        }

        public static final Creator<PCallUidUser> CREATOR = new PCallUidUserCreator();
    }

    public int mSid; // int32 应答sid
    public int mSidTimestamp; // int32 sid的时间戳
    public int mResCode; // 0代表成功，1代表服务器过载，2代表业务受限
    public int mReason; // 状态码，若resCode非0，则有效，值有：0 暂无直线,1
                        // 直线过载,2 欠费,3 无权限,4 额度用完,5 超过直线操作频率,6 呼叫受限;,8 调试bigo,9
                        // 非通知可呼叫时段,10群组额度不足.
    public int mMaxRtt; // 阀值, 源ms/ 32
    public int mCallWaitTs; // 回拔呼叫建议等待时间

    // 合作方使用的直线类型，UNKNOWN为没有标记
    public int mPartnerDialBackCallSpType;
    // 请求回拔的时候，是否需要channel给服务器透传，服务器保存在session中，用于查账
    public boolean mNeedDialBackReqChannel = false;

    // mpcp自己的消息
    public String mBillId; // android无符号两字节整数，以十进制字符形式发送
    // String2 3方回拔sp后台返回的唯一标识，如果sid等于0时，需要原样返回服务器。
    public String mCalleePhone; // String2 被叫电话号码，客户端根据id用
    // 直线调用号码:
    public String mBlockMsg;

    // media server列表，包含ip和端口，调用者需要自己去根据网络状态选择连接哪个ip
    public ArrayList<PYYMediaServerInfo> mMsInfos = new ArrayList<PYYMediaServerInfo>();
    
    // 用户等级信息
    public ArrayList<PCallUidUser> mCallUidUser = new ArrayList<PCallUidUser>();
    
    // call mode的优先级, 数字越小越高
    public ArrayList<Integer> mCallModeQuence = new ArrayList<Integer>();
    
    /** voip再拔到好像号, 以及换线后提示用户 */
    public ArrayList<String> mYYMeetLinePhones = new ArrayList<String>();

    public CallModeQueryResInfo() {};

    /**
     * Field initializers run before this body, so the four lists already exist when readFromParcel
     * fills them.
     */
    public CallModeQueryResInfo(Parcel in) {
        readFromParcel(in);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSid);
        dest.writeInt(mSidTimestamp);
        dest.writeInt(mResCode);
        dest.writeInt(mReason);
        dest.writeInt(mMaxRtt);
        dest.writeInt(mCallWaitTs);
        dest.writeInt(mPartnerDialBackCallSpType);
        dest.writeInt(mNeedDialBackReqChannel ? 1 : 0);
        dest.writeString(mBillId);
        dest.writeString(mCalleePhone);
        dest.writeString(mBlockMsg);

        // 媒体服务器ip和端口
        dest.writeTypedList(mMsInfos);
        
        // Users go out as typed Parcelables through their own writeToParcel. The mode sequence and
        // phone lists use writeList, which tags each Integer or String with its type.
        dest.writeTypedList(mCallUidUser);
        dest.writeList(mCallModeQuence);
        dest.writeList(mYYMeetLinePhones);
    }

    public void readFromParcel(Parcel in) {
        mSid = in.readInt();
        mSidTimestamp = in.readInt();
        mResCode = in.readInt();
        mReason = in.readInt();
        mMaxRtt = in.readInt();
        mCallWaitTs = in.readInt();
        mPartnerDialBackCallSpType = in.readInt();
        // This is true only if the sent int was positive; writeToParcel sends 1 or 0.
        mNeedDialBackReqChannel = in.readInt() > 0;
        mBillId = in.readString();
        mCalleePhone = in.readString();
        mBlockMsg = in.readString();

        // 媒体服务器ips
        in.readTypedList(mMsInfos, PYYMediaServerInfo.CREATOR);
        // readTypedList rebuilds each user with PCallUidUser.CREATOR. readList with a null loader
        // relies on the default loader, which is enough for Integer and String items.
        in.readTypedList(mCallUidUser, PCallUidUser.CREATOR);
        in.readList(mCallModeQuence, null);
        in.readList(mYYMeetLinePhones, null);
    }

    public static final Creator<CallModeQueryResInfo> CREATOR = new CallModeQueryResInfoCreator();

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The sid is masked with 0xffffffffL to print unsigned, so a sid of -2 prints as
        // 4294967294.
        sb.append("# sid:").append(mSid & 0xffffffffL).append("\n");
        sb.append("# sid timestamp:").append(mSidTimestamp).append("\n");
        sb.append("# rescode:").append(mResCode).append("\n");
        sb.append("# reason:").append(mReason).append("\n");
        sb.append("# maxRtt:").append(mMaxRtt).append("\n");
        sb.append("# callWaitTs:").append(mCallWaitTs).append("\n");
        sb.append("# partnerSpType:").append(mPartnerDialBackCallSpType).append("\n");
        sb.append("# mNeedDialBackReqChannel:").append(mNeedDialBackReqChannel).append("\n");
        sb.append("# billId:").append(mBillId).append("\n");
        sb.append("# callee phone:").append(mCalleePhone).append("\n");
        sb.append("# block msg:").append(mBlockMsg).append("\n");

        // Media servers and uid users are summarized only by count, while the mode sequence is
        // listed in full.
        sb.append("# msInfos size:").append(mMsInfos.size()).append("\n");
        sb.append("# call uid user size:").append(mCallUidUser.size()).append("\n"); 

        sb.append("# call mode quence size:").append(mCallModeQuence.size()).append("\n");
        int mcqSize = mCallModeQuence.size();
        for (int i = 0; i < mcqSize; i++) {
            sb.append(i + "(");
            sb.append(String.valueOf(mCallModeQuence.get(i)));
            sb.append(")");
            sb.append("\n");
        }
      
        // The phone block is left out entirely when the list is null or empty, so no size line
        // appears for it.
        if (mYYMeetLinePhones != null && mYYMeetLinePhones.size() > 0) {
            sb.append("# xhalo line phones size:").append(mYYMeetLinePhones.size()).append("\n");
            int lpSize = mYYMeetLinePhones.size();
            for (int i = 0; i < lpSize; i++) {
                sb.append(i + "(");
                sb.append(mYYMeetLinePhones.get(i));
                sb.append(")");
                sb.append("\n");
            }
        }
        return sb.toString();
    }
}
