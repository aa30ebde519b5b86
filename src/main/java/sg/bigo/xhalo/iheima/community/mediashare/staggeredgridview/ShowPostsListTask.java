/*
 * Runnable posted by UserInfoCallback when videos exist; it shows the list, which reloads its
 * first page.
 */
package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

class ShowPostsListTask implements Runnable{
	final UserInfoCallback callback;
	ShowPostsListTask(UserInfoCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		callback.fragment.setViewState(3);
	}
}
