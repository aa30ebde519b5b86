package com.duowan.mobile.gamecenter.ui.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.mobile.gamecenter.ui.fragment.GameListTypeEnum;
import com.duowan.mobile.gamecenter.util.GameData.GameDownloadState;
import com.duowan.mobile.gamecenter.util.URLConst.GameDetailTag;
import com.yy.yymeet.R;

import java.util.ArrayList;

/**
 * Adapter of the "mine" and search lists: one row a game. A row carries its GameDetailTag as its
 * tag and its GameListViewHolder under VIEW_HOLDER_KEY, so rows can be found and updated while
 * downloads run.
 */
public class SimpleGameListAdapter extends BaseAdapter {
	/** Key of a row's GameListViewHolder tag. */
	public static final int VIEW_HOLDER_KEY = R.id.holder_app_game;

	private final Context context;
	/**
	 * Both lists are kept by reference, not copied. Changes the caller makes show on the next
	 * getView.
	 */
	private final ArrayList<GameDetailTag> tags;
	/**
	 * Parallel to tags by position; it may be shorter.
	 */
	private final ArrayList<GameDownloadState> states;
	private final GameListTypeEnum listType;

	/** The views of one row that download events update. */
	public static class GameListViewHolder {
		public TextView sizeText;
		public TextView waitingText;
		public TextView installedHint;
		public TextView actionText;
		public ProgressBar progressBar;
		public View installedIcon;
	}

	public SimpleGameListAdapter(Context context, ArrayList<GameDetailTag> tags, ArrayList<GameDownloadState> states,
			GameListTypeEnum listType) {
		this.context = context;
		this.tags = tags;
		this.states = states;
		this.listType = listType;
	}

	@Override
	public int getCount() {
		return tags.size();
	}

	@Override
	public Object getItem(int position) {
		return tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so a row's id changes when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameDetailTag tag = tags.get(position);
		// Rows without a matching entry in states are bound with a null state.
		GameDownloadState state = position < states.size() ? states.get(position) : null;
		GameRowView row;
		// Only a GameRowView is reused; it already carries the holder it got when it was made. Any
		// other convertView is ignored.
		if (convertView instanceof GameRowView) {
			row = (GameRowView) convertView;
		} else {
			row = new GameRowView(context);
			// The holder points at the row's own views, so updates made through it show in the
			// row.
			GameListViewHolder holder = new GameListViewHolder();
			holder.sizeText = row.sizeText;
			holder.waitingText = row.waitingText;
			holder.installedHint = row.installedHint;
			holder.actionText = row.actionText;
			holder.progressBar = row.progressBar;
			holder.installedIcon = row.installedIcon;
			row.setTag(VIEW_HOLDER_KEY, holder);
		}
		// Every row is bound again, new or reused, so reused rows take the new position's game.
		row.bindRow(this, tag, state, listType);
		return row;
	}
}
