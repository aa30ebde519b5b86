package sg.bigo.xhalo.iheima;

/**
 * Passes the update-finished signal to the holder's listener unless the tabs are closed.
 */
class TabsCallbackRunner implements Runnable {
	final FragmentTabs.AdvertRefresher holder;

	TabsCallbackRunner(FragmentTabs.AdvertRefresher holder) {
		this.holder = holder;
	}

	public void run() {
		if (holder.tabs.isClosed()) {
			return;
		}

		try {
			// The listener is optional, and its exceptions are caught so they never reach the
			// posting thread.
			if (null != holder.listener) {
				holder.listener.onUpdateFinished();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
