package sg.bigo.xhalo.iheima;

/**
 * Refreshes the search only while the fragment still has an activity.
 */
class RefreshSearchRunnable implements Runnable {
	final SearchRefreshCallback callback;

	RefreshSearchRunnable(SearchRefreshCallback callback) {
		this.callback = callback;
	}


	@Override
	public void run() {
		BaseActivity activity = (BaseActivity) callback.fragment.getActivity();
		if (activity != null) {
			callback.fragment.searchHelper.refresh();
		}
	}

}
