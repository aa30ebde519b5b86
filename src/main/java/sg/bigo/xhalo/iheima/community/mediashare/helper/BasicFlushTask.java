/*
 * Runnable posted with a delay by addPendingListener that sends all queued basic-info requests in
 * one batch.
 */
package sg.bigo.xhalo.iheima.community.mediashare.helper;

class BasicFlushTask
	implements Runnable {
	final UserInfoCache outer;

	BasicFlushTask(UserInfoCache owner) {
		outer = owner;
	}

	@Override
	public void run() {
		outer.flushBasicRequests();
	}
}
