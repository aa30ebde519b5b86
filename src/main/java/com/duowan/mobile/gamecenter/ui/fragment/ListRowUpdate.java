package com.duowan.mobile.gamecenter.ui.fragment;

import android.view.View;

/**
 * A download event shown on the row of its game, in the game centre's lists (both of them) or in
 * "my games". The row is looked up by game id, or by package name for installs. Runs on the main
 * thread; nothing happens once the fragment has left its activity.
 */
abstract class ListRowUpdate implements Runnable {
	final GameCenterFragment center;
	final GameMineFragment mine;
	final String key;
	final boolean byPackage;

	ListRowUpdate(GameCenterFragment center, GameMineFragment mine, String key, boolean byPackage) {
		this.center = center;
		this.mine = mine;
		this.key = key;
		this.byPackage = byPackage;
	}

	@Override
	public void run() {
		// Each subclass constructor sets exactly one of center and mine. center is checked first.
		if (center != null) {
			if (center.getActivity() == null) {
				return;
			}
			// A game can appear in both the fast and hot lists, so both are updated. The row of a
			// list without the game is null.
			showOnCenter(byPackage ? center.findViewByPackageName(center.listFast, key)
					: center.findViewByGameId(center.listFast, key));
			showOnCenter(byPackage ? center.findViewByPackageName(center.listHot, key)
					: center.findViewByGameId(center.listHot, key));
		} else if (mine != null && mine.getActivity() != null) {
			// When "my games" has left its activity, the event is dropped.
			showOnMine(byPackage ? mine.findItemViewByPackage(key) : mine.findItemViewByGameId(key));
		}
	}

	/** Shows the event on a game centre row (null when the game has no row on screen). */
	abstract void showOnCenter(View row);

	/** Shows the event on a "my games" row (null when the game has no row on screen). */
	abstract void showOnMine(View row);
}
