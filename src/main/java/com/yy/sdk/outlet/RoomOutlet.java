package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.iheima.outlets.CallbackPoster;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.chatroom.ChatRoomInfoCallback;
import com.yy.sdk.module.chatroom.ChatRoomRoomCallbackStub;
import com.yy.sdk.module.chatroom.ChatRoomUserCallbackStub;
import com.yy.sdk.module.chatroom.GetRoomListListener;
import com.yy.sdk.module.group.IGroupManager;
import com.yy.sdk.service.GiftInfoListener;
import com.yy.sdk.service.InviteCallbackStub;
import com.yy.sdk.service.ResultListenerAdapter;
import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.SdkLog;

/**
 * Application layer API to get active user information and retrieve room
 * information
 */
public class RoomOutlet {
	private static final String TAG = RoomOutlet.class.getSimpleName();

	/**
	 * @param inCall
	 *            the user information can be got through this call back
	 *            interface
	 * @return whether the request was sent
	 */
	public static boolean getActiveUserInfo2(ChatRoomInfoCallback inCall)
			throws YYServiceUnboundException {
		// The manager is null when the service has no group manager; the caller still gets an
		// error callback so it never waits forever.
		IGroupManager mgr = ServiceStatus.getGroupManager();
		if (mgr == null) {
			SdkLog.log(TAG, "mgr is null in getActiveUserInfo()");
			// Error code 9 is the same value used on every failure path in this class, so
			// listeners cannot tell a missing manager from a failed remote call.
			CallbackPoster.postChatRoomInfoError(inCall, 9);
			return false;
		}
		try {
			// Returning true only means the registration crossed the process boundary; the user
			// information itself arrives later through the callback.
			mgr.registerRoomStateCallback(new ChatRoomUserCallbackStub(inCall));
			return true;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Reached only after a RemoteException, so the callback receives exactly one error and the
		// method reports the request as not sent.
		CallbackPoster.postChatRoomInfoError(inCall, 9);
		return false;
	}

	/**
	 * specific rooms
	 * @param callback
	 * @return whether the request was sent
	 */
	public static boolean queryRoomInfo(final int nameKey,
                                     int rid, long modifyTime, int version, GetRoomListListener callback)
			throws YYServiceUnboundException {
		IGroupManager mgr = ServiceStatus.getGroupManager();
		if (mgr == null) {
			SdkLog.log(TAG, "mgr is null in getActiveUserInfo()");
			CallbackPoster.postRoomListError(callback, 9);
			return false;
		}
		try {
			// The room callback is wrapped in a stub so results can be delivered across the remote
			// interface; failures below post code 9 instead.
			mgr.syncRoomState(nameKey,rid, modifyTime, version,
					new ChatRoomRoomCallbackStub(callback));
			return true;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		CallbackPoster.postRoomListError(callback, 9);
		return false;
	}

	/**
	 * An empty or null room id array is passed through unchanged; no check is made here.
	 */
	public static boolean getRoomInfos2(long[] roomId,
			GetRoomListListener callback) throws YYServiceUnboundException {
		IGroupManager mgr = ServiceStatus.getGroupManager();
		if (mgr == null) {
			SdkLog.log(TAG, "mgr is null in getRoomInfos()");
			CallbackPoster.postRoomListError(callback, 9);
			return false;
		}
		try {
			// Results for all requested rooms come back through the single listener passed in.
			mgr.syncGroupsWithCallback(roomId, new ChatRoomRoomCallbackStub(
					callback));
			return true;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		CallbackPoster.postRoomListError(callback, 9);
		return false;
	}

	/**
	 * @param uid
	 *            to the user id
	 * @param rid
	 *            room id
	 * @return whether success
	 */

	public static boolean inviteUserToRoom(int uid, long rid, String roomName,
			final ServiceCallback callback) throws YYServiceUnboundException {
		IGroupManager mgr = ServiceStatus.getGroupManager();
		if (mgr == null) {
			SdkLog.log(TAG, "mgr is null in inviteUserToRoom");
			CallbackPoster.postServiceError(callback, 9);
			return false;
		}
		try {
			// On RemoteException the same ServiceCallback gets an error with code 9, so each call
			// yields either a remote result or one local error.
			mgr.submitRoomTask(uid, rid, roomName, new InviteCallbackStub(
					callback));
			return true;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		CallbackPoster.postServiceError(callback, 9);
		return false;
	}

	public static boolean inviteUsersToRoom(int[] uid, long rid,
			String roomName, final ServiceCallback3 callback)
			throws YYServiceUnboundException {
		IGroupManager mgr = ServiceStatus.getGroupManager();
		if (mgr == null) {
			SdkLog.log(TAG, "mgr is null in inviteUserToRoom");
			// Batch invites report failure through postNotify with false and code 9 rather than an
			// error method.
			CallbackPoster.postNotify(callback, false, 9);
			return false;
		}
		try {
			mgr.sendBatchData(uid, rid, roomName, new ResultListenerAdapter(
					callback));
			return true;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		CallbackPoster.postNotify(callback, false, 9);
		return false;
	}

	/**
	 * The rooms the user owns; the callback hears them as a list (empty when none) or the
	 * failure code.
	 */
	public static boolean getMyRooms(ChatRoomInfoCallback callback) throws YYServiceUnboundException {
		return getActiveUserInfo2(callback);
	}

	/** Invites one user to the room; the callback, which may be null, hears the answer. */
	public static boolean inviteToRoom(int uid, long rid, String roomName, ServiceCallback callback)
			throws YYServiceUnboundException {
		return inviteUserToRoom(uid, rid, roomName, callback);
	}

	/** Invites several users to the room; the listener hears whether the invites went out. */
	public static boolean inviteToRoom(int[] uids, long rid, String roomName, final GiftInfoListener listener)
			throws YYServiceUnboundException {
		return inviteUsersToRoom(uids, rid, roomName, listener == null ? null : new ServiceCallback3() {
			@Override
			public void onSuccess() throws RemoteException {
				listener.onSuccess();
			}

			@Override
			public void onFailed(int reason) throws RemoteException {
				listener.onFailed(reason);
			}
		});
	}
}
