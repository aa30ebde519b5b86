/*
 * Shows a staggered grid of video posts that starts loading once the service is bound. Requests
 * come from that first load, pull-to-refresh, load-more and scrolling near the end, all through
 * loadVideoItems, whose replies go to FoundVideoListCallback. addItems drops any video whose
 * post_id has been seen since the last page-0 load. onScrollStateChanged fills in pictures and
 * avatars held back while the grid was scrolling.
 */
package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.community.SnsActionListener;
import sg.bigo.xhalo.iheima.community.mediashare.helper.UserInfoCache;
import sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.internal.PLA_AbsListView;
import sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.view.ScaleImageView;
import sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.view.XListView;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;
import sg.bigo.drarimex.iheima.outlets.VideoCommunityLet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.module.videocommunity.data.VideoSimpleItem;

public class MediaShareFoundFragment extends BaseFragment implements PLA_AbsListView.OnScrollListener, XListView.XListViewListener {

	SnsActionListener host;

	GestureDetector gestureDetector;
	
	XListView listView = null;
	StaggeredVideoAdapter adapter = null;
	int pageIndex = 0;
	/**
	 * Maps post_id to item for videos accepted since the last page-0 load; addItems locks on it.
	 */
	private Map<Long, VideoSimpleItem> videoMap = new HashMap<Long, VideoSimpleItem>();
	List<VideoSimpleItem> videoItems = new ArrayList<VideoSimpleItem>();
	int timeStamp = 0;
	/**
	 * Set only after the first request starts in onServiceBound, so onScroll cannot send a request
	 * before that.
	 */
	boolean viewCreated = false;

	private GestureDetector.OnGestureListener gestureListener = new FoundGestureListener(MediaShareFoundFragment.this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof SnsActionListener) {
			this.host = (SnsActionListener) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xhalo_layout_community_mediashare_found, null);

		gestureDetector = new GestureDetector(getActivity(), gestureListener);

		listView = (XListView) view.findViewById(R.id.list);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnTouchListener(new FoundTouchListener(MediaShareFoundFragment.this));
		
		listView.setOnScrollListener(this);
		
		adapter = new StaggeredVideoAdapter(getActivity(), listView);
		adapter.setSortMode(1);
		adapter.setVideoItems(videoItems);
		listView.setAdapter(adapter);
		return view;
	}
	
	@Override
	protected void onServiceBound() {
		super.onServiceBound();
		// The first page is requested as soon as the service is bound; viewCreated then allows
		// loads triggered by scrolling.
		loadVideoItems(0, 0, true);
		viewCreated = true;
	}
	
	/**
	 * Same paging request as the follow tab's, but with a first argument of 1 instead of 0 and
	 * FoundVideoListCallback for the reply. Setting the loading flag first keeps onScroll from
	 * sending another request while this one is out.
	 */
	private void loadVideoItems(int pageIndex, int timeStamp, boolean isReload) {
		Log.d("MediaShareFoundFragment", "loadVideoItems pageIndex :" + pageIndex + ",timeStamp" +timeStamp + ",isReload" + isReload);
		listView.setmLoading(true);
		listView.setmAllLoaded(false);
		if (!listView.isRefreshing()) {
			listView.setFooterView(1); // 底部loading...
		} else {
			listView.setFooterView(0);
			listView.setmIsRefreshing(false);
		}

		try {
			VideoCommunityLet.deleteObjByType((byte)1, pageIndex, 20, (byte)1, timeStamp, new FoundVideoListCallback(MediaShareFoundFragment.this, timeStamp, isReload));
		} catch (YYServiceUnboundException e) {
			// With the service unbound, the loading flag and footer are reset so a later scroll or
			// pull can retry.
			listView.setmLoading(false);
			listView.setFooterView(0);
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes from items, in place, any video whose post_id is already recorded, and records the
	 * rest; page 0 clears the record first. Page 0 with ids 3, 8, 3 leaves 3, 8; a later page with
	 * 8, 11 leaves 11. Null entries stay in the list and are not recorded.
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
						Log.w("MediaShareFoundFragment", "drop duplicated " + item.post_id);
						it.remove();
						continue;
					} else {
						videoMap.put(item.post_id, item);
					}
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		listView.setmIsRefreshing(true);
		long curr_time_millis = System.currentTimeMillis();
		String refreshTime = DateUtils.formatDateTime(AppContext.getContext(), curr_time_millis,
				DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH
						| DateUtils.FORMAT_SHOW_TIME);
		listView.setRefreshTime(refreshTime);
		// A refresh restarts from page 0 and timestamp 0 as a reload; the refreshing flag makes
		// loadVideoItems hide the footer.
		loadVideoItems(0, 0, true);
		// The pull-down event is reported after the request is sent.
		HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "KankanPullDownRefresh", null, null);
	}

	@Override
	public void onLoadMore() {
		// Resumes from the paging position kept in pageIndex and timeStamp.
		loadVideoItems(pageIndex, timeStamp, false);
	}

	@Override
	public void onScrollStateChanged(PLA_AbsListView lv, int scrollState) {
		// State 2 marks the adapter as scrolling. On state 0 or 1, if it was scrolling, each
		// visible child gets the picture and avatar held back in a view tag.
		switch (scrollState) {
	        case 2:
	        	if (adapter != null) {
	            	adapter.setScrolling(true);
	        	}
	        	break;
	        case 0:
	        case 1:
	        	if (adapter.isScrolling()) {
	            	adapter.setScrolling(false);
	        		int count = lv.getChildCount();
	        		Log.d("MediaShareFoundFragment", "scrollState:" + scrollState + "count:" + count);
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
	        				// FoundAvatarCallback, built with this avatar, goes to the lookup.
	        				int uid = Integer.parseInt(String.valueOf(avatar.getTag()));
	        				UserInfoCache.CachedUserInfo user = UserInfoCache.getInstance().getUserInfo(uid, new FoundAvatarCallback(MediaShareFoundFragment.this, avatar));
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
	public void onScroll(PLA_AbsListView view, int _firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Loads the next page when the last visible position is within three of the end: 40 items
		// with position 37 visible gives 37 >= 37. The loading flag, the all-loaded flag and
		// viewCreated block extra or early requests.
		listView.setmTotalItemCount(totalItemCount);
		final int firstVisibleItem = _firstVisibleItem;
		final int lastItem = totalItemCount > 0 ? view.getLastVisiblePosition() : 0;
		
		if (viewCreated && firstVisibleItem >= 0 && lastItem >= totalItemCount - 3 && !listView.isLoading() && !listView.isAllLoaded()) {
			loadVideoItems(pageIndex, timeStamp, false);
		}
	}
}
