/*
 * Handles the batched basic-info reply for uids queued by flushBasicRequests: each non-null record
 * is cached with the current time and delivered to every listener waiting on that uid. The pending
 * map is cleared after the reply and on error, so it holds nothing once the request ends.
 */
package sg.bigo.xhalo.iheima.community.mediashare.helper;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;
import java.util.Set;

import sg.bigo.drarimex.iheima.contacts.KKUserBasicInfoStruct;
import sg.bigo.drarimex.sdk.module.videocommunity.KKUserBasicInfoListener;

class BasicInfoCallback
	implements KKUserBasicInfoListener {
	final UserInfoCache outer;
	final Map pendingMap;

	BasicInfoCallback(UserInfoCache owner, Map map) {
		outer = owner;
		pendingMap = map;
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onBasicInfoReceived(int[] uids, KKUserBasicInfoStruct[] s)
		throws RemoteException {
		// Replies are matched by position, s[i] belonging to uids[i]; a null entry leaves that uid
		// uncached and its listeners unnotified.
		for (int i = 0; i < uids.length; ++i) {
			if (s[i] != null) {
				Set<UserInfoCache.Listener> listeners =
					(Set<UserInfoCache.Listener>) pendingMap.get(uids[i]);

				// save cache
				UserInfoCache.CachedUserInfo info =
					new UserInfoCache.CachedUserInfo();
				info.nickName = s[i].nickName;
				info.headIconUrl = s[i].headIconUrl;
				info.gender = s[i].gender;
				// A fresh timestamp means getUserInfo will not reload this uid from the database
				// for a minute.
				info.timestamp = System.currentTimeMillis();
				outer.cache.put(uids[i], info);

				// notify
				if (listeners != null) {
					for (UserInfoCache.Listener listener : listeners) {
						// Listeners are called on this callback's thread, not through
						// notifyListener's main-thread post.
						listener.onLoaded(uids[i], info);
					}
				}
			}
		}
		pendingMap.clear();
	}

	@Override
	public void onBasicInfoError(int errorCode)
		throws RemoteException {
		pendingMap.clear();
	}
}
