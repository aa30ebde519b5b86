/*
 * Runs on the database handler for one getUserInfo reload. A user stored locally is cached and
 * reported to the listener at once, then optionally queued for a server version check; a user
 * absent from the database is queued for a network fetch instead.
 */
package sg.bigo.xhalo.iheima.community.mediashare.helper;

import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.drarimex.iheima.contacts.KKUserBasicInfoStruct;
import sg.bigo.drarimex.iheima.content.KKUserInfoDao;

class FetchUserTask
	implements Runnable {
	final UserInfoCache outer;
	final int uid;
	final UserInfoCache.Listener listener;
	final boolean refreshVersion;

	FetchUserTask(UserInfoCache owner, int uid2, UserInfoCache.Listener l, boolean refresh) {
		outer = owner;
		uid = uid2;
		listener = l;
		refreshVersion = refresh;
	}

	@Override
	public void run() {
		KKUserBasicInfoStruct s = KKUserInfoDao.getUserInfo(
			AppContext.getContext(), uid);
		if (s != null) {
			// notify first
			UserInfoCache.CachedUserInfo info =
				new UserInfoCache.CachedUserInfo();
			info.nickName = s.nickName;
			info.headIconUrl = s.headIconUrl;
			info.gender = s.gender;
			// Cached without a timestamp, so it stays 0 and the next getUserInfo with a listener
			// reloads it, unless a matching version check in VersionInfoCallback stamps it first.
			outer.cache.put(uid, info);
			outer.notifyListener(listener, uid, info);

			// then refresh version
			if (refreshVersion) {
				// The stored version is later compared with the server's; a mismatch re-queues
				// this listener for a basic-info fetch.
				outer.addPendingVersion(uid, s.version, listener);
			}
		}
		else {
			// not stored locally, fetch from network
			outer.addPendingListener(uid, listener);
		}
	}
}
