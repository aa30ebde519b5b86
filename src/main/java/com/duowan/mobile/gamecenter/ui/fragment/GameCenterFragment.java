/*
 * Shows a game center screen with two tabs of downloadable games, a fast list and a hot list, each
 * fetched ten entries at a time over HTTP, plus one ad list shared by both tabs. Each request
 * method sets a loading flag and passes listener objects to HttpRequestManager; the parse methods
 * turn the JSON array into GameDetailTag entries, each accepted entry appended with a new
 * GameDownloadState, and then report to UiHandler through numbered messages. UiHandler reveals the
 * selected tab only when the ads and that tab's list are both flagged loaded, and otherwise shows
 * the error or loading layout. Pull gestures restart or extend a list, while download callbacks
 * update state codes and post runnables that redraw matching visible rows.
 */
package com.duowan.mobile.gamecenter.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.mobile.gamecenter.framework.down.DownloadManager;
import com.duowan.mobile.gamecenter.framework.http.HttpRequestManager;
import com.duowan.mobile.gamecenter.framework.stat.Analytics;
import com.duowan.mobile.gamecenter.framework.store.GameDetailTagFinder;
import com.duowan.mobile.gamecenter.framework.store.GameListCache;
import com.duowan.mobile.gamecenter.ui.activity.GameSearchActivity;
import com.duowan.mobile.gamecenter.ui.views.GameListAdapter;
import com.duowan.mobile.gamecenter.ui.views.PullRefreshListView;
import com.duowan.mobile.gamecenter.ui.views.PullRefreshListView.PullRefreshListener;
import com.duowan.mobile.gamecenter.util.ApkCache;
import com.duowan.mobile.gamecenter.util.GameUtils;
import com.duowan.mobile.gamecenter.util.PackageUtils;
import com.duowan.mobile.gamecenter.util.GameData.AdItem;
import com.duowan.mobile.gamecenter.util.GameData.GameDownloadState;
import com.duowan.mobile.gamecenter.util.URLConst.GameDetailTag;
import com.yy.yymeet.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Random;

/**
 * Receives the header and footer pull gestures of both lists through PullRefreshListener; clicks
 * are handled here and then passed on to the base class.
 */
public class GameCenterFragment extends AGameDownFragment implements PullRefreshListener {

	private LinearLayout layoutLeft;// header left
	private LinearLayout layoutRight;// header right
	private TextView headerText;// header title
	private LinearLayout layoutIndicator;// indicator linear layout
	private LinearLayout layoutError;// error hint linear layout
	private Button buttonRetry;// retry button

	private Button buttonFast; // fast game list button on top
	private Button buttonHot;// hot game list button on top
	private LinearLayout linearFast;// fast game list container
	private LinearLayout linearHot;// hot game list container
	PullRefreshListView listFast;// fast list view
	PullRefreshListView listHot;// hot list view

	private GameListAdapter fastAdapter; // fast game list adapter
	private GameListAdapter hotAdapter; // hot list adapter

	/**
	 * Message ids handled by UiHandler; the ad list uses the literal ids 9 for failure or empty
	 * and 10 for success instead of named fields.
	 */
	private final int msgFastEmpty = 0; // handler message id for request fast game list empty
	private final int msgFastLoaded = 1; // handler message id for request fast game list finished

	private final int msgHotEmpty = 4; // handler message id for request hot list empty
	private final int msgHotLoaded = 5; // handler message id for request hot list finished

	private final int msgFastMore = 6; // handler message id for load more fast game list empty or failed
	private final int msgHotMore = 8; // handler message id for load more hot list empty or failed

	/**
	 * Advances by 10 on each footer pull and returns to 0 on refresh, retry or first load; it is
	 * also part of the check that turns load-more off.
	 */
	private int fastStartIndex; // the index of first fast game which is requested, used for fast list loading more
	private int hotStartIndex; // the index of first hot game which is requested, used for hot list loading more

	/**
	 * Skipped entries never reach fastTags, so the load-more check adds this count back when
	 * comparing the list size with the number of entries requested.
	 */
	private int fastSelfCount; // count of skipped entries in fast game list
	private int hotSelfCount; // count of skipped entries in hot game list

	/**
	 * Set just before a request is sent and cleared on every exit path of the matching parse
	 * method; a request made while the flag is true is dropped.
	 */
	volatile boolean fastLoading; // mark whether fast game list is being requested
	volatile boolean hotLoading; // mark whether hot game list is being requested
	boolean adLoading; // mark whether ad list is being requested

	/**
	 * Set when a tab is first opened from onClick and cleared by the handler after an empty or
	 * failed load, so the next tap on that tab fetches page 0 again.
	 */
	private boolean fastInitialized; // mark whether fast game list tab is initialized
	private boolean hotInitialized; // mark whether hot game list tab is initialized

	/**
	 * A refreshing flag makes the handler finish the pull-to-refresh gesture and show a success
	 * toast once the new data arrives.
	 */
	private boolean fastRefreshing; // mark whether fast game list is refreshing
	private boolean hotRefreshing; // mark whether hot game list is refreshing

	boolean fastLoadingMore; // mark whether fast game list is loading more
	boolean hotLoadingMore; // mark whether hot game list is loading more

	/**
	 * Created in onCreate, so its messages and posted runnables run on the thread that ran
	 * onCreate, where the views can be changed.
	 */
	UiHandler uiHandler;// ui handler for send fast game, hot game and ad finished message

	private ArrayList<AdItem> adItems = new ArrayList<AdItem>(); // ad list data
	private ArrayList<GameDetailTag> fastTags = new ArrayList<GameDetailTag>(); // fast game list data
	private ArrayList<GameDetailTag> hotTags = new ArrayList<GameDetailTag>(); // hot game list data
	/**
	 * State codes used in this class: 0 not downloaded, 1 downloading, 2 partly downloaded, paused
	 * or failed, 3 installed, 4 downloaded but not installed.
	 */
	private ArrayList<GameDownloadState> fastStates = new ArrayList<GameDownloadState>(); // states of all fast games
	private ArrayList<GameDownloadState> hotStates = new ArrayList<GameDownloadState>(); // states of all hot games

	/**
	 * The handler shows a tab only when adLoaded and that tab's loaded flag are both true, so a
	 * list cannot appear before the ads are parsed.
	 */
	private boolean adLoaded = false; // mark ad list data has been loaded into adItems
	boolean fastLoaded = false; // mark fast game list data has been loaded into fastTags
	boolean hotLoaded = false; // mark hot game list data has been loaded into hotTags

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler must exist before registering with DownloadManager, because every download
		// callback posts a runnable to it.
		uiHandler = new UiHandler(getActivity());
		DownloadManager.getInstance().register(getActivity(), this);
		Analytics.reportPage(getActivity(),"login/wh_gamecenter");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DownloadManager.getInstance().unregister(getActivity(), this);
	}

	@Override
	protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		// False leaves attaching the inflated view to the caller.
		return layoutInflater.inflate(R.layout.gc_gamecenter_fragment, viewGroup, false);
	}

	@Override
	protected void setupViews(View rootView) {
		// header
		layoutLeft = (LinearLayout) rootView.findViewById(R.id.layout_left);
		layoutRight = (LinearLayout) rootView.findViewById(R.id.layout_right);
		headerText = (TextView) rootView.findViewById(R.id.header_txt);
		// indicator
		layoutIndicator = (LinearLayout) rootView.findViewById(R.id.layout_indicator);
		layoutError = (LinearLayout) rootView.findViewById(R.id.layout_error);
		buttonRetry = (Button) rootView.findViewById(R.id.button_retry);

		layoutLeft.setOnClickListener(this);
		layoutRight.setOnClickListener(this);
		buttonRetry.setOnClickListener(this);

		headerText.setText(R.string.gc_title_gamecenter);

		// game list titles
		buttonFast = (Button) rootView.findViewById(R.id.button_fast);
		buttonHot = (Button) rootView.findViewById(R.id.button_hot);
		// game list containers
		linearFast = (LinearLayout) rootView.findViewById(R.id.linear_fast);
		linearHot = (LinearLayout) rootView.findViewById(R.id.linear_hot);
		// lists
		listFast = (PullRefreshListView) rootView.findViewById(R.id.list_game_fast);
		listHot = (PullRefreshListView) rootView.findViewById(R.id.list_game_hot);

		buttonFast.setOnClickListener(this);
		buttonHot.setOnClickListener(this);

		// Both adapters receive the same adItems list, so one ad load serves both tabs.
		fastAdapter = new GameListAdapter(getActivity(), fastTags, fastStates, adItems,
				GameListTypeEnum.gamelist_fast);
		hotAdapter = new GameListAdapter(getActivity(), hotTags, hotStates, adItems, GameListTypeEnum.gamelist_hot);

		listFast.setAdapter(fastAdapter);
		listHot.setAdapter(hotAdapter);

		listFast.setActivity(getActivity());
		listHot.setActivity(getActivity());

		listFast.setPullRefreshListener(this);
		listHot.setPullRefreshListener(this);

		// The fast tab starts selected, so tapping it returns early; fastInitialized is not set
		// here, so the first return to the fast tab after opening the hot tab fetches page 0
		// again.
		buttonFast.setSelected(true);
		buttonHot.setSelected(false);

		fastStartIndex = 0;
		// The fast list and the ads load at the same time; whichever finishes second triggers the
		// display in UiHandler, in either order.
		requestFastList(fastStartIndex);
		requestAds();
	}

	@Override
	public void onClick(View v) {
		// Tapping an already selected tab does nothing; otherwise the selection flips and both
		// containers are hidden until the right one is shown.
		if (v.equals(buttonFast)) {
			if (buttonFast.isSelected()) {
				return;
			}
			buttonFast.setSelected(true);
			buttonHot.setSelected(false);

			linearFast.setVisibility(View.GONE);
			linearHot.setVisibility(View.GONE);
			fastRefreshing = false;

			// The first visit fetches page 0 behind the loading indicator, while later visits just
			// reveal the list already kept in memory.
			if (!fastInitialized) {
				fastInitialized = true;
				layoutIndicator.setVisibility(View.VISIBLE);
				layoutError.setVisibility(View.GONE);
				fastStartIndex = 0;
				fastSelfCount = 0;
				requestFastList(fastStartIndex);
			} else {
				linearFast.setVisibility(View.VISIBLE);
			}
		} else if (v.equals(buttonHot)) {
			if (buttonHot.isSelected()) {
				return;
			}
			buttonFast.setSelected(false);
			buttonHot.setSelected(true);

			linearFast.setVisibility(View.GONE);
			linearHot.setVisibility(View.GONE);

			hotRefreshing = false;

			if (!hotInitialized) {
				hotInitialized = true;
				layoutIndicator.setVisibility(View.VISIBLE);
				layoutError.setVisibility(View.GONE);
				hotStartIndex = 0;
				hotSelfCount = 0;
				requestHotList(hotStartIndex);
			} else {
				linearHot.setVisibility(View.VISIBLE);
			}
		} else if (v.equals(buttonRetry)) {
			// Retry restarts the selected tab from index 0 with a zero skip count, and asks for
			// ads again only if they are not flagged loaded.
			layoutIndicator.setVisibility(View.VISIBLE);
			layoutError.setVisibility(View.GONE);
			Analytics.reportClick(getActivity(),"click/wh_gamecenter/retry");
			if (buttonFast.isSelected()) {
				fastStartIndex = 0;
				fastSelfCount = 0;
				// Ads are requested again on retry only when they are not fully loaded. A list cannot be shown
				// without ads, since the handler needs adLoaded.
				if(!adLoaded) {
					requestAds();
				}
				requestFastList(fastStartIndex);
			} else if (buttonHot.isSelected()) {
				hotStartIndex = 0;
				hotSelfCount = 0;
				if(!adLoaded) {
					requestAds();
				}
				requestHotList(hotStartIndex);
			}
		}else if(v.equals(layoutLeft)){
			// Closes the hosting activity; the back click is reported after finish is called.
			getActivity().finish();
			Analytics.reportClick(getActivity(),"click/wh_gamecenter/back");
		}else if(v.equals(layoutRight)){
			startActivity(new Intent(getActivity(),GameSearchActivity.class));
			Analytics.reportClick(getActivity(),"click/wh_gamecenter/search");
		}
		// The base class also receives every click, including the ones handled above.
		super.onClick(v);
	}

	private void requestAds() {
		// Only one ad request runs at a time; a second call while one is pending returns without
		// touching adLoaded.
		if (adLoading) {
			return;
		} else {
			// Clearing adLoaded keeps the handler from showing any list until the new ads have
			// been parsed.
			adLoaded = false;
		}
		// Adds an r parameter from a Random seeded with the current time, so the query string
		// changes between calls.
		String path = "https://api.example/client/indexAd.do?" + "r="
				+ new Random(System.currentTimeMillis()).nextInt() + "&channel=FROM_CPSHZ_CWH";

		adLoading = true;
		HttpRequestManager.getInstance().request(path, new AdResponseListener(this), new AdErrorListener(this));

	}

	/**
	 * Called with the ad response body and reports through message 9 on an empty body, an empty
	 * array, an item lacking a game id or image URL, or any parse error, and through 10 once every
	 * item was added.
	 */
	final void parseAds(String response) {
		if (TextUtils.isEmpty(response)) {
			uiHandler.sendEmptyMessage(9);
			adLoading = false;
		} else {
			int size = 0;
			try {
				JSONTokener tokener = new JSONTokener(response);
				// A body that is not a JSON array makes this cast throw, which ends in the catch
				// below and message 9.
				JSONArray array = (JSONArray) tokener.nextValue();
				size = array.length();
				if (size == 0) {
					uiHandler.sendEmptyMessage(9);
					adLoading = false;
					return;
				} else {
					// The old ads are cleared only after a non-empty array is confirmed, so an
					// empty array leaves the previous items in the list.
					adItems.clear();
					// load all ad items
					for (int index = 0; index < size; index++) {
						JSONObject jsonObject = (JSONObject) array.get(index);

						// getString throws when a key is missing, which also ends in the catch and
						// message 9.
						String gameId = jsonObject.getString("game");
						String imageUrl = jsonObject.getString("imageUrl");

						if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(imageUrl)) {
							uiHandler.sendEmptyMessage(9);
							adLoading = false;
							return;
						} else {
							AdItem item = new AdItem();
							item.gameId = gameId;
							item.imageUrl = imageUrl;
							adItems.add(item);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				uiHandler.sendEmptyMessage(9);
				adLoading = false;
				return;
			}
			// Reached only after every item was added; message 10 sets adLoaded in the handler.
			uiHandler.sendEmptyMessage(10);

			adLoading = false;
		}
	}

	/*
	 * request game list by fast type start from index
	 */

	private void requestFastList(int startIndex) {
		// Drops the call while a fast request is pending; the requested page is 10 entries from
		// startIndex.
		if (fastLoading) {
			return;
		}
		// The limit of 10 matches the step that onFooterRefresh adds to fastStartIndex, so pages
		// follow each other without overlap.
		String path = "https://api.example/client/gameList.do?type=2&startIndex=" + startIndex
				+ "&limit=10&channel=FROM_CPSHZ_CWH&r=" + new Random(System.currentTimeMillis()).nextInt();

		fastLoading = true;

		HttpRequestManager.getInstance().request(path, new FastListSuccessListener(this), new FastListErrorListener(this));

	}

	/**
	 * Parses one page of the fast list. On a first load or refresh it replaces fastTags; on
	 * load-more it appends. Failure sends msgFastMore while loading more and msgFastEmpty
	 * otherwise, and success sends msgFastLoaded and then saves fastTags to GameListCache.
	 */
	final void parseFastList(String response) {
		if (TextUtils.isEmpty(response)) {
			fastLoaded = false;
			if (fastLoadingMore) {
				uiHandler.sendEmptyMessage(msgFastMore);
			} else {
				uiHandler.sendEmptyMessage(msgFastEmpty);
			}

			fastLoading = false;
			return;
		} else {
			int size = 0;
			try {
				JSONTokener tokener = new JSONTokener(response);
				JSONArray array = (JSONArray) tokener.nextValue();
				size = array.length();
				// An empty page ends a load-more with msgFastMore but a first load with
				// msgFastEmpty; only a first load clears the old tags.
				if (fastLoadingMore) {
					// load more
					if(size == 0) {
						fastLoaded = false;
						uiHandler.sendEmptyMessage(msgFastMore);
						
						fastLoading = false;
						return;
					}
				} else {
					if (size == 0) {
						fastLoaded = false;
						uiHandler.sendEmptyMessage(msgFastEmpty);
						
						fastLoading = false;
						return;
					}
					// Only fastTags is cleared here; fastStates keeps its entries and new states
					// are appended after them.
					fastTags.clear();
				}
				// Sizes before this page, used to remove just this page's entries if a later entry
				// turns out incomplete.
				int fastTagsBefore = fastTags.size();
				int fastStatesBefore = fastStates.size();

				// load all tags
				for (int index = 0; index < size; index++) {
					GameDetailTag tag = new GameDetailTag();
					JSONObject jsonObject = (JSONObject) array.get(index);
					tag.gameId = jsonObject.getString("game");
					tag.gameName = jsonObject.getString("gameName");
					tag.slogan = jsonObject.getString("slogan");
					tag.cooper = jsonObject.getString("cooperation");
					tag.iconUrl = jsonObject.getString("iconUrl");
					tag.apkSize = jsonObject.getInt("apkSize");
					tag.level = jsonObject.getInt("level");
					tag.apkUrl = jsonObject.getString("apkUrl");
					tag.apkVersion = jsonObject.getString("apkVersion");
					tag.packageName = jsonObject.getString("packageName");
					tag.apkCodeVersion = jsonObject.getInt("apkCodeVersion");
					tag.newHotTip = jsonObject.getInt("showType");

					// isNull is true for a missing key or a JSON null, so these optional fields
					// fall back to 0 instead of throwing.
					if(jsonObject.isNull("permanentPhoneFare")) {
						tag.reward_persist = 0;
					}else {
						tag.reward_persist = jsonObject.getInt("permanentPhoneFare");
					}
					
					if(jsonObject.isNull("monthPhoneFare")) {
						tag.reward_month = 0;
					}else {
						tag.reward_month = jsonObject.getInt("monthPhoneFare");
					}
					
					if(jsonObject.isNull("type")) {
						// A missing or null type gets a fixed default label.
						tag.gameType = "角色游戏";
					}else {
						tag.gameType = jsonObject.getString("type");
					}
					
					if(jsonObject.isNull("hasSDK")) {
						// A missing hasSDK counts as 1, which makes an installed game eligible for
						// the SDK check below.
						tag.hasSDK = 1;						
					}else {
						tag.hasSDK = jsonObject.getInt("hasSDK");
					}
					
					// After the debug log each entry falls into one of four cases: this app's own
					// package is skipped; an installed game with hasSDK 1 that fails
					// PackageUtils.hasSdkVersion is skipped; an entry with an empty required field
					// or an out-of-range number stops the page; anything else is added.
					Log.d("gc_debug", "game:" + tag.reward_month +" " + tag.reward_persist);
					// do not show self
					if (tag.packageName.equals(getActivity().getPackageName())) {
						// do not show self in list
						fastSelfCount ++;
					} else if(GameUtils.isInstalled(getActivity(), tag.packageName) && tag.hasSDK == 1 &&
							 !PackageUtils.hasSdkVersion(getActivity(), tag.packageName)) {
						// skip installed SDK games failing the package check
						fastSelfCount ++;
					} else if (TextUtils.isEmpty(tag.gameId) || TextUtils.isEmpty(tag.gameName)
							|| TextUtils.isEmpty(tag.iconUrl) || tag.apkSize <= 0 || tag.level < 0
							|| TextUtils.isEmpty(tag.apkUrl) || TextUtils.isEmpty(tag.apkVersion)
							|| TextUtils.isEmpty(tag.packageName) || tag.apkCodeVersion < 0) {
						// incomplete game entry
						fastTags.subList(fastTagsBefore, fastTags.size()).clear();
						// Removes what this call appended, for example after 3 good entries on top
						// of 10 existing ones the sizes go from 13 back to 10, and then the whole
						// page is reported as failed.
						fastStates.subList(fastStatesBefore, fastStates.size()).clear();
						fastLoaded = false;
						if (fastLoadingMore) {
							uiHandler.sendEmptyMessage(msgFastMore);
						} else {
							uiHandler.sendEmptyMessage(msgFastEmpty);
						}
						
						fastLoading = false;
						return;
					} else {
						// Slogan and cooperation text are formatted only for entries that are
						// kept.
						tag.slogan = GameUtils.formatText(tag.slogan);
						tag.cooper = GameUtils.formatText(tag.cooper);

						fastTags.add(tag);
						fastStates.add(new GameDownloadState());
					}
				}
			} catch (Exception e) {
				// Any JSON error, missing required key or bad cast ends here with the same failure
				// message as an empty page.
				e.printStackTrace();
				fastLoaded = false;
				if (fastLoadingMore) {
					uiHandler.sendEmptyMessage(msgFastMore);
				} else {
					uiHandler.sendEmptyMessage(msgFastEmpty);
				}
				fastLoading = false;
				return;
			}
			// fastLoaded stays false here and is set true by the handler when msgFastLoaded
			// arrives; the cache save happens after the message is sent.
			fastLoaded = false;
			uiHandler.sendEmptyMessage(msgFastLoaded);
			fastLoading = false;			
			// parse finished, cache data
			GameListCache.save(getActivity(), fastTags);
		}
	}

	/*
	 * request game list by hot type start from index
	 */
	private void requestHotList(int startIndex) {
		// Same as requestFastList but for the hot list, with its own pending flag.
		if (hotLoading) {
			return;
		}
		// type=4 selects the hot list; paging works like the fast list, 10 entries from
		// startIndex.
		String path = "https://api.example/client/gameList.do?type=4&startIndex=" + startIndex
				+ "&limit=10&channel=FROM_CPSHZ_CWH&r=" + new Random(System.currentTimeMillis()).nextInt();

		hotLoading = true;
		Log.d("gc_debug", "request host list ddddddddddddd:" + path);
		HttpRequestManager.getInstance().request(path, new HotListSuccessListener(this), new HotListErrorListener(this));

	}

	/**
	 * Parses one page of the hot list with the same rules, skip counting and rollback as
	 * parseFastList, but updates the hot fields and sends the hot message ids.
	 */
	final void parseHotList(String response) {
		if (TextUtils.isEmpty(response)) {
			hotLoaded = false;
			if (hotLoadingMore) {
				uiHandler.sendEmptyMessage(msgHotMore);
			} else {
				uiHandler.sendEmptyMessage(msgHotEmpty);
			}
			
			hotLoading = false;
			return;
		} else {			
			int size = 0;
			try {
				JSONTokener tokener = new JSONTokener(response);
				JSONArray array = (JSONArray) tokener.nextValue();
				size = array.length();
				if (hotLoadingMore) {
					// load more
					if(size == 0) {
						hotLoaded = false;
						uiHandler.sendEmptyMessage(msgHotMore);
						
						hotLoading = false;
						return;
					}					
				} else {
					if (size == 0) {
						hotLoaded = false;
						uiHandler.sendEmptyMessage(msgHotEmpty);

						hotLoading = false;
						return;
					}
					// As with the fast list, hotStates is not cleared here.
					hotTags.clear();
				}
				// Sizes before this page, used to roll back only this page's entries.
				int hotTagsBefore = hotTags.size();
				int hotStatesBefore = hotStates.size();

				// load all tags
				for (int index = 0; index < size; index++) {
					GameDetailTag tag = new GameDetailTag();
					JSONObject jsonObject = (JSONObject) array.get(index);
					tag.gameId = jsonObject.getString("game");
					tag.gameName = jsonObject.getString("gameName");
					tag.slogan = jsonObject.getString("slogan");
					tag.cooper = jsonObject.getString("cooperation");
					tag.iconUrl = jsonObject.getString("iconUrl");
					tag.apkSize = jsonObject.getInt("apkSize");
					tag.level = jsonObject.getInt("level");
					tag.apkUrl = jsonObject.getString("apkUrl");
					tag.apkVersion = jsonObject.getString("apkVersion");
					tag.packageName = jsonObject.getString("packageName");
					tag.apkCodeVersion = jsonObject.getInt("apkCodeVersion");
					tag.newHotTip = jsonObject.getInt("showType");
					
					if(jsonObject.isNull("permanentPhoneFare")) {
						tag.reward_persist = 0;
					}else {
						tag.reward_persist = jsonObject.getInt("permanentPhoneFare");
					}
					
					if(jsonObject.isNull("monthPhoneFare")) {
						tag.reward_month = 0;
					}else {
						tag.reward_month = jsonObject.getInt("monthPhoneFare");
					}
					
					if(jsonObject.isNull("type")) {
						tag.gameType = "角色游戏";
					}else {
						tag.gameType = jsonObject.getString("type");
					}
					
					if(jsonObject.isNull("hasSDK")) {
						tag.hasSDK = 1;						
					}else {
						tag.hasSDK = jsonObject.getInt("hasSDK");
					}
					
					// do not show self
					if (tag.packageName.equals(getActivity().getPackageName())) {
						// do not show self in list
						hotSelfCount++;
					} else if(GameUtils.isInstalled(getActivity(), tag.packageName) && tag.hasSDK == 1 &&
							 !PackageUtils.hasSdkVersion(getActivity(), tag.packageName)) {
						hotSelfCount++;
					} else if (TextUtils.isEmpty(tag.gameId) || TextUtils.isEmpty(tag.gameName)
							|| TextUtils.isEmpty(tag.iconUrl) || tag.apkSize <= 0 || tag.level < 0
							|| TextUtils.isEmpty(tag.apkUrl) || TextUtils.isEmpty(tag.apkVersion)
							|| TextUtils.isEmpty(tag.packageName) || tag.apkCodeVersion < 0) {
						// incomplete game entry
						hotTags.subList(hotTagsBefore, hotTags.size()).clear();
						// Drops every entry this call appended before reporting failure for the
						// whole page.
						hotStates.subList(hotStatesBefore, hotStates.size()).clear();
						if (hotLoadingMore) {
							hotLoaded = false;
							uiHandler.sendEmptyMessage(msgHotMore);
						} else {
							hotLoaded = false;
							uiHandler.sendEmptyMessage(msgHotEmpty);
						}						
						hotLoading = false;
						return;
					} else {
						tag.slogan = GameUtils.formatText(tag.slogan);
						tag.cooper = GameUtils.formatText(tag.cooper);

						hotTags.add(tag);
						hotStates.add(new GameDownloadState());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				hotLoaded = false;
				if (hotLoadingMore) {
					uiHandler.sendEmptyMessage(msgHotMore);
				} else {
					uiHandler.sendEmptyMessage(msgHotEmpty);
				}
				
				hotLoading = false;
				return;
			}
			// Unlike the fast path, hotLoaded is set true here before the message, and the handler
			// sets it true again.
			hotLoaded = true;
			uiHandler.sendEmptyMessage(msgHotLoaded);
			hotLoading = false;
			// parse finished, cache data
			GameListCache.save(getActivity(), hotTags);
		}
	}

	/**
	 * Applies the outcome of each request to the views and then, whatever the message, shows the
	 * selected tab if its data and the ads are both ready.
	 */
	class UiHandler extends Handler {
		private Context context;

		UiHandler(Context context) {
			// Used only for the refresh success toasts.
			this.context = context;
		}

		/**
		 * The switch updates flags for one message; the block after it decides from the combined
		 * flags whether a list becomes visible.
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// request fast game list error or empty
			case msgFastEmpty:
				// A failed or empty fast load clears the flags so the tab refetches on its next
				// selection, shows the error layout and ends any pull gesture still running on the
				// fast list.
				fastInitialized = false;
				fastRefreshing = false;
				fastLoadingMore = false;
				fastLoaded = false;
				linearFast.setVisibility(View.GONE);
				linearHot.setVisibility(View.GONE);
				layoutIndicator.setVisibility(View.GONE);
				layoutError.setVisibility(View.VISIBLE);
				listFast.onRefreshComplete();
				listFast.onLoadMoreComplete();

				break;
			// request fast game list finished
			case msgFastLoaded:
				// Only sets the flag; the block after the switch shows the list if the ads are
				// loaded too.
				fastLoaded = true;
				break;
			// request hot game list error or empty
			case msgHotEmpty:
				hotInitialized = false;
				hotRefreshing = false;
				hotLoadingMore = false;
				hotLoaded = false;
				linearFast.setVisibility(View.GONE);
				linearHot.setVisibility(View.GONE);
				layoutIndicator.setVisibility(View.GONE);
				layoutError.setVisibility(View.VISIBLE);
				listHot.onRefreshComplete();
				listHot.onLoadMoreComplete();

				break;
			// request hot game list finished
			case msgHotLoaded:
				hotLoaded = true;
				break;
			// load more fast game list returned nothing or failed
			case msgFastMore:
				// A failed or empty load-more keeps the rows already shown, refreshes their states
				// and ends the gesture without touching the list data.
				fastLoaded = false;
				linearFast.setVisibility(View.VISIBLE);
				linearHot.setVisibility(View.GONE);
				layoutIndicator.setVisibility(View.GONE);
				layoutError.setVisibility(View.GONE);
				refreshFastStates();
				// refresh finished
				if (fastRefreshing) {
					fastRefreshing = false;
					listFast.onRefreshComplete();
					Toast.makeText(context, R.string.gc_refresh_succ, Toast.LENGTH_SHORT).show();
				}
				// load more finished
				if (fastLoadingMore) {
					fastLoadingMore = false;
					listFast.onLoadMoreComplete();
				}
				// Turns load-more off when the last page was short or 100 entries are reached; for
				// example startIndex 10, skip count 1 and 9 entries give 9 < 10+10-1 = 19, so
				// load-more turns off.
				int fastSize = fastTags.size();
				if (fastSize < fastStartIndex + 10 - fastSelfCount || (fastSize + fastSelfCount) >= 100) {
					// error or load complete
					listFast.setLoadMoreEnabled(false);
				}
				break;
			// load more hot game list returned nothing or failed
			case msgHotMore:
				hotLoaded = false;
				linearFast.setVisibility(View.GONE);
				linearHot.setVisibility(View.VISIBLE);
				layoutIndicator.setVisibility(View.GONE);
				layoutError.setVisibility(View.GONE);
				refreshHotStates();
				// refresh finished
				if (hotRefreshing) {
					hotRefreshing = false;
					listHot.onRefreshComplete();
					Toast.makeText(context, R.string.gc_refresh_succ, Toast.LENGTH_SHORT).show();
				}
				// load more finished
				if (hotLoadingMore) {
					hotLoadingMore = false;
					listHot.onLoadMoreComplete();
				}
				int hotSize = hotTags.size();
				if (hotSize < hotStartIndex + 10 - hotSelfCount || (hotSize + hotSelfCount) >= 100) {
					// error or load complete
					listHot.setLoadMoreEnabled(false);
				}
				break;

			// request ads error or empty
			case 9:
				// Ad failure shows the error layout whichever tab is selected, since no list can
				// be shown without ads.
				adLoaded = false;
				adLoading = false;
				linearFast.setVisibility(View.GONE);
				linearHot.setVisibility(View.GONE);
				layoutIndicator.setVisibility(View.GONE);
				layoutError.setVisibility(View.VISIBLE);
				break;
			// load all ads finished
			case 10:
				adLoading = false;
				adLoaded = true;
				break;
			default:
				break;
			}

			// For example, if msgFastLoaded comes first nothing shows yet; when message 10 arrives
			// both flags are true and the fast list appears, and it also reappears on any later
			// message while fastLoaded stays true.
			if (adLoaded && fastLoaded && buttonFast.isSelected()) {
				linearFast.setVisibility(View.VISIBLE);
				linearHot.setVisibility(View.GONE);
				layoutIndicator.setVisibility(View.GONE);
				layoutError.setVisibility(View.GONE);
				refreshFastStates();
				int size = fastTags.size();
				// Same cutoff as for msgFastMore: with startIndex 0 and no skips, a page of 7
				// entries gives 7 < 10 and load-more turns off, while 10 entries leave it on.
				if (size < fastStartIndex + 10 - fastSelfCount || (size + fastSelfCount) >= 100) {
					// error or load complete
					listFast.setLoadMoreEnabled(false);
				}
				// State codes are recomputed before the adapter is told about the new data.
				fastAdapter.notifyDataSetChanged();
				// refresh finished
				if (fastRefreshing) {
					fastRefreshing = false;
					listFast.onRefreshComplete();
					Toast.makeText(context, R.string.gc_refresh_succ, Toast.LENGTH_SHORT).show();
				}
				// load more finished
				if (fastLoadingMore) {
					fastLoadingMore = false;
					listFast.onLoadMoreComplete();
				}
			} else if (adLoaded && hotLoaded && buttonHot.isSelected()) {
				// Same display path for the hot tab, reached only when the fast tab is not
				// selected.
				linearFast.setVisibility(View.GONE);
				linearHot.setVisibility(View.VISIBLE);
				layoutIndicator.setVisibility(View.GONE);
				layoutError.setVisibility(View.GONE);
				refreshHotStates();
				int size = hotTags.size();
				if (size < hotStartIndex + 10 - hotSelfCount || (size + hotSelfCount) >= 100) {
					// error or load complete
					listHot.setLoadMoreEnabled(false);
				}
				hotAdapter.notifyDataSetChanged();
				// refresh finished
				if (hotRefreshing) {
					hotRefreshing = false;
					listHot.onRefreshComplete();
					Toast.makeText(context, R.string.gc_refresh_succ, Toast.LENGTH_SHORT).show();
				}
				// load more finished
				if (hotLoadingMore) {
					hotLoadingMore = false;
					listHot.onLoadMoreComplete();
				}
			}
			// Runs after the switch and the display block for every message.
			super.handleMessage(msg);
		}
	}

	/**
	 * Pairs each tag with the state at the same index and recomputes it from the device; the hot
	 * version below does the same for the hot lists.
	 */
	private void refreshFastStates() {
		int size = fastTags.size();
		for (int i = 0; i < size; i++) {
			updateItemState(fastTags.get(i), fastStates.get(i));
		}
	}

	private void refreshHotStates() {
		int size = hotTags.size();
		for (int i = 0; i < size; i++) {
			updateItemState(hotTags.get(i), hotStates.get(i));
		}
	}

	// get the real state of item and update it
	private void updateItemState(GameDetailTag item, GameDownloadState state) {
		// Recomputes the state code of one game from the downloaded size, install status, active
		// downloads and the APK cache.
		int downloadedSize = GameDetailTagFinder.getDownloadedSize(getActivity(), item.packageName);
		boolean installed = GameUtils.isInstalled(getActivity(), item.packageName);
		boolean downloading = DownloadManager.getInstance().isDownloading(getActivity(), item.apkUrl);
		ApkCache apkCache = new ApkCache(getActivity(), false, "GameCenter/apk");

		// Checks run in priority order, so an installed game reads 3 even while a download of it
		// is running.
		if (installed) {
			// installed
			state.state = 3;
		} else if (downloading) {
			// downloading
			state.state = 1;
		} else if (downloadedSize == item.apkSize) {
			// fully downloaded
			if (apkCache.exists(item.apkUrl)) {
				// downloaded but have not completed install
				state.state = 4;
			} else {
				// For example apkSize 10,000,000 with 10,000,000 bytes downloaded but no cached
				// APK falls back to 0, the same as never downloaded.
				state.state = 0;
			}
		} else if (downloadedSize > 0) {
			// partially downloaded
			state.state = 2;
		} else {
			state.state = 0;
		}
	}

	@Override
	public void onHeaderRefresh(PullRefreshListView view) {
		// A header pull restarts the pulled list from index 0, turns load-more back on and marks
		// it refreshing so the handler ends the gesture; with no network it only toasts and ends
		// the gesture.
		if (view.equals(listFast)) {
			// fast
			if (GameUtils.isNetworkAvailable(getActivity())) {
				// refresh fast game list data
				fastRefreshing = true;
				listFast.setLoadMoreEnabled(true);
				fastStartIndex = 0;
				fastSelfCount = 0;
				requestFastList(fastStartIndex);
			} else {
				Toast.makeText(getActivity(), R.string.gc_network_disabled, Toast.LENGTH_SHORT).show();
				listFast.onRefreshComplete();
			}
		} else if (view.equals(listHot)) {
			// hot
			if (GameUtils.isNetworkAvailable(getActivity())) {
				// refresh hot game list data
				hotRefreshing = true;
				listHot.setLoadMoreEnabled(true);
				hotStartIndex = 0;
				hotSelfCount = 0;
				requestHotList(hotStartIndex);
			} else {
				Toast.makeText(getActivity(), R.string.gc_network_disabled, Toast.LENGTH_SHORT).show();
				listHot.onRefreshComplete();
			}
		}
	}

	@Override
	public void onFooterRefresh(PullRefreshListView view) {
		// A footer pull marks the list as loading more and requests the next 10 entries; with no
		// network it only toasts and ends the gesture.
		if (view.equals(listFast)) {
			if (GameUtils.isNetworkAvailable(getActivity())) {
				fastLoadingMore = true;
				// The index moves before the request, so it names the first entry of the page
				// being asked for, for example 0 to 10 on the first pull.
				fastStartIndex += 10;
				requestFastList(fastStartIndex);
			} else {
				Toast.makeText(getActivity(), R.string.gc_network_disabled, Toast.LENGTH_SHORT).show();
				listFast.onLoadMoreComplete();
			}
		} else if (view.equals(listHot)) {
			if (GameUtils.isNetworkAvailable(getActivity())) {
				hotLoadingMore = true;
				hotStartIndex += 10;
				requestHotList(hotStartIndex);
			} else {
				Toast.makeText(getActivity(), R.string.gc_network_disabled, Toast.LENGTH_SHORT).show();
				listHot.onLoadMoreComplete();
			}
		}
	}

	@Override
	public void onDownloadPending(final String packageName) {
		// Each download callback updates the matching game's state in both lists, since a game can
		// appear in each, and then posts a runnable so the row views change on the handler's
		// thread.
		int fastIndex = GameUtils.indexOfGame(fastTags, packageName);
		if (fastIndex >= 0) {
			fastStates.get(fastIndex).state = 1;
		}
		int hotIndex = GameUtils.indexOfGame(hotTags, packageName);
		if (hotIndex >= 0) {
			hotStates.get(hotIndex).state = 1;
		}
		uiHandler.post(new DownloadPendingRunnable(this, packageName));
	}

	@Override
	public void onDownloadStart(final String packageName) {
		int fastIndex = GameUtils.indexOfGame(fastTags, packageName);
		if (fastIndex >= 0) {
			fastStates.get(fastIndex).state = 1;
		}
		int hotIndex = GameUtils.indexOfGame(hotTags, packageName);
		if (hotIndex >= 0) {
			hotStates.get(hotIndex).state = 1;
		}

		uiHandler.post(new DownloadStartRunnable(this, packageName));
	}

	@Override
	public void onDownloadProgress(final String packageName, final int status, final long totalSize,
			final long rate, final long downloadedSize) {
		int fastIndex = GameUtils.indexOfGame(fastTags, packageName);
		if (fastIndex >= 0) {
			GameDownloadState fastState = fastStates.get(fastIndex);
			// Only status 2, finished, and 0, in progress, change the stored state; any other
			// status leaves it as it was.
			if (status == 2) {
				// download finished
				fastState.state = 4;
			} else if (status == 0) {
				fastState.state = 1;
			}
		}
		int hotIndex = GameUtils.indexOfGame(hotTags, packageName);
		if (hotIndex >= 0) {
			GameDownloadState hotState = hotStates.get(hotIndex);
			if (status == 2) {
				// download finished
				hotState.state = 4;
			} else if (status == 0) {
				hotState.state = 1;
			}
		}

		uiHandler.post(new DownloadProgressRunnable(this, packageName, status, totalSize, rate, downloadedSize));
	}

	@Override
	public void onDownloadError(final String packageName, final int downloadStatus, final String msg) {
		int fastIndex = GameUtils.indexOfGame(fastTags, packageName);
		if (fastIndex >= 0) {
			// Errors and pauses both store 2, the partly downloaded state, so the row offers to
			// continue.
			fastStates.get(fastIndex).state = 2;
		}

		int hotIndex = GameUtils.indexOfGame(hotTags, packageName);
		if (hotIndex >= 0) {
			hotStates.get(hotIndex).state = 2;
		}

		uiHandler.post(new DownloadErrorRunnable(this, packageName, downloadStatus, msg));
	}

	@Override
	public void onDownloadPaused(final String packageName, final long apkSize) {
		int fastIndex = GameUtils.indexOfGame(fastTags, packageName);
		if (fastIndex >= 0) {
			fastStates.get(fastIndex).state = 2;
		}
		int hotIndex = GameUtils.indexOfGame(hotTags, packageName);
		if (hotIndex >= 0) {
			hotStates.get(hotIndex).state = 2;
		}

		uiHandler.post(new DownloadPausedRunnable(this, packageName, apkSize));
	}

	@Override
	public void onInstalled(final String packageName) {
		// An install is matched by package name, while the other callbacks use indexOfGame.
		int fastIndex = GameUtils.indexOfPackage(fastTags, packageName);
		if (fastIndex >= 0) {
			fastStates.get(fastIndex).state = 3;
		}
		int hotIndex = GameUtils.indexOfPackage(hotTags, packageName);
		if (hotIndex >= 0) {
			hotStates.get(hotIndex).state = 3;
		}
		uiHandler.post(new InstalledRunnable(this, packageName));
	}

	/**
	 * Searches only the rows currently attached to the list, so a game scrolled off screen gives
	 * null and no row is redrawn.
	 */
	View findViewByGameId(PullRefreshListView listView, String gameId) {
		int count = listView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = listView.getChildAt(i);
			if (child == null) {
				continue;
			}
			Object obj = child.getTag();
			if (obj == null) {
				continue;
			}
			GameDetailTag tag = null;
			try {
				// A tag of another type throws here and the row is skipped instead of failing the
				// search.
				tag = (GameDetailTag) obj;
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
			if (tag.gameId.equals(gameId)) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Same search as findViewByGameId but matching the tag's package name.
	 */
	View findViewByPackageName(PullRefreshListView listView, String packageName) {
		int count = listView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = listView.getChildAt(i);
			if (child == null) {
				continue;
			}
			Object obj = child.getTag();
			if (obj == null) {
				continue;
			}
			GameDetailTag tag = null;
			try {
				tag = (GameDetailTag) obj;
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
			if (tag.packageName.equals(packageName)) {
				return child;
			}
		}
		return null;
	}

	public void showStopped(View rowView, String packageName) {
		// Shows the waiting indicator with a stop action and the progress bar, and hides the size
		// text; a null row or missing view holder does nothing.
		if (rowView == null) {
			return;
		}
		com.duowan.mobile.gamecenter.ui.views.GameListAdapter.GameViewHolder holder = (com.duowan.mobile.gamecenter.ui.views.GameListAdapter.GameViewHolder) rowView
				.getTag(GameListAdapter.viewHolderKey);
		if (holder == null) {
			return;
		}
		long progressNow = 0;

		GameDetailTag tag = null;
		try {
			tag = (GameDetailTag) rowView.getTag();
			progressNow = GameUtils.getDownloadedSize(getActivity(), tag.apkUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (holder.waitingView != null) {
			holder.waitingView.setVisibility(View.VISIBLE);
		}
		if (holder.installedView != null) {
			holder.installedView.setVisibility(View.GONE);
		}
		if (holder.actionText != null) {
			holder.actionText.setText(R.string.gc_downstop);
		}
		if (holder.progressBar != null) {
			holder.progressBar.setVisibility(View.VISIBLE);
			if (tag != null) {
				// Progress is a percentage, for example 3,000,000 of 12,000,000 bytes gives
				// 300,000,000 / 12,000,000 = 25; if reading the tag failed the bar shows 0.
				holder.progressBar.setProgress((int) (progressNow * 100 / tag.apkSize));
			} else {
				holder.progressBar.setProgress(0);
			}
		}
		if (holder.progressLayout != null) {
			holder.progressLayout.setVisibility(View.VISIBLE);
		}
		if (holder.sizeText != null) {
			holder.sizeText.setVisibility(View.GONE);
		}
	}

	public void showPausedProgress(View rowView, String packageName) {
		// Like showStopped, but hides the waiting indicator and shows the size text as downloaded
		// size over total size.
		if (rowView == null) {
			return;
		}
		com.duowan.mobile.gamecenter.ui.views.GameListAdapter.GameViewHolder holder = (com.duowan.mobile.gamecenter.ui.views.GameListAdapter.GameViewHolder) rowView
				.getTag(GameListAdapter.viewHolderKey);
		if (holder == null) {
			return;
		}

		long progressNow = 0;

		GameDetailTag tag = null;
		try {
			tag = (GameDetailTag) rowView.getTag();
			progressNow = GameUtils.getDownloadedSize(getActivity(), tag.apkUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (holder.waitingView != null) {
			holder.waitingView.setVisibility(View.GONE);
		}
		if (holder.installedView != null) {
			holder.installedView.setVisibility(View.GONE);
		}
		if (holder.actionText != null) {
			holder.actionText.setText(R.string.gc_downstop);
		}
		if (holder.progressBar != null) {
			holder.progressBar.setVisibility(View.VISIBLE);
			if (tag != null) {
				holder.progressBar.setProgress((int) (progressNow * 100 / tag.apkSize));
			} else {
				holder.progressBar.setProgress(0);
			}
		}
		if (holder.progressLayout != null) {
			holder.progressLayout.setVisibility(View.VISIBLE);
		}
		if (holder.sizeText != null) {
			holder.sizeText.setVisibility(View.VISIBLE);
			if (tag != null) {
				holder.sizeText.setText(GameUtils.formatSize(progressNow) + "/" + GameUtils.formatSize(tag.apkSize));
			}
		}
	}

	public void updateProgressView(View rowView, String packageName, int status, long totalSize, long rate,
			long downloadedSize) {
		// Status 0 shows the running percentage and sizes, status 2 shows a full bar with the
		// install action, and any other status only hides the waiting and installed views.
		if (rowView == null) {
			return;
		}
		com.duowan.mobile.gamecenter.ui.views.GameListAdapter.GameViewHolder holder = (com.duowan.mobile.gamecenter.ui.views.GameListAdapter.GameViewHolder) rowView
				.getTag(GameListAdapter.viewHolderKey);
		if (holder == null) {
			return;
		}

		if (holder.waitingView != null) {
			holder.waitingView.setVisibility(View.GONE);
		}
		if (holder.installedView != null) {
			holder.installedView.setVisibility(View.GONE);
		}
		if (status == 0) {
			// update progress

			if (holder.actionText != null) {
				holder.actionText.setText(R.string.gc_downstop);
			}
			if (holder.progressBar != null) {
				holder.progressBar.setVisibility(View.VISIBLE);
				// Needs a positive totalSize; for example 5,242,880 of 20,971,520 bytes gives 25.
				holder.progressBar.setProgress((int) (100L * downloadedSize / totalSize));
			}
			if (holder.sizeText != null) {
				holder.sizeText.setVisibility(View.VISIBLE);
				holder.sizeText.setText(GameUtils.formatSize(downloadedSize) + "/" + GameUtils.formatSize(totalSize));
			}
		} else if (status == 2) {
			// download finished
			if (holder.actionText != null) {
				holder.actionText.setText(R.string.gc_downinstall);
			}
			if (holder.progressBar != null) {
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressBar.setProgress(100);
			}
			if (holder.sizeText != null) {
				holder.sizeText.setVisibility(View.VISIBLE);
				// For a finished download both sides of the size text show apkSize.
				GameDetailTag tag = (GameDetailTag) rowView.getTag();
				if (tag != null) {
					holder.sizeText.setText(GameUtils.formatSize(tag.apkSize) + "/" + GameUtils.formatSize(tag.apkSize));
				}
			}
		}
		if (holder.progressLayout != null) {
			holder.progressLayout.setVisibility(View.VISIBLE);
		}
	}

	public void showDownloadFailed(View rowView, String packageName, int downloadStatus, String msg) {
		// Offers to continue the download and shows the given message as a long toast when it is
		// not empty.
		if (rowView == null) {
			return;
		}
		com.duowan.mobile.gamecenter.ui.views.GameListAdapter.GameViewHolder holder = (com.duowan.mobile.gamecenter.ui.views.GameListAdapter.GameViewHolder) rowView
				.getTag(GameListAdapter.viewHolderKey);
		if (holder == null) {
			return;
		}

		if (holder.waitingView != null) {
			holder.waitingView.setVisibility(View.GONE);
		}
		if (holder.installedView != null) {
			holder.installedView.setVisibility(View.GONE);
		}
		if (holder.actionText != null) {
			holder.actionText.setText(R.string.gc_downcontinue);
		}
		if (holder.progressBar != null) {
			holder.progressBar.setVisibility(View.VISIBLE);
		}
		if (holder.progressLayout != null) {
			holder.progressLayout.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(msg)) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
		}
	}

	public void showPausedToast(View rowView, String packageName, long bytesPerSecond) {
		// Offers to continue the download and toasts the game name with a fixed suffix, looking in
		// the fast list first and then the hot list; bytesPerSecond is not read.
		if (rowView == null) {
			return;
		}
		com.duowan.mobile.gamecenter.ui.views.GameListAdapter.GameViewHolder holder = (com.duowan.mobile.gamecenter.ui.views.GameListAdapter.GameViewHolder) rowView
				.getTag(GameListAdapter.viewHolderKey);
		if (holder == null) {
			return;
		}
		if (holder.waitingView != null) {
			holder.waitingView.setVisibility(View.GONE);
		}
		if (holder.installedView != null) {
			holder.installedView.setVisibility(View.GONE);
		}
		if (holder.actionText != null) {
			holder.actionText.setText(R.string.gc_downcontinue);
		}
		if (holder.progressBar != null) {
			holder.progressBar.setVisibility(View.VISIBLE);
		}
		if (holder.progressLayout != null) {
			holder.progressLayout.setVisibility(View.VISIBLE);
		}

		int index = GameUtils.indexOfGame(fastTags, packageName);
		if (index >= 0) {
			Toast.makeText(getActivity(), fastTags.get(index).gameName + "暂停下载", Toast.LENGTH_SHORT).show();
		} else {
			index = GameUtils.indexOfGame(hotTags, packageName);
			if (index >= 0) {
				Toast.makeText(getActivity(), hotTags.get(index).gameName + "暂停下载", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void showOpenButton(View rowView, String packageName) {
		// Shows the installed view with the open action and hides the download progress.
		if (rowView == null) {
			return;
		}
		com.duowan.mobile.gamecenter.ui.views.GameListAdapter.GameViewHolder holder = (com.duowan.mobile.gamecenter.ui.views.GameListAdapter.GameViewHolder) rowView
				.getTag(GameListAdapter.viewHolderKey);
		if (holder == null) {
			return;
		}

		if (holder.installedView != null) {
			holder.installedView.setVisibility(View.VISIBLE);
		}
		if (holder.actionText != null) {
			holder.actionText.setText(R.string.gc_downopen);
		}
		if (holder.progressLayout != null) {
			holder.progressLayout.setVisibility(View.GONE);
		}
	}
}
