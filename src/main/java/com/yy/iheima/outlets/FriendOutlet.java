package com.yy.iheima.outlets;

import android.os.IBinder;

import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.sdk.lbs.PinCallback;
import com.yy.sdk.module.app.TelephoneUpdateCallback;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.service.ServiceCallback3;

/** Friend requests as the contact screens send and answer them. */
public final class FriendOutlet {

    /** Hears the request sent: sent, or why not (3: disconnected). */
    public interface RequestAddFriendCallback {
        void onSucceed();

        void onException(int reason);
    }

    private FriendOutlet() {
    }

    /** Answers a request to the user (opCode: ENUM_ADD_BUDDY_OP), calling the requester by remark. */
    public static void replyBuddyRequest(int uid, byte opCode, String remark, ServiceCallback3 callback)
            throws YYServiceUnboundException {
        // Only uid, opCode and remark vary here; the other arguments are fixed.
        OutletsApi.replyAddMeReq(uid, opCode, remark, null, 0, 0, callback);
    }

    /** Sends a request: the user's name for the other, the user's own nick name, and the note. */
    public static void requestAddBuddy(int uid, String userName, String nickname, String message,
            ServiceCallback3 callback) throws YYServiceUnboundException {
        // The last two arguments are fixed for every request sent from here.
        OutletsApi.requestAddBuddy(uid, userName, nickname, message, (byte) 0, 0, callback);
    }

    public static void requestAddFriend(int uid, String userName, String nickname, String message,
            final RequestAddFriendCallback callback) throws YYServiceUnboundException {
        requestAddBuddy(uid, userName, nickname, message, new ServiceCallback3() {
            @Override
            public IBinder asBinder() {
                // This callback is a plain local object, so it has no binder to return.
                return null;
            }

            @Override
            public void onSuccess() {
                // callback may be null; the request is still sent and its outcome is dropped.
                if (callback != null) {
                    callback.onSucceed();
                }
            }

            @Override
            public void onFailed(int reason) {
                if (callback != null) {
                    callback.onException(reason);
                }
            }
        });
    }

    /** Hears whether the users may be sent a friend request. */
    public interface FriendCheckCallback {
        void onCheckResult(boolean canAdd);

        void onCheckException(int reason);
    }

    /**
     * Asks the server for the users' accounts: a request can be sent when every one of them has
     * an account and (unless allowFriends) none is a friend already.
     */
    public static void checkFriends(final int[] uids, final boolean allowFriends, final FriendCheckCallback callback)
            throws YYServiceUnboundException {
        // The fetched privacy settings serve as the existence check: only uids the server returns
        // count as having an account.
        OutletsApi.fetchPrivacySetting(uids, new UserInfoCallback() {
            @Override
            public void onUserInfoFetched(int[] found, AppUserInfoMap[] infos) {
                // callback is not checked for null here, so callers must pass one.
                callback.onCheckResult(canAdd(uids, found, allowFriends));
            }

            @Override
            public void onUserInfoFetchFailed(int reason) {
                callback.onCheckException(reason);
            }
        });
    }

    /**
     * An empty uids gives true. A null found counts as empty, so then any uid gives false.
     * Example: uids {5, 7} and found {7} gives false, because 5 is missing.
     */
    static boolean canAdd(int[] uids, int[] found, boolean allowFriends) {
        for (int uid : uids) {
            boolean exists = false;
            for (int f : found == null ? new int[0] : found) {
                // There is no early exit; the whole of found is scanned for each uid.
                exists |= f == uid;
            }
            // The friend test uses the local ContactPool, not the server's answer.
            if (!exists || (!allowFriends && ContactPool.getInstance().isFriendUid(uid))) {
                return false;
            }
        }
        return true;
    }

    /** Checks the pin code sent to the new phone; callback hears whether the number was changed. */
    public static void verifyRebindPinCode(long phone, int pinCode, TelephoneUpdateCallback callback)
            throws YYServiceUnboundException {
        // The type is always sent as 0 from here.
        OutletsApi.updateTelGetPinWithType(phone, pinCode, (byte) 0, callback);
    }

    /** Asks for the code that moves the account to a new phone number. */
    public static void getRebindPinCode(long phone, PinCallback callback) throws YYServiceUnboundException {
        // The code is requested through LbsOutlet.queryLbs with the new phone number.
        LbsOutlet.queryLbs(phone, callback);
    }
}
