package com.yy.sdk.client;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.datatypes.YYMissCallMessage;
import com.yy.sdk.module.app.AppUserInfoMgr;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.module.group.GroupManager;
import com.yy.sdk.module.msg.MsgManager;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.BaseLogger;

import sg.bigo.sdk.call.ip.IpCallManager;
import sg.bigo.sdk.network.linkd.LinkdConn;
import sg.bigo.sdk.network.linkd.LinkdManager;
import sg.bigo.sdk.network.service.ServiceClientImpl;
import sg.bigo.svcapi.util.DeviceInfoUtils;

/**
 * What the IP call service asks of the app's service: the link's round-trip time, the phone of a
 * user, a reset of a link that stopped answering, the missed-call notice to the callee, and
 * whether an incoming call must be refused (while a group call is on).
 */
class CallHost implements IpCallManager.IpCallHost {
    private static final String TAG = "yymeet-call";

    private final YYClient client;
    private final Context context;
    private final LinkdManager linkd;
    private final ServiceClientImpl svcClient;

    CallHost(YYClient client, Context context, LinkdManager linkd, ServiceClientImpl svcClient) {
        this.client = client;
        this.context = context;
        this.linkd = linkd;
        this.svcClient = svcClient;
    }

    /** The heartbeat round-trip time of the live link in ms, 0 while there is none. */
    @Override
    public int getStatus() {
        // Read once, so the check and the call use the same connection even if activeConn changes
        // in between.
        LinkdConn conn = linkd.activeConn;
        return conn != null ? conn.getCurrentUri() : 0;
    }

    /**
     * The phone number of the user uid, in digits (the call service puts the "+" before it): from
     * the local contacts when known, else the "telphone" column from the servers; empty when none
     * could be had.
     */
    @Override
    public void sendWithCallback(final int uid, final IpCallManager.ResultCallback callback) {
        ContactInfoStruct contact = ContactInfoUtils.getContactInfo(context, uid);
        // A contact with an empty phone counts as unknown and is asked of the servers.
        if (contact != null && !TextUtils.isEmpty(contact.phone)) {
            callback.onResult(uid, DeviceInfoUtils.extractDigits(contact.phone));
            return;
        }
        ((AppUserInfoMgr) client.getUserManager()).fetchUserInfo(new int[] {uid}, new String[] {"telphone"},
                new UserInfoCallback() {
                    @Override
                    public void onGetUserInfoSuccess(int[] uids, AppUserInfoMap[] infos) {
                        String phone = "";
                        if (uids != null && infos != null) {
                            // Stops at the shorter array, so uids and infos of different lengths
                            // cannot run past either one.
                            for (int i = 0; i < uids.length && i < infos.length; i++) {
                                // Only entries for this uid count; when several have a phone, the
                                // last one wins.
                                if (uids[i] == uid && infos[i] != null && infos[i].infos.get("telphone") != null) {
                                    phone = infos[i].infos.get("telphone");
                                }
                            }
                        }
                        // Always answered, with an empty phone when no entry matched.
                        callback.onResult(uid, phone);
                    }

                    @Override
                    public void onUserInfoFetchFailed(int reason) {
                        // The uid is logged unsigned: uid -1 shows as 4294967295.
                        BaseLogger.warn(TAG, "fetch caller phone failed uid:" + (uid & 0xFFFFFFFFL) + " code:" + reason);
                        // A failed fetch still answers the callback, with an empty phone, so the
                        // call service always gets a result.
                        callback.onResult(uid, "");
                    }
                });
    }

    /** The paging message got no answer: the link is dropped and brought up again. */
    @Override
    public void resetState() {
        BaseLogger.warn(TAG, "call paging not acknowledged, reconnect linkd");
        svcClient.disconnect(false);
    }

    /**
     * Tells the callee, by a missed-call message, of the call it did not take: the call's ssrc
     * (the callee's drsc) and its initial call type.
     */
    @Override
    public void sendMissCall(int uid, int targetUid, int ssrcId, int callType) {
        YYMissCallMessage message = new YYMissCallMessage();
        message.chatId = ChatUtils.toUnsignedLong(targetUid);
        message.uid = uid;
        message.direction = 0;
        message.time = System.currentTimeMillis();
        message.setMissCallSenderUid(uid);
        message.setMissCallDrscId(ssrcId);
        message.setMissCallType(callType);
        message.genMessageText();
        MsgManager msgManager = client.getMsgManager();
        try {
            msgManager.sendMessageAsync(message);
        } catch (RemoteException e) {
            BaseLogger.warnWithThrowable(TAG, "send miss call failed", e);
        }
    }

    /** True when an incoming call must be refused: a group call is going on. */
    @Override
    public boolean isReady() {
        // Depends only on the group manager's media call, not on any other call in progress.
        return ((GroupManager) client.getGroupManager()).isMediaCallActive();
    }
}
