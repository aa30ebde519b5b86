package com.duowan.mobile.gamecenter.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.duowan.mobile.gamecenter.ui.activity.GameDetailActivity;
import com.duowan.mobile.gamecenter.util.URLConst.GameDetailTag;

/**
 * A tap on a search suggestion opens that game's detail page.
 */
class SuggestClickListener implements View.OnClickListener {
	final GameSearchFragment.SuggestAdapter adapter;
	final int position;

	SuggestClickListener(GameSearchFragment.SuggestAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The suggestion list may have shrunk since this listener was made, so a stale position is
		// ignored instead of read.
		if (position >= adapter.getCount()) {
			return;
		}
		GameDetailTag tag = (GameDetailTag) adapter.getItem(position);
		Intent intent = new Intent(adapter.context, GameDetailActivity.class);
		// The detail page reads the game id under this key.
		intent.putExtra("detail_game_id", tag.gameId);
		adapter.context.startActivity(intent);
	}
}
