package sg.bigo.xhalo.iheima;

import android.view.View;

import sg.bigo.drarimex.iheima.util.LogUtils;

/**
 * Shows or removes the find tab and logs the new state.
 */
class FindChangeRunnable implements Runnable {
	final FragmentTabs tabs;
	final boolean visible;

	FindChangeRunnable(FragmentTabs tabs, boolean visible) {
		this.tabs = tabs;
		this.visible = visible;
	}

	@Override
	public void run() {
		LogUtils.log(FragmentTabs.TAG, "onFindChangeListener visible=" + visible);
		tabs.findTab.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
