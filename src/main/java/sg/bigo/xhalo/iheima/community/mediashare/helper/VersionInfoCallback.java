/*
 * Handles the server versions requested by flushVersionRequests. For each uid, a version equal to
 * the locally stored one refreshes the cached entry's timestamp, so it counts as fresh for another
 * minute; a different version queues every waiting listener for a network basic-info fetch. Errors
 * are ignored.
 */
package sg.bigo.xhalo.iheima.community.mediashare.helper;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.sdk.module.videocommunity.KKUserInfoListener;
import sg.bigo.drarimex.sdk.protocol.videocommunity.KKUserInfo;

class VersionInfoCallback
	implements KKUserInfoListener {
	final UserInfoCache outer;
	final Map pendingMap;

	VersionInfoCallback(UserInfoCache owner, Map map) {
		outer = owner;
		pendingMap = map;
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onUserInfoReceived(int[] uids, KKUserInfo[] s)
		throws RemoteException {
		try {
			// Replies are matched by position with s, and each uid is looked up in the pending map
			// sent with the request.
			for (int i = 0; i < uids.length; ++i) {
				int uid = uids[i];
				String version = s[i].user_column_value.get("version");
				UserInfoCache.PendingVersion pendingVersion =
					(UserInfoCache.PendingVersion) pendingMap.get(uid);
				// Compared as strings: stored 5 becomes "5"; a missing server version is null and
				// never equal, so that user is re-fetched.
				if (String.valueOf(pendingVersion.version).equals(version)) {
					UserInfoCache.CachedUserInfo info = outer.cache.get(uid);
					if (info != null) {
						info.timestamp = System.currentTimeMillis();
					}
				} else {
					for (UserInfoCache.Listener listener : pendingVersion.listeners) {
						outer.addPendingListener(uid, listener);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUserInfoError(int errorCode)
		throws RemoteException {
	}
}
