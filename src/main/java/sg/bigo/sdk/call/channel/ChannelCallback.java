/*
 * Declares the callback that receives the outcome of a channel request, join, leave, reget or
 * config call, and ChannelResult, the value it carries. fillParams copies a result into a
 * CallParams for later use by the caller.
 */
package sg.bigo.sdk.call.channel;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallUidUser;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;

/**
 * 请求/建立/退出/续约通道的回调。
 */
public interface ChannelCallback {
    void onResult(ChannelResult result);

    /**
     * Each reply handler sets only some fields; the others keep their defaults (0, null or empty
     * collections). For example, a join result carries only sid, resCode 0 and one msInfos entry.
     */
    class ChannelResult {
        /** 如果sdk内没有其他错误，resCode等于服务器过来的resCode */
        public int resCode;
        /** 通话record id */
        public int sid;
        /** 服务器给出的拨打对方的线路信息 */
        public int pstnType;
        /** 服务器给出的不允许呼叫的原因 */
        public int reason;
        /** 服务器返回的等待时间(毫秒) */
        public int callWaitTs;
        /** 支持的最大rtt */
        public int maxRtt;
        /**媒体服务器的信息*/
        public ArrayList<PYYMediaServerInfo> msInfos = new ArrayList<>();
        /**服务器分配给的callerUid */
        public ArrayList<CallUidUser> callUidUsers = new ArrayList<>();
        /** 服务器下次拨打端通话模式*/
        public ArrayList<Integer> callModeQueue = new ArrayList<>();
        /** 服务器给的错误码的提示语 */
        public String blockMsg;
        /** vip试用标识 */
        public int vipTrialAllocRes;
        /** 对方在线状态 */
        public int calleeOnlineState;
        /** 对方号码 */
        public String calleeAccount;
        /** 对方一端的版本 */
        public int calleeUVersion;
        /**分配返回的meetline 号码*/
        public ArrayList<String> yyMeetLinePhones = new ArrayList<>();

        /**通话设置*/
        public HashMap<Integer,Integer> msCallConfig = new HashMap<>();

        // 设置到CallParams中
        public CallParams fillParams(final CallParams p) {
            // Lists are assigned by reference, so the CallParams shares them with this result.
            // msCallConfig is not copied, and the same CallParams is returned.
            p.mResCode = resCode;
            p.mReason = reason;
            p.mSid = sid;
            p.mMsInfos = msInfos;
            p.mMaxRtt = maxRtt;
            p.mCallWaitTs = callWaitTs;
            p.mPstn2Pstn3RDSpType = pstnType;
            p.mVipTrialAllocRes = vipTrialAllocRes;
            p.mCalleeOnlineSt = calleeOnlineState;
            p.mCalleeUVersion = calleeUVersion;
            // Replaced only when the existing account is empty or at most two characters: "+1" is
            // overwritten, "12345" is kept. The new value may be null if the result came from a
            // mode other than 0.
            if (TextUtils.isEmpty(p.mCalleeAccount) || p.mCalleeAccount.length() <= 2) {
                // 对方号码连接返回为"+xxxx"
                p.mCalleeAccount = calleeAccount;
            }
            p.mBlockMsg = blockMsg;
            p.mCallUidUser = callUidUsers;
            p.mCallModeQuence = callModeQueue;
            p.mYYMeetLinePhones = yyMeetLinePhones;
            return p;
        }
    }
}
