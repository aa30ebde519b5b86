/*
 * Static wrappers that forward user, buddy and lookup requests to service managers obtained from
 * YYGlobals: IAppUserManager for profile, binding and auth work, BuddyManager for buddy and block
 * lists, and AppUserQuerier for uid lookups. Most methods follow one path: fetch the manager, post
 * code 9 to the callback through CallbackPoster if it is null, otherwise wrap the callback in an
 * adapter or stub and hand it to the manager, posting code 9 again if that call throws
 * RemoteException. Results reach the caller only through those wrappers; the boolean methods
 * return only whether the remote call returned without RemoteException. The class keeps no
 * instance state, and a few methods only reshape their arguments and delegate to others here.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.buddy.AppUserQuerier;
import sg.bigo.drarimex.sdk.module.buddy.BuddyManager;
import sg.bigo.drarimex.sdk.module.user.AppUidListener;
import sg.bigo.drarimex.sdk.module.user.AppUidListenerStub;
import sg.bigo.drarimex.sdk.module.user.BindListenerStub;
import sg.bigo.drarimex.sdk.module.user.BindSignListenerStub;
import sg.bigo.drarimex.sdk.module.user.CoordinateListener;
import sg.bigo.drarimex.sdk.module.user.EmailUnbindListenerStub;
import sg.bigo.drarimex.sdk.module.user.FrozenInfoCallback;
import sg.bigo.drarimex.sdk.module.user.IAppUserManager;
import sg.bigo.drarimex.sdk.module.user.IEventCallback;
import sg.bigo.drarimex.sdk.module.user.UidCallback;
import sg.bigo.drarimex.sdk.module.user.TelPinListenerStub;
import sg.bigo.drarimex.sdk.module.user.UidListenerStub;
import sg.bigo.drarimex.sdk.module.user.UserInfoCallback;
import sg.bigo.drarimex.sdk.module.user.UserInfoListenerStub;
import sg.bigo.drarimex.sdk.protocol.userinfo.ExtraMsgItem;
import sg.bigo.drarimex.sdk.service.BooleanResultAdapter;
import sg.bigo.drarimex.sdk.service.GetAuthTokenListener;
import sg.bigo.drarimex.sdk.service.GetAuthTokenListenerAdapter;
import sg.bigo.drarimex.sdk.service.ResultListenerEx;
import sg.bigo.drarimex.sdk.service.ResultListenerExAdapter;
import sg.bigo.drarimex.sdk.service.ServiceCallback;
import sg.bigo.drarimex.sdk.util.CallbackHolder;

/**
 * This class contains outlets related to user
 */
public class UserServiceOutlets {
    private static final String TAG = UserServiceOutlets.class.getSimpleName();

    /**
     * Public and not final, so any code can reassign them; no method in this class reads them.
     */
    public static int TYPE_TWO = 2, TYPE_ONE = 1, TYPE_FOUR = 4, TYPE_FIVE = 5, TYPE_NONE = 0;
    /**
     * fetch information of user from Uid list
     *
     * @throws YYServiceUnboundException
     */
	public static void fetchUserInfos(int[] uidList,
			List<String> columns, UserInfoCallback callback)
			throws YYServiceUnboundException {
		// The manager check comes before the argument check, so a null manager reports code 9 even
		// when the uid list is empty.
		IAppUserManager manager = YYGlobals.getAppUserManager();
		if (manager == null) {
			LevelLogUtil.warn(TAG, "mgr is null in fetchUserInfos");
			CallbackPoster.postUserInfoError(callback, 9);
			return;
		}

		// Null or empty input returns without any callback at all, so a caller waiting on the
		// callback for a zero-length uidList gets no reply.
		if (uidList == null || uidList.length <= 0 || columns == null) {
			return;
		}

		// The column list is copied into an array in list order because the remote call takes
		// String[]; a list holding two names becomes a two-element array in the same order.
		String[] params = columns.toArray(new String[columns.size()]);

		try {
			// Unlike fetchUserInfosCached and fetchUserInfosNoDB, which go through
			// fetchUserProfiles and queryUserInfo, this path calls queryUserNames; all three share
			// the same stub and error handling.
			manager.queryUserNames(uidList, params,
					new UserInfoListenerStub(callback));
		} catch (RemoteException e) {
			e.printStackTrace();
			CallbackPoster.postUserInfoError(callback, 9);
		}
    }
    /**
     * fetch information of user from Uid list
     *
     * @throws YYServiceUnboundException
     */
	public static void fetchUserInfosCached(int[] uidList,
			List<String> columns, UserInfoCallback callback)
			throws YYServiceUnboundException {
		IAppUserManager manager = YYGlobals.getAppUserManager();
		if (manager == null) {
			LevelLogUtil.warn(TAG, "mgr is null in fetchUserInfos");
			CallbackPoster.postUserInfoError(callback, 9);
			return;
		}

		if (uidList == null || uidList.length <= 0 || columns == null) {
			return;
		}

		String[] params = columns.toArray(new String[columns.size()]);

		try {
			// Same checks and array conversion as fetchUserInfos; only the manager method differs,
			// here fetchUserProfiles.
			manager.fetchUserProfiles(uidList, params,
					new UserInfoListenerStub(callback));
		} catch (RemoteException e) {
			e.printStackTrace();
			CallbackPoster.postUserInfoError(callback, 9);
		}
    }

    /**
     * fetch information of user from Uid list
     *
     * @throws YYServiceUnboundException
     */
	public static void fetchUserInfosByUids(int[] uidList,
			UserInfoCallback callback) throws YYServiceUnboundException {
		IAppUserManager manager = YYGlobals.getAppUserManager();
		if (manager == null) {
			LevelLogUtil.warn(TAG, "mgr is null in fetchUserInfos");
			CallbackPoster.postUserInfoError(callback, 9);
			return;
		}

		// No column list is needed here, so only the uid array is checked; null or empty input
		// again returns without notifying the callback.
		if (uidList == null || uidList.length <= 0) {
			return;
		}

		try {
			manager.queryUserIds(uidList, new UserInfoListenerStub(callback));
		} catch (RemoteException e) {
			e.printStackTrace();
			CallbackPoster.postUserInfoError(callback, 9);
		}
    }

    /**
     * update information of user
     *
     * @throws YYServiceUnboundException
     */
	public static void updateUserInfo(HashMap<String, String> infoMap,
			ServiceCallback callback) throws YYServiceUnboundException {
		IAppUserManager manager = YYGlobals.getAppUserManager();
		if (manager == null) {
			LevelLogUtil.warn(TAG, "mgr is null in updateUserInfo");
			CallbackPoster.postServiceResult(callback, false, 9);
			return;
		}

		// Keys and values are copied into two parallel arrays sized from the map and filled in the
		// map's iteration order, so keys[i] pairs with values[i]; a map of two entries yields two
		// arrays of length two. A null infoMap throws NullPointerException here, before any
		// callback is posted.
		String[] keys = new String[infoMap.size()];
		String[] values = new String[infoMap.size()];
		int i = 0;
		for (Map.Entry<String, String> entry : infoMap.entrySet()) {
			keys[i] = entry.getKey();
			values[i] = entry.getValue();
			++i;
		}

		// The whole map, values included, is written to the log only when LevelLogUtil.debuggable is
		// set.
		if (LevelLogUtil.debuggable) {
			LevelLogUtil.warn("xhalo-app", "AppUserLet# infoMap "
					+ infoMap.toString());
		}

		try {
			// An empty map still reaches the service, as two zero-length arrays.
			manager.setUserFlags(keys, values, new BooleanResultAdapter(
					callback));
		} catch (RemoteException e) {
			e.printStackTrace();
			CallbackPoster.postServiceResult(callback, false, 9);
		}
    }

    /**
     * search a user
     *
     * @throws YYServiceUnboundException
     */
	public static void searchUsers(String phone, UserInfoCallback callback)
			throws YYServiceUnboundException {
		// Empty input is rejected with code 8 before any manager lookup, so this failure does not
		// depend on the service being reachable.
		if (TextUtils.isEmpty(phone)) {
			LevelLogUtil.warn(TAG, "searchUsers but invalid arg");
			CallbackPoster.postUserInfoError(callback, 8);
			return;
		}

		// Only one leading plus sign is stripped: "+123" becomes "123", while "++123" becomes
		// "+123".
		if (phone.startsWith("+")) {
			phone = phone.substring(1);
		}

		IAppUserManager manager = YYGlobals.getAppUserManager();
		if (manager == null) {
			LevelLogUtil.warn(TAG, "mgr is null in searchUsers");
			CallbackPoster.postUserInfoError(callback, 9);
			return;
		}

		try {
			// The name passed is the phone string after stripping, not the original argument.
			manager.queryUserByName(phone, new UserInfoListenerStub(callback));
		} catch (RemoteException e) {
			e.printStackTrace();
			CallbackPoster.postUserInfoError(callback, 9);
		}
    }

    /**
     * request to be buddy
     *
     * @throws YYServiceUnboundException
     */
	public static void requestAddBuddy(int uid, String phone, String name,
			String message, byte way, ServiceCallback callback)
			throws YYServiceUnboundException {
		// Masking with 0xFFFFFFFFL prints the uid as unsigned, so -1 logs as 4294967295; phone,
		// name and message are logged at info level on every call, before the manager check.
		Log.i(TAG,
				"#requestAddBuddy:" + (0xFFFFFFFFL & uid) + "," + phone + ","
						+ name + ",msg:" + message );
		BuddyManager manager = YYGlobals.getAppBuddyManager();
		if (manager == null) {
			LevelLogUtil.warn(TAG, "mgr is null in requestAddBuddy");
			CallbackPoster.postServiceResult(callback, false, 9);
			return;
		}

		try {
			manager.addBuddyRequest(uid, phone, name, message, way,
					new BooleanResultAdapter(callback));
		} catch (RemoteException e) {
			e.printStackTrace();
			CallbackPoster.postServiceResult(callback, false, 9);
		}
    }

    /**
     * update black list
     *
     * @throws YYServiceUnboundException
     */
	public static void updateBlackList(int[] buddies, boolean isInBlackList,
			ServiceCallback callback) throws YYServiceUnboundException {
		BuddyManager manager = YYGlobals.getAppBuddyManager();
		if (manager == null) {
			LevelLogUtil.warn(TAG, "mgr is null in updateBlackList");
			CallbackPoster.postServiceResult(callback, false, 9);
			return;
		}

		try {
			// isInBlackList is passed through unchanged as the flag for the buddies array; no null
			// or length check is made on buddies here.
			manager.setBuddyVisible(buddies, isInBlackList,
					new BooleanResultAdapter(callback));
		} catch (RemoteException e) {
			e.printStackTrace();
			CallbackPoster.postServiceResult(callback, false, 9);
		}
    }

    /**
     * get blacklist
     *
     * @throws YYServiceUnboundException
     */
	public static void getBlackList(ServiceCallback callback)
			throws YYServiceUnboundException {
		BuddyManager manager = YYGlobals.getAppBuddyManager();
		if (manager == null) {
			LevelLogUtil.warn(TAG, "mgr is null in getBlackList");
			CallbackPoster.postServiceResult(callback, false, 9);
			return;
		}

		try {
			// This method sends nothing but the callback, which the manager receives through
			// registerCallback wrapped in a BooleanResultAdapter.
			manager.registerCallback(new BooleanResultAdapter(callback));
		} catch (RemoteException e) {
			e.printStackTrace();
			CallbackPoster.postServiceResult(callback, false, 9);
		}
    }

    /**
     * @return if true, has interact with service; Otherwise, not.
     * @throws YYServiceUnboundException
     */
	public static boolean bindHuanjuId(String bindSings,
			ServiceCallback callback) throws YYServiceUnboundException {
		// func starts false and becomes true only after checkAccount returns without
		// RemoteException, so false covers both the null-manager and the RemoteException paths,
		// each of which also posts code 9.
		boolean func = false;
		IAppUserManager manager = YYGlobals.getAppUserManager();
		if (manager == null) {
			LevelLogUtil.warn(TAG, "mgr is null in bindHuanjuId");
			CallbackPoster.postServiceResult(callback, false, 9);
			return func;
		}

		try {
			manager.checkAccount(bindSings, new BindListenerStub(callback));
			// Set after the call, not before, so a thrown RemoteException leaves it false.
			func = true;
		} catch (RemoteException e) {
			e.printStackTrace();
			CallbackPoster.postServiceResult(callback, false, 9);
		}
		return func;
    }

    /**
     * @throws YYServiceUnboundException
     */
	public static void unbindEmail(String email, ServiceCallback callback)
			throws YYServiceUnboundException {
		IAppUserManager manager = YYGlobals.getAppUserManager();
		if (manager == null) {
			LevelLogUtil.warn(TAG, "mgr is null in unbindEmail");
			CallbackPoster.postServiceResult(callback, false, 9);
			return;
		}

		try {
			// The email goes to setAlias unchanged, with the callback wrapped in an
			// EmailUnbindListenerStub.
			manager.setAlias(email, new EmailUnbindListenerStub(callback));
		} catch (RemoteException e) {
			e.printStackTrace();
			CallbackPoster.postServiceResult(callback, false, 9);
		}
    }

    /**
     * @throws YYServiceUnboundException
     */
	public static void bindHuanjuIdWithKeys(byte[] xxx, byte[] oldPwd, byte[] phone,
			byte[] username, ServiceCallback callback)
			throws YYServiceUnboundException {
		// The four byte arrays are passed through unchanged; no length or null check is made
		// here.
		IAppUserManager manager = YYGlobals.getAppUserManager();
		if (manager == null) {
			LevelLogUtil.warn(TAG, "mgr is null in bindHuanjuId");
			CallbackPoster.postServiceResult(callback, false, 9);
			return;
		}

		try {
			// The arguments keep their positions: xxx, oldPwd, phone and username go to
			// saveUserData in that order, with a BindSignListenerStub around the callback.
			manager.saveUserData(xxx, oldPwd, phone, username,
					new BindSignListenerStub(callback));
		} catch (RemoteException e) {
			e.printStackTrace();
			CallbackPoster.postServiceResult(callback, false, 9);
		}
    }

    /**
     * Sets a new password (its hash pwHash) for the account signed in with the token of a PIN
     * log-in; the e-mail hash, when given, salts it. A null token asks for the change by the
     * current password, which goes as none.
     */
	public static void updatePasswordWithToken(byte[] token, byte[] emailHash, byte[] pwHash,
			ServiceCallback callback) throws YYServiceUnboundException {
		// Arguments are rearranged on the way through: token goes in as xxx, oldPwd is always
		// null, pwHash takes the phone slot and emailHash the username slot, so saveUserData sees
		// (token, null, pwHash, emailHash).
		bindHuanjuIdWithKeys(token, null, pwHash, emailHash, callback);
	}

    /**
     * @param uidList  the phone number who wants to query
     * @param callback managed by module, return the results
     * @throws YYServiceUnboundException
     */
	public static void queryUserUidViaPhone(long[] uidList,
			UidCallback callback) throws YYServiceUnboundException {
		// AppUserQuerier, not IAppUserManager, serves this lookup; the long array goes to
		// fetchUsers unchanged, with no null or empty check made here.
		AppUserQuerier manager = YYGlobals.getAppUserQuerier();
		if (manager == null) {
			LevelLogUtil.warn(TAG, "mgr is null in queryUserUidViaPhone");
			CallbackPoster.postUidQueryError(callback, 9);
			return;
		}

		try {
			manager.fetchUsers(uidList, new UidListenerStub(callback));
		} catch (RemoteException e) {
			e.printStackTrace();
			CallbackPoster.postUidQueryError(callback, 9);
		}

    }

    /**
     * via the phone of mobile to check whether the user use this application
     *
     * @param callback managed by module, return the user's Uid which use this
     *                 application belong to this phone number
     * @throws YYServiceUnboundException
     */
	public static void queryAppUidTypeByPhone(long[] uids,
			AppUidListener callback) throws YYServiceUnboundException {
		AppUserQuerier manager = YYGlobals.getAppUserQuerier();
		if (manager == null) {
			LevelLogUtil.warn(TAG, "mgr is null in queryAppUidTypeByPhone");
			CallbackPoster.postAppUidError(callback, 9);
			return;
		}

		try {
			// fetchUsersAsync is used here, while queryUserUidViaPhone uses fetchUsers; the error
			// path posts through postAppUidError rather than postUidQueryError.
			manager.fetchUsersAsync(uids, new AppUidListenerStub(callback));
		} catch (RemoteException e) {
			e.printStackTrace();
			CallbackPoster.postAppUidError(callback, 9);
		}

    }

    /**
     * via the phone of mobile to check whether the user use this application
     *
     * @param callback managed by module, return the user's Uid which use this
     *                 application belong to this phone number
     * @throws YYServiceUnboundException
     */
	public static void queryAppUidTypeByPhoneList(List<Long> uids,
			AppUidListener callback) throws YYServiceUnboundException {
		// Each Long is unboxed into a primitive array in list order, so [5, 7] becomes {5, 7}; a
		// null list or a null element throws NullPointerException before the query is sent.
		long[] longs = new long[uids.size()];
		int i = 0;
		for (long longUid : uids) {
			longs[i++] = longUid;
		}

		// Delegating keeps one copy of the manager and error handling, and a
		// YYServiceUnboundException from the delegate reaches this caller too.
		queryAppUidTypeByPhone(longs, callback);

    }

    /**
     * sync user info
     *
     * @throws YYServiceUnboundException
     */
	public static void syncMyUserInfo(ServiceCallback callback)
			throws YYServiceUnboundException {
		IAppUserManager manager = YYGlobals.getAppUserManager();
		if (manager == null) {
			LevelLogUtil.warn(TAG, "mgr is null in syncMyUserInfo");
			CallbackPoster.postServiceResult(callback, false, 9);
			return;
		}

		try {
			// The sync goes through registerStatusCallback with only the wrapped callback; no user
			// data is sent from here.
			manager.registerStatusCallback(new BooleanResultAdapter(callback));
		} catch (RemoteException e) {
			e.printStackTrace();
			CallbackPoster.postServiceResult(callback, false, 9);
		}
    }

    /**
     * @return if true, has interact with service; Otherwise, not.
     * @throws YYServiceUnboundException
     */
	public static boolean updateTelGetPin(long phoneId,
			ResultListenerEx callback) throws YYServiceUnboundException {
		// Same boolean contract as bindHuanjuId: true means subscribeUid returned without
		// RemoteException, false means code 9 was posted through postErrorResult.
		boolean func = false;
		IAppUserManager manager = YYGlobals.getAppUserManager();
		if (manager == null) {
			LevelLogUtil.warn(TAG, "mgr is null in updateTelGetPin");
			CallbackPoster.postErrorResult(callback, 9);
			return func;
		}

		try {
			manager.subscribeUid(phoneId, new ResultListenerExAdapter(callback));
			func = true;
		} catch (RemoteException e) {
			e.printStackTrace();
			CallbackPoster.postErrorResult(callback, 9);
		}
		return func;
    }

    /**
     * update tel getpin via Uid and type and version
     *
     * @return if true, has interact with service; Otherwise, not.
     * @throws YYServiceUnboundException
     */
	public static boolean updateTelGetPinWithType(long uid, int type,
			byte version, IEventCallback callback)
			throws YYServiceUnboundException {
		boolean func = false;
		IAppUserManager manager = YYGlobals.getAppUserManager();
		if (manager == null) {
			LevelLogUtil.warn(TAG, "mgr is null in updateTelGetPin");
			// This error path posts through postEventError with an extra trailing argument of 0
			// next to code 9, unlike the other methods here.
			CallbackPoster.postEventError(callback, 9, 0);
			return func;
		}

		try {
			// uid, type and version go to recordEvent as given; func turns true only if that call
			// returns normally.
			manager.recordEvent(uid, type, version,
					new TelPinListenerStub(callback));
			func = true;
		} catch (RemoteException e) {
			e.printStackTrace();
			CallbackPoster.postEventError(callback, 9, 0);
		}
		return func;
    }

    /**
     * @return if true, has interact with service; Otherwise, not.
     * @throws YYServiceUnboundException
     */
	public static boolean updateBuddyRemark(int uid, String remark,
			ServiceCallback callback) throws YYServiceUnboundException {
		boolean func = false;
		IAppUserManager manager = YYGlobals.getAppUserManager();
		if (manager == null) {
			LevelLogUtil.warn(TAG, "mgr is null in updateBuddyRemark");
			CallbackPoster.postServiceResult(callback, false, 9);
			return func;
		}

		try {
			// The remark goes through IAppUserManager.setUserTag rather than BuddyManager; true is
			// returned only after that call returns normally.
			manager.setUserTag(uid, remark, new BooleanResultAdapter(callback));
			func = true;
		} catch (RemoteException e) {
			e.printStackTrace();
			CallbackPoster.postServiceResult(callback, false, 9);
		}
		return func;
    }

	// failures are reported to the callback, if any, with code 9
	public static void getAuthToken(GetAuthTokenListener callback) {
		// Unlike the other methods, this one catches YYServiceUnboundException itself and leaves
		// manager null, so an unbound service falls into the same failure branch as a null manager
		// instead of propagating.
		IAppUserManager manager = null;
		try {
			manager = YYGlobals.getAppUserManager();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		if (manager == null) {
			LevelLogUtil.warn(TAG, "mgr is null in getAuthToken");
			// The callback is invoked directly rather than through CallbackPoster, guarded by a
			// null check; a RemoteException thrown by onFailure itself is printed and swallowed.
			if (callback != null) {
				try {
					callback.onFailure(9);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			return;
		}

		try {
			// registerRecordCallback gets only the wrapped listener; no other argument is sent.
			manager.registerRecordCallback(new GetAuthTokenListenerAdapter(
					callback));
		} catch (RemoteException e) {
			e.printStackTrace();
			if (callback != null) {
				try {
					callback.onFailure(9);
				} catch (RemoteException e1) {
					e1.printStackTrace();
				}
			}
		}
    }

	public static void getAuthTokenWithCode(String field, String hashcode,
			GetAuthTokenListener callback) {
		// Same unbound-service handling and direct onFailure reporting as getAuthToken; only the
		// remote call differs.
		IAppUserManager manager = null;
		try {
			manager = YYGlobals.getAppUserManager();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		if (manager == null) {
			LevelLogUtil.warn(TAG, "mgr is null in getAuthToken");
			if (callback != null) {
				try {
					callback.onFailure(9);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			return;
		}

		try {
			// field and hashcode are passed to updateProfileField unchanged, with no empty or null
			// check here.
			manager.updateProfileField(field, hashcode,
					new GetAuthTokenListenerAdapter(callback));
		} catch (RemoteException e) {
			e.printStackTrace();
			if (callback != null) {
				try {
					callback.onFailure(9);
				} catch (RemoteException e1) {
					e1.printStackTrace();
				}
			}
		}
    }

    /**
     * fetch information of user from Uid list
     *
     * @throws YYServiceUnboundException
     */
	public static void fetchUserInfosNoDB(int[] uidList,
			List<String> columns, UserInfoCallback callback)
			throws YYServiceUnboundException {
		// Same early-return rules as fetchUserInfos: a null manager posts code 9, while null or
		// empty uids or null columns return with no callback.
		IAppUserManager manager = YYGlobals.getAppUserManager();
		if (manager == null) {
			LevelLogUtil.warn(TAG, "mgr is null in fetchUserInfosNoDB");
			CallbackPoster.postUserInfoError(callback, 9);
			return;
		}

		if (uidList == null || uidList.length <= 0 || columns == null) {
			return;
		}

		String[] params = columns.toArray(new String[columns.size()]);

		try {
			manager.queryUserInfo(uidList, params, new UserInfoListenerStub(
					callback));
		} catch (RemoteException e) {
			e.printStackTrace();
			CallbackPoster.postUserInfoError(callback, 9);
		}
    }

    // extras are passed on as parallel uid and reason arrays
    public static void impeach(int sceneId, int uid, String desc,
            List<ExtraMsgItem> extras, ServiceCallback callback)
            throws YYServiceUnboundException {
        IAppUserManager manager = YYGlobals.getAppUserManager();
        if (manager == null) {
            LevelLogUtil.warn(TAG, "mgr is null in impeach");
            CallbackPoster.postServiceResult(callback, false, 9);
            return;
        }

        // Both arrays stay null when extras is null, so the service receives nulls rather than
        // empty arrays.
        int[] uidlist = null;
        String[] reason = null;

		if (extras != null) {
			// Otherwise they are parallel arrays of extras.size(): two items give uidlist
			// {item0.uid, item1.uid} and reason {item0.message, item1.message}. A null element in
			// the list throws NullPointerException.
			uidlist = new int[extras.size()];
			reason = new String[extras.size()];
			for (int i = 0; i < extras.size(); i++) {
				uidlist[i] = extras.get(i).uid;
				reason[i] = extras.get(i).message;
			}
		}

		try {
			manager.updateUserExtras(sceneId, uid, desc, uidlist, reason,
					new BooleanResultAdapter(callback));
		} catch (RemoteException e) {
			e.printStackTrace();
			CallbackPoster.postServiceResult(callback, false, 9);
		}
    }

	public static void addBlockedUid(int[] uids, ServiceCallback callback)
			throws YYServiceUnboundException {
		BuddyManager manager = YYGlobals.getAppBuddyManager();
		if (manager == null) {
			LevelLogUtil.warn(TAG, "mgr is null in addBlockedUid");
			CallbackPoster.postServiceResult(callback, false, 9);
			return;
		}

		try {
			// The uid array goes to BuddyManager.fetchBuddies with the wrapped callback;
			// addBlockedUids below differs only in calling removeBuddies.
			manager.fetchBuddies(uids, new BooleanResultAdapter(callback));
		} catch (RemoteException e) {
			e.printStackTrace();
			CallbackPoster.postServiceResult(callback, false, 9);
		}
	}
    
	public static void addBlockedUids(int[] uids, ServiceCallback callback)
			throws YYServiceUnboundException {
		BuddyManager manager = YYGlobals.getAppBuddyManager();
		if (manager == null) {
			LevelLogUtil.warn(TAG, "mgr is null in addBlockedUid");
			CallbackPoster.postServiceResult(callback, false, 9);
			return;
		}

		try {
			manager.removeBuddies(uids, new BooleanResultAdapter(callback));
		} catch (RemoteException e) {
			e.printStackTrace();
			CallbackPoster.postServiceResult(callback, false, 9);
		}
	}

	public static void removeBlockedUid(int[] uids, ServiceCallback callback)
			throws YYServiceUnboundException {
		BuddyManager manager = YYGlobals.getAppBuddyManager();
		if (manager == null) {
			LevelLogUtil.warn(TAG, "mgr is null in removeBlockedUid");
			CallbackPoster.postServiceResult(callback, false, 9);
			return;
		}

		try {
			// removeBlockedUid passes its uids to updateBuddies; none of these three block-list
			// methods checks the array for null or length.
			manager.updateBuddies(uids, new BooleanResultAdapter(callback));
		} catch (RemoteException e) {
			e.printStackTrace();
			CallbackPoster.postServiceResult(callback, false, 9);
		}
	}

	public static void fetchBlockedUidList(ServiceCallback callback)
			throws YYServiceUnboundException {
		BuddyManager manager = YYGlobals.getAppBuddyManager();
		if (manager == null) {
			LevelLogUtil.warn(TAG, "mgr is null in fetchBlockedUidList");
			CallbackPoster.postServiceResult(callback, false, 9);
			return;
		}

		try {
			// This method's only remote call is unregisterCallback, given a new
			// BooleanResultAdapter around the callback.
			manager.unregisterCallback(new BooleanResultAdapter(callback));
		} catch (RemoteException e) {
			e.printStackTrace();
			CallbackPoster.postServiceResult(callback, false, 9);
		}
	}

	// 上传用户最新的位置信息请求
	public static void setUserCoordinateReq(int x, int y, int areaCode,
			ServiceCallback callback) throws YYServiceUnboundException {
		IAppUserManager manager = YYGlobals.getAppUserManager();
		if (manager == null) {
			LevelLogUtil.warn(TAG, "mgr is null in setUserCoordinateReq");
			CallbackPoster.postServiceResult(callback, false, 9);
			return;
		}

		try {
			// x, y and areaCode are passed to setUserLevel unchanged and in that order; no range
			// check is made on the coordinates here.
			manager.setUserLevel(x, y, areaCode, new BooleanResultAdapter(callback));
		} catch (RemoteException e) {
			e.printStackTrace();
			CallbackPoster.postServiceResult(callback, false, 9);
		}
	}

	//获取列表用户信息和上次login时间信息
	public static void getUserCoordinateAndLastPingReq(int longitude,
			int latitude, int[] users, CoordinateListener callback)
			throws YYServiceUnboundException {
		IAppUserManager manager = YYGlobals.getAppUserManager();
		if (manager == null) {
			LevelLogUtil.warn(TAG, "mgr is null in getUserCoordinateAndLastPingReq");
			// postCoordinateError takes the code before the callback, the reverse of
			// postUserInfoError.
			CallbackPoster.postCoordinateError(9, callback);
			return;
		}

		try {
			// The callback is held in a CallbackHolder that the CoordinateCallbackForwarder wraps;
			// both are created inside the try, and the error path posts to the original callback,
			// not to the holder.
			CallbackHolder holder = new CallbackHolder(callback);
			manager.loadUserGroups(longitude, latitude, users,
					new CoordinateCallbackForwarder(holder));
		} catch (RemoteException e) {
			e.printStackTrace();
			CallbackPoster.postCoordinateError(9, callback);
		}
	}

	public static void getFrozenSts(int[] frozenUids, FrozenInfoCallback callback)
			throws YYServiceUnboundException {
		IAppUserManager manager = YYGlobals.getAppUserManager();
		if (manager == null) {
			LevelLogUtil.warn(TAG, "mgr is null in getFrozenSts");
			CallbackPoster.postFrozenInfoError(9, callback);
			return;
		}

		try {
			// Same holder-and-forwarder wrapping as getUserCoordinateAndLastPingReq, here with
			// FrozenInfoCallbackForwarder and queryUserBlob.
			CallbackHolder holder = new CallbackHolder(callback);
			manager.queryUserBlob(frozenUids, new FrozenInfoCallbackForwarder(holder));
		} catch (RemoteException e) {
			e.printStackTrace();
			CallbackPoster.postFrozenInfoError(9, callback);
		}
	}

    /** Updates the user's profile fields (updateUserInfo). */
    public static void updateUserBasicInfo(HashMap<String, String> infoMap, ServiceCallback callback)
            throws YYServiceUnboundException {
        // Pure delegation, so the parallel-array conversion and the null-map NullPointerException
        // of updateUserInfo apply here too.
        updateUserInfo(infoMap, callback);
    }
}
