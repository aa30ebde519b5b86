package com.duowan.mobile.gamecenter.ui.fragment;

import android.content.Context;

import com.duowan.mobile.gamecenter.framework.store.GameDetailTagFinder;
import com.duowan.mobile.gamecenter.util.GameUtils;
import com.duowan.mobile.gamecenter.util.URLConst.GameDetailTag;

import java.util.ArrayList;

/**
 * Finds, off the main thread, the games downloaded from the game centre that are installed now,
 * and has "my games" show them (message 3) on the main thread.
 */
class FastQueryThread extends Thread {
	static final int MSG_SHOW_MY_GAMES = 3;
	final GameMineFragment fragment;

	FastQueryThread(GameMineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// With no activity there is no context for the database, so nothing is queried or shown.
		Context context = fragment.getActivity();
		if (context == null) {
			return;
		}
		final ArrayList<GameDetailTag> installed = new ArrayList<GameDetailTag>();
		// The database query and the install checks run on this thread, keeping them off the main
		// thread.
		for (GameDetailTag tag : GameDetailTagFinder.findAll(context)) {
			if (GameUtils.isInstalled(context, tag.packageName)) {
				installed.add(tag);
			}
		}
		// myGames is changed only on the main thread, through the handler. Message 3 is sent after
		// the list is filled, so it sees the new list.
		fragment.handler.post(new Runnable() {
			@Override
			public void run() {
				fragment.myGames.clear();
				fragment.myGames.addAll(installed);
				fragment.handler.sendEmptyMessage(MSG_SHOW_MY_GAMES);
			}
		});
	}
}
