/*
 * Delivers one loaded user's info to a listener; notifyListener posts it to the main-thread
 * handler, so onLoaded runs on the main thread.
 */
package sg.bigo.xhalo.iheima.community.mediashare.helper;

class ListenerNotifyTask
	implements Runnable {
	final UserInfoCache outer;
	final UserInfoCache.Listener listener;
	final int uid;
	final UserInfoCache.CachedUserInfo info;

	ListenerNotifyTask(UserInfoCache owner, UserInfoCache.Listener l, int uid2, UserInfoCache.CachedUserInfo s) {
		outer = owner;
		listener = l;
		uid = uid2;
		info = s;
	}

	@Override
	public void run() {
		listener.onLoaded(uid, info);
	}
}
