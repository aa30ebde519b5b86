/*
 * Runnable posted with a delay by addPendingVersion that sends all queued version checks in one
 * request.
 */
package sg.bigo.xhalo.iheima.community.mediashare.helper;

class VersionFlushTask
	implements Runnable {
	final UserInfoCache outer;

	VersionFlushTask(UserInfoCache owner) {
		outer = owner;
	}

	@Override
	public void run() {
		outer.flushVersionRequests();
	}
}
