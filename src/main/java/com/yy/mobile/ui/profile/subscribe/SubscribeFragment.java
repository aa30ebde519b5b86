/*
 * Shows the paged list of anchors that one user subscribes to, with pull-to-refresh, load-more
 * and, for the signed-in user's own list, edit and delete controls. Requests go out through
 * SubscribeCore, and results come back through the @ClientEvent methods. Those methods fill the
 * adapter, handle unsubscribe results and build the "(living/total)" count text. onCreateView
 * builds the title bar, the list and its headers, then requests page 1 with a ten-second timeout.
 * isResumed and the uid checks decide which results reach the views. Listener objects take this
 * fragment and reach into its package-visible fields.
 */
package com.yy.mobile.ui.profile.subscribe;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.mobile.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.home.RedPointInfo;
import com.yy.mobile.ui.home.SubManager;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.StatusScrollListener;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.log.LiveChannelLog;
import com.garvato.core.CoreManager;
import com.garvato.core.ClientRegistry;
import com.garvato.core.ClientEvent;
import com.garvato.core.subscribe.IAttentionFriendClient;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.SubscribeCore;
import com.garvato.core.subscribe.SubscribeInfo;

import java.util.List;

public class SubscribeFragment extends BaseFragment {
	long uid;
	boolean isMySelf;

	SubscribeCore subscribeClient;
	PullToRefreshListView listView;
	SubscribeAdapter adapter;
	View floatHeadNumber;
	View deleteButton, btnDone;
	View rootView;
	StatusScrollListener statusHelper;
	/**
	 * page holds the next page to request. Callers pass page++, so the request for page 1 leaves
	 * page at 2.
	 */
	int page = 1, pageSize = 20;
	boolean hasMore = false;
	/**
	 * When true, updateData empties the adapter before appending, so the rows are replaced instead
	 * of extended.
	 */
	boolean needRefresh = false;
	private long lastRequestTime = 0L;
	private long pendingUid = -1;
	/**
	 * Total subscription count from the latest count result, used as the denominator of the anchor
	 * number text.
	 */
	private long subscribeNum = 0;
	private View headView;
	private View headCareFriend;
	private TextView anchorNumberHead;
	/**
	 * Starts true and is cleared in onStop, not onPause, so results that arrive between pause and
	 * stop are still applied.
	 */
	private boolean isResumed = true;
	Handler handler = new Handler(Looper.getMainLooper());
	private boolean showHeader = true;
	private SubscribeAdapter.OnItemActionListener adapterListener = new ItemActionListener(this);
	private View.OnClickListener loadListener = new ReloadClickListener(this);

	private TextView anchorNumber;

	private View yyFriendHead;

	private SimpleTitleBar titleBar;

	private Toast toast = null;


	DialogManager dialog;

	/**
	 * from picks the layout: 0 shows the title bar, 2 or 3 hide the list headers, and any other
	 * value hides the title bar but keeps the headers.
	 */
	public static SubscribeFragment instance(long uid, int from) {
		SubscribeFragment fragment = new SubscribeFragment();
		Bundle b = new Bundle();
		b.putLong("extra_uid", uid);
		b.putInt("from", from);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Depends on the fragment having been created through instance(); without arguments,
		// getArguments() returns null and this line throws.
		uid = getArguments().getLong("extra_uid");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_subscribe_layout, container, false);
		// isMySelf must be set before the title, the headers and the list listeners are built,
		// since each of them branches on it.
		isMySelf = uid == CoreManager.getAuthCore().getUserId();
		LiveChannelLog.info(this, "lanfeng, isMySelf = " + isMySelf + ", uid = " + uid + ", login uid = " + CoreManager.getAuthCore().getUserId());
		//主播标题
		TextView tvTaCare = (TextView) rootView.findViewById(R.id.tv_ta_care);
		if (isMySelf) {
			tvTaCare.setText(R.string.str_my_subscribe_anchor);
		} else {
			tvTaCare.setText(R.string.str_its_subscribe_anchor);
		}

		// showHeader must be decided before initListView runs below, because that method adds the
		// headers only when it is true.
		if (getArguments().getInt("from") == 2 || getArguments().getInt("from") == 3) {
			showHeader = false;
		}
		if (getArguments().getInt("from") == 0) {
			initTitleBar();
		} else {
			// Without the title bar, deleteButton and btnDone stay null, so updateEditButtons
			// returns at once.
			rootView.findViewById(R.id.title_bar).setVisibility(View.GONE);
		}
		floatHeadNumber = rootView.findViewById(R.id.float_head_number);
		anchorNumber = (TextView) rootView.findViewById(R.id.anchor_number);
		initListView(inflater, container, savedInstanceState);
		initYyFriendHead();
		subscribeClient = ClientRegistry.getCore(SubscribeCore.class);
		// With no network, nothing is requested and only the reload state is shown.
		if (!isNetworkAvailable()) {
			showReload(rootView, R.drawable.icon_error, R.string.click_screen_reload);
		} else {
			showLoading(rootView, 0, 0);
			needRefresh = true;
			// Resetting to 1 and passing page++ requests page 1 and leaves 2 for the next
			// load-more.
			page = 1;
			requestSubscribeList(uid, page++, pageSize);
		}

		return rootView;
	}

	/**
	 * 初始化y友头部
	 */
	private void initYyFriendHead(){
		// A separate copy of the friend header sits outside the list and starts hidden. showNoData
		// reveals it when the list is empty, and updateData hides it again once rows exist.
		LinearLayout llYyFriend = (LinearLayout) rootView.findViewById(R.id.layout_subscribe_yyfriend);
		llYyFriend.setVisibility(View.VISIBLE);
		yyFriendHead = LayoutInflater.from(getContext()).inflate(R.layout.fragment_subscribe_head_layout, null, false);
		TextView headTv = (TextView) yyFriendHead.findViewById(R.id.head_care_tv);
		headTv.setText(isMySelf? "我关注的Y友" : "TA关注的Y友");
		View yyFriendButton = yyFriendHead.findViewById(R.id.head_care_friend);
		yyFriendButton.setOnClickListener(new FloatHeadFriendClickListener(this));
		llYyFriend.addView(yyFriendHead);
		yyFriendHead.setVisibility(View.GONE);
	}

	/**
	 * Adds two headers, the friend entry and the anchor title, to the ListView. It runs before
	 * setAdapter in initListView, since older ListView versions accept headers only before an
	 * adapter is set.
	 */
	private void initHeaders(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		headView = inflater.inflate(R.layout.fragment_subscribe_head_layout, null, false);
		TextView headTv = (TextView) headView.findViewById(R.id.head_care_tv);
		headTv.setText(isMySelf? "我关注的Y友" : "TA关注的Y友");
		headCareFriend = headView.findViewById(R.id.head_care_friend);
		headCareFriend.setOnClickListener(new HeadFriendClickListener(this));
		View head2View = inflater.inflate(R.layout.fragment_subscribe_head2_layout, null, false);
		anchorNumberHead = (TextView) head2View.findViewById(R.id.anchor_number);
		ListView list = listView.getRefreshableView();
		list.addHeaderView(headView);
		list.addHeaderView(head2View);
		TextView tvTaCare = (TextView) head2View.findViewById(R.id.head_tv_ta_care);
		if (isMySelf) {
			tvTaCare.setText(R.string.str_my_subscribe_anchor);
		} else {
			tvTaCare.setText(R.string.str_its_subscribe_anchor);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		isResumed = true;
		// Re-queries the count every time the fragment resumes. The result then triggers the
		// living-number query, so the count text stays current.
		subscribeClient.querySubscribeNum(uid);
	}

	@Override
	public void onStop() {
		super.onStop();
		isResumed = false;
	}

	private void initTitleBar() {
		titleBar = (SimpleTitleBar) rootView.findViewById(R.id.title_bar);
		titleBar.setTitlte(isMySelf ? "我的关注" : getString(R.string.str_its_subscribe));
		titleBar.setLeftButton(R.drawable.icon_nav_back, new BackClickListener(this));
		titleBar.setRightLayout(R.layout.layout_title_bar_right_subscribe_list);
		View btnNotify = titleBar.findViewById(R.id.iv_live_notify);
		SubManager.getInstance().creatSubFragment(getActivity());
		btnNotify.setOnClickListener(new LiveNotifyClickListener(this));
		initLiveNotifyView(btnNotify);
		deleteButton = titleBar.findViewById(R.id.iv_delete);
		deleteButton.setVisibility(View.GONE);
		btnDone = titleBar.findViewById(R.id.btn_done);
		btnDone.setVisibility(View.GONE);
		// The edit controls are wired only for the user's own list; both start hidden and
		// updateEditButtons toggles them.
		if (isMySelf) {
			deleteButton.setOnClickListener(new DeleteClickListener(this));
			btnDone.setOnClickListener(new DoneClickListener(this));
		}
	}

	/**
	 * The live-notice button shows the red point while a live push waits.
	 */
	private void initLiveNotifyView(View btnNotify) {
		RedPointInfo info = new RedPointInfo();
		info.view = btnNotify;
		info.normalBackground = R.drawable.live_notification_selector;
		info.notifyBackground = R.drawable.live_notification_tuisong_selector;
		setRedPointInfo(info);
	}

	/**
	 * In the own list the title bar shows "done" while editing, and "delete" while there are rows.
	 */
	void updateEditButtons() {
		// Example: on the own list, not editing, with 3 rows, the done button is hidden and delete
		// is shown. If editing is on, done is shown and delete is hidden.
		if (deleteButton == null || btnDone == null || !isMySelf) {
			return;
		}
		boolean editing = adapter.isEditMode();
		btnDone.setVisibility(editing ? View.VISIBLE : View.GONE);
		deleteButton.setVisibility(!editing && adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
	}

	private void initListView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_list);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setScrollingWhileRefreshingEnabled(true);
		// This listener is replaced when statusHelper is set below. The image-pause behaviour
		// survives because statusHelper delegates to a second ImagePauseOnScrollListener.
		listView.setOnScrollListener(new com.yy.mobile.image.ImagePauseOnScrollListener(ImageLoader.getInstance(), true, true));
		adapter = new SubscribeAdapter(getActivity(), uid);
		adapter.setShowLiveStatus(true);
		adapter.setOnItemActionListener(adapterListener);

		adapter.setCallback(new AdapterCallback(this));
		// The headers must be added before setAdapter on the next line.
		if (showHeader) {
			initHeaders(inflater, container, savedInstanceState);
		}
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new RefreshListener(this));

		listView.setOnItemClickListener(new ItemClickListener(this));

		if(isMySelf) {
			// The data observer is registered only when the title bar exists, because the edit
			// buttons it concerns live there.
			if(getArguments().getInt("from") == 0) {
				adapter.registerDataSetObserver(new DataChangeObserver(this));
			}
			listView.getRefreshableView().setOnItemLongClickListener(new ItemLongClickListener(this));
			// This replaces the click listener set above, so the own list gets its own click
			// handling.
			listView.setOnItemClickListener(new MyItemClickListener(this));

		}
		statusHelper = new StatusScrollListener((StatusLayout) rootView.findViewById(R.id.status_layout));
		statusHelper.setLoadMoreListener(new LoadMoreListener(this));
		statusHelper.setDelegateScrollListener(new com.yy.mobile.image.ImagePauseOnScrollListener(ImageLoader.getInstance(), true, true, new ScrollCallback(this)));

		listView.setOnScrollListener(statusHelper);
	}

	void requestSubscribeList(long uid, int page, int pageSize) {
		subscribeClient.querySubscribeList(uid, page, pageSize);
		// Removing the old timeout first keeps at most one pending, so each request restarts the
		// 10,000 ms window.
		handler.removeCallbacks(timeoutRunnable);
		handler.postDelayed(timeoutRunnable, 10 * 1000);
		subscribeClient.querySubscribeNum(uid);
	}

	void requestUnsubscribe(long anchorUid) {
		subscribeClient.unsubscribe(anchorUid);
	}

	/**
	 * Created when the fragment is constructed, so requestSubscribeList can schedule it from
	 * onCreateView on.
	 */
	Runnable timeoutRunnable = new LoadTimeoutRunnable(this);

	@ClientEvent(coreClientClass = ISubscribeClient.class)
	public void onGetSubscribeList(long uid, List<SubscribeInfo> infos, boolean hasMore) {
		// Results for another uid, or that arrive after onStop, are only logged and leave the
		// views untouched.
		if (uid == this.uid && isResumed) {
			// Cancels the pending timeout, then ends every loading indicator: the status view, the
			// pull refresh and the load-more footer.
			handler.removeCallbacks(timeoutRunnable);
			LiveChannelLog.info(this, "[nori][subscribe][onGetSubscribeList][ui] uid = " + uid + ", SubscribeInfo list = " + (infos == null ? 0 : infos.size()));
			hideStatus();
			listView.onRefreshComplete();
			statusHelper.onLoadComplete();
			// A null or empty page shows the no-data state and leaves the adapter's rows
			// unchanged.
			if(com.duowan.mobile.utils.ListUtils.isEmpty(infos)) {
				showNoData(R.drawable.icon_neirongkong, isMySelf ? R.string.str_my_subscribe_no_data : R.string.str_its_subscribe_no_data);
			} else {
				if(uid == this.uid && infos != null) {
					updateData(infos, hasMore);
				}
			}
		} else {
			LiveChannelLog.info(this, "[nori][subscribe][onGetSubscribeList] uid = " + uid + ", loginUid = " + this.uid + ", shouldHandleData = " + isResumed);
		}
	}

	@Override
	public void showNoData(int drawable, int text) {
		super.showNoData(drawable, text);
		// Also reveals the friend header outside the list, so the friend entry can still be
		// reached when there is no data, but only where headers are enabled.
		if (showHeader) {
			yyFriendHead.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View.OnClickListener getLoadListener() {
		return loadListener;
	}

	@ClientEvent(coreClientClass = ISubscribeClient.class)
	public void onUnSubscribeResult(long suid, boolean success) {
		// Results that arrive while stopped are dropped. On success, the row whose anchor uid
		// matches is removed from the adapter.
		if (isResumed) {
			if (success) {
				showToast(getString(R.string.str_unsubscribe_succ));
				adapter.removeItem(suid);
			} else {
				showToast(getString(R.string.str_unsubscribe_fail));
			}
		}
	}

	@ClientEvent(coreClientClass = ISubscribeClient.class)
	public void onQuerySubscribeNumResult(long suid, long count) {
		// Stores the total, then asks for the number of anchors now live. That result completes
		// the count text.
		if (suid == this.uid) {
			LiveChannelLog.debug(this, "[nori] onQuerySubscribeNumResult uid=" + suid + " count=" + count);
			subscribeNum = count;
			LiveChannelLog.debug(this, "[nori] queryBookAnchorLivingNumReq 查询正在主播的主播数");
			ClientRegistry.getCore(SubscribeCore.class).queryBookAnchorLivingNum(suid);
		}
	}

	@ClientEvent(coreClientClass = IAttentionFriendClient.class)
	public void onQueryBookAnchorLivingNumResult(long suid, long count){
		LiveChannelLog.debug(this, "[nori] onQueryBookAnchorLivingNumResult uid=" + suid + " count=" + count);
		// The getActivity() check skips the update once the fragment is detached. Example: a total
		// of 12 and 3 live gives "(3/12)".
		if (suid == this.uid && getActivity() != null) {
			anchorNumber.setText("(" + count + "/" + subscribeNum + ")");
		}
	}

	private synchronized void updateData(List<SubscribeInfo> infos, boolean hasMore) {
		// With needRefresh false, appending adds to what is there: 20 existing rows plus a page of
		// 20 gives 40.
		if(needRefresh) {
			adapter.getData().clear();
		}
		LiveChannelLog.debug(this, "[nori] updateData shouldClear=" + needRefresh);
		this.hasMore = hasMore;

		adapter.getData().addAll(infos);

		adapter.notifyDataSetChanged();

		// Once the list has rows, the outside friend header is hidden again, since the in-list
		// header takes its place.
		if(adapter.getCount() > 0) {
			yyFriendHead.setVisibility(View.GONE);
		}
	}

	private void showToast(final String msg) {
		// One Toast is kept and its text replaced, so quick successive results update one message
		// instead of queueing several.
		if (toast == null) {
			toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg); // replace the original one
		}
		toast.show();
	}

	@Override
	public void onDestroyView() {
		// Clears every pending callback, including the timeout, so none runs after the views are
		// gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Removes the timeout again in case it was scheduled after onDestroyView.
		handler.removeCallbacks(timeoutRunnable);
		super.onDestroy();
	}
}
