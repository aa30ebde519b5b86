package sg.bigo.xhalo.iheima;

import android.view.View;

/**
 * Shows or fully removes the tab bar; GONE frees its layout space.
 */
class TabsVisibilityRunnable implements Runnable {
	final FragmentTabs tabs;
	final boolean visible;

	TabsVisibilityRunnable(FragmentTabs tabs, boolean visible) {
		this.tabs = tabs;
		this.visible = visible;
	}

	public void run() {
		tabs.tabsView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
