package sg.bigo.drarimex.sdk.client;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.datatypes.YYMissCallMessage;
import sg.bigo.drarimex.sdk.module.user.UserInfoCallback;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.sdk.call.ip.IpCallManager;
import sg.bigo.sdk.network.linkd.LinkdConn;
import sg.bigo.sdk.network.linkd.LinkdManager;

/**
 * What the IP call service asks of the module: the link's round-trip time, the caller's phone
 * number, a reset of a link that stopped answering, the missed-call notice to the callee, and
 * whether an incoming call must be refused (while a group call is on).
 */
class CallHost implements IpCallManager.IpCallHost {
    private static final String TAG = "xhalo-biz";

    final YYClient client;

    CallHost(YYClient client) {
        this.client = client;
    }

    /**
     * The heartbeat round-trip time of the live link in ms, 0 while there is none.
     */
    @Override
    public int getStatus() {
        // Only a LinkdManager exposes its active connection. Any other link client, or no live
        // connection, gives 0.
        if (client.linkdClient instanceof LinkdManager) {
            LinkdConn conn = ((LinkdManager) client.linkdClient).activeConn;
            if (conn != null) {
                return conn.getCurrentUri();
            }
        }
        return 0;
    }

    /**
     * The phone number of the user uid: from the local contacts when known, else the "telphone"
     * column from the servers. An empty number tells that none could be had.
     */
    @Override
    public void sendWithCallback(final int uid, final IpCallManager.ResultCallback callback) {
        ContactInfoStruct contact = ContactInfoUtils.getContactInfoByUid(client.context, uid);
        // A contact with no phone number falls through to the server fetch, the same as an unknown
        // uid.
        if (contact != null && !TextUtils.isEmpty(contact.phone)) {
            callback.onResult(uid, contact.phone);
            return;
        }
        ArrayList<String> columns = new ArrayList<String>();
        columns.add("telphone");
        // The callback is answered on either path: at once from the contact, or later from this
        // fetch.
        client.userInfoManager.fetchUserInfo(new int[] {uid}, columns, new UserInfoCallback() {
            @Override
            public IBinder asBinder() {
                return null;
            }

            @Override
            public void onUserInfoLoaded(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
                // Stays empty when the reply lacks this uid or its column, which the caller takes
                // to mean no number.
                String phone = "";
                if (uids != null && infos != null) {
                    // The loop stops at the shorter array, so arrays of different lengths cannot
                    // throw. A later match for the same uid overwrites an earlier one.
                    for (int i = 0; i < uids.length && i < infos.length; i++) {
                        if (uids[i] == uid && infos[i] != null && infos[i].infos.get("telphone") != null) {
                            phone = infos[i].infos.get("telphone");
                        }
                    }
                }
                callback.onResult(uid, phone);
            }

            @Override
            public void onFailed(int code) throws RemoteException {
                // The uid is logged as unsigned; for example, -1 prints as 4294967295.
                AppLog.w(TAG, "fetch caller phone failed uid:" + (uid & 0xFFFFFFFFL) + " code:" + code);
                // A failure still answers, with an empty number, so the caller gets a result on
                // this path too.
                callback.onResult(uid, "");
            }
        });
    }

    /**
     * The paging message got no answer: the link is dropped and brought up again.
     */
    @Override
    public void resetState() {
        AppLog.w(TAG, "call paging not acknowledged, reconnect linkd");
        client.svcClient.disconnect(false);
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
        client.contactManager.sendMessage(message);
    }

    /**
     * True when an incoming call must be refused: a group call is going on.
     */
    @Override
    public boolean isReady() {
        return client.groupManager.isMediaCallActive();
    }
}
