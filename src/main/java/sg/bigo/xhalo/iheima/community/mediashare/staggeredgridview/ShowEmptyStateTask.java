/*
 * Runnable posted by UserInfoCallback that switches the focus fragment to view state 2, the
 * no-posts prompt.
 */
package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

class ShowEmptyStateTask implements Runnable{
	final UserInfoCallback callback;
	ShowEmptyStateTask(UserInfoCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		callback.fragment.setViewState(2);
	}
}
