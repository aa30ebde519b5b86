/*
 * Drives the follow tab of the video community. It chooses between a recommendation list, a
 * no-posts prompt and a staggered grid of videos, then pages that grid. After the activity is
 * created, loadData asks for the follow list. FollowResultCallback and UserInfoCallback answer by
 * calling back into setViewState, loadRecommend or checkHasPosts, mostly through the main-thread
 * handler. The grid is fed by loadVideoItems from pull-to-refresh, load-more and scrolling near
 * the end. addItems drops videos whose post_id was already seen since the last page-0 load. A
 * broadcast receiver for video publish and delete notices is registered from onCreate to
 * onDestroy.
 */
package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.community.SnsActionListener;
import sg.bigo.xhalo.iheima.community.mediashare.VideoRecordActivity;
import sg.bigo.xhalo.iheima.community.mediashare.data.MSRecomItemInfo;
import sg.bigo.xhalo.iheima.community.mediashare.helper.MediaShareUtils;
import sg.bigo.xhalo.iheima.community.mediashare.helper.UserInfoCache;
import sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.internal.PLA_AbsListView;
import sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.view.ScaleImageView;
import sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.view.XListView;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.VideoCommunityLet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.module.videocommunity.UserDataKeys;
import sg.bigo.drarimex.sdk.module.videocommunity.data.VideoSimpleItem;

public class MediaShareFocusFragment extends BaseFragment implements View.OnClickListener,
		PLA_AbsListView.OnScrollListener, FocusRecomAdapter.SelectionListener, XListView.XListViewListener {

	private LinearLayout recommendLayout; // recommendations shown when nothing is followed yet
	private ListView recommendList;
	private TextView addFollowView ;
	private TextView kankanView;
	private LinearLayout noneLayout;
	private TextView recordNowView;
	
	FocusRecomAdapter recommendAdapter;
	SnsActionListener host;
	GestureDetector gestureDetector;
	TabSwitchListener tabSwitchListener;
	/**
	 * The user's video count, written by UserInfoCallback from the video_nums column; it stays 0
	 * until a usable reply arrives.
	 */
	int sampleNums;
	protected int myUid;
	DialogButtonIds dialog;
	
	XListView listView = null;
	/**
	 * Maps post_id to item for every video accepted since the last page-0 load; addItems locks on
	 * it and uses it to drop duplicates.
	 */
	private Map<Long, VideoSimpleItem> videoMap = new HashMap<Long, VideoSimpleItem>();
	public List<MSRecomItemInfo> recomItems = new ArrayList<MSRecomItemInfo>();
	/**
	 * The list handed to videoAdapter in setupViews.
	 */
	List<VideoSimpleItem> videoItems = new ArrayList<VideoSimpleItem>();
	StaggeredVideoAdapter videoAdapter = null;
	int pageIndex = 0;
	int timeStamp = 0;
	/**
	 * Bound to the main looper, so callbacks that post here change views on the UI thread.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper());
	boolean followLoaded = false;
	/**
	 * Set at the end of onCreateView; onScroll requests nothing until it is true.
	 */
	boolean viewCreated=false;
	
	private GestureDetector.OnGestureListener gestureListener = new FocusGestureListener(MediaShareFocusFragment.this);

	private BroadcastReceiver receiver = new VideoChangeReceiver(MediaShareFocusFragment.this);

	public interface TabSwitchListener {
		public void onTabSelected(int tabNo);
	}
	
	public void setTabSwitchListener(TabSwitchListener listener) {
		tabSwitchListener = listener;
	}
	
	/**
	 * Requests a page from pageIndex and timeStamp, and FocusVideoListCallback handles the reply.
	 * The loading flag is set first so onScroll sends no second request while this one is out.
	 * During a pull-down refresh the footer is hidden and the refreshing flag cleared, instead of
	 * showing the loading footer.
	 */
	private void loadVideoItems(int pageIndex, int timeStamp, boolean isReload) {
		Log.d("MediaShareFocusFragment", "loadVideoItems pageIndex :" + pageIndex + ",timeStamp" +timeStamp + ",isReload" + isReload);
		listView.setmLoading(true);
		listView.setmAllLoaded(false);
		if (!listView.isRefreshing()) {
			listView.setFooterView(1); // 底部loading...
		} else {
			listView.setFooterView(0);
			listView.setmIsRefreshing(false);
		}

		try {
			VideoCommunityLet.deleteObjByType((byte)0, pageIndex, 20, (byte)1, timeStamp, new FocusVideoListCallback(MediaShareFocusFragment.this, timeStamp, isReload));
		} catch (YYServiceUnboundException e) {
			// With the service unbound, the loading flag and footer are reset so a later scroll or
			// pull can try again.
			listView.setmLoading(false);
			listView.setFooterView(0);
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onServiceBound() {
		super.onServiceBound();
		try {
			// myUid is what checkHasPosts later sends as the user whose video count is asked for.
			myUid = ConfigServiceProxy.getRegionCode();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof SnsActionListener) {
			this.host = (SnsActionListener) activity;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver gets the video published and video deleted notices; a registration failure
		// is only logged.
		IntentFilter filter = new IntentFilter();
        filter.addAction("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_VIDEO_PUBLISH");
        filter.addAction("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_VIDEO_DELETED");
        try {
            getActivity().registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	@Override
	public void onDestroy() {
	    // Pairs with the registration in onCreate; a failure here, such as when registration had
	    // failed, is only logged so destruction continues.
	    try {
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
	    super.onDestroy();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xhalo_layout_community_mediashare_focus, null);
		// bindViews must run first because setupViews uses the views it looks up.
		bindViews(view);
		setupViews();
		viewCreated=true;
		return view;
	}
	
	private void bindViews(View view) {
		gestureDetector = new GestureDetector(getActivity(), gestureListener);
		
		listView = (XListView) view.findViewById(R.id.list);
		listView.setOnTouchListener(new FocusTouchListener(MediaShareFocusFragment.this));
		
		recommendLayout = (LinearLayout) view.findViewById(R.id.ll_focus_recommend);
		recommendList = (ListView) view.findViewById(R.id.lv_recommend);
		recommendList.setDividerHeight(0);
		recommendList.setFooterDividersEnabled(false);
		recommendList.setHeaderDividersEnabled(false);
		
		addFollowView = (TextView) view.findViewById(R.id.tv_add_foucs);
		kankanView = (TextView) view.findViewById(R.id.tv_kankan);
		
		noneLayout = (LinearLayout) view.findViewById(R.id.ll_focus_none);
		recordNowView = (TextView) view.findViewById(R.id.tv_record_rightnow);
	}
	
	/**
	 * True only once the views exist and view state 2 is on screen.
	 */
	public boolean isNoneShown() {
		return (noneLayout != null && noneLayout.getVisibility() == View.VISIBLE);
	}
	
	private void setupViews() {
		addFollowView.setOnClickListener(this);
		kankanView.setOnClickListener(this);
		
		listView.setPullLoadEnable(true);
		listView.setOnScrollListener(this);
		listView.setXListViewListener(this);
		recommendAdapter = new FocusRecomAdapter(getActivity());
		videoAdapter = new StaggeredVideoAdapter(getActivity(), listView);
		videoAdapter.setSortMode(2);
		recommendList.setAdapter(recommendAdapter);
		listView.setAdapter(videoAdapter);
		videoAdapter.setVideoItems(videoItems);
		
		recommendAdapter.setSelectionListener(this);
		recordNowView.setOnClickListener(this);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadData();
	}
	
	/**
	 * Starts the chain that picks which of the three views to show; it is public, so outside
	 * callers can run it again.
	 */
	public void loadData() {
		checkHasFollow();
	}
	
	/**
	 * Firstly, we query the follows list, then query whether we have any posts.
	 */
	public void checkHasFollow() {
		Log.d("MediaShareFocusFragment", "checkHasFollow");
		try {
			// The reply goes to FollowResultCallback, which branches on the count it reports; an
			// unbound service only logs and leaves the view state as it was.
			VideoCommunityLet.getFollowUserInfo(ConfigServiceProxy.getRegionCode(), 0, 0, 6, (byte)0, UserDataKeys.KEYS, new FollowResultCallback(MediaShareFocusFragment.this));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Asks for the video_nums column of myUid. UserInfoCallback turns a positive count into state
	 * 3 and zero into state 2. If the service is unbound, a FocusRefreshRunnable is posted to the
	 * handler instead.
	 */
	final void checkHasPosts() {
		Log.d("MediaShareFocusFragment", "checkHasPosts");
		ArrayList<String> columns = new ArrayList<String>();
		columns.add("video_nums");
		
		try {
			VideoCommunityLet.getKKUserInfo(new int[]{myUid}, columns, new UserInfoCallback(MediaShareFocusFragment.this));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
			handler.post(new FocusRefreshRunnable(MediaShareFocusFragment.this));
		}
	}
	
	/**
	 * Same follow query as checkHasFollow but with option byte 3, and FollowListCallback takes the
	 * reply; FollowResultCallback calls this only on a first visit.
	 */
	final void loadRecommend() {
		try {
			VideoCommunityLet.getFollowUserInfo(ConfigServiceProxy.getRegionCode(), 0, 0, 6, (byte)3, UserDataKeys.KEYS, new FollowListCallback(MediaShareFocusFragment.this));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onRefresh() {
		// Marking the list as refreshing makes loadVideoItems clear the flag and hide the footer
		// rather than show the loading footer.
		listView.setmIsRefreshing(true);
		long curr_time_millis = System.currentTimeMillis();
		String refreshTime = DateUtils.formatDateTime(AppContext.getContext(), curr_time_millis,
				DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH
						| DateUtils.FORMAT_SHOW_TIME);
		listView.setRefreshTime(refreshTime);
		// A refresh always restarts from page 0 and timestamp 0 as a reload.
		loadVideoItems(0, 0, true);
	}
	
	@Override
	public void onLoadMore() {
		// Resumes from the paging position kept in pageIndex and timeStamp.
		loadVideoItems(pageIndex, timeStamp, false);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_add_foucs) {
			// When uids has as many entries as the adapter has rows, FollowAll is reported. When
			// it is null or empty, FollowNone is reported. With an empty adapter and an empty
			// array, 0 equals 0, so FollowAll wins. followUsers runs in every case.
			int[] uids = recommendAdapter.getSelectedUids(false);
			if (uids != null && uids.length == recommendAdapter.getCount()) {
				HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "KankanFollowAll", null, null);
			} else if (uids == null || uids.length == 0) { 
				HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "KankanFollowNone", null, null);
			}
			followUsers(uids);
		} else if (id == R.id.tv_kankan) {
			// The tab switch and its event happen only when a listener has been set.
			if (tabSwitchListener != null) {
				tabSwitchListener.onTabSelected(1);
				HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "KankanFollowNone", null, null);
			}
		} else if (id == R.id.tv_record_rightnow) {
			if (MediaShareUtils.canEnterRecord(getActivity())) {
				Intent recordIntent = new Intent(getActivity(), VideoRecordActivity.class);
				getActivity().startActivity(recordIntent);
			}
		}
	}
	
	void followUsers(int[] uids) {
		try {
			// The event is reported before the request, and the same uids array is handed to
			// AddFollowCallback.
			HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "KankanFollowUser", null, null);
			VideoCommunityLet.addFollow(uids, new AddFollowCallback(MediaShareFocusFragment.this, uids));
		} catch (YYServiceUnboundException e) {
			// The toast says following failed and asks the user to try again later.
			Toast.makeText(getActivity(), "关注失败，请稍候再试", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	@Override
	public void onSelectionEmpty() {
		// Any earlier dialog is dismissed and dropped first, so only one prompt is on screen.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
		dialog = new DialogButtonIds(getActivity());
		dialog.setMessage("这里没有你想关注的？那就先看看大家在关注什么吧");
		// Both buttons share one listener. The prompt suggests looking at what others follow and
		// offers 'go look' and 'follow all'. The back key cannot cancel it.
		FollowDialogListener listener = new FollowDialogListener(MediaShareFocusFragment.this);
		dialog.setPositiveButton("去看看", listener);
		dialog.setNegativeButton("关注全部", listener);
		dialog.setCancelable(false);
		dialog.show();
	}
	

	@Override
	public void onScrollStateChanged(PLA_AbsListView lv, int scrollState) {
		// State 2 marks the adapter as scrolling. On state 0 or 1, if it was scrolling, each
		// visible child gets the picture and avatar that were held back in a view tag.
		switch (scrollState) {
	        case 2:
	        	if (videoAdapter != null) {
	            	videoAdapter.setScrolling(true);
	        	}
	        	break;
	        case 0:
	        case 1:
	        	if (videoAdapter.isScrolling()) {
	            	videoAdapter.setScrolling(false);
	        		int count = lv.getChildCount();
	        		Log.d("MediaShareFocusFragment", "scrollState:" + scrollState + "count:" + count);
	        		for(int i = 0; i < count; i++) {
	        			ScaleImageView image = (ScaleImageView) lv.getChildAt(i).findViewById(R.id.news_pic);
	        			YYAvatar avatar = (YYAvatar) lv.getChildAt(i).findViewById(R.id.news_avatar);
	        			// 图片是否已经下载下来
	        			if (image != null && image.getTag() != null) {
	        				// The tag holds the picture URL. A cached bitmap that is not recycled
	        				// is shown directly; otherwise the URL is loaded. Clearing the tag
	        				// stops this child from being handled again.
	        				String url = image.getTag().toString();
	        				Bitmap bmp = ImageCacheManager.getInstance().getImageCache().getBitmap(url);
	        				if (bmp != null && !bmp.isRecycled()) {
	        					image.setImageBitmapDirectly(bmp);
	        				} else {
	        					image.setImageUrl(url);
	        				}
	        				image.setTag(null);
	        			}
	        			// 头像是否已经下载下来
	        			if (avatar != null && avatar.getTag() != null) {
	        				// The avatar tag holds the uid as text. A cached user supplies the
	        				// head icon URL; otherwise the avatar is cleared, and
	        				// FocusAvatarCallback, built with this avatar, goes to the cache
	        				// lookup.
	        				int uid = Integer.parseInt(String.valueOf(avatar.getTag()));
	        				UserInfoCache.CachedUserInfo user = UserInfoCache.getInstance().getUserInfo(uid, new FocusAvatarCallback(MediaShareFocusFragment.this, avatar));
	        				if (user != null) {
	        					avatar.setImageUrl(user.headIconUrl);
	        				} else {
	        					avatar.setImageUrl(null);
	        				}
	        			}
	        		}
	        	}
	            break;
	        default:
	        	break;
			}
	}

	@Override
	public void onScroll(PLA_AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		// Loads the next page once the last visible position is within three of the end: 20 items
		// with position 17 visible gives 17 >= 17. The loading and all-loaded flags prevent repeat
		// requests, and viewCreated blocks loads before the views exist.
		listView.setmTotalItemCount(totalItemCount);
		final int lastItem = totalItemCount > 0 ? view.getLastVisiblePosition() : 0;
		if (viewCreated && firstVisibleItem >= 0 && lastItem >= totalItemCount - 3 && !listView.isLoading() && !listView.isAllLoaded()) {
			loadVideoItems(pageIndex, timeStamp, false);	
		}
	}
	
	/**
	 * Removes from items, in place, any video whose post_id is already in videoMap, and records
	 * the rest; page 0 clears the map first. Page 0 with ids 5, 7, 5 leaves 5, 7; a following page
	 * with 7, 9 leaves 9. Null entries stay in the list and are not recorded.
	 */
	void addItems(int pageIndex, List<VideoSimpleItem> items) {
		synchronized(videoMap) {
			if (pageIndex == 0) {
				videoMap.clear();
			}
			Iterator<VideoSimpleItem> it = items.iterator();
			while (it.hasNext()) {
				VideoSimpleItem item = it.next();
				if (item != null) {
					if (videoMap.containsKey(item.post_id)) {
						Log.w("MediaShareFocusFragment", "drop duplicated " + item.post_id);
						it.remove();
						continue;
					} else {
						videoMap.put(item.post_id, item);
					}
				}
			}
		}
	}
	
	// 0: nothing, 1: recommendations, 2: no posts, 3: video list
	final void setViewState(int newState) {
		// All three views are hidden first so at most one is visible, and state 0 stops there. The
		// null checks let callbacks call this before onCreateView has run.
		if (recommendLayout != null) {
			recommendLayout.setVisibility(View.GONE);
		}
		if (noneLayout != null) {
			noneLayout.setVisibility(View.GONE);
		}
		if (listView != null) {
			listView.setVisibility(View.GONE);
		}
		if (newState == 0) {
			return;
		}
		if (newState == 1) {
			if (recommendLayout != null) {
				recommendLayout.setVisibility(View.VISIBLE);
			}
		} else if (newState == 2) {
			if (noneLayout != null) {
				noneLayout.setVisibility(View.VISIBLE);
			}
		} else if (newState == 3) {
			if (listView != null) {
				listView.setVisibility(View.VISIBLE);
				// Showing the video list also reloads its first page.
				loadVideoItems(0, 0, true);
			}
		}
	}
	
}
