/*
 * On a failed group query, reports the loader's unchanged result map and its rankings to the
 * callback.
 */
package sg.bigo.xhalo.iheima.family;

class LoadFailedRunnable implements Runnable {
	final GroupInfoLoadCallback owner;
	LoadFailedRunnable(GroupInfoLoadCallback cb) {
		owner = cb;
	}
	
	@Override
	public void run() {
		owner.callback.onLoaded(owner.result, owner.rankings);
	}
}
