package com.duowan.mobile.gamecenter.ui.fragment;

/**
 * Shows the detail page's game as installed. Runs on the main thread.
 */
class PackageInstalledTask implements Runnable {
	final GameDetailFragment fragment;
	final String packageName;

	PackageInstalledTask(GameDetailFragment fragment, String packageName) {
		this.fragment = fragment;
		this.packageName = packageName;
	}

	@Override
	public void run() {
		if (fragment.getActivity() == null) {
			return;
		}
		// Nothing is shown once the fragment has left its activity.
		fragment.showInstalled(fragment.getView(), packageName);
	}
}
