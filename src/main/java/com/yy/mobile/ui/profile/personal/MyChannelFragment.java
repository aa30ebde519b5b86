/*
 * Lists one user's channels, sorted by weight, with their live status, for either the signed-in
 * user or someone else. onCreateView reads the uid argument, decides isSelf and starts a load:
 * online it queries the channel core for own channels or by uid, offline it shows the cached own
 * list or a reload prompt. Each load arms a 6-second timeout task. A reply through
 * onQueryMyChannel, directly or via onQueryChannelListById, cancels the timeout, merges the list
 * into the adapter, shows an error or empty message, and requests living status for a slice of the
 * channels.
 */
package com.yy.mobile.ui.profile.personal;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.duowan.mobile.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.StatusScrollListener;
import com.duowan.mobile.utils.ListUtils;
import com.yy.mobile.util.log.LiveChannelLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.ClientEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelRequest;
import com.garvato.core.channel.IChannelClient;
import com.garvato.core.profile.ChannelListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyChannelFragment extends BaseFragment {

	View rootView;
	StatusScrollListener statusHelper;
	PullToRefreshListView listView;
	ChannelAdapter adapter;
	/**
	 * page and pageSize choose which channel ids get a living-status request in onQueryMyChannel.
	 */
	int page = 1;
	private int pageSize = 10;
	boolean hasMore = false;
	/**
	 * While true, an arriving list replaces the adapter's content instead of being appended.
	 */
	boolean refreshing = true;
	private long uid;
	String statisticId;
	Handler timeoutHandler;
	Runnable timeoutTask;
	/**
	 * True when the shown uid is the signed-in user's, set in onCreateView; it selects the
	 * own-channel query, the cache and the empty-state texts.
	 */
	boolean isSelf;

	/**
	 * Only uid is put in the arguments, under the key onCreateView reads back.
	 */
	public static MyChannelFragment newInstance(long uid, String statisticId) {
		MyChannelFragment fragment = new MyChannelFragment();
		Bundle args = new Bundle();
		args.putLong("uid", uid);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_my_channel, container, false);
		initViews(rootView);
		uid = getArguments().getLong("uid");
		statisticId = getArguments().getString("statisticID");
		isSelf = uid == CoreManager.getAuthCore().getUserId();
		showLoadingAndLoad(false, rootView);
		return rootView;
	}

	private void initViews(View view) {
		listView = (PullToRefreshListView) view
				.findViewById(R.id.list_my_channel);

		// 设置刷新模式
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		// 刷新时是否可以在滚动
		listView.setScrollingWhileRefreshingEnabled(true);

		adapter = new ChannelAdapter(view.getContext());
		listView.setAdapter(adapter);

		listView.getRefreshableView().setOnItemClickListener(new MyChannelItemClickListener(this));
		listView.setOnRefreshListener(new MyChannelRefreshListener(this));
		statusHelper = new StatusScrollListener((StatusLayout) view.findViewById(R.id.status_container));
		statusHelper.setStatusListener(new MyChannelStatusListener(this));
		// The same StatusScrollListener drives the status layout and receives the list's scroll
		// events; onListReceived tells it when loading has finished.
		listView.setOnScrollListener(statusHelper);
	}

	/**
	 * Keeps at most one pending timeout: the first call creates a Handler on the calling thread's
	 * Looper and the task, and later calls remove the pending task before posting it again for
	 * 6000 ms. For one's own channels while logged out the task also runs at once, and the posted
	 * copy stays queued.
	 */
	private void startTimeout() {
		if (timeoutHandler == null) {
			timeoutHandler = new Handler();
			timeoutTask = new MyChannelTimeoutTask(this);
		} else {
			timeoutHandler.removeCallbacks(timeoutTask);
		}
		timeoutHandler.postDelayed(timeoutTask, 6000);
		if (isSelf && !isLogined()) {
			timeoutTask.run();
		}
	}

	/**
	 * Offline with a cached own list, the cache is delivered as a successful reply and the method
	 * returns before startTimeout. Offline for another user it shows the reload prompt; offline
	 * for oneself with no cache it shows nothing here and leaves the outcome to the timeout.
	 */
	private void loadData(boolean refresh) {
		if (!isNetworkAvailable()) {
			if (isSelf && MyChannelCache.getInstance().getMyChannels() != null) {
				refreshing = true;
				onQueryMyChannel(0, MyChannelCache.getInstance().getMyChannels(), false);
				return;
			} else if(!isSelf){
				this.showReload(rootView, R.drawable.icon_error, R.string.click_screen_reload);
			}
		} else {
			if (isSelf) {
				CoreManager.getChannelCore().queryMyChannel();
			} else {
				CoreManager.getChannelCore().queryChannelListById(uid);
			}
		}
		startTimeout();
	}

	/**
	 * Does nothing for a null list. Otherwise sorts it in place by weight, highest first, with a
	 * bubble sort that swaps only on strictly smaller weight, so equal weights keep their order,
	 * e.g. weights 3,5,5 become 5,5,3. It then caches the list for oneself and appends it to the
	 * adapter, clearing first while refreshing.
	 */
	private synchronized void onListReceived(List<ChannelListItem> channelList,
			boolean hasMore) {
		if (channelList != null) {
			if (refreshing) {
				adapter.getChannels().clear();
			}
			this.hasMore = hasMore;
			for (int i = 0; i < channelList.size() - 1; i++) {
				for (int j = 1; j < channelList.size() - i; j++) {
					if (channelList.get(j - 1).weight < channelList.get(j).weight) { // 比较两个整数的大小
						ChannelListItem temp = channelList.get(j - 1);
						channelList.set(j - 1, channelList.get(j));
						channelList.set(j, temp);
					}
				}
			}

			if (isSelf) {
				MyChannelCache.getInstance().setMyChannels(channelList);
			}
			adapter.getChannels().addAll(channelList);
			adapter.notifyDataSetChanged();
			// The pull-to-refresh spinner and the status helper finish only when a list arrived.
			listView.onRefreshComplete();
			statusHelper.onLoadFinished();
		}
	}

	final void reload(boolean refresh) {
		showLoadingAndLoad(refresh, getView());
	}

	/**
	 * The loading view is shown only online; offline, loadData shows the cached list or a reload
	 * prompt instead.
	 */
	private void showLoadingAndLoad(boolean refresh, View view) {
		if (isNetworkAvailable()) {
			showLoading(view);
		}
		loadData(refresh);
	}

	@Override
	public View.OnClickListener getLoadListener() {
		return new MyChannelLoadListener(this);
	}
	
	@Override
	public void onLoginSucceed(long uid) {
		super.onLoginSucceed(uid);
		if (isSelf && this.uid != uid) {
			this.uid = uid;
			refreshing = true;
			reload(true);
		}
	}
	
	@ClientEvent(clientClass = IChannelClient.class)
	public void onQueryChannelLivingStatusRsp(int result, Map<String, Boolean> chanelLiveStatus){
		LiveChannelLog.info(this, "onQueryChannelLivingStatusRsp result=" + result + ",chanelLiveStatus=" + chanelLiveStatus);
		if (result == 0){
			adapter.setLiveStatus(chanelLiveStatus);
		}
	}
	
	/**
	 * Cancelling and clearing the handler and task here stops a late timeout from firing after a
	 * reply, and the next startTimeout builds new ones.
	 */
	@ClientEvent(clientClass = IChannelClient.class)
	public void onQueryMyChannel(int result, List<ChannelListItem> channelList,
			boolean hasMore) {
		hideStatus();
		if (timeoutHandler != null) {
			timeoutHandler.removeCallbacks(timeoutTask);
			timeoutHandler = null;
			timeoutTask = null;
		}
		onListReceived(channelList, hasMore);
		// The list is merged before the result is checked, so a list delivered with a non-zero
		// result is still added to the adapter.
		if (result != 0) {
			this.showReload(rootView, R.drawable.icon_error, R.string.click_screen_reload);
		} else {
			if (ListUtils.isEmpty(channelList)) {
				if (isSelf) {
					if (isLogined()) {
						showNoData(0, R.string.no_my_channel);
					} else {
						showNoData(0, R.string.click_login);
					}
				} else {
					showNoData(0, R.string.no_ta_channel);
				}
			} else {
				List<ChannelRequest.ChannelIdEntry> idList = new ArrayList<ChannelRequest.ChannelIdEntry>();
				for (ChannelListItem item : channelList) {
					ChannelRequest.ChannelIdEntry channelIdEntry = new ChannelRequest.ChannelIdEntry();
					channelIdEntry.topSid = Uint32.toUInt(item.getTopSid());
					channelIdEntry.subSid = Uint32.toUInt(item.getSubSid());

					idList.add(channelIdEntry);
				}
				// With page 1 and pageSize 10 the slice is subList(0, 9), the first nine ids. With
				// fewer than nine ids subList throws IndexOutOfBoundsException and the full list
				// is queried, e.g. five channels query all five, twelve query the first nine.
				try {
					idList = idList.subList((page - 1) * pageSize, page
							* pageSize - 1);
				} catch (IndexOutOfBoundsException e) {
					// 分页fromIndex超出elementData的范围时，使用没分页前的idList。
				}

				LiveChannelLog.info(this, "onQueryMyChannel idList.size=" + idList.size());

				CoreManager.getChannelCore().queryChannelLivingStatus(idList);
			}
		}
	}

	@ClientEvent(clientClass = IChannelClient.class)
	public void onQueryChannelListById(int result, long souchid,
			List<ChannelListItem> channelList) {
		// Replies for other uids are ignored; a matching reply takes the same path as the
		// own-channel reply, with hasMore true.
		if (uid == souchid) {
			onQueryMyChannel(result, channelList, true);
		}
	}
}
