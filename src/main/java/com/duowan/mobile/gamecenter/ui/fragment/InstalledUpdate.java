package com.duowan.mobile.gamecenter.ui.fragment;

/**
 * Shows a search result's game as installed. Runs on the main thread.
 */
class InstalledUpdate implements Runnable {
	final GameSearchFragment fragment;
	final String packageName;

	InstalledUpdate(GameSearchFragment fragment, String packageName) {
		this.fragment = fragment;
		this.packageName = packageName;
	}

	@Override
	public void run() {
		if (fragment.getActivity() == null) {
			return;
		}
		// The row is found by package name, because install events carry no game id.
		fragment.showOpenButton(fragment.findViewByPackage(packageName), packageName);
	}
}
