/*
 * Shows the paged list of users who liked a post, using a VideoLikeLoader whose results come back
 * through VideoLikeDataCallback. Loading starts in onYYCreate if the link connection is up.
 * Further pages are requested by scrolling near the end, tapping the footer retry message or
 * pulling to refresh, and the loading flag keeps requests from overlapping. The footer shows one
 * of five states, and loadState records the last one set. Tapping an item opens that liker's
 * contact page, and follow actions from the adapter are forwarded to the loader.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.videocommunity.follows.FollowItem;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoLike;

public class VideoLikeListFragment extends BaseFragment implements
		View.OnClickListener,
		AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>,
		VideoLikeAdapter.UserFollowListener {

	/**
	 * Stays -1 until setFooterState first runs; onScroll compares it so the network toast appears
	 * only when first entering the retry state.
	 */
	private int loadState = -1;

	PullToRefreshListView pullToRefresh;
	ListView listView;
	private View loadingView;
	private View msgView;
	private View largeMsgView;
	private TextView footerHint;

	/**
	 * The last visible position seen by onScroll; the scroll logic runs only when this changes.
	 */
	private int lastVisiblePos = 0;
	/**
	 * Stays false until onYYCreate, so scrolling cannot request pages before the loader is
	 * configured.
	 */
	private boolean loadEnabled = false;
	/**
	 * Set when a page request is issued; refreshing records whether that request followed a loader
	 * reset.
	 */
	boolean loading = false;
	boolean refreshing;

	private HashMap<Integer, FollowItem> followItems = new HashMap<Integer, FollowItem>();
	private int page = 0;

	VideoLikeAdapter adapter;
	private long postId;
	private int totalNum;

	private VideoLikeLoader likeLoader;
	/**
	 * Created when the field is initialized, so it already exists when initLoader attaches it to
	 * the loader.
	 */
	private VideoLikeLoader.VideoLikeListener loadListener = new VideoLikeDataCallback(this);

	public void setPostInfo(long postId, int totalNum) {
		this.postId = postId;
		this.totalNum = totalNum;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.xhalo_fragment_followlist, container, false);
		pullToRefresh = (PullToRefreshListView) root.findViewById(R.id.follow_list_pull);
		pullToRefresh.setOnRefreshListener(this);
		listView = pullToRefresh.getRefreshableView();

		View footer = View.inflate(getActivity(), R.layout.xhalo_layout_follow_list_footer, null);
		loadingView = footer.findViewById(R.id.ll_footer_loading);
		msgView = footer.findViewById(R.id.ll_footer_msg);
		msgView.setOnClickListener(this);
		largeMsgView = footer.findViewById(R.id.ll_footer_large_msg);
		footerHint = (TextView) footer.findViewById(R.id.tv_foot_hint_text);

		listView.addFooterView(footer);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setDividerHeight(0);

		adapter = new VideoLikeAdapter(getActivity());
		listView.setAdapter(adapter);
		adapter.setFollowListener(this);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		
		initLoader();

		return root;
	}
	
	private void initLoader() {
		likeLoader = new VideoLikeLoader(getActivity());
		likeLoader.setListener(loadListener);
	}
	
	// Footer states: 0 hidden, 1 loading, 2 retry message, 3 no data, 4 load failed
	final void setFooterState(int state) {
		// While detached, the call returns before loadState is updated, so loadState keeps its
		// previous value.
		if (getActivity() == null) {
			return;
		}
		loadState = state;
		if (state == 0) {
			loadingView.setVisibility(View.GONE);
			msgView.setVisibility(View.GONE);
			largeMsgView.setVisibility(View.GONE);
		} else if (state == 1) {
			loadingView.setVisibility(View.VISIBLE);
			msgView.setVisibility(View.GONE);
			largeMsgView.setVisibility(View.GONE);
		} else if (state == 2) {
			loadingView.setVisibility(View.GONE);
			msgView.setVisibility(View.VISIBLE);
			largeMsgView.setVisibility(View.GONE);
		} else if (state == 3) {
			loadingView.setVisibility(View.GONE);
			msgView.setVisibility(View.GONE);
			largeMsgView.setVisibility(View.VISIBLE);
			footerHint.setText("没有数据");
		} else if (state == 4) {
			loadingView.setVisibility(View.GONE);
			msgView.setVisibility(View.GONE);
			largeMsgView.setVisibility(View.VISIBLE);
			footerHint.setText("加载失败，请检查网络");
		}
	}

	/**
	 * Configures the loader with the two values from setPostInfo, so setPostInfo must run first.
	 * Without a link connection the footer shows the failure message and nothing loads.
	 */
	@Override
	protected void onYYCreate() {
		super.onYYCreate();

		loadEnabled = true;

    	likeLoader.setOwnerUid(postId);
    	likeLoader.setSourceType(totalNum);
		
		if (LinkdHelper.isLinkdConnected()) {
			loadData(false);
		} else {
			setFooterState(4);
		}
	}
	
	/**
	 * A refresh resets the loader first. A request is issued only if the loader reports more
	 * pages; otherwise the loading flag is left as it was.
	 */
	private void loadData(boolean refresh) {
		refreshing = refresh;
		if (refresh) {
			likeLoader.reset();
		}
		if (likeLoader.hasMore()) {
			loading = true;
			likeLoader.readNextPage();
		}
	}

	/**
	 * A footer retry tap is ignored while a request is in flight or when the link is down.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_footer_msg) {
			if (loading) {
				return;
			}

			if (LinkdHelper.isLinkdConnected()) {
				int currentPage = page;
				loadData(false);
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Reacts only when the last visible position changes, and it records the new position even
	 * when loading is disabled. A page is requested when that position plus 10 exceeds
	 * totalItemCount and the footer loading view is visible. For example, with 30 items position
	 * 21 triggers (31 > 30) and position 20 does not.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (adapter == null) {
			return;
		}

		int topHeaderNum = listView.getLastVisiblePosition();
		if (lastVisiblePos != topHeaderNum) {
			lastVisiblePos = topHeaderNum;
			
			if (!loadEnabled) {
				return;
			}

			// Load the next page when within 10 items of the end
			int visibleBottom = topHeaderNum + 10;
			if (visibleBottom > totalItemCount) {
				if (loadingView.getVisibility() == View.VISIBLE) {
					if (!loading) {
						if (LinkdHelper.isLinkdConnected()) {
							loadData(false);
						} else {
							// Toasts only when the footer is not already in retry state, so
							// scrolling while disconnected does not repeat the message.
							if (loadState != 2) {
								Toast.makeText(getActivity(), "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
							}
							setFooterState(2);
						}
					}
				}
			}
		}
	}

	/**
	 * If disconnected, the pull posts FragmentRefreshRunnable, and while a request is in flight it
	 * posts FragmentReloadRunnable, without loading in either case. Otherwise the loader is reset,
	 * the first page is requested and the last-updated label is set to the current date and time.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		LevelLogUtil.debug("VideoLikeListFragment", "OnRefresh");
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}

		if (!LinkdHelper.isLinkdConnected()) {
			Toast.makeText(activity, R.string.xhalo_community_no_network, Toast.LENGTH_SHORT).show();
			uiHandler.post(new FragmentRefreshRunnable(this));
			return;
		}

		if (loading) {
			uiHandler.post(new FragmentReloadRunnable(this));
			return;
		}
		
		loadData(true);
		long now = System.currentTimeMillis();
		String label = DateUtils.formatDateTime(AppContext.getContext(), now,
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		pullToRefresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions count header views, so those are subtracted before the bounds check. A footer
		// tap gives index equal to count and is ignored.
		int index = position - listView.getHeaderViewsCount();
		int count = adapter.getCount();
		if (index < 0 || index >= count) {
			return;
		}
		Object obj = adapter.getItem(position - listView.getHeaderViewsCount());
		if (obj != null && obj instanceof VideoLike) {
			VideoLike info = (VideoLike) obj;
			int uid = info.uid;
			
			ContactLauncher.openContactByUid(getActivity(), uid);
		}
	}

	/**
	 * Passes the uid and state from the adapter to the loader unchanged.
	 */
	@Override
	public void onFollow(int uid, int state) {
		likeLoader.followUser(uid, state);
	}

	@Override
	public void onDeleteFollow(int uid) {
		likeLoader.unfollowUser(uid);
	}

}
