/*
 * Holds the server's answer to a call-mode query: the session id and timestamp, result and reason
 * codes, wait and RTT limits, partner and VIP results, callee status, bill id, callee phone and
 * block message. It also carries the media server list, the users to page, a call-mode sequence
 * and conference line phones. The nested PCallUidUser parcels its own three fields. The outer
 * writeToParcel and readFromParcel share one order: ten ints, a boolean stored as an int, three
 * strings, two typed lists and two plain lists.
 */
package com.yy.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.call.PYYMediaServerInfo;

import java.util.ArrayList;

public class CallModeQueryResInfo implements Parcelable {
    
    /**
     * Named values for PCallUidUser.uidType.
     */
    public static final byte UID_TYPE_WEIHUI = 0;
    public static final byte UID_TYPE_OTHER = 1;        // 其它渠道
    
    /**
     * The two negative modes sit outside the 0 to 4 range used by the other CALL_MODE_* values, so
     * they cannot collide with them.
     */
    public final static int CALL_MODE_FAKE_VOICE_CALL_OUT = -1;
    public final static int CALL_MODE_STARTING_CALL_OUT = -2;
    public final static int CALL_MODE_NONE = 0;  // 未选择任何呼叫模式
    public final static int CALL_MODE_IP = 1;    // 选择了IP电话模式
    public final static int CALL_MODE_VOIP = 2;  // 选择了VoIP模式
    public final static int CALL_MODE_DIALBACK = 3;
    public final static int CALL_MODE_PARTNER_DIALBACK = 4; // 合作商回拨
    
    public int mSid;
    public int mSidTimestamp;
    public int mResCode;
    public int mReason;
    public String mBlockMsg;
    public boolean mNeedDialBackReqChannel = false;
    public int mMaxRtt;
    public int mCallWaitTs;

    public int mPartnerDialBackCallSpType;       // 合作商回拨呼叫sp类型
    /**
     * The lists are created up front because readFromParcel fills them in place instead of
     * assigning new ones. Nulling any of them out would make toString and readFromParcel throw.
     */
    public ArrayList<String> mYYMeetLinePhones = new ArrayList<String>();  // 会议线路号码列表
    public int mVipTrialAllocRes;                // vip试用资源分配结果
   
    public int mCalleeOnlineSt;
    public int mCalleeUVersion;

    public String mBillId;
    public String mCalleePhone;
    
    public ArrayList<PCallUidUser> mCallUidUser = new ArrayList<PCallUidUser>();        // 本次呼叫对应的uid用户
    public ArrayList<PYYMediaServerInfo> mMsInfos = new ArrayList<PYYMediaServerInfo>();
    public ArrayList<Integer> mCallModeQuence = new ArrayList<Integer>();
    
    /**
     * Only uid, uidType and callPriority are parcelled. After a round trip, mPushFailed comes back
     * false and both resend URIs come back 0.
     */
    public static class PCallUidUser implements Parcelable{
        public boolean mPushFailed = false;
        public int uid;
        public byte uidType;                 // 见 UID_TYPE_*
        public byte callPriority;            // 呼叫优先级
        
        public int mPagingMsgResendReqUri;
        public int mPagingMsgResendResUri;
        
        public static final Parcelable.Creator<PCallUidUser> CREATOR = new Parcelable.Creator<PCallUidUser>() {
            
            @Override
            public PCallUidUser createFromParcel(Parcel source) {
                return new PCallUidUser(source);
            }
            
            @Override
            public PCallUidUser[] newArray(int size) {
                return new PCallUidUser[size];
            }
        };
        
        public PCallUidUser(){
        }
        
        /**
         * Reads in the same int, byte, byte order that writeToParcel writes.
         */
        PCallUidUser(Parcel source){
            uid = source.readInt();
            uidType = source.readByte();
            callPriority = source.readByte();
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
        
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // Masked to a long so the uid prints unsigned; -1 shows as 4294967295.
            sb.append("uid(").append(uid & 0xFFFFFFFFL).append(")");
            sb.append("uidType(").append(uidType).append(")");
            sb.append("callPriority(").append(callPriority).append(")");
            return sb.toString();
        }
    }
    
    public CallModeQueryResInfo() {
    }
    
    public CallModeQueryResInfo(Parcel source) {
        readFromParcel(source);
    }

    public static final Parcelable.Creator<CallModeQueryResInfo> CREATOR = 
            new Parcelable.Creator<CallModeQueryResInfo>() {
        
        @Override
        public CallModeQueryResInfo createFromParcel(Parcel source) {
            return new CallModeQueryResInfo(source);
        }
        
        @Override
        public CallModeQueryResInfo[] newArray(int size) {
            return new CallModeQueryResInfo[size];
        }
    };
    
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
        dest.writeInt(mVipTrialAllocRes);
        dest.writeInt(mCalleeOnlineSt);
        dest.writeInt(mCalleeUVersion);
        // Written as 1 or 0, and the reader treats any positive value as true.
        dest.writeInt(mNeedDialBackReqChannel ? 1 : 0);
        dest.writeString(mBillId);
        dest.writeString(mCalleePhone);
        dest.writeString(mBlockMsg);
        // The typed lists depend on each element type's own parcel format. The read side must pass
        // the matching CREATOR, here PYYMediaServerInfo's and PCallUidUser's.
        dest.writeTypedList(mMsInfos);
        dest.writeTypedList(mCallUidUser);
        // writeList tags each element with its type, so the Integer modes and String phones can be
        // read back without a class loader.
        dest.writeList(mCallModeQuence);
        dest.writeList(mYYMeetLinePhones);
    }
    
    public void readFromParcel(Parcel source) {
        mSid = source.readInt();
        mSidTimestamp = source.readInt();
        mResCode = source.readInt();
        mReason = source.readInt();
        mMaxRtt = source.readInt();
        mCallWaitTs = source.readInt();
        mPartnerDialBackCallSpType = source.readInt();
        mVipTrialAllocRes = source.readInt();
        mCalleeOnlineSt = source.readInt();
        mCalleeUVersion = source.readInt();
        mNeedDialBackReqChannel = source.readInt() > 0 ? true : false;
        mBillId = source.readString();
        mCalleePhone = source.readString();
        mBlockMsg = source.readString();
        // These calls fill the lists created at construction, in the same order they were written:
        // media servers, uid users, modes, phones.
        source.readTypedList(mMsInfos, PYYMediaServerInfo.CREATOR);
        source.readTypedList(mCallUidUser, PCallUidUser.CREATOR);
        source.readList(mCallModeQuence, null);
        source.readList(mYYMeetLinePhones, null);
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The sid is printed unsigned through a long mask.
        builder.append("# sid:").append(mSid & 0x00FFFFFFFFL).append("\n");
        builder.append("# sid timestamp:").append(mSidTimestamp).append("\n");
        builder.append("# rescode:").append(mResCode).append("\n");
        builder.append("# reason:").append(mReason).append("\n");
        builder.append("# maxRtt:").append(mMaxRtt).append("\n");
        builder.append("# callWaitTs:").append(mCallWaitTs).append("\n");
        builder.append("# partnerSpType:").append(mPartnerDialBackCallSpType).append("\n");
        builder.append("# vip trial alloc res:").append(mVipTrialAllocRes).append("\n");
        builder.append("# mNeedDialBackReqChannel:").append(mNeedDialBackReqChannel).append("\n");
        builder.append("# billId:").append(mBillId).append("\n");
        builder.append("# callee phone:").append(mCalleePhone).append("\n");
        builder.append("# block msg:").append(mBlockMsg).append("\n");
        builder.append("# msInfos size:").append(mMsInfos.size()).append("\n");
        builder.append("# call uid user size:").append(mCallUidUser.size()).append("\n");
        builder.append("# call mode quence size:").append(mCallModeQuence.size()).append("\n");
        // Each mode is printed as "index(value)": a sequence of [2, 1] prints "0(2)" and then
        // "1(1)". The size line above appears even when the sequence is empty.
        for (int i = 0; i < mCallModeQuence.size(); ++i){
            builder.append(i + "(").append(String.valueOf(mCallModeQuence.get(i)) + ")").append("\n");
        }
        // The phone block is printed only when the list holds at least one entry, so an empty list
        // adds no lines at all.
        if (mYYMeetLinePhones != null && mYYMeetLinePhones.size() > 0) {
            builder.append("# yymeet line phones size:").append(mYYMeetLinePhones.size()).append("\n");
            for (int i = 0; i < mYYMeetLinePhones.size(); ++i) {
                builder.append(i + "(").append(String.valueOf(mYYMeetLinePhones.get(i)) + ")").append("\n");
            }
        }
        return builder.toString();
    }
}
