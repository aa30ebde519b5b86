/*
 * Forwards user-profile, buddy, contact-matching, privacy and account requests from app code to
 * remote managers fetched from ServiceStatus. Each caller callback is wrapped in an adapter that
 * the remote side answers through. Every method is static and nothing is cached between calls: the
 * methods that reach the service look up their manager afresh each time. Most follow one pattern.
 * A null manager or a RemoteException becomes code 9, sent through CallbackPoster or straight to
 * the callback; a request that is handed over returns at once, and its real result arrives later
 * through the adapter. Some methods report by return value instead, a few only log failures, and
 * the last two never reach the service.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.client.IYYClient;
import com.yy.sdk.module.buddy.AppBuddyManager;
import com.yy.sdk.module.buddy.AppUpdateContactsListener;
import com.yy.sdk.module.buddy.AppUserQuerier;
import com.yy.sdk.module.buddy.FindNeighborListener;
import com.yy.sdk.module.app.AppUserManager;
import com.yy.sdk.module.user.AvatarUploadAdapter;
import com.yy.sdk.module.user.EmailUnbindAdapter;
import com.yy.sdk.module.user.HuanjuBindAdapter;
import com.yy.sdk.module.app.PhoneUidListener;
import com.yy.sdk.module.user.PhoneUserQueryAdapter;
import com.yy.sdk.module.app.PhoneUserQueryCallback;
import com.yy.sdk.module.app.ProfileCallback;
import com.yy.sdk.module.user.ProfileCallbackAdapter;
import com.yy.sdk.module.user.TelephoneUpdateAdapter;
import com.yy.sdk.module.app.TelephoneUpdateCallback;
import com.yy.sdk.module.app.UidListCallback;
import com.yy.sdk.module.user.UserExtrasAdapter;
import com.yy.sdk.module.app.UserExtrasCallback;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.module.app.UserInfoMapCallback;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;
import com.yy.sdk.protocol.userinfo.BuddyPrivacyMap;
import com.yy.sdk.protocol.userinfo.UserNameInfo;
import com.yy.sdk.service.AuthTokenCallback;
import com.yy.sdk.service.AuthTokenCallbackAdapter;
import com.yy.sdk.service.GroupListener;
import com.yy.sdk.service.GroupListenerAdapter;
import com.yy.sdk.service.IStatusCallback;
import com.yy.sdk.service.InviteCallbackStub;
import com.yy.sdk.service.MessageCallback;
import com.yy.sdk.service.MessageCallbackAdapter;
import com.yy.sdk.service.PhoneBindCallback;
import com.yy.sdk.service.PhoneBindCallbackAdapter;
import com.yy.sdk.service.ResultListenerAdapter;
import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.service.UserTopicCallbackAdapter;
import com.yy.sdk.velroto.VelrotoRecogTel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that forward user and buddy requests to the bound service managers;
 * error code 9 is reported when a manager is unavailable or the remote call fails.
 */
public class OutletsApi {
    /**
     * getSimpleName yields "OutletsApi". That is the tag for every log line below except the map
     * dump in updateUserInfo.
     */
    static final String TAG = OutletsApi.class.getSimpleName();

    /**
     * These are public static ints, not final. The values run 0, 1, 2, 4, 5 with 3 left out, so
     * they don't form a contiguous range that could index an array.
     */
    public static int STATE_NONE = 0;
    public static int STATE_ACTIVE = 1;
    public static int STATE_PENDING = 2;
    public static int STATE_BLOCKED = 4;
    public static int STATE_REJECTED = 5;

    /**
     * Sends one request for the given uids and field names to the user manager; forceSync becomes
     * byte 1 when true and 0 when false. The manager check comes first, so a missing manager
     * reports 9 even for empty input. With a manager present, null or empty uids or null fields
     * send nothing and leave the callback silent.
     */
    public static void fetchUserInfos(int[] uids, List<String> fields, boolean forceSync, final UserInfoCallback callback) throws YYServiceUnboundException {
        AppUserManager mgr = ServiceStatus.getUserManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in fetchUserInfos");
            CallbackPoster.postUserInfoCode(callback, 9);
        } else if (uids != null && uids.length > 0 && fields != null) {
            // The list is copied into an array of the same size, so field order is kept; an empty
            // fields list still sends a request with zero names.
            String[] s = fields.toArray(new String[fields.size()]);
            try {
                // Returns as soon as the request is handed over; results reach the callback later
                // through the UserInfoMapCallback that wraps it.
                mgr.fetchUserInfos(uids, s, (byte) (forceSync ? 1 : 0), new UserInfoMapCallback(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postUserInfoCode(callback, 9);
            }
        }
    }

    /**
     * Unboxes the list into an int array in iteration order, e.g. [5, 7] becomes {5, 7}, then
     * leaves the manager check and the call to fetchUserInfos. A null element throws
     * NullPointerException while unboxing. A null or empty list returns with no request and no
     * callback.
     */
    public static void fetchUserInfosFromList(List<Integer> uids, List<String> fields, boolean forceSync, UserInfoCallback callback) throws YYServiceUnboundException {
        if (uids != null && uids.size() > 0) {
            int[] array = new int[uids.size()];
            int i = 0;
            for (int id : uids) {
                array[i++] = id;
            }
            fetchUserInfos(array, fields, forceSync, callback);
        }
    }

    /**
     * Like fetchUserInfos, but with no field list or sync flag: the uids alone go to
     * queryUserInfoByUids. Null or empty uids with a manager present send nothing and report
     * nothing.
     */
    public static void fetchUserInfosByUid(int[] uids, UserInfoCallback callback) throws YYServiceUnboundException {
        AppUserManager mgr = ServiceStatus.getUserManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in fetchUserInfos");
            CallbackPoster.postUserInfoCode(callback, 9);
        } else if (uids != null && uids.length > 0) {
            try {
                mgr.queryUserInfoByUids(uids, new UserInfoMapCallback(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postUserInfoCode(callback, 9);
            }
        }
    }

    /**
     * Takes only the callback and registers a UserInfoMapCallback wrapping it with the user
     * manager; results arrive through that wrapper.
     */
    public static void fetchBuddyList(final UserInfoCallback callback) throws YYServiceUnboundException {
        AppUserManager mgr = ServiceStatus.getUserManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in fetchBuddyList");
            CallbackPoster.postUserInfoCode(callback, 9);
        } else {
            try {
                mgr.registerCallback(new UserInfoMapCallback(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postUserInfoCode(callback, 9);
            }
        }
    }

    /**
     * The privacy switches travel as a user attribute ("data3", built by CallStatusEncoder), so
     * they are stored like any other user info.
     */
    public static void updatePrivacySetting(HashMap<String, String> infoMap, final ServiceCallback3 callback) throws YYServiceUnboundException {
        updateUserInfo(infoMap, callback);
    }

    /**
     * Flattens the map into two parallel arrays and sends them in one update; completion reaches
     * the ServiceCallback3 through ResultListenerAdapter. A null infoMap throws
     * NullPointerException once a manager is present, because size() is called on it.
     */
    public static void updateUserInfo(HashMap<String, String> infoMap, final ServiceCallback3 callback) throws YYServiceUnboundException {
        AppUserManager mgr = ServiceStatus.getUserManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in updateUserInfo");
            CallbackPoster.postNotify(callback, false, 9);
        } else {
            // Both arrays are filled in the same pass over entrySet, so keys[i] and values[i]
            // always come from one entry even though HashMap order is unspecified. For
            // {"a"="1","b"="2"} the service may get {"b","a"} with {"2","1"}, but never a
            // mismatched pair.
            final String[] keys = new String[infoMap.size()];
            final String[] values = new String[infoMap.size()];

            int i = 0;
            for (Map.Entry<String, String> k : infoMap.entrySet()) {
                keys[i] = k.getKey();
                values[i] = k.getValue();
                i++;
            }
            // The whole map, values included, is written to the log only when BaseLogger.debuggable
            // is set.
            if (BaseLogger.debuggable) {
                BaseLogger.warn("yymeet-app", "AppUserLet# infoMap " + infoMap.toString());
            }
            try {
                mgr.updateUserInfo(keys, values, new ResultListenerAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postNotify(callback, false, 9);
            }
        }

    }

    /** The users registered with the phone number; same as searchUsers. */
    public static void fetchUserInfoByPhone(String phone, UserInfoCallback callback) throws YYServiceUnboundException {
        searchUsers(phone, callback);
    }

    /**
     * Checks and normalises the number before touching the service. Empty or null input posts code
     * 8, distinct from the 9 used below for service failures, and in that case the user manager is
     * never looked up.
     */
    public static void searchUsers(String phoneNum, final UserInfoCallback callback) throws YYServiceUnboundException {
        if (TextUtils.isEmpty(phoneNum)) {
            BaseLogger.warn(TAG, "searchUsers but invalid arg");
            CallbackPoster.postUserInfoCode(callback, 8);
        } else {
            // Only one leading plus is dropped: "+12345" is sent as "12345" and "++12345" as
            // "+12345". Any other formatting passes through unchanged.
            if (phoneNum.startsWith("+")) {
                phoneNum = phoneNum.substring(1);
            }
            AppUserManager mgr = ServiceStatus.getUserManager();
            if (mgr == null) {
                BaseLogger.warn(TAG, "mgr is null in searchUsers");
                CallbackPoster.postUserInfoCode(callback, 9);
            } else {
                try {
                    mgr.searchUsers(phoneNum, new UserInfoMapCallback(callback));
                } catch (RemoteException e) {
                    e.printStackTrace();
                    CallbackPoster.postUserInfoCode(callback, 9);
                }
            }
        }
    }

    /**
     * Forwards all arguments unchanged to the buddy manager's requestAddBuddy; completion comes
     * back through ResultListenerAdapter.
     */
    public static void requestAddBuddy(int id, String callname, String relation, String msg, byte opCode, int cateId, final ServiceCallback3 callback) throws YYServiceUnboundException {
        // The uid is masked to a long so the log shows it as an unsigned 32-bit value: an id of -1
        // prints as 4294967295. The names, relation and message text are logged as given.
        Log.i(TAG, "#requestAddBuddy:" + (id & 0xFFFFFFFFL) + "," + callname + "," + relation + ",msg:" + msg + ",mask:" + cateId);
        AppBuddyManager mgr = ServiceStatus.getBuddyManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in requestAddBuddy");
            CallbackPoster.postNotify(callback, false, 9);
        } else {
            try {
                mgr.requestAddBuddy(id, callname, relation, msg, opCode, cateId, new ResultListenerAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postNotify(callback, false, 9);
            }
        }
    }

    /**
     * Sends the reply through the buddy manager's replyAddMeReq with the caller's op code,
     * inserting the constant 0 before uniqueNumber. cancelAddBuddyRequest makes the same service
     * call with 1 in that position.
     */
    public static void replyAddMeReq(int id, byte opCode, String callname, String relation, int uniqueNumber, int mask, final ServiceCallback3 callback) throws YYServiceUnboundException {
        AppBuddyManager mgr = ServiceStatus.getBuddyManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in replyAddMeReq");
            CallbackPoster.postNotify(callback, false, 9);
        } else {
            try {
                mgr.replyAddMeReq(id, opCode, callname, relation, 0, uniqueNumber, mask, new ResultListenerAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postNotify(callback, false, 9);
            }
        }
    }

    /**
     * Reuses replyAddMeReq with the fixed op ENUM_ADD_BUDDY_OP.CANCEL and 1 in the slot where
     * replyAddMeReq passes 0.
     */
    public static void cancelAddBuddyRequest(int id, String callname, String relation, int uniqueNumber, int mask, final ServiceCallback3 callback) throws YYServiceUnboundException {

        AppBuddyManager mgr = ServiceStatus.getBuddyManager();
        // An empty or null relation is rejected with code 9 before any service call, the same
        // report as a missing manager.
        if (mgr == null || TextUtils.isEmpty(relation)) {
            BaseLogger.warn(TAG, "mgr is null in replyAddMeReq");
            CallbackPoster.postNotify(callback, false, 9);
        } else {
            try {
                mgr.replyAddMeReq(id, ENUM_ADD_BUDDY_OP.CANCEL.byteValue(), callname, relation, 1, uniqueNumber, mask, new ResultListenerAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postNotify(callback, false, 9);
            }
        }
    }

    /**
     * blockedUids and the add flag go to updateBlackList as given; nothing here checks for a null
     * or empty array.
     */
    public static void updateBlackList(final int[] blockedUids, boolean addToBlack, final ServiceCallback3 callback) throws YYServiceUnboundException {
        AppBuddyManager mgr = ServiceStatus.getBuddyManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in updateBlackList");
            CallbackPoster.postNotify(callback, false, 9);
        } else {
            try {
                mgr.updateBlackList(blockedUids, addToBlack, new ResultListenerAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postNotify(callback, false, 9);
            }
        }
    }

    /**
     * Fetches the list through the buddy manager. The result reaches the caller only through
     * ResultListenerAdapter, since this method returns nothing itself.
     */
    public static void getBlackList(final ServiceCallback3 callback) throws YYServiceUnboundException {
        AppBuddyManager mgr = ServiceStatus.getBuddyManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in getBlackList");
            CallbackPoster.postNotify(callback, false, 9);
        } else {
            try {
                mgr.getBlackList(new ResultListenerAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postNotify(callback, false, 9);
            }
        }
    }

    /**
     * The service call made here is queryBuddy with deleteId and state. deleteId is also handed to
     * ContactDeleteCallback, which carries the outcome back to the caller's callback.
     */
    public static void deleteBuddy(int deleteId, byte state, final ServiceCallback3 callback) throws YYServiceUnboundException {
        AppBuddyManager mgr = ServiceStatus.getBuddyManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in deleteBuddy");
            CallbackPoster.postNotify(callback, false, 9);
        } else {
            try {
                mgr.queryBuddy(deleteId, state, new ContactDeleteCallback(deleteId, callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postNotify(callback, false, 9);
            }
        }
    }

    /**
     * The boolean only says whether the request was handed to the service. It is false after code
     * 9 is posted for a missing manager or a failed call, and true otherwise, before any answer
     * arrives. The service call is fetchNickname, answered through HuanjuBindAdapter.
     */
    public static boolean bindHuanjuId(String huanjuId, final ServiceCallback3 callback) throws YYServiceUnboundException {
        AppUserManager mgr = ServiceStatus.getUserManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in bindHuanjuId");
            CallbackPoster.postNotify(callback, false, 9);
            return false;
        } else {
            try {
                mgr.fetchNickname(huanjuId, new HuanjuBindAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postNotify(callback, false, 9);
                return false;
            }
            return true;
        }
    }

    /**
     * The email goes to fetchUserByAccount and the answer reaches the callback through
     * EmailUnbindAdapter; nothing is checked here first.
     */
    public static void unbindEmail(String email, final ServiceCallback3 callback) throws YYServiceUnboundException {
        AppUserManager mgr = ServiceStatus.getUserManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in unbindEmail");
            CallbackPoster.postNotify(callback, false, 9);
        } else {
            try {
                mgr.fetchUserByAccount(email, new EmailUnbindAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postNotify(callback, false, 9);
            }
        }
    }

    /**
     * The three byte arrays are passed unchanged to the user manager's uploadAvatar, and the
     * answer comes back through AvatarUploadAdapter.
     */
    public static void bindHuanjuIdWithKeys(byte[] key, byte[] oldKey, byte[] iv, final ServiceCallback3 callback) throws YYServiceUnboundException {
        AppUserManager mgr = ServiceStatus.getUserManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in bindHuanjuId");
            CallbackPoster.postNotify(callback, false, 9);
        } else {
            try {
                mgr.uploadAvatar(key, oldKey, iv, new AvatarUploadAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postNotify(callback, false, 9);
            }
        }
    }

    /**
     * The coordinates are ints passed unchanged to registerBuddyCallback. Results reach the
     * listener through NeighborCallback, and failures go through postNeighborCode.
     */
    public static void startFindNeighbors(int lng, int lat, final FindNeighborListener listener) throws YYServiceUnboundException {
        AppBuddyManager mgr = ServiceStatus.getBuddyManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in startFindNeighbors");
            CallbackPoster.postNeighborCode(listener, 9);
        } else {
            try {
                mgr.registerBuddyCallback(lng, lat, new NeighborCallback(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postNeighborCode(listener, 9);
            }
        }
    }

    /**
     * There is no callback, so a missing manager or a failed clearBuddies call is only logged and
     * the caller gets no sign of it.
     */
    public static void stopFindNeighbors() throws YYServiceUnboundException {
        AppBuddyManager mgr = ServiceStatus.getBuddyManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in startFindNeighbors");
        } else {
            try {
                mgr.clearBuddies();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /************************************************* 关联通讯录 Start ********************************************/
    public static void queryUserUidViaPhone(long[] phones, final PhoneUidListener listener) throws YYServiceUnboundException {
        // Sends the phone numbers as longs to the user querier, a third manager beside the user
        // and buddy managers; uids come back through UidListCallback.
        AppUserQuerier mgr = ServiceStatus.getUserQuerier();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in queryUserUidViaPhone");
            CallbackPoster.postPhoneUidCode(listener, 9);
        } else {
            try {
                mgr.queryAppUsers(phones, new UidListCallback(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postPhoneUidCode(listener, 9);
            }
        }
    }

    /**
     * Unlike fetchUserInfosFromList, there is no empty check. An empty list sends a zero-length
     * array, a null list throws NullPointerException at size(), and a null element throws while
     * unboxing.
     */
    public static void queryUserUidViaPhoneList(List<Long> phones, final PhoneUidListener listener) throws YYServiceUnboundException {
        long[] array = new long[phones.size()];
        int i = 0;
        for (long phone : phones) {
            array[i++] = phone;
        }
        queryUserUidViaPhone(array, listener);
    }

    /**
     * Same shape as queryUserUidViaPhone, but it calls queryAppUsersByPhone and reports through
     * PhoneUserQueryAdapter and postPhoneUserQueryCode.
     */
    public static void queryAppUidTypeByPhone(long[] phones, final PhoneUserQueryCallback listener) throws YYServiceUnboundException {
        AppUserQuerier mgr = ServiceStatus.getUserQuerier();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in queryAppUidTypeByPhone");
            CallbackPoster.postPhoneUserQueryCode(listener, 9);
        } else {
            try {
                mgr.queryAppUsersByPhone(phones, new PhoneUserQueryAdapter(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postPhoneUserQueryCode(listener, 9);
            }
        }
    }

    /**
     * Copies the list into a long array in iteration order, e.g. [100, 200] becomes {100, 200},
     * with no null or empty check before delegating.
     */
    public static void queryAppUidTypeByPhoneList(List<Long> phones, final PhoneUserQueryCallback listener) throws YYServiceUnboundException {
        long[] array = new long[phones.size()];
        int i = 0;
        for (long phone : phones) {
            array[i++] = phone;
        }
        queryAppUidTypeByPhone(array, listener);
    }

    /*****************************************关联通讯录*****************************************/

    public static void syncMyUserInfo(final ServiceCallback3 callback) throws YYServiceUnboundException {
        // Registers a ResultListenerAdapter wrapping the callback with the user manager; the
        // outcome arrives only through that adapter.
        AppUserManager mgr = ServiceStatus.getUserManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in syncMyUserInfo");
            CallbackPoster.postNotify(callback, false, 9);
        } else {
            try {
                mgr.registerListener(new ResultListenerAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postNotify(callback, false, 9);
            }
        }
    }

    /**
     * Forwards the map, the version and isAll to syncContactsMap. The argument order differs from
     * this method's: the adapter comes before isAll.
     */
    public static void queryContactRelations(HashMap<Long, String> contactsMap, long ver, ServiceCallback3 callback, boolean isAll) throws YYServiceUnboundException {
        AppBuddyManager mgr = ServiceStatus.getBuddyManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in queryContactRelations");
            CallbackPoster.postNotify(callback, false, 9);
        } else {
            try {
                mgr.syncContactsMap(contactsMap, ver, new ResultListenerAdapter(callback), isAll);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true once subscribeUserChange accepts the request, and false after posting code 9
     * through postIntResult. The boolean reflects submission, not the later answer.
     */
    public static boolean updateTelGetPin(final long phone, final PhoneBindCallback callback) throws YYServiceUnboundException {
        AppUserManager mgr = ServiceStatus.getUserManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in updateTelGetPin");
            CallbackPoster.postIntResult(callback, 9);
            return false;
        } else {
            try {
                mgr.subscribeUserChange(phone, new PhoneBindCallbackAdapter(callback));
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postIntResult(callback, 9);
                return false;
            }
        }
    }

    /**
     * Failure is reported as the pair 9 and 0 through postCodesTelephoneUpdate. The phone, type
     * and action byte go unchanged to submitUserAction.
     */
    public static boolean updateTelGetPinWithType(final long phone, int type, byte actionType,
                                                  final TelephoneUpdateCallback callback) throws YYServiceUnboundException {
        AppUserManager mgr = ServiceStatus.getUserManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in updateTelGetPin");
            CallbackPoster.postCodesTelephoneUpdate(callback, 9, 0);
            return false;
        } else {
            try {
                mgr.submitUserAction(phone, type, actionType, new TelephoneUpdateAdapter(callback));
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postCodesTelephoneUpdate(callback, 9, 0);
                return false;
            }
        }
    }

    /**
     * The remark is sent with the uid through the user manager's updateSignature. The boolean is
     * true once that call is made, and false after code 9 is posted.
     */
    public static boolean updateBuddyRemark(int uid, String remark,
                                            final ServiceCallback3 callback) throws YYServiceUnboundException {
        AppUserManager mgr = ServiceStatus.getUserManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in updateBuddyRemark");
            CallbackPoster.postNotify(callback, false, 9);
            return false;
        } else {
            try {
                mgr.updateSignature(uid, remark,
                        new ResultListenerAdapter(callback));
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postNotify(callback, false, 9);
                return false;
            }
        }
    }

    /**
     * Unlike the methods around it, failure is reported only by returning false; the listener
     * hears nothing when the manager is missing or the call fails. On success the listener is
     * wrapped in ContactsImportCallback.
     */
    public static boolean importContactsDelta(long[] contacts, long lastUpdate, Map<Long,
            String> nameMap, final AppUpdateContactsListener listener) throws YYServiceUnboundException {
        AppBuddyManager mgr = ServiceStatus.getBuddyManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in importContactsDelta");
            return false;
        } else {
            try {
                mgr.syncBuddyIds(contacts, lastUpdate, nameMap, new ContactsImportCallback(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    /**
     * Does not declare YYServiceUnboundException. The lookup's exception is caught and printed,
     * which leaves mgr null, so an unbound service reaches the callback as onFailed(9).
     */
    public static void getAuthToken(final AuthTokenCallback callback) {
        AppUserManager mgr = null;
        try {
            mgr = ServiceStatus.getUserManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in getAuthToken");
            // The callback is called directly on the current thread rather than through
            // CallbackPoster, and a null callback is skipped. onFailed can itself throw
            // RemoteException, which is only printed.
            if (callback != null) {
                try {
                    callback.onFailed(9);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                // The request goes through registerVersionListener, with AuthTokenCallbackAdapter
                // relaying the token or the failure.
                mgr.registerVersionListener(new AuthTokenCallbackAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                if (callback != null) {
                    try {
                        callback.onFailed(9);
                    } catch (RemoteException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns true only when fetchUsersByUid accepted the request. Both failure paths call
     * onFailed(9) directly when the callback is non-null, then return false. Unlike getAuthToken,
     * it lets an unbound-service exception propagate.
     */
    public static boolean fetchPrivacySetting(final int[] uids, final UserInfoCallback callback) throws YYServiceUnboundException {
        AppUserManager mgr = ServiceStatus.getUserManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in fetchPrivacySetting");
            if (callback != null) {
                try {
                    callback.onFailed(9);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return false;
        } else {
            try {
                mgr.fetchUsersByUid(uids, new UserInfoMapCallback(callback));
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
                if (callback != null) {
                    try {
                        callback.onFailed(9);
                    } catch (RemoteException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            return false;
        }
    }

    /**
     * Follows the same flow as getAuthToken, except that account and pwd go to
     * getAuthTokenForAccount; neither is logged here.
     */
    public static void getAuthTokenForAccount(String account, String pwd, final AuthTokenCallback callback) {
        AppUserManager mgr = null;
        try {
            mgr = ServiceStatus.getUserManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in getAuthToken");
            if (callback != null) {
                try {
                    callback.onFailed(9);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                mgr.getAuthTokenForAccount(account, pwd, new AuthTokenCallbackAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                if (callback != null) {
                    try {
                        callback.onFailed(9);
                    } catch (RemoteException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Differs from fetchUserInfos by calling fetchUserDetails and taking no sync parameter. The
     * same guards apply: null or empty uids, or null fields, send nothing and report nothing.
     */
    public static void fetchUserInfosNoDB(int[] uids, List<String> fields,
                                          final UserInfoCallback callback) throws YYServiceUnboundException {
        AppUserManager mgr = ServiceStatus.getUserManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in fetchUserInfosNoDB");
            CallbackPoster.postUserInfoCode(callback, 9);
        } else if (uids != null && uids.length > 0 && fields != null) {
            String[] s = fields.toArray(new String[fields.size()]);
            try {
                // force sync always
                mgr.fetchUserDetails(uids, s, (byte) 1, new UserInfoMapCallback(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postUserInfoCode(callback, 9);
            }
        }
    }

    /**
     * Uses the client object from ServiceStatus.getClient rather than a manager; fromCache is
     * passed to setCallback along with the wrapped callback.
     */
    public static void fetchPublicAccounts(final UserInfoCallback callback, boolean fromCache) throws YYServiceUnboundException {
        IYYClient client = ServiceStatus.getClient();
        if (client == null) {
            BaseLogger.warn(TAG, "client is null in fetchPublicAccounts");
            CallbackPoster.postUserInfoCode(callback, 9);
        } else {
            try {
                client.setCallback(new UserInfoMapCallback(callback), fromCache);
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postUserInfoCode(callback, 9);
            }
        }
    }

    /**
     * Sends otherUid and middleUid, in that order, through the buddy manager's requestBuddy; the
     * outcome reaches the callback through ResultListenerAdapter.
     */
    public static void sendIntroduceWishRequest(int otherUid, int middleUid, final ServiceCallback3 callback)
            throws YYServiceUnboundException {
        AppBuddyManager mgr = ServiceStatus.getBuddyManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in sendIntroduceWishRequest");
            CallbackPoster.postNotify(callback, false, 9);
        } else {
            try {
                mgr.requestBuddy(otherUid, middleUid, new ResultListenerAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postNotify(callback, false, 9);
            }

        }
    }

    /**
     * Takes the same arguments as sendIntroduceWishRequest, but the service call is rejectBuddy.
     */
    public static void sendIntroduceBuddyRequest(int otherUid, int middleUid, final ServiceCallback3 callback)
            throws YYServiceUnboundException {
        AppBuddyManager mgr = ServiceStatus.getBuddyManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in sendIntroduceBuddyRequest");
            CallbackPoster.postNotify(callback, false, 9);
        } else {
            try {
                mgr.rejectBuddy(otherUid, middleUid, new ResultListenerAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postNotify(callback, false, 9);
            }
        }
    }

    /**
     * Passes middleUid and the action byte to the buddy manager's removeBuddy, with the same
     * failure reporting as its neighbours.
     */
    public static void sendIntroduceBuddyResult(int middleUid, byte action,
                                                final ServiceCallback3 callback) throws YYServiceUnboundException {
        AppBuddyManager mgr = ServiceStatus.getBuddyManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in sendIntroduceBuddyResult");
            CallbackPoster.postNotify(callback, false, 9);
        } else {
            try {
                mgr.removeBuddy(middleUid, action, new ResultListenerAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postNotify(callback, false, 9);
            }

        }
    }

    /**
     * Returns true once getContactsSyncFlag accepted the request, and false after posting code 9.
     * The flag itself arrives later through InviteCallbackStub.
     */
    public static boolean getContactsSyncFlag(ServiceCallback callback) throws YYServiceUnboundException {
        AppBuddyManager mgr = ServiceStatus.getBuddyManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in getContactsSyncFlag");
            CallbackPoster.postServiceCode(callback, 9);
            return false;
        } else {
            try {
                mgr.getContactsSyncFlag(new InviteCallbackStub(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postServiceCode(callback, 9);
                return false;
            }
            return true;
        }
    }

    /**
     * Turns the UserNameInfo list into parallel uid and name arrays, then sends them with uid,
     * reason and originBuddy to updateUserTags.
     */
    public static void impeach(int uid, int reason,
                               String originBuddy, List<UserNameInfo> artificalBuddyUids,
                               final ServiceCallback3 callback) throws YYServiceUnboundException {
        AppUserManager mgr = ServiceStatus.getUserManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in impeach");
            CallbackPoster.postNotify(callback, false, 9);
        } else {
            // With a null list both arrays stay null and are passed on as null. Otherwise entry i
            // supplies uids[i] and names[i], so [{uid 3, name "x"}] gives {3} and {"x"}.
            int[] uids = null;
            String[] names = null;
            if (artificalBuddyUids != null) {
                uids = new int[artificalBuddyUids.size()];
                names = new String[artificalBuddyUids.size()];
                for (int i = 0; i < artificalBuddyUids.size(); i++) {
                    uids[i] = artificalBuddyUids.get(i).uid;
                    names[i] = artificalBuddyUids.get(i).name;
                }
            }
            try {
                mgr.updateUserTags(uid, reason, originBuddy, uids, names, new ResultListenerAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postNotify(callback, false, 9);
            }
        }
    }

    /**
     * Sends the uid through the buddy manager's removeGroup. There is no callback, so a missing
     * manager or a failed call is only logged.
     */
    public static void setCurrentFriendRequestChatUId(int uid) throws YYServiceUnboundException {
        AppBuddyManager mgr = ServiceStatus.getBuddyManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in setCurrentFriendRequestChatUId");
        } else {

            try {
                mgr.removeGroup(uid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    /** The peer whose friend request the user has open (0: none); as setCurrentFriendRequestChatUId. */
    public static void setCurrentPeerUid(int uid) throws YYServiceUnboundException {
        setCurrentFriendRequestChatUId(uid);
    }

    /**
     * The uids go to the buddy manager's addBuddies, and completion returns through
     * ResultListenerAdapter.
     */
    public static void addBlockedUid(int[] uids, final ServiceCallback3 callback) throws YYServiceUnboundException {
        AppBuddyManager mgr = ServiceStatus.getBuddyManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in addBlockedUid");
            CallbackPoster.postNotify(callback, false, 9);
        } else {
            try {
                mgr.addBuddies(uids, new ResultListenerAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postNotify(callback, false, 9);
            }
        }
    }

    /**
     * Mirrors addBlockedUid but calls deleteBuddies, with the same failure reporting.
     */
    public static void removeBlockedUid(int[] uids, final ServiceCallback3 callback) throws YYServiceUnboundException {
        AppBuddyManager mgr = ServiceStatus.getBuddyManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in removeBlockedUid");
            CallbackPoster.postNotify(callback, false, 9);
        } else {
            try {
                mgr.deleteBuddies(uids, new ResultListenerAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postNotify(callback, false, 9);
            }
        }
    }

    /**
     * The phone goes to subscribeStatusChange and the answer comes back through
     * UserTopicCallbackAdapter; failures use postStatusCode.
     */
    public static void queryPredictName(long phone, final IStatusCallback callback) throws YYServiceUnboundException {
        AppUserManager mgr = ServiceStatus.getUserManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in queryPredictName");
            CallbackPoster.postStatusCode(callback, 9);
        } else {
            try {
                mgr.subscribeStatusChange(phone, new UserTopicCallbackAdapter(callback));
            } catch (RemoteException e) {
                // Failures here are logged with the throwable through BaseLogger instead of
                // printStackTrace, then code 9 is posted as usual.
                BaseLogger.warnWithThrowable(TAG, "RemoteException in queryPredictName", e);
                CallbackPoster.postStatusCode(callback, 9);
            }
        }
    }

    /**
     * privacyKeys and valueMap are passed unchanged to updatePrivacySettings; nothing here checks
     * that their lengths match.
     */
    public static void setBuddyPrivacy(int[] privacyKeys, BuddyPrivacyMap[] valueMap, final ServiceCallback3 callback) throws YYServiceUnboundException {
        AppUserManager mgr = ServiceStatus.getUserManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in setBuddyPrivacy");
            CallbackPoster.postNotify(callback, false, 9);
        } else {
            try {
                mgr.updatePrivacySettings(privacyKeys, valueMap, new ResultListenerAdapter(callback));
            } catch (RemoteException e) {
                BaseLogger.warnWithThrowable(TAG, "RemoteException in setBuddyPrivacy", e);
                CallbackPoster.postNotify(callback, false, 9);
            }
        }
    }

    /**
     * Reads through fetchUserExtras with UserExtrasAdapter. Like setBuddyPrivacy and
     * queryPredictName, it logs remote failures together with their throwable.
     */
    public static void getUserMask(int[] keys, final UserExtrasCallback callback) throws YYServiceUnboundException {
        AppUserManager mgr = ServiceStatus.getUserManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in getUserMask");
            CallbackPoster.postUserExtrasCode(callback, 9);
        } else {
            try {
                mgr.fetchUserExtras(keys, new UserExtrasAdapter(callback));
            } catch (RemoteException e) {
                BaseLogger.warnWithThrowable(TAG, "RemoteException in getUserMask", e);
                CallbackPoster.postUserExtrasCode(callback, 9);
            }
        }
    }

    /**
     * Forwards to the buddy manager's modifyBuddy. The log shows uid as unsigned, so -2 prints as
     * 4294967294, while cateId and roomId print as signed values.
     */
    public static void requestRoomAddBuddy(int uid, int cateId, long roomId, byte opCode, final ServiceCallback3 callback) throws YYServiceUnboundException {
        Log.i(TAG, "#requestRoomAddBuddy:" + (uid & 0xFFFFFFFFL) + "," + cateId + "," + roomId);
        AppBuddyManager mgr = ServiceStatus.getBuddyManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in requestRoomAddBuddy");
            CallbackPoster.postNotify(callback, false, 9);
        } else {
            try {
                mgr.modifyBuddy(uid, cateId, roomId, opCode, new ResultListenerAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postNotify(callback, false, 9);
            }
        }
    }

    /**
     * Calls modifyBuddyDetail with the constant 0 before uniqueNumber, the same shape
     * replyAddMeReq uses for its service call.
     */
    public static void replyRoomAddMeReq(int uid, int cateId, long roomId, byte opCode, int uniqueNumber, final ServiceCallback3 callback) throws YYServiceUnboundException {
        AppBuddyManager mgr = ServiceStatus.getBuddyManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in replyRoomAddMeReq");
            CallbackPoster.postNotify(callback, false, 9);
        } else {
            try {
                mgr.modifyBuddyDetail(uid, cateId, roomId, opCode, 0, uniqueNumber, new ResultListenerAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postNotify(callback, false, 9);
            }
        }
    }

    /**
     * The callback is created here from the phone, so the caller gets no result.
     * SaveVelrotoCallback receives either the service answer or code 9.
     */
    public static void saveVelrotoData2(long phone, RecognitionTelephone rt) throws YYServiceUnboundException {
        final SaveVelrotoCallback callback = new SaveVelrotoCallback(phone);
        AppUserManager mgr = ServiceStatus.getUserManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in saveVelrotoData phone = " + phone);
            CallbackPoster.postNotify(callback, false, 9);
        } else {
            VelrotoRecogTel tel = null;
            // Any exception while building VelrotoRecogTel from rt ends the method with an error
            // log. No service call is made and the internal callback is never notified.
            try {
                tel = new VelrotoRecogTel(rt);
            } catch (Exception e) {
                BaseLogger.error(TAG, "saveVelrotoData(): exception occurs while new " + VelrotoRecogTel.class.getSimpleName());
                e.printStackTrace();
                return;
            }
            // This debug line includes the phone number and the built record's toString.
            BaseLogger.debug(TAG, "saveVelrotoData phone = " + phone + (tel == null ? "null" : tel.toString()));
            try {
                mgr.saveRecognizedPhone(phone, tel, new ResultListenerAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postNotify(callback, false, 9);
            }
        }
    }

    /**
     * rooms is a raw List, passed as is with the json string to sendMessageBatch; replies come
     * through MessageCallbackAdapter.
     */
    public static void syncRoomList(List rooms, String json, MessageCallback callback) throws YYServiceUnboundException {
        AppUserManager mgr = ServiceStatus.getUserManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in replyRoomAddMeReq");
            CallbackPoster.postMessageCode(callback, 9);
        } else {
            try {
                mgr.sendMessageBatch(rooms, json, new MessageCallbackAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postMessageCode(callback, 9);
            }
        }
    }

    /**
     * Reports through the return value instead of the callback: 9 when the manager is missing or
     * publishProfile throws, 0 once the request is handed over. The callback only gets the later
     * service answer, so after a 9 it hears nothing.
     */
    public static int registerUser(String phoneNum, String password, String message, String nickName,
                                   int gender, List<String> userSignature, ProfileCallback callback) throws YYServiceUnboundException {
        AppUserManager mgr = ServiceStatus.getUserManager();
        if (mgr == null) {
            return 9;
        } else {
            try {
                mgr.publishProfile(phoneNum, password, message, nickName, gender, userSignature, new ProfileCallbackAdapter(callback));
                return 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return 9;
        }
    }

    /**
     * Works like registerUser, with the addressBook array added and publishProfileWithTags as the
     * service call; it returns 0 or 9 the same way.
     */
    public static int registerUserWithAddresses(String phoneNum, String password, String[] addressBook, String message, String nickName,
                                                int gender, List<String> userSignature, ProfileCallback callback) throws YYServiceUnboundException {
        AppUserManager mgr = ServiceStatus.getUserManager();
        if (mgr == null) {
            return 9;
        } else {
            try {
                mgr.publishProfileWithTags(phoneNum, password, addressBook,
                        message, nickName, gender, userSignature,
                        new ProfileCallbackAdapter(callback));

                return 0;

            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return 9;
        }
    }

    /**
     * Registers a GroupListenerAdapter wrapping the callback with the user manager; failures go
     * through postGroupCode.
     */
    public static void fetchHiddenContacts(GroupListener callback) throws YYServiceUnboundException {

        AppUserManager mgr = ServiceStatus.getUserManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in fetchHiddenContacts");
            CallbackPoster.postGroupCode(callback, 9);
        } else {
            try {
                mgr.registerGroupListener(new GroupListenerAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postGroupCode(callback, 9);
            }
        }
    }

    /**
     * The phone numbers the app knows by itself (service numbers). The service has no request
     * for them yet, so the listener hears failure 9 on the main thread and the numbers already
     * stored stay as they are.
     */
    public static void fetchBuiltinPhones(final com.yy.sdk.module.config.BuiltinPhonesListener listener)
            throws YYServiceUnboundException {
        // The bound check runs first, so an unbound service throws instead of reaching the
        // listener.
        if (!ServiceStatus.isBound()) {
            throw new YYServiceUnboundException("fetch: service unbound");
        }
        BaseLogger.warn(TAG, "fetchBuiltinPhones: the service has no request for built-in phones");
        // A null listener returns right after the warning, and nothing is posted.
        if (listener == null) {
            return;
        }
        // A new Handler on the main looper posts onGetFailed(9). The listener hears it only after
        // this method returns, even when called from the main thread.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onGetFailed(9);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The official accounts, stored among the contacts. The service has no request for them yet,
     * so the callback hears failure 9 on the main thread.
     */
    public static void fetchOfficialAccounts(ServiceCallback3 callback) throws YYServiceUnboundException {
        // An unbound service throws. Otherwise the service is never contacted and code 9 is posted
        // on every call.
        if (!ServiceStatus.isBound()) {
            throw new YYServiceUnboundException("fetch: service unbound");
        }
        BaseLogger.warn(TAG, "fetchOfficialAccounts: the service has no request for official accounts");
        CallbackPoster.postNotify(callback, false, 9);
    }
}
