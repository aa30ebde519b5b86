/*
 * Runnable posted by FollowResultCallback when follows exist; it shows the list, which reloads its
 * first page.
 */
package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

class ShowVideoListTask implements Runnable {
	final FollowResultCallback callback;
	ShowVideoListTask(FollowResultCallback callback) {
		this.callback = callback;
	}
	@Override
	public void run() {
		callback.fragment.setViewState(3);
	}
}
