package com.duowan.mobile.gamecenter.ui.fragment;

import android.view.View;

/**
 * Shows a game as installed.
 */
class InstalledRunnable extends ListRowUpdate {
	InstalledRunnable(GameCenterFragment center, String packageName) {
		// true: install events carry only the package, so the row is looked up by package name.
		super(center, null, packageName, true);
	}

	InstalledRunnable(GameMineFragment mine, String packageName) {
		super(null, mine, packageName, true);
	}

	@Override
	void showOnCenter(View row) {
		center.showOpenButton(row, key);
	}

	@Override
	void showOnMine(View row) {
		mine.showOpenState(row, key);
	}
}
