/*
 * Shows one tab of search results as a list that starts with four fixed header views, followed by
 * a flat list of typed row models. Each page is built for one tab index. showLoading and
 * setSearchResultDatas take the target tab as a parameter and do nothing unless it matches that
 * index. setSearchResultDatas hides every header, clears the shared items list, refills it from
 * the result, shows one header and asks ResultAdapter to redraw; the adapter reads items directly.
 * A 15 second loadingTimeout started by showLoading shows an HTTP error unless a matching result
 * cancels it first. onCreateView must run before either event, because listView and the headers
 * are created there.
 */
package com.yy.mobile.ui.search;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.mobile.R;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.ImageScrollListener;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.home.SearchFragment;
import com.yy.mobile.ui.search.model.SuggestItem;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.RecyleImageVIewWithSelector;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.LiveChannelLog;
import com.garvato.core.ClientEvent;
import com.garvato.core.ClientRegistry;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.search.data.LiveRecommend;
import com.garvato.core.statistic.StatisticCore;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends PagerFragment
{
	/**
	 * Last result applied to this page; setUserVisibleHint reads it for statistics and treats null
	 * as no result yet.
	 */
	com.garvato.core.search.data.V3SearchResult searchResult;
	com.yy.mobile.ui.search.SearchResultFragment.ResultAdapter adapter;
	ListView listView;
	/**
	 * Key of the last applied result; the adapter passes it to StringUtils.orDefault as the
	 * fallback name for anchor rows.
	 */
	String keyword = "";
	/**
	 * Rows backing ResultAdapter, in display order. resetHeaders clears it and
	 * setSearchResultDatas appends to it, then calls notifyDataSetChanged so the list matches the
	 * new contents.
	 */
	List<SuggestItem> items = new ArrayList<SuggestItem>();
	List<com.garvato.core.search.data.HotTag> hotTags = new ArrayList<com.garvato.core.search.data.HotTag>();
	List<com.garvato.core.search.data.LiveRecommend> liveRecommends = new ArrayList<com.garvato.core.search.data.LiveRecommend>();
	String hotSongTitle = "\u70ed\u95e8\u795e\u66f2";
	/**
	 * Stays -1 until onCreate reads EXTRA_INDEX. Values 0, 1 and 2 select a branch in
	 * setSearchResultDatas; any other value only resets the headers and rows.
	 */
	int tabIndex = -1;
	/**
	 * Each header is added to listView once in onCreateView and stays there. Only its inner
	 * layout_header is shown or hidden, so the list always has four header positions before the
	 * adapter rows.
	 */
	private View headerNone, headerAnchor, headerShenqu, headerZhibo;

	/**
	 * Stores the tab index as EXTRA_INDEX for onCreate. A fragment created without that bundle has
	 * null arguments, and onCreate then throws a NullPointerException.
	 */
	public static SearchResultFragment newInstance(int index) {
		SearchResultFragment fragment = new SearchResultFragment();
		Bundle args = new Bundle(1);
		args.putInt("EXTRA_INDEX", index);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tabIndex = getArguments().getInt("EXTRA_INDEX");
	}

	@Override
	public View.OnClickListener getLoadListener() {
		// The returned listener asks again for this page's own tab through switchTab, which
		// notifies SearchFragment's setCurrentTab with tabIndex.
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switchTab(tabIndex);
			}
		};
	}

	@ClientEvent(SearchResultFragment.class)
	public void showLoading(int selectedTab) {
		LiveChannelLog.info("[jdoe-alex]", "showLoading, tab=" + selectedTab);
		// Removing any pending loadingTimeout before posting it again keeps one timer running.
		// Repeated calls therefore restart the 15000 ms countdown from the latest call instead of
		// stacking several error callbacks.
		if (tabIndex == selectedTab) {
			showLoading();
			getHandler().removeCallbacks(loadingTimeout);
			getHandler().postDelayed(loadingTimeout, 15000);
		}

	}

	/**
	 * Rebuilds this page from a search result when selectedTab equals tabIndex; currentTab is not
	 * read. Tab 0 can show any of the four headers and mixes anchors, songs, recommendations and
	 * hot tags. Tab 1 shows only anchors or recommendations, and tab 2 only songs or hot tags. The
	 * header shows the first anchor or song, so the list rows usually start at index 1. Every
	 * branch ends by redrawing the adapter, scrolling to the top and hiding the status view.
	 */
	@ClientEvent(SearchResultFragment.class)
	public void setSearchResultDatas(String key, int selectedTab, int currentTab, com.garvato.core.search.data.V3SearchResult result, List<com.garvato.core.search.data.LiveRecommend> liveRecommends,
			List<com.garvato.core.search.data.HotTag> hotTags, String hotSongTitle) {
		// Start time for the elapsed-milliseconds log written at the end of the method.
		Long t = System.currentTimeMillis();
		LiveChannelLog.info("[jdoe-alex]", "setSearchResultDatas tab=" + selectedTab + "key=" + key);
		if (selectedTab != tabIndex)
			return;
		keyword = key;
		searchResult = result;
		this.hotSongTitle = hotSongTitle;
		// Must run before any row is appended: it hides all four headers and clears items, so
		// nothing from the previous search remains above or below the new rows.
		resetHeaders();
		Boolean hasAnchor = false;
		Boolean hasSong = false;
		Boolean isAllNull = false;
		if ((result.anchors.size() == 0 && result.songs.size() == 0))
			isAllNull = true;

		switch (tabIndex) {
		case 0:
			// Cancels the pending timeout so that a late showStatusHttpError cannot cover results
			// that have already arrived.
			getHandler().removeCallbacks(loadingTimeout);
			this.liveRecommends = liveRecommends;
			this.hotTags = hotTags;
			Boolean showLiveHeader = false;
			com.garvato.core.search.data.LiveInfo info = null;
			// With a non-empty key, showLiveHeader becomes true only when the first live entry has
			// status "1"; a non-empty key with no live entries, or a first entry with another
			// status, leads to the live-channel header branch below. An empty key always takes the
			// anchor/song header branch.
			if (StringUtils.isNotEmpty(key) == true) {
				if (result.lives.size() > 0) {
					info = result.lives.get(0);
					if (info.status != null && info.status.equals("1")) {
						showLiveHeader = true;
					}
				}
			} else {
				showLiveHeader = true;
			}
			if (showLiveHeader == true) {

				// With neither anchors nor songs, the list shows up to ten recommendations and
				// then up to ten hot tags. The do-while loops are reached only after a size > 0
				// check, so index 0 always exists.
				if ((result.anchors.size() == 0 && result.songs.size() == 0)) {
					if (liveRecommends != null && liveRecommends.size() > 0) {
						com.yy.mobile.ui.search.model.HotTitleItem title = new com.yy.mobile.ui.search.model.HotTitleItem();
						title.title = hotSongTitle;
						title.hideTopSeparator = true;
						items.add(title);

						// Caps the block at ten rows. With 14 recommendations itemCount stays 10,
						// rows 0 to 9 are added and row 9 gets isLast. With 3 recommendations
						// itemCount becomes 3 and row 2 gets isLast.
						int itemCount = 10;

						if (liveRecommends.size() < itemCount) {
							itemCount = liveRecommends.size();
						}
						int i = 0;
						do {

							com.garvato.core.search.data.LiveRecommend liveRecommend = liveRecommends.get(i);
							com.yy.mobile.ui.search.model.LiveItem suggest = new com.yy.mobile.ui.search.model.LiveItem();
							suggest.name = liveRecommend.liveName;
							suggest.recommendation = liveRecommend.recommendation;
							suggest.thumb = liveRecommend.thumb;
							suggest.sid = liveRecommend.sid;
							suggest.ssid = liveRecommend.ssid;
							if (i == itemCount - 1) {
								suggest.isLast = true;
							}
							items.add(suggest);
						} while (++i < itemCount);

					}
					if (hotTags != null && hotTags.size() > 0) {
						com.yy.mobile.ui.search.model.HotTitleItem title = new com.yy.mobile.ui.search.model.HotTitleItem();
						title.title = "\u70ed\u95e8\u795e\u66f2";
						// The hot-tag title keeps its top separator only when a recommendation
						// block is above it. With no recommendations it is the first row and hides
						// the separator.
						if (liveRecommends == null || liveRecommends.size() == 0)
							title.hideTopSeparator = true;
						items.add(title);

						int itemCount = 10;
						if (hotTags.size() < itemCount) {
							itemCount = hotTags.size();
						}
						int i = 0;
						do {

							com.garvato.core.search.data.HotTag song = hotTags.get(i);
							com.yy.mobile.ui.search.model.TagItem suggest = new com.yy.mobile.ui.search.model.TagItem();
							suggest.songName = song.songName;
							suggest.singerText = "\u6b4c\u624b\uff1a" + song.singer;
							suggest.sid = song.sid;
							suggest.ssid = song.ssid;
							suggest.thumb = song.thumb;
							suggest.hot = song.hot;
							if (i == itemCount - 1) {
								suggest.isLast = true;
							}
							items.add(suggest);
						} while (++i < itemCount);
					}
				} else {
					// The first anchor goes into headerAnchor, so list rows start at index 1, and
					// the block is built only when there are at least two anchors. For example, 3
					// anchors put anchors[0] in the header, add rows for anchors 1 and 2, then a
					// More row of type 1.
					if (result.anchors.size() > 0) {
						hasAnchor = true;
						if (result.anchors.size() > 1) {
							com.yy.mobile.ui.search.model.HotTitleItem title = new com.yy.mobile.ui.search.model.HotTitleItem();
							title.title = "\u76f8\u5173\u4e3b\u64ad";
							title.hideBottomLine = true;
							items.add(title);
							int i = 1;
							do {

								com.garvato.core.search.data.SearchAnchor anchor = result.anchors.get(i);
								com.yy.mobile.ui.search.model.AnchorItem suggest = new com.yy.mobile.ui.search.model.AnchorItem();
								suggest.name = anchor.name;
								suggest.status = anchor.status;
								suggest.liveTitle = anchor.liveTitle;
								suggest.liveSubtitle = anchor.liveSubtitle;
								suggest.liveCover = anchor.liveCover;
								suggest.avatar = anchor.avatar;
								suggest.id = anchor.id;
								items.add(suggest);
							} while (++i < result.anchors.size());
							com.yy.mobile.ui.search.model.MoreItem more = new com.yy.mobile.ui.search.model.MoreItem();
							// In the adapter, type 1 gives this More row its anchor text and makes
							// a click switch to tab 1.
							more.type = 1;
							items.add(more);
						}
					}
					if (result.songs.size() > 0) {
						hasSong = true;

						com.yy.mobile.ui.search.model.HotTitleItem title = new com.yy.mobile.ui.search.model.HotTitleItem();
						title.title = "\u76f8\u5173\u795e\u66f2";
						title.hideTopSeparator = true;
						title.hideBottomLine = true;
						items.add(title);

						// without an anchor header the first song is shown as the header
						int i = 0;
						// With no anchors and 3 songs, songs[0] goes into headerShenqu and rows
						// are added for songs 1 and 2. When anchors exist, all 3 songs are listed,
						// because the header holds the anchor. With only one song and no anchor,
						// just the title and More rows are added.
						if (hasAnchor == false) {
							i = 1;
							title.hideTopSeparator = false;
						}
						for (; i < result.songs.size(); i++) {

							com.garvato.core.search.data.SearchSong song = result.songs.get(i);
							com.yy.mobile.ui.search.model.SongItem suggest = new com.yy.mobile.ui.search.model.SongItem();
							suggest.name = song.name;
							suggest.hot = song.hot;
							suggest.singer = song.singer;
							suggest.album = song.album;
							suggest.sid = song.sid;
							suggest.cover = song.cover;
							suggest.ssid = song.ssid;
							suggest.url = song.url;

							items.add(suggest);
						}
						com.yy.mobile.ui.search.model.MoreItem more = new com.yy.mobile.ui.search.model.MoreItem();
						// Type 2 makes the adapter show the song text and switch to tab 2 on
						// click.
						more.type = 2;
						items.add(more);
					}
				}

				// Header priority on this path: an anchor result wins over a song result, and with
				// neither the "not found" header is shown.
				if (hasAnchor) {
					ClientRegistry.getClient(StatisticCore.class).report(ClientRegistry.getClient(IAuthCore.class).getUserId(), "0603", "0012");
					headerAnchor.findViewById(R.id.layout_header).setVisibility(View.VISIBLE);
					final com.garvato.core.search.data.SearchAnchor anchor = result.anchors.get(0);

					((TextView) headerAnchor.findViewById(R.id.tv_search_result_anchor_name)).setText(StringUtils.orDefault(anchor.name, key));
					((TextView) headerAnchor.findViewById(R.id.tv_search_result_anchor_id_fans)).setText(String.format("ID\uff1a%s", anchor.id));
					ImageLoader.getInstance().displayImage(anchor.avatar, (CircleImageView) headerAnchor.findViewById(R.id.iv_search_result_anchor), ImageOptions.getDefault(),
							R.drawable.icon_default_portrait_online);

					// Status "1" is treated as live: the button gets the living background and
					// opens the anchor. Any other status, including null, gets the resting
					// background, and a click on the button only reports the statistic.
					if (anchor.status != null && anchor.status.equals("1") == true) {
						LinearLayout layout = (LinearLayout) headerAnchor.findViewById(R.id.layout_search_result_anchor_btn);
						layout.setBackgroundResource(R.drawable.selector_search_result_anchor_living);
						((TextView) headerAnchor.findViewById(R.id.tv_search_result_anchor_btn)).setText("\u770b\u76f4\u64ad");
						layout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ClientRegistry.getClient(StatisticCore.class).report(ClientRegistry.getClient(IAuthCore.class).getUserId(), "0603", "0013");

								onAnchorClick(Long.valueOf(anchor.id).longValue());
							}
						});
					} else {
						LinearLayout layout = (LinearLayout) headerAnchor.findViewById(R.id.layout_search_result_anchor_btn);
						layout.setBackgroundResource(R.drawable.bg_search_result_anchor_btn_rest);
						((TextView) headerAnchor.findViewById(R.id.tv_search_result_anchor_btn)).setText("\u4f11\u606f\u4e2d");
						layout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ClientRegistry.getClient(StatisticCore.class).report(ClientRegistry.getClient(IAuthCore.class).getUserId(), "0603", "0013");
							}
						});
					}
					headerAnchor.findViewById(R.id.layout_search_result_anchor_info).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							ClientRegistry.getClient(StatisticCore.class).report(ClientRegistry.getClient(IAuthCore.class).getUserId(), "0603", "0014");

							onAnchorClick(Long.valueOf(anchor.id).longValue());
						}
					});

					// The works row is shown only when both cover URLs are non-empty. Otherwise it
					// is hidden explicitly, because the header view is reused across searches and
					// would keep the previous anchor's works.
					if (StringUtils.isEmpty(anchor.work1Cover) == false && StringUtils.isEmpty(anchor.work2Cover) == false) {
						headerAnchor.findViewById(R.id.layout_search_result_anchor_works).setVisibility(View.VISIBLE);
						((TextView) headerAnchor.findViewById(R.id.tv_search_result_anchor_work_name1)).setText(anchor.work1Name);
						((TextView) headerAnchor.findViewById(R.id.tv_search_result_anchor_work_name2)).setText(anchor.work2Name);

						((TextView) headerAnchor.findViewById(R.id.tv_search_result_anchor_work_hot1)).setText(String.format("\u70ed\u5ea6\uff1a%s", anchor.work1Hot));

						((TextView) headerAnchor.findViewById(R.id.tv_search_result_anchor_work_hot2)).setText(String.format("\u70ed\u5ea6\uff1a%s", anchor.work2Hot));

						RecycleImageView image1 = (RecyleImageVIewWithSelector) headerAnchor.findViewById(R.id.iv_search_result_anchor_work1);
						ImageLoader.getInstance().displayImage(anchor.work1Cover, image1, ImageOptions.getDefault(), R.drawable.icon_default_live);
						image1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								ClientRegistry.getClient(StatisticCore.class).report(ClientRegistry.getClient(IAuthCore.class).getUserId(), "0603", "0015");
							}
						});
						// image1 is reused for the second work image; its listener is attached
						// before the cover is loaded.
						image1 = (RecyleImageVIewWithSelector) headerAnchor.findViewById(R.id.iv_search_result_anchor_work2);
						image1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								ClientRegistry.getClient(StatisticCore.class).report(ClientRegistry.getClient(IAuthCore.class).getUserId(), "0603", "0016");
							}
						});
						ImageLoader.getInstance().displayImage(anchor.work2Cover, image1, ImageOptions.getDefault(), R.drawable.icon_default_live);
					} else {
						headerAnchor.findViewById(R.id.layout_search_result_anchor_works).setVisibility(View.GONE);
					}
				} else if (hasSong) {
					ClientRegistry.getClient(StatisticCore.class).report(ClientRegistry.getClient(IAuthCore.class).getUserId(), "0603", "0012");
					headerShenqu.findViewById(R.id.layout_header).setVisibility(View.VISIBLE);
					final com.garvato.core.search.data.SearchSong song = result.songs.get(0);

					((TextView) headerShenqu.findViewById(R.id.tv_search_result_shenqu_title)).setText(StringUtils.orDefault(song.name, key));

					((TextView) headerShenqu.findViewById(R.id.tv_search_result_shenqu_singer)).setText(StringUtils.orDefault(song.singer, key));
					((TextView) headerShenqu.findViewById(R.id.tv_search_result_shenqu_num)).setText(String.format("\u70ed\u5ea6\uff1a%s", song.hot));
					ImageLoader.getInstance().displayImage(song.cover, (RecycleImageView) headerShenqu.findViewById(R.id.iv_search_result_shenqu), ImageOptions.getDefault(),
							R.drawable.icon_default_live);

					// A click on the song header passes the first song's ssid and url to playSong.
					headerShenqu.findViewById(R.id.layout_header).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							playSong(song.ssid, song.url);
						}
					});
				} else {
					ClientRegistry.getClient(StatisticCore.class).report(ClientRegistry.getClient(IAuthCore.class).getUserId(), "0604", "0001");
					headerNone.findViewById(R.id.layout_header).setVisibility(View.VISIBLE);

					// Keys longer than 8 characters are passed to StringUtils.truncate with a
					// limit of 8 and a "..." suffix; a 10-character key is shortened, a
					// 6-character key is shown whole. htmlEncode stops characters in the key from
					// being parsed as markup by Html.fromHtml. A null key is printed as "null"
					// through String.valueOf.
					String keyShow = key;
					if (keyShow != null && keyShow.length() > 8) {
						keyShow = StringUtils.truncate(keyShow, 8, "...");
					}
					((TextView) headerNone.findViewById(R.id.tv_search_result_none))
							.setText(Html
									.fromHtml(String
											.format("<font color='#000000'>\u5bf9\u4e0d\u8d77\uff0c\u6ca1\u6709\u627e\u5230\u201c</font><font color='#ff8900'>%s</font><font color='#000000'>\u201d</font>",
													TextUtils.htmlEncode(String.valueOf(keyShow)))));
				}

			} else {
				// The default image is set before any cover load, so a result whose cover is empty
				// does not keep the previous search's picture.
				headerZhibo.findViewById(R.id.layout_header).setVisibility(View.VISIBLE);
				((RecycleImageView) headerZhibo.findViewById(R.id.iv_search_result_zhibo)).setImageResource(R.drawable.icon_search_zhibo_deault);

				// info is non-null only when at least one live entry exists. The detailed layout
				// also needs a nickname; otherwise the no-data layout invites the user into a
				// channel named after the key.
				if (info != null && info.nickname != null) {
					headerZhibo.findViewById(R.id.layout_search_result_zhibo_nodata).setVisibility(View.GONE);
					headerZhibo.findViewById(R.id.layout_search_result_zhibo_withdata).setVisibility(View.VISIBLE);

					// The name line falls back from title to subtitle to nickname, taking the
					// first non-empty value.
					String title = info.title;
					if (StringUtils.isEmpty(title)) {
						title = info.subtitle;
						if (StringUtils.isEmpty(title)) {
							title = info.nickname;
						}
					}

					((TextView) headerZhibo.findViewById(R.id.tv_search_result_zhibo_name)).setText(title);

					// The second line prefers the subtitle, then the nickname, and finally the
					// search key through StringUtils.orDefault.
					String idfans = info.subtitle;
					if (StringUtils.isEmpty(idfans))
						idfans = info.nickname;

					((TextView) headerZhibo.findViewById(R.id.tv_search_result_zhibo_id)).setText(StringUtils.orDefault(idfans, key));
					if (StringUtils.isEmpty(info.cover) == false) {
						ImageLoader.getInstance().displayImage(info.cover, (RecycleImageView) headerZhibo.findViewById(R.id.iv_search_result_zhibo), ImageOptions.getDefault(),
								R.drawable.icon_search_zhibo_deault);
					}

					headerZhibo.findViewById(R.id.layout_header).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							ClientRegistry.getClient(StatisticCore.class).report(ClientRegistry.getClient(IAuthCore.class).getUserId(), "0601", "0002");
						}
					});
				} else {
					headerZhibo.findViewById(R.id.layout_search_result_zhibo_nodata).setVisibility(View.VISIBLE);
					headerZhibo.findViewById(R.id.layout_search_result_zhibo_withdata).setVisibility(View.GONE);

					// Here the key is cut at 12 characters, not the 8 used by the "not found"
					// header.
					String name = StringUtils.truncate(key, 12, "...");
					((TextView) headerZhibo.findViewById(R.id.tv_search_result_zhibo)).setText(StringUtils.orDefault(String.format("\u8fdb\u5165\u9891\u9053\u201c%s\u201d", name), name));
					headerZhibo.findViewById(R.id.layout_header).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ClientRegistry.getClient(StatisticCore.class).report(ClientRegistry.getClient(IAuthCore.class).getUserId(), "0601", "0002");
						}
					});
				}

				// Same fallback as the other tab-0 path: with no anchors or songs, up to ten
				// recommendations and up to ten hot tags, each block capped as in the earlier
				// worked example.
				if ((result.anchors.size() == 0 && result.songs.size() == 0)) {
					if (liveRecommends != null && liveRecommends.size() > 0) {
						com.yy.mobile.ui.search.model.HotTitleItem title = new com.yy.mobile.ui.search.model.HotTitleItem();
						title.title = hotSongTitle;
						title.hideTopSeparator = true;
						items.add(title);

						int itemCount = 10;

						if (liveRecommends.size() < itemCount) {
							itemCount = liveRecommends.size();
						}
						int i = 0;
						do {

							com.garvato.core.search.data.LiveRecommend liveRecommend = liveRecommends.get(i);
							com.yy.mobile.ui.search.model.LiveItem suggest = new com.yy.mobile.ui.search.model.LiveItem();
							suggest.name = liveRecommend.liveName;
							suggest.recommendation = liveRecommend.recommendation;
							suggest.thumb = liveRecommend.thumb;
							suggest.sid = liveRecommend.sid;
							suggest.ssid = liveRecommend.ssid;
							if (i == itemCount - 1) {
								suggest.isLast = true;
							}
							items.add(suggest);
						} while (++i < itemCount);

					}
					if (hotTags != null && hotTags.size() > 0) {
						com.yy.mobile.ui.search.model.HotTitleItem title = new com.yy.mobile.ui.search.model.HotTitleItem();
						title.title = "\u70ed\u95e8\u795e\u66f2";
						if (liveRecommends == null || liveRecommends.size() == 0)
							title.hideTopSeparator = true;
						items.add(title);

						int itemCount = 10;
						if (hotTags.size() < itemCount) {
							itemCount = hotTags.size();
						}
						int i = 0;
						do {

							com.garvato.core.search.data.HotTag song = hotTags.get(i);
							com.yy.mobile.ui.search.model.TagItem suggest = new com.yy.mobile.ui.search.model.TagItem();
							suggest.songName = song.songName;
							suggest.singerText = "\u6b4c\u624b\uff1a" + song.singer;
							suggest.sid = song.sid;
							suggest.ssid = song.ssid;
							suggest.thumb = song.thumb;
							suggest.hot = song.hot;
							if (i == itemCount - 1) {
								suggest.isLast = true;
							}
							items.add(suggest);
						} while (++i < itemCount);
					}
				} else {
					// On this path the header shows the live channel, not an anchor or a song, so
					// the anchor and song lists start at index 0. Each list is followed by its own
					// More row.
					Boolean hasTopLine = false;
					if (result.anchors.size() > 0) {
						hasTopLine = true;

						com.yy.mobile.ui.search.model.HotTitleItem title = new com.yy.mobile.ui.search.model.HotTitleItem();
						title.title = "\u76f8\u5173\u4e3b\u64ad";
						title.hideTopSeparator = true;
						title.hideBottomLine = true;
						items.add(title);
						int i = 0;
						do {

							com.garvato.core.search.data.SearchAnchor anchor = result.anchors.get(i);
							com.yy.mobile.ui.search.model.AnchorItem suggest = new com.yy.mobile.ui.search.model.AnchorItem();
							suggest.name = anchor.name;
							suggest.status = anchor.status;
							suggest.liveTitle = anchor.liveTitle;
							suggest.liveSubtitle = anchor.liveSubtitle;
							suggest.liveCover = anchor.liveCover;
							suggest.avatar = anchor.avatar;
							suggest.id = anchor.id;
							items.add(suggest);
						} while (++i < result.anchors.size());
						com.yy.mobile.ui.search.model.MoreItem more = new com.yy.mobile.ui.search.model.MoreItem();
						more.type = 1;
						items.add(more);
					}
					if (result.songs.size() > 0) {
						com.yy.mobile.ui.search.model.HotTitleItem title = new com.yy.mobile.ui.search.model.HotTitleItem();
						if (hasTopLine == false)
							title.hideTopSeparator = true;
						title.title = "\u76f8\u5173\u795e\u66f2";
						title.hideTopSeparator = true;
						title.hideBottomLine = true;
						items.add(title);

						int i = 0;
						do {

							com.garvato.core.search.data.SearchSong song = result.songs.get(i);
							com.yy.mobile.ui.search.model.SongItem suggest = new com.yy.mobile.ui.search.model.SongItem();
							suggest.name = song.name;
							suggest.hot = song.hot;
							suggest.singer = song.singer;
							suggest.album = song.album;
							suggest.sid = song.sid;
							suggest.cover = song.cover;
							suggest.ssid = song.ssid;
							suggest.url = song.url;

							items.add(suggest);
						} while (++i < result.songs.size());
						com.yy.mobile.ui.search.model.MoreItem more = new com.yy.mobile.ui.search.model.MoreItem();
						more.type = 2;
						items.add(more);
					}
				}

			}

			// The adapter is null only before onCreateView. setSelection(0) scrolls back to the
			// first header position, because ListView counts header views before adapter rows.
			if (adapter != null)
				adapter.notifyDataSetChanged();
			listView.setSelection(0);
			hideStatus();
			break;

		// Tab 1 stores only the recommendations. With no anchors it lists up to ten of them and
		// never adds hot tags; with anchors it adds no More row.
		case 1:
			getHandler().removeCallbacks(loadingTimeout);
			this.liveRecommends = liveRecommends;

			if (result.anchors.size() == 0) {
				if (liveRecommends != null && liveRecommends.size() > 0) {
					com.yy.mobile.ui.search.model.HotTitleItem title = new com.yy.mobile.ui.search.model.HotTitleItem();
					title.title = hotSongTitle;
					title.hideTopSeparator = true;
					items.add(title);

					int itemCount = 10;

					if (liveRecommends.size() < itemCount) {
						itemCount = liveRecommends.size();
					}
					int i = 0;
					do {

						com.garvato.core.search.data.LiveRecommend liveRecommend = liveRecommends.get(i);
						com.yy.mobile.ui.search.model.LiveItem suggest = new com.yy.mobile.ui.search.model.LiveItem();
						suggest.name = liveRecommend.liveName;
						suggest.recommendation = liveRecommend.recommendation;
						suggest.thumb = liveRecommend.thumb;
						suggest.sid = liveRecommend.sid;
						suggest.ssid = liveRecommend.ssid;
						if (i == itemCount - 1) {
							suggest.isLast = true;
						}
						items.add(suggest);
					} while (++i < itemCount);

				}
			} else {
				hasAnchor = true;
				// As on tab 0, anchors[0] belongs to the header, so a single anchor produces a
				// header and no list rows. With 4 anchors, rows are added for anchors 1 to 3.
				if (result.anchors.size() > 1) {
					com.yy.mobile.ui.search.model.HotTitleItem title = new com.yy.mobile.ui.search.model.HotTitleItem();
					title.title = "\u76f8\u5173\u4e3b\u64ad";
					title.hideBottomLine = true;
					items.add(title);
					int i = 1;
					do {

						com.garvato.core.search.data.SearchAnchor anchor = result.anchors.get(i);
						com.yy.mobile.ui.search.model.AnchorItem suggest = new com.yy.mobile.ui.search.model.AnchorItem();
						suggest.name = anchor.name;
						suggest.status = anchor.status;
						suggest.liveTitle = anchor.liveTitle;
						suggest.liveSubtitle = anchor.liveSubtitle;
						suggest.liveCover = anchor.liveCover;
						suggest.avatar = anchor.avatar;
						suggest.id = anchor.id;
						items.add(suggest);
					} while (++i < result.anchors.size());
				}
			}
			if (hasAnchor) {

				headerAnchor.findViewById(R.id.layout_header).setVisibility(View.VISIBLE);
				final com.garvato.core.search.data.SearchAnchor anchor = result.anchors.get(0);

				((TextView) headerAnchor.findViewById(R.id.tv_search_result_anchor_name)).setText(StringUtils.orDefault(anchor.name, key));
				((TextView) headerAnchor.findViewById(R.id.tv_search_result_anchor_id_fans)).setText(String.format("ID\uff1a%s", anchor.id));
				ImageLoader.getInstance().displayImage(anchor.avatar, (CircleImageView) headerAnchor.findViewById(R.id.iv_search_result_anchor), ImageOptions.getDefault(),
						R.drawable.icon_default_portrait_online);

				if (anchor.status != null && anchor.status.equals("1") == true) {
					LinearLayout layout = (LinearLayout) headerAnchor.findViewById(R.id.layout_search_result_anchor_btn);
					layout.setBackgroundResource(R.drawable.selector_search_result_anchor_living);
					((TextView) headerAnchor.findViewById(R.id.tv_search_result_anchor_btn)).setText("\u770b\u76f4\u64ad");
					layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							ClientRegistry.getClient(StatisticCore.class).report(ClientRegistry.getClient(IAuthCore.class).getUserId(), "0603", "0013");

							onAnchorClick(Long.valueOf(anchor.id).longValue());
						}
					});
				} else {
					LinearLayout layout = (LinearLayout) headerAnchor.findViewById(R.id.layout_search_result_anchor_btn);
					layout.setBackgroundResource(R.drawable.bg_search_result_anchor_btn_rest);
					((TextView) headerAnchor.findViewById(R.id.tv_search_result_anchor_btn)).setText("\u4f11\u606f\u4e2d");
					layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							ClientRegistry.getClient(StatisticCore.class).report(ClientRegistry.getClient(IAuthCore.class).getUserId(), "0603", "0013");
						}
					});
				}
				headerAnchor.findViewById(R.id.layout_search_result_anchor_info).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						ClientRegistry.getClient(StatisticCore.class).report(ClientRegistry.getClient(IAuthCore.class).getUserId(), "0603", "0014");

						onAnchorClick(Long.valueOf(anchor.id).longValue());
					}
				});

				// The works row is always hidden on the anchor tab, even if the anchor has covers.
				headerAnchor.findViewById(R.id.layout_search_result_anchor_works).setVisibility(View.GONE);

			} else {
				// Unlike tab 0, this "not found" path sends no statistic report.
				headerNone.findViewById(R.id.layout_header).setVisibility(View.VISIBLE);

				String keyShow = key;
				if (keyShow != null && keyShow.length() > 8) {
					keyShow = StringUtils.truncate(keyShow, 8, "...");
				}

				((TextView) headerNone.findViewById(R.id.tv_search_result_none))
						.setText(Html
								.fromHtml(String
										.format("<font color='#000000'>\u5bf9\u4e0d\u8d77\uff0c\u6ca1\u6709\u627e\u5230\u201c</font><font color='#ff8900'>%s</font><font color='#000000'>\u201d</font>",
												TextUtils.htmlEncode(String.valueOf(keyShow)))));
			}
			if (adapter != null)
				adapter.notifyDataSetChanged();
			listView.setSelection(0);
			hideStatus();
			break;

		// Tab 2 stores only the hot tags and, when there are no songs, lists up to ten of them
		// under a fixed title.
		case 2:
			getHandler().removeCallbacks(loadingTimeout);
			this.hotTags = hotTags;

			if (result.songs.size() == 0) {
				if (hotTags != null && hotTags.size() > 0) {
					com.yy.mobile.ui.search.model.HotTitleItem title = new com.yy.mobile.ui.search.model.HotTitleItem();
					title.title = "\u70ed\u95e8\u795e\u66f2";
					title.hideTopSeparator = true;
					items.add(title);

					int itemCount = 10;
					if (hotTags.size() < itemCount) {
						itemCount = hotTags.size();
					}
					int i = 0;
					do {

						com.garvato.core.search.data.HotTag song = hotTags.get(i);
						com.yy.mobile.ui.search.model.TagItem suggest = new com.yy.mobile.ui.search.model.TagItem();
						suggest.songName = song.songName;
						suggest.singerText = "\u6b4c\u624b\uff1a" + song.singer;
						suggest.sid = song.sid;
						suggest.ssid = song.ssid;
						suggest.thumb = song.thumb;
						suggest.hot = song.hot;
						if (i == itemCount - 1) {
							suggest.isLast = true;
						}
						items.add(suggest);
					} while (++i < itemCount);
				}
			} else {
				hasSong = true;
				// hasAnchor is never set on this tab, so i always starts at 1 and songs[0] appears
				// only in headerShenqu. The list block is built only with at least two songs: 4
				// songs give header songs[0] and rows for songs 1 to 3.
				int i = 0;
				if (hasAnchor == false) {
					i = 1;
				}
				if (result.songs.size() > 1) {
					com.yy.mobile.ui.search.model.HotTitleItem title = new com.yy.mobile.ui.search.model.HotTitleItem();
					title.title = "\u76f8\u5173\u795e\u66f2";
					title.hideTopSeparator = true;
					title.hideBottomLine = true;
					items.add(title);

					do {

						com.garvato.core.search.data.SearchSong song = result.songs.get(i);
						com.yy.mobile.ui.search.model.SongItem suggest = new com.yy.mobile.ui.search.model.SongItem();
						suggest.name = song.name;
						suggest.hot = song.hot;
						suggest.singer = song.singer;
						suggest.album = song.album;
						suggest.sid = song.sid;
						suggest.cover = song.cover;
						suggest.ssid = song.ssid;
						suggest.url = song.url;

						items.add(suggest);
					} while (++i < result.songs.size());

				}
			}

			if (hasSong) {

				headerShenqu.findViewById(R.id.layout_header).setVisibility(View.VISIBLE);
				final com.garvato.core.search.data.SearchSong song = result.songs.get(0);

				((TextView) headerShenqu.findViewById(R.id.tv_search_result_shenqu_title)).setText(StringUtils.orDefault(song.name, key));

				((TextView) headerShenqu.findViewById(R.id.tv_search_result_shenqu_singer)).setText(StringUtils.orDefault(song.singer, key));
				((TextView) headerShenqu.findViewById(R.id.tv_search_result_shenqu_num)).setText(String.format("\u70ed\u5ea6\uff1a%s", song.hot));
				ImageLoader.getInstance().displayImage(song.cover, (RecycleImageView) headerShenqu.findViewById(R.id.iv_search_result_shenqu), ImageOptions.getDefault(), R.drawable.icon_default_live);

				headerShenqu.findViewById(R.id.layout_header).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						playSong(song.ssid, song.url);
					}
				});

			} else {
				headerNone.findViewById(R.id.layout_header).setVisibility(View.VISIBLE);

				String keyShow = key;
				if (keyShow != null && keyShow.length() > 8) {
					keyShow = StringUtils.truncate(keyShow, 8, "...");
				}

				((TextView) headerNone.findViewById(R.id.tv_search_result_none))
						.setText(Html
								.fromHtml(String
										.format("<font color='#000000'>\u5bf9\u4e0d\u8d77\uff0c\u6ca1\u6709\u627e\u5230\u201c</font><font color='#ff8900'>%s</font><font color='#000000'>\u201d</font>",
												TextUtils.htmlEncode(String.valueOf(keyShow)))));
			}
			if (adapter != null)
				adapter.notifyDataSetChanged();
			listView.setSelection(0);
			hideStatus();
			break;

		default:
			break;

		}

		// Logs how many milliseconds the rebuild took, measured from t.
		LiveChannelLog.info("[jdoe-alex]", "\u8017\u65f6:" + (System.currentTimeMillis() - t));

	}

	/**
	 * Hides only each header's inner layout, so the four header views keep their list positions.
	 * Clearing items here is the only reset of the rows before a rebuild.
	 */
	private void resetHeaders() {
		headerNone.findViewById(R.id.layout_header).setVisibility(View.GONE);
		headerAnchor.findViewById(R.id.layout_header).setVisibility(View.GONE);
		headerShenqu.findViewById(R.id.layout_header).setVisibility(View.GONE);
		headerZhibo.findViewById(R.id.layout_header).setVisibility(View.GONE);
		items.clear();
	}

	/**
	 * Opens the channel identified by sid and ssid with the source tag "SEARCH"; recommendation
	 * rows call it.
	 */
	private void openChannel(long sid, long ssid) {
		NavigationUtils.openChannel(getActivity(), sid, ssid, "SEARCH");
	}

	private void onAnchorClick(long uid) {
	}

	/**
	 * Logs the request, and logs the id and url only when both are non-null.
	 */
	private void playSong(String id, String url) {
		LiveChannelLog.info("[jdoe-alex]", "\u64ad\u653e\u795e\u66f2");
		if (id != null && url != null) {
			LiveChannelLog.info("[jdoe-alex]", "id=" + id + " myUrl" + url);
		}

	}

	/**
	 * Posted by showLoading with a 15000 ms delay and removed when a matching result arrives. When
	 * it fires it posts a second runnable, which does nothing once the fragment is detached and
	 * otherwise switches to the HTTP error status.
	 */
	Runnable loadingTimeout = new Runnable() {
		@Override
		public void run() {
			getHandler().post(new Runnable() {

				@Override
				public void run() {
					if (isDetached() == true) {
						return;
					}
					showStatusHttpError();
				}
			});
		}
	};

	/**
	 * Broadcasts the wanted tab to SearchFragment's setCurrentTab. The retry listener and the More
	 * rows use it.
	 */
	private void switchTab(int tabId) {
		CoreManager.notifyClient(SearchFragment.class, "setCurrentTab", tabId);
	}

	/**
	 * Sends a statistic each time a page becomes visible: tab 1 only when the last result had
	 * anchors, tab 2 only when it had songs. Tab 0 reports nothing here. The null check covers a
	 * page shown before any result arrived.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser == true) {
			LiveChannelLog.info(this, "[alex] setUserVisibleHint=true index=" + tabIndex);

			switch (tabIndex) {
			case 1:

				if (searchResult != null && searchResult.anchors.size() > 0) {
					ClientRegistry.getClient(StatisticCore.class).report(ClientRegistry.getClient(IAuthCore.class).getUserId(), "0603", "0010");
				}
				break;
			case 2:
				if (searchResult != null && searchResult.songs.size() > 0) {
					ClientRegistry.getClient(StatisticCore.class).report(ClientRegistry.getClient(IAuthCore.class).getUserId(), "0603", "0011");
				}
				break;
			}

		}
	}

	/**
	 * Reads the outer items list on every call, so the list view changes only when
	 * setSearchResultDatas calls notifyDataSetChanged. Positions here count adapter rows only;
	 * ListView places the four header views before them.
	 */
	public class ResultAdapter extends BaseAdapter {
		@Override
		public Object getItem(int pos) {
			return getSuggest(pos);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		public SuggestItem getSuggest(int pos) {
			return items.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		/**
		 * Maps each row model to a view type from 0 to 5. ListView reuses convertView only within
		 * the same type, so getView can cast the tag to ViewHolder and find the sub-holder it
		 * filled when the row was inflated.
		 */
		@Override
		public int getItemViewType(int pos) {
			SuggestItem item = getSuggest(pos);
			if (item instanceof com.yy.mobile.ui.search.model.HotTitleItem) {
				return 0;
			} else if (item instanceof com.yy.mobile.ui.search.model.LiveItem) {
				return 1;
			} else if (item instanceof com.yy.mobile.ui.search.model.TagItem) {
				return 2;
			} else if (item instanceof com.yy.mobile.ui.search.model.AnchorItem) {
				return 3;
			} else if (item instanceof com.yy.mobile.ui.search.model.SongItem) {
				return 4;
			} else {
				return 5;
			}
		}

		/**
		 * Must equal the number of values returned by getItemViewType, which are 0 to 5.
		 */
		@Override
		public int getViewTypeCount() {
			return 6;
		}

		/**
		 * Inflates a row the first time and stores a ViewHolder as its tag; later calls reuse that
		 * holder. Each branch sets every text, visibility and listener again, because a reused row
		 * still carries the previous row's state.
		 */
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			switch (getItemViewType(pos)) {

			case 0: {
				com.yy.mobile.ui.search.model.HotTitleItem suggest = (com.yy.mobile.ui.search.model.HotTitleItem) getSuggest(pos);
				ViewHolder holder = null;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_title, parent, false);
					holder.title.text = (TextView) convertView.findViewById(R.id.tv_search_header);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.title.text.setText(suggest.title);
				// Both states are set explicitly, because a reused title row may still have the
				// other row's separator state.
				if (suggest.hideTopSeparator) {
					convertView.findViewById(R.id.layout_search_result_title_seperator).setVisibility(View.GONE);
				} else {
					convertView.findViewById(R.id.layout_search_result_title_seperator).setVisibility(View.VISIBLE);
				}
				if (suggest.hideBottomLine) {
					convertView.findViewById(R.id.view_search_result_title_bottom).setVisibility(View.GONE);
				} else {
					convertView.findViewById(R.id.view_search_result_title_bottom).setVisibility(View.VISIBLE);
				}

				break;
			}
			case 1: {
				final com.yy.mobile.ui.search.model.LiveItem suggest = (com.yy.mobile.ui.search.model.LiveItem) getSuggest(pos);
				ViewHolder holder = null;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_anchor, parent, false);
					holder.recommend.name = (TextView) convertView.findViewById(R.id.tv_search_recommend_anchor_1);
					holder.recommend.recommendation = (TextView) convertView.findViewById(R.id.tv_search_recommend_anchor_2);
					holder.recommend.thumb = (RecycleImageView) convertView.findViewById(R.id.iv_search_recommend_anchor);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// The last recommendation row hides its separator with INVISIBLE, which keeps the
				// space the separator takes.
				if (suggest.isLast == true) {
					convertView.findViewById(R.id.view_search_shenqu_seperator).setVisibility(View.INVISIBLE);
				} else {
					convertView.findViewById(R.id.view_search_shenqu_seperator).setVisibility(View.VISIBLE);
				}

				holder.recommend.name.setText(suggest.name);
				holder.recommend.recommendation.setText(suggest.recommendation);

				// The listener is replaced on every bind so that it captures this row's sid and
				// ssid, not those of the row the view showed before.
				convertView.findViewById(R.id.layout_click).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ClientRegistry.getClient(StatisticCore.class).report(ClientRegistry.getClient(IAuthCore.class).getUserId(), "0603", "0005");

						openChannel(suggest.sid, suggest.ssid);

					}
				});

				ImageLoader.getInstance().displayImage(suggest.thumb, holder.recommend.thumb, ImageOptions.getDefault(), R.drawable.icon_default_live);

				break;
			}
			case 3: {
				final com.yy.mobile.ui.search.model.AnchorItem suggest = (com.yy.mobile.ui.search.model.AnchorItem) getSuggest(pos);
				ViewHolder holder = null;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_anchor, parent, false);
					holder.anchor.avatar = (CircleImageView) convertView.findViewById(R.id.iv_search_result_anchor);
					holder.anchor.name = (TextView) convertView.findViewById(R.id.tv_search_result_anchor_name);
					holder.anchor.idFans = (TextView) convertView.findViewById(R.id.tv_search_result_anchor_id_fans);
					holder.anchor.actionLayout = (LinearLayout) convertView.findViewById(R.id.layout_search_result_anchor_btn);
					holder.anchor.actionText = (TextView) convertView.findViewById(R.id.tv_search_result_anchor_btn);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// An anchor without a name shows the search key instead.
				holder.anchor.name.setText(StringUtils.orDefault(suggest.name, keyword));
				holder.anchor.idFans.setText(String.format("ID\uff1a%s", suggest.id));

				convertView.findViewById(R.id.layout_search_result_anchor_info).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ClientRegistry.getClient(StatisticCore.class).report(ClientRegistry.getClient(IAuthCore.class).getUserId(), "0603", "0005");
						onAnchorClick(Long.valueOf(suggest.id).longValue());

					}
				});

				// Same live rule as the header: status "1" opens the anchor; any other status only
				// reports the click.
				if (suggest.status != null && suggest.status.equals("1") == true) {
					holder.anchor.actionLayout.setBackgroundResource(R.drawable.selector_search_result_anchor_living);
					holder.anchor.actionLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							ClientRegistry.getClient(StatisticCore.class).report(ClientRegistry.getClient(IAuthCore.class).getUserId(), "0603", "0006");

							onAnchorClick(Long.valueOf(suggest.id).longValue());
						}
					});
					holder.anchor.actionText.setText("\u770b\u76f4\u64ad");
				} else {
					holder.anchor.actionLayout.setBackgroundResource(R.drawable.bg_search_result_anchor_btn_rest);
					holder.anchor.actionLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							ClientRegistry.getClient(StatisticCore.class).report(ClientRegistry.getClient(IAuthCore.class).getUserId(), "0603", "0006");
						}
					});
					holder.anchor.actionText.setText("\u4f11\u606f\u4e2d");
				}

				ImageLoader.getInstance().displayImage(suggest.avatar, holder.anchor.avatar, ImageOptions.getDefault(), R.drawable.icon_default_portrait_online);
				break;
			}
			// More rows switch to tab 1 or tab 2 according to their type. A type other than 1 or 2
			// gets no text and no action on click.
			case 5: {
				final com.yy.mobile.ui.search.model.MoreItem suggest = (com.yy.mobile.ui.search.model.MoreItem) getSuggest(pos);
				ViewHolder holder = null;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_more, parent, false);
					holder.more.text = (TextView) convertView.findViewById(R.id.tv_search_result_more);
					holder.more.layout = convertView.findViewById(R.id.layout_search_result_more);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.more.layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (suggest.type) {
						case 1:
							ClientRegistry.getClient(StatisticCore.class).report(ClientRegistry.getClient(IAuthCore.class).getUserId(), "0603", "0009");

							switchTab(1);
							break;
						case 2:
							ClientRegistry.getClient(StatisticCore.class).report(ClientRegistry.getClient(IAuthCore.class).getUserId(), "0603", "0009");

							switchTab(2);
							break;
						}
					}
				});
				switch (suggest.type) {
				case 1:
					holder.more.text.setText("\u66f4\u591a\u76f8\u5173\u4e3b\u64ad");
					break;
				case 2:
					holder.more.text.setText("\u66f4\u591a\u76f8\u5173\u795e\u66f2");
					break;
				}

				break;
			}
			}
			return convertView;
		}
	}

	/**
	 * One holder per row view. It carries a sub-holder for every row kind, but getView fills only
	 * the one that matches the row's view type.
	 */
	public class ViewHolder {
		com.yy.mobile.ui.search.SearchResultFragment.TitleHolder title = new com.yy.mobile.ui.search.SearchResultFragment.TitleHolder();
		com.yy.mobile.ui.search.SearchResultFragment.AnchorHolder anchor = new com.yy.mobile.ui.search.SearchResultFragment.AnchorHolder();
		com.yy.mobile.ui.search.SearchResultFragment.SongHolder song = new com.yy.mobile.ui.search.SearchResultFragment.SongHolder();
		com.yy.mobile.ui.search.SearchResultFragment.RecommendHolder recommend = new com.yy.mobile.ui.search.SearchResultFragment.RecommendHolder();
		com.yy.mobile.ui.search.SearchResultFragment.DividerHolder divider = new com.yy.mobile.ui.search.SearchResultFragment.DividerHolder();
		com.yy.mobile.ui.search.SearchResultFragment.MoreHolder more = new com.yy.mobile.ui.search.SearchResultFragment.MoreHolder();

	}

	public class TitleHolder {
		TextView text;
	}

	/**
	 * Views of an anchor row, looked up once when the row is inflated so that rebinding needs no
	 * findViewById for them.
	 */
	public class AnchorHolder {
		CircleImageView avatar;
		TextView name;
		TextView idFans;
		LinearLayout actionLayout;
		TextView actionText;
	}

	public class SongHolder {

	}

	/**
	 * Views of a recommendation row: cover thumbnail, name and recommendation text.
	 */
	public class RecommendHolder {
		RecycleImageView thumb;
		TextView name;
		TextView recommendation;
	}

	public class DividerHolder {

	}

	/**
	 * Clickable area and label of a More row.
	 */
	public class MoreHolder {
		View layout;
		TextView text;

	}

	/**
	 * Creates the list and adds the four headers in a fixed order: none, anchor, song, live.
	 * resetHeaders then hides them all. The adapter is set only after the headers are added, which
	 * older ListView versions require. The page starts in the inherited loading state until a
	 * result arrives.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_search_result, container, false);

		listView = (ListView) rootView.findViewById(R.id.list_search_result);
		listView.setDivider(null);

		headerNone = LayoutInflater.from(getContext()).inflate(R.layout.item_search_result_header_none, null, false);
		listView.addHeaderView(headerNone);
		headerAnchor = LayoutInflater.from(getContext()).inflate(R.layout.item_search_result_header_anchor, null, false);
		listView.addHeaderView(headerAnchor);
		headerShenqu = LayoutInflater.from(getContext()).inflate(R.layout.item_search_result_header_shenqu, null, false);
		listView.addHeaderView(headerShenqu);
		headerZhibo = LayoutInflater.from(getContext()).inflate(R.layout.item_search_result_header_zhibo, null, false);
		listView.addHeaderView(headerZhibo);
		resetHeaders();

		adapter = new ResultAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ImageScrollListener(ImageLoader.getInstance(), true, true));
		showLoading(rootView);
		return rootView;

	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
