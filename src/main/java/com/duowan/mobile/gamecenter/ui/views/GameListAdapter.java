package com.duowan.mobile.gamecenter.ui.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.mobile.gamecenter.ui.fragment.GameListTypeEnum;
import com.duowan.mobile.gamecenter.util.GameData.AdItem;
import com.duowan.mobile.gamecenter.util.GameData.GameDownloadState;
import com.duowan.mobile.gamecenter.util.GameUtils;
import com.duowan.mobile.gamecenter.util.URLConst.GameDetailTag;
import com.yy.yymeet.R;

import java.util.ArrayList;

/**
 * Adapter of the game centre's hot and fast lists: a banner of the ads on top (while there are
 * ads), then one row a game. A row carries its GameDetailTag as its tag and its GameViewHolder
 * under viewHolderKey, so rows can be found and updated while downloads run.
 */
public class GameListAdapter extends BaseAdapter {
	/** Key of a row's GameViewHolder tag. */
	public static final int viewHolderKey = R.id.holder_gamecenter;
	/**
	 * Both values must stay below getViewTypeCount(), which is 2; the list keeps recycled views
	 * apart by them.
	 */
	static final int TYPE_BANNER = 0;
	static final int TYPE_GAME = 1;

	private final Context context;
	private final ArrayList<GameDetailTag> tags;
	private final ArrayList<GameDownloadState> states;
	private final ArrayList<AdItem> adItems;
	private final GameListTypeEnum listType;
	private AutoScrollViewPager banner;
	private int bannerAdCount;

	/** The views of one row that download events update. */
	public static class GameViewHolder {
		public View waitingView;
		public View installedView;
		public TextView actionText;
		public ProgressBar progressBar;
		public View progressLayout;
		public TextView sizeText;
	}

	public GameListAdapter(Context context, ArrayList<GameDetailTag> tags, ArrayList<GameDownloadState> states,
			ArrayList<AdItem> adItems, GameListTypeEnum listType) {
		this.context = context;
		this.tags = tags;
		this.states = states;
		this.adItems = adItems;
		this.listType = listType;
	}

	private boolean hasBanner() {
		return adItems != null && !adItems.isEmpty();
	}

	@Override
	public int getCount() {
		// The banner takes position 0 when there are ads: 5 games and 2 ads give 6 rows.
		return tags.size() + (hasBanner() ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		if (hasBanner()) {
			// Position 0 yields the whole ad list; game rows shift down by one.
			return position == 0 ? adItems : tags.get(position - 1);
		}
		return tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return hasBanner() && position == 0 ? TYPE_BANNER : TYPE_GAME;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == TYPE_BANNER) {
			return bannerView();
		}
		// Undoes the banner shift: position 3 with a banner is game 2.
		int index = hasBanner() ? position - 1 : position;
		GameDetailTag tag = tags.get(index);
		// states may be shorter than tags; such games show as not downloaded.
		GameDownloadState state = index < states.size() ? states.get(index) : null;
		GameRowView row;
		GameViewHolder holder;
		// The banner is not a GameRowView, so it is never reused as a game row.
		if (convertView instanceof GameRowView) {
			row = (GameRowView) convertView;
			holder = (GameViewHolder) row.getTag(viewHolderKey);
		} else {
			row = new GameRowView(context);
			holder = new GameViewHolder();
			holder.waitingView = row.waitingText;
			holder.installedView = row.installedHint;
			holder.actionText = row.actionText;
			holder.progressBar = row.progressBar;
			holder.progressLayout = row.progressLayout;
			holder.sizeText = row.sizeText;
			// Kept under its own key because the row's plain tag holds the GameDetailTag.
			row.setTag(viewHolderKey, holder);
		}
		row.bindRow(this, tag, state, listType);
		return row;
	}

	/** The ad banner, built again when the number of ads changed. */
	private View bannerView() {
		// Reused while the number of ads stays the same.
		if (banner == null || bannerAdCount != adItems.size()) {
			bannerAdCount = adItems.size();
			String[] urls = new String[bannerAdCount];
			for (int i = 0; i < bannerAdCount; i++) {
				urls[i] = adItems.get(i).imageUrl;
			}
			float density = GameUtils.getDensity(context);
			int width = GameUtils.getScreenWidth(context);
			banner = new AutoScrollViewPager(context, null);
			// Banner height is 40% of screen width: 1080 px wide gives 432 px.
			banner.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					(int) (width * 0.4f)));
			banner.setDimens(density, (int) (5 * density), (int) (width * 0.4f), width);
			banner.setData(urls, R.drawable.gc_indicator, R.drawable.gc_indicator_select);
			banner.buildViews();
			banner.setOnAdClickListener(new AdClick());
			banner.startAutoScroll();
		}
		return banner;
	}

	/** Opens the game of the tapped ad. */
	private class AdClick implements AutoScrollViewPager.OnAdClickListener {
		@Override
		public void onAdClick(int position) {
			// Ignores a position outside the current ads list.
			if (position >= 0 && position < adItems.size()) {
				GameRowActions.openDetail(context, adItems.get(position).gameId);
			}
		}
	}
}
