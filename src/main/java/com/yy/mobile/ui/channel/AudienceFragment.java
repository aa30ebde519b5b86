/*
 * Shows the current channel's audience list, with a mic-queue header above it and two mic
 * controls: a center speak button and a right join/leave button. Callbacks marked with ClientEvent
 * drive it. Join and change events set currentTopSid/currentSubSid, requestAudienceList pages
 * through AudienceCore, and onGetAudienceList merges each page and starts follow-state queries
 * whose batch results update the adapter. A row click requests a profile, and onRequestProfile
 * uses audienceInfoClick and pendingProfileAction to open a user page or follow. Most mic events
 * end in refreshMicState, which picks the two UI states that setMicSpeakState and
 * setMicOperateState render.
 */
package com.yy.mobile.ui.channel;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.mobile.R;
import com.duowan.mobile.utils.ListUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.image.ImageScrollListener;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.channel.adapter.AudienceAdapter;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.StatusScrollListener;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.log.LiveChannelLog;
import com.yy.mobile.util.TimeUtils;
import com.garvato.core.CoreError;
import com.garvato.core.ClientEvent;
import com.garvato.core.ClientRegistry;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelInfo.ChannelMode;
import com.garvato.core.channel.ChannelInfo.ChannelType;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import com.garvato.core.channel.ChannelOneChat0neMessage;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.IChannelClient;
import com.garvato.core.channel.IChannelMicStateClient;
import com.garvato.core.channel.IChannelVoiceClient;
import com.garvato.core.channel.audience.AudienceCore;
import com.garvato.core.channel.audience.AudienceItem;
import com.garvato.core.channel.audience.IAudienceClient;
import com.garvato.core.channel.micinfo.MicInfo;
import com.garvato.core.channel.micinfo.MicInfoCore;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.ProfileCore;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.subscribe.IAttentionFriendClient;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.SubscribeCore;
import com.garvato.core.utils.IConnectivityCore.ConnectivityState;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Helper listeners and runnables are built with a reference to this fragment, so check them before
 * changing the visibility of its package-private members.
 */
public class AudienceFragment extends BaseFragment {
	/**
	 * 观众列表
	 */
	public PullToRefreshListView audienceListView;

	/**
	 * Set in onCreate, so requestAudienceList depends on onCreate having run first.
	 */
	private AudienceCore audienceController;
	/**
	 * Zero means the channel is not yet known; while both ids stay unset, requestAudienceList
	 * sends nothing and onGetAudienceList drops replies for any other channel.
	 */
	private long currentTopSid;
	private long currentSubSid;
	/**
	 * Created on the first profile click and reused afterwards; closed by onRequestProfile,
	 * onResume and onDestroyView.
	 */
	DialogManager profileDialog;
	/**
	 * Wraps the status layout and owns the load-more listener; onGetAudienceList calls
	 * onLoadComplete on it after each non-empty page.
	 */
	StatusScrollListener statusHelper;

	/**
	 * Holds both the mic header rows set by showTopMicList and the audience rows appended by
	 * onGetAudienceList.
	 */
	AudienceAdapter audienceAdapter;
	static Boolean sEnabled = false;
	/** 当前页数 */
	int pageIndex = 1;
	/** 每页获取的数量 */
	private int pageSize = 40;
	/** 是否观众列表的最后一页 */
	boolean isLastPage = false;
	/** true-Fragment变为可见时，获取麦上用户信息 */
	boolean needsMicInfoRefresh = false;
	/**
	 * 发言状态
	 */
	public static enum MicSpeakUIState {
		/**
		 * Each value maps to one branch in setMicSpeakState; noLogin and waitSpeaking render the
		 * same disabled, gray look.
		 */
		waitSpeaking, // 等待发言
		clickSpeaking, // 点击发言
		speaking, // 正在发言
		adminCtrlMic, // 管理员控麦,
		noLogin
	}
	/**
	 * Kept current only while the activity is alive, because setMicSpeakState returns before
	 * storing otherwise.
	 */
	MicSpeakUIState micSpeakState = MicSpeakUIState.waitSpeaking;

	/**
	 * 上麦、下麦状态
	 */
	public static enum MicOperteUIState {
		/**
		 * Each value maps to one branch in setMicOperateState; noLogin and robMicDisable render
		 * the same disabled join button.
		 */
		robMicDisable, // 抢麦不可用
		robMicEnable, // 抢麦可用
		downMicDisable, // 下麦不可用
		downMicEnable, // 下麦可用,
		noLogin
	}
	MicOperteUIState micOperateState = MicOperteUIState.robMicDisable;
	/**
	 * True from onResume to onPause; of all the toasts here, only the success toast in
	 * onAttentionFriendResult checks it.
	 */
	private boolean isPageActive = true;
	public static AudienceFragment newInstance() {
		return new AudienceFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Looked up once per fragment instance and used for every page request.
		audienceController = ClientRegistry.getCore(AudienceCore.class);
	}

	/**
	 * Nothing extra is saved; paging and channel ids are rebuilt when the tab becomes visible or a
	 * channel event arrives.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_audience, container, false);

		// Builds only the join and leave button backgrounds, and returns early if the activity is
		// not alive; setMicOperateState retries lazily when they are still null.
		initStateDrawables();

		audienceListView = (PullToRefreshListView) view.findViewById(R.id.lv_audience);

		// 观众列表的滚动事件
		audienceListView.setOnScrollListener(new ImageScrollListener(ImageLoader.getInstance(), true, true));

		// 下拉刷新观众列表
		audienceListView.setOnRefreshListener(new AudienceRefreshListener(this));

		// Bound empty here; the list is filled later by showTopMicList and onGetAudienceList.
		audienceAdapter = new AudienceAdapter(this);
		audienceListView.setAdapter(audienceAdapter);
		statusHelper = new StatusScrollListener((StatusLayout) view.findViewById(R.id.status_layout_audience_fragment));
		// The load-more listener is attached to statusHelper, which is then installed as the
		// list's scroll listener.
		statusHelper.setLoadListener(new AudienceLoadMoreListener(this));
		audienceListView.setOnScrollListener(statusHelper);
		// The first status view depends on connectivity: a loading view when online, otherwise the
		// reload view.
		if (isNetworkAvailable()) {
			showLoading(view);
		} else {
			showReload(view, 0, 0);
		}

		chatMessageContainer = (ViewGroup) view.findViewById(R.id.layout_chat_message_container);
		chatMessageContainer.setOnClickListener(new ChatMessageContainerClickListener(this));
		// Inflated with a null root, so the layout params are given explicitly when the view is
		// added to the container below.
		chatMessageView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_chat_message, null);
		chatMessageText = (TextView) chatMessageView.findViewById(R.id.tv_chat_message);
		chatMessageCloseButton = chatMessageView.findViewById(R.id.iv_chat_message_close);
		chatMessageCloseButton.setOnClickListener(new ChatMessageCloseClickListener(this));
		// The banner fills its container in both directions.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		chatMessageContainer.addView(chatMessageView, lp);

		// layout_right_mic
		rightMicButton = (TextView) view.findViewById(R.id.layout_right_mic);
		centerMicLayout = view.findViewById(R.id.layout_center);
		micImage = (RecycleImageView) view.findViewById(R.id.iv_mic);
		micText = (TextView) view.findViewById(R.id.tv_mic);
		// Both listener fields are initialized at construction, so they are already non-null when
		// onCreateView runs.
		rightMicButton.setOnClickListener(rightMicClickListener);
		centerMicLayout.setOnClickListener(centerMicClickListener);
		return view;
	}

	private View chatMessageView;
	private TextView chatMessageText;
	private View chatMessageCloseButton;
	private ViewGroup chatMessageContainer;
	private TextView rightMicButton;
	private View centerMicLayout;
	private RecycleImageView micImage;
	private TextView micText;

	/**
	 * 显示一条聊天内容
	 */
	private void showChatMessage(ChannelOneChat0neMessage msg) {
		// The message is recorded in the channel core before the banner changes, so it is kept
		// even when the banner is replaced at once.
		CoreManager.getChannelLinkCore().addOneChatMessage(msg);
		// Cancelling the pending hide and re-posting it below restarts the timer; for example, two
		// messages one second apart keep the banner up until three seconds after the second one.
		getHandler().removeCallbacks(chatMessageHideTask);
		hideChatMessage(); // 清除上一次显示的聊天消息
		// Only the sender's nickname is shown, not the message body.
		chatMessageText.setText(String.format("%s", msg.formNickname));
		chatMessageContainer.setVisibility(View.VISIBLE);
		// The banner auto-hides after 3000 ms unless the close button or a newer message hides it
		// first.
		getHandler().postDelayed(chatMessageHideTask, 3000);
	}

	/**
	 * 隐藏一条已显示的聊天内容
	 */
	final void hideChatMessage() {
		// GONE rather than INVISIBLE, so the container takes no space while hidden.
		chatMessageContainer.setVisibility(View.GONE);
	}

	private Runnable chatMessageHideTask = new HideChatMessageTask(this);


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// This can run before onCreateView, which is why the list view is null-checked below;
		// audienceAdapter is null-checked before use on the visible path as well.
		LiveChannelLog.info(this, "taylor, setUserVisibleHint isVisibleToUser = " + isVisibleToUser);
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Setting the flag and resetting to page 1 makes the next non-empty reply clear the
			// adapter and rebuild the mic header before adding rows.
			needsMicInfoRefresh = true;
			pageIndex = 1;
			requestAudienceList();
			if (audienceAdapter != null && CoreManager.getChannelLinkCore().getCurrentChannelInfo() != null) {
				audienceAdapter.setChannelInfo(CoreManager.getChannelLinkCore().getCurrentChannelInfo());
			}
		} else {
			// scroll to top only when tab not current
			if (audienceListView != null) {
				// Leaving the tab scrolls back to the first row, so returning starts at the top.
				audienceListView.getRefreshableView().setSelection(0);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Closes any profile progress dialog still open when the page comes back, for example
		// after returning from a user info page.
		if (profileDialog != null && profileDialog.isDialogShowing()) {
			profileDialog.stopProgress();
			profileDialog.dismissDialog();
		}

		// Mic controls are recomputed on every resume, because channel and mic state may have
		// changed while paused.
		refreshMicState();
		isPageActive = true; // onResume中更新状态
	}

	@Override
	public void onPause() {
		super.onPause();
		isPageActive = false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Tearing down the view closes the profile dialog and cancels the profile timeout.
		if (profileDialog != null && profileDialog.isDialogShowing()) {
			profileDialog.stopProgress();
			profileDialog.dismissDialog();
		}

		if (getHandler() != null) {
			getHandler().removeCallbacks(profileTimeoutTask);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LiveChannelLog.info(this, "taylor, onDestroy()");
	}

	/**
	 * 从服务器端获取观众数据
	 */
	final void requestAudienceList() {
		// 刷新麦上用户信息
		if (pageIndex == 1) {
			// Only a first-page request refreshes the mic controls; load-more pages leave them as
			// they are.
			refreshMicState();
		}

		// Fills the channel ids lazily from the current channel info when no join or change event
		// has set them yet.
		if (currentTopSid == 0 && CoreManager.getChannelLinkCore().getCurrentChannelInfo() != null) { // mobile开始使用频道服务时获取
			currentTopSid = CoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid;
			currentSubSid = CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid;
		}
		if (currentTopSid != 0) {
			// Post-increment sends the current page number and then advances it: with pageIndex 1,
			// page 1 of 40 items is queried and the field becomes 2, ready for the next load-more.
			audienceController.queryAudienceList(currentTopSid, currentSubSid, pageIndex++, pageSize);
			// Removing before posting keeps only one pending audienceRefreshTask, however many
			// requests are made in a row.
			getHandler().removeCallbacks(audienceRefreshTask);
			getHandler().postDelayed(audienceRefreshTask, TimeUtils.toMillis(10L));
		}
	}

	private Runnable audienceRefreshTask = new AudienceRequestTimeoutTask(this);

	/**
	 * 从服务器端获取观众列表时触发的事件
	 *
	 * @param topSid              当前频道的topSid
	 * @param subSid              当前频道的subSid
	 * @param swipeAudienceBaseItem 观众数据列表
	 */
	@ClientEvent(coreClientClass = IAudienceClient.class)
	public void onGetAudienceList(long topSid, long subSid, List<AudienceItem> swipeAudienceBaseItem, boolean isLastPage) {
		LiveChannelLog.info(this, "taylor, onGetAudienceList: " +
				"topSid = " + topSid + ", subSid = " + subSid +
				", AudienceList = " + swipeAudienceBaseItem.toString() + ", isLastPage = " + isLastPage);
		// Replies for a channel other than the one recorded are dropped, for example a late reply
		// after switching channels.
		if (topSid != currentTopSid || subSid != currentSubSid) {
			return;
		}

		// On an empty page the pull-to-refresh and load-more indicators are not completed on this
		// path, and isLastPage keeps its previous value.
		if (ListUtils.isEmpty(swipeAudienceBaseItem)) {
			return;
		}
		LiveChannelLog.info(this, "taylor, onGetAudienceList: is the same channel, update data");
		hideStatus();
		// Ends the pull-to-refresh animation started by AudienceRefreshListener.
		audienceListView.onRefreshComplete();
		statusHelper.onLoadComplete();
		this.isLastPage = isLastPage;

		// 获取观众列表成功（刷新列表），更新麦上用户信息
		if (needsMicInfoRefresh) {
			// The flag is cleared before rebuilding, so later pages append instead of wiping the
			// list again.
			needsMicInfoRefresh = false;
			// Wipes earlier pages, then rebuilds the header from MicInfoCore's cached top mic
			// list.
			audienceAdapter.clearData();
			List<MicInfo> topList = ClientRegistry.getCore(MicInfoCore.class).getTopMicList();
			showTopMicList(topList);
		}
		// Rows are appended after any clear above, so a refresh shows only the new first page.
		audienceAdapter.addAudienceList(swipeAudienceBaseItem);
		audienceAdapter.notifyDataSetChanged();

		// 设置观众的关注状态
		syncSubscriptionState(swipeAudienceBaseItem);
	}

	/**
	 * Anchors are checked for subscription and everyone else for attention; for example, items
	 * with uids 10 (anchor), 20 and 30 give subUids [10] and unSubUids [20, 30]. Nothing is
	 * queried for an empty list or when not logged in, and each batch is sent only when non-empty.
	 * Accepting subtypes lets onAudienceQueryTopMicInfo pass its MicInfo list.
	 */
	private synchronized void syncSubscriptionState(List<? extends AudienceItem> swipeAudienceBaseItem) {
		// 更新列表中观众的关注状态：主播查询订阅，其他查询关注
		if (!ListUtils.isEmpty(swipeAudienceBaseItem) && CoreManager.getAuthCore().isLogined()) {
			List<Long> subUids = new ArrayList<Long>();
			List<Long> unSubUids = new ArrayList<Long>();
			for (int i = 0; i < swipeAudienceBaseItem.size(); i++) {
				if (swipeAudienceBaseItem.get(i).isAnchor()) {
					subUids.add(swipeAudienceBaseItem.get(i).uid);
				} else {
					unSubUids.add(swipeAudienceBaseItem.get(i).uid);
				}
			}
			if (!ListUtils.isEmpty(unSubUids)) {
				CoreManager.getCore(SubscribeCore.class).queryAttentionFriendBatch(CoreManager.getAuthCore().getUserId(), unSubUids);
			}
			if (!ListUtils.isEmpty(subUids)) {
				CoreManager.getCore(SubscribeCore.class).queryBookAnchorBatch(CoreManager.getAuthCore().getUserId(), subUids);
			}
		}
	}

	/**
	 * 查询Attention列表的结果
	 *
	 * @param uid        查询者的uid
	 * @param friendList Attention用户列表结果
	 */
	@ClientEvent(coreClientClass = IAttentionFriendClient.class)
	public void onQueryAttentionFriendBatchResult(long uid, Map<Long, Boolean> friendList) {
		// While attached, results are ignored whenever BaseActivity reports the app is not in the
		// foreground; when detached, this check is skipped.
		if (getActivity() != null) {
			BaseActivity activity = getActivity(BaseActivity.class);
			if (!BaseActivity.isForeground()) {
				return;
			}
		}
		IAuthCore socialHelperClient = CoreManager.getAuthCore();
		// Only results for the logged-in user's own query are applied to the adapter.
		if (uid == socialHelperClient.getUserId()) {
			LiveChannelLog.info(this, "uid:" + uid + " friendList:" + friendList);
			audienceAdapter.updateAttentionState(friendList);
		}
	}


	@ClientEvent(coreClientClass = IAttentionFriendClient.class)
	public void onQueryBookAnchorBatchResult(long uid, Map<Long, Boolean> anchorList) {
		// Anchor subscription results go through the same foreground and user checks and then into
		// the same adapter update as attention results.
		if (getActivity() != null) {
			BaseActivity activity = getActivity(BaseActivity.class);
			if (!BaseActivity.isForeground()) {
				return;
			}
		}
		IAuthCore socialHelperClient = CoreManager.getAuthCore();
		if (uid == socialHelperClient.getUserId()) {
			LiveChannelLog.info(this, "uid:" + uid + " AnchorAnchorList:" + anchorList);
			audienceAdapter.updateAttentionState(anchorList);
		}
	}

	/**
	 * 获取麦上用户触发的回调
	 *
	 * @param topList 麦上用户列表
	 */
	@ClientEvent(coreClientClass = IAudienceClient.class)
	public void onAudienceQueryTopMicInfo(List<MicInfo> topList) {
		hideStatus();
		showTopMicList(topList);

		// 更新麦上用户的关注状态
		syncSubscriptionState(topList);

		// Logs the mic list size after the header and follow-state queries have been started.
		LiveChannelLog.info("jordan", "onAudienceQueryTopMicInfo micTopInfos size = " + topList.size());
	}

	/**
	 * 加入频道的回调
	 */
	@ClientEvent(coreClientClass = IChannelClient.class)
	public void onRequestJoinChannel(ChannelInfo channelInfo, CoreError error) {
		// 加入后，记录当前频道的topSid和subSid
		if (error == null && channelInfo != null) {
			// A failed join or a missing channel info leaves the previously recorded ids
			// unchanged.
			currentTopSid = channelInfo.topSid;
			currentSubSid = channelInfo.subSid;
		}
	}

	/**
	 * 频道信息变化，ChannelInfo的回调
	 *
	 * @param channelInfo
	 */
	@ClientEvent(coreClientClass = IChannelClient.class)
	public void onChannelChanged(ChannelInfo channelInfo) {
		// While in a channel, a change only reloads when the new topSid is non-zero, the tab is
		// visible, and the ids actually differ; the reload resets to page 1 and rebuilds the mic
		// header.
		if (CoreManager.getChannelLinkCore().getChannelState() != ChannelState.No_Channel) {
			if (channelInfo.topSid != 0 //排除因为还没创建就调用了onChannelChanged广播的用例
					&& getUserVisibleHint()) {
				LiveChannelLog.info(this, "onChannelChanged topSid = " + channelInfo.topSid + ", subSid = " + channelInfo.subSid);
				if (currentTopSid != channelInfo.topSid || currentSubSid != channelInfo.subSid) {
					currentTopSid = channelInfo.topSid;
					currentSubSid = channelInfo.subSid;
					needsMicInfoRefresh = true;
					pageIndex = 1;
					requestAudienceList();
				}
			}
		} else if (audienceAdapter != null) {
			// 退出房间时清空列表数据
			audienceAdapter.getMicList().clear();
			// On leaving the channel, both the mic header and the audience rows are emptied; the
			// recorded channel ids are kept.
			audienceAdapter.clearData();
			audienceAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 登录成功的回调
	 *
	 * @param uid
	 */
	@Override
	public void onLoginSucceed(long uid) {
		// After login the list is reloaded from page 1, since follow state and mic controls depend
		// on the logged-in user.
		super.onLoginSucceed(uid);
		needsMicInfoRefresh = true;
		pageIndex = 1;
		requestAudienceList();
	}

	/**
	 * 显示麦上用户的方法
	 *
	 * @param topList
	 */
	private void showTopMicList(List<MicInfo> topList) {
		// A non-empty list is copied and wrapped in two synthetic rows: uid -1 at the head,
		// carrying the mic count in its text, and uid -2 at the tail. For example, 3 mic users
		// become 5 rows: [-1, m1, m2, m3, -2].
		if (topList.size() > 0) {
			LinkedList<MicInfo> list = new LinkedList<MicInfo>(topList);
			MicInfo avatorItem = new MicInfo();
			// Negative uids mark the synthetic rows; showUserInfoOrSubscribeUser ignores clicks on
			// -1 and -2.
			avatorItem.uid = -1;
			avatorItem.iconUrl = "";
			avatorItem.iconIndex = 0;
			avatorItem.level = 0;
			avatorItem.name = getString(R.string.str_channel_mic_tips, topList.size());
			// 加到麦上列表头部
			list.add(0, avatorItem);

			// 显示在麦上列表的尾部
			avatorItem = new MicInfo();
			avatorItem.uid = -2;
			avatorItem.iconUrl = "";
			avatorItem.iconIndex = 0;
			avatorItem.level = 0;
			avatorItem.name = getString(R.string.str_channel_audience_tips);
			list.add(avatorItem);

			// The caller's list is not modified, because the rows are added to the LinkedList
			// copy.
			audienceAdapter.setMicList(list);
		} else {

			// With no one on mic, the header rows are removed entirely.
			audienceAdapter.getMicList().clear();
		}
		audienceAdapter.notifyDataSetChanged();
	}

	/**
	 * The row waiting for a profile reply; onRequestProfile acts only when the reply's uid matches
	 * it, and clears it after use.
	 */
	private AudienceItem audienceInfoClick;

	/**
	 * 点击观众头像或者关注按钮的事件
	 *
	 * @param position
	 * @param name
	 * @param type     1-点击头像 2-点击关注按钮
	 */
	public void showUserInfoOrSubscribeUser(int position, String name, int type) {
		// A click does nothing without network, giving only the toast from checkNetToast, and
		// nothing when the activity is gone.
		if (!checkNetToast()) {
			return;
		}
		if (!isActivityAlive()) {
			return;
		}
		audienceInfoClick = audienceAdapter.getAudience(position);
		// Clicks on the synthetic header rows (MicInfo with uid -1 or -2) and on empty positions
		// are ignored.
		if (audienceInfoClick != null &&
				!(audienceInfoClick instanceof MicInfo &&
						(audienceInfoClick.uid == -2 || audienceInfoClick.uid == -1))) {
			// Only positive uids lead to a profile request; any other uid just clears the pending
			// row.
			if (audienceInfoClick.uid > 0) {
				if (profileDialog == null) {
					profileDialog = new DialogManager(getActivity(), true, false);
				}
				// An already showing dialog is not shown again, so repeated taps keep one progress
				// dialog.
				if (!profileDialog.isDialogShowing()) {
					profileDialog.showProgressDialog(getActivity(), name);
				}
				// Records 1 for an avatar tap or 2 for a follow tap; onRequestProfile reads it to
				// choose the action.
				pendingProfileAction = type;
				CoreManager.getCore(ProfileCore.class).requestProfile(audienceInfoClick.uid);
				// The list is made unclickable until onRequestProfile restores it;
				// profileTimeoutTask is posted to fire after 6000 ms.
				audienceListView.setClickable(false);
				getHandler().postDelayed(profileTimeoutTask, 6000);
				LiveChannelLog.debug("jordan", "onItemClickListener -> audienceInfoClick.uid " + audienceInfoClick.uid
						+ " position  = " + position
						+ " audienceInfoClick.isAnchor=  " + audienceInfoClick.isAnchor()
						+ " mListView.getRefreshableView().getHeaderViewsCount() = "
						+ (audienceListView.getRefreshableView() != null ?
						audienceListView.getRefreshableView().getHeaderViewsCount()
						: "null"));
			} else {
				audienceInfoClick = null;
			}
		}
	}

	Runnable profileTimeoutTask = new ProfileRequestTimeoutTask(this);

	/**
	 * Used for anchors: after the network and login checks, only the two entertainment channel
	 * types allow a subscribe, while other types get one of two error toasts.
	 */
	private void followAudience(long clickedUid) {
		if (!isNetworkAvailable()) {
			checkNetToast();
			return;
		}
		if (!isLogined()) {
			showLoginDialog();
			return;
		}
		if ((CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelType == ChannelType.Ent_Type)
				|| (CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelType == ChannelType.Ent_1931_Type)) {
			ClientRegistry.getCore(SubscribeCore.class).subscribe(clickedUid);
		} else if (CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelType == ChannelType.NULL_TYPE) {
			toast(R.string.str_cant_channel_null_type_error);
		} else {
			toast(R.string.str_cant_follow_channel_type_error);
		}
	}

	/**
	 * 记录统计：0801-关注
	 */
	private void followAudienceWithStats(long clickedUid) {
		// The statistic is sent before the network and login checks, so a tap is counted even when
		// it stops early.
		ClientRegistry.getCore(StatisticCore.class).sendEventStatistic(ClientRegistry.getCore(IAuthCore.class).getUserId(), "0801", "01");
		if (!isNetworkAvailable()) {
			checkNetToast();
			return;
		}
		if (!isLogined()) {
			showLoginDialog();
			return;
		}
		// Non-anchors are followed through attentionFriend instead of subscribe.
		ClientRegistry.getCore(SubscribeCore.class).attentionFriend(clickedUid);
	}

	@ClientEvent(coreClientClass = IAttentionFriendClient.class)
	public void onAttentionFriendResult(long uid, boolean success) {
		LiveChannelLog.debug(this, "onAttentionFriendResult uid:" + uid + ",success=" + success);
		if (getActivity() != null) {
			BaseActivity activity = getActivity(BaseActivity.class);
			if (!BaseActivity.isForeground()) {
				return;
			}
		}
		// The success toast needs the page to be resumed and visible, while the failure toast
		// needs only visibility; on success the adapter is updated either way.
		if (success) {
			if (isPageActive && getUserVisibleHint()) {
				toast("关注成功！");
			}
			audienceAdapter.setSubscribed(uid);
		} else {
			if (getUserVisibleHint())
				toast("关注失败！");
		}
	}

	@ClientEvent(coreClientClass = ISubscribeClient.class)
	public void onSubscribeResult(long uid, boolean success) {
		LiveChannelLog.debug(this, "onSubscribeResult uid:" + uid + ",success=" + success);
		if (getActivity() != null) {
			BaseActivity activity = getActivity(BaseActivity.class);
			if (!BaseActivity.isForeground()) {
				return;
			}
		}
		// When the result is for the user on the first mic, no toast is shown here and only a
		// successful subscribe is applied to the adapter.
		if (uid != CoreManager.getChannelLinkCore().getCurrentTopMicId()) {
			if (success) {
				if (getUserVisibleHint())
					toast("关注成功！");
				audienceAdapter.setSubscribed(uid);
			} else {
				if (getUserVisibleHint())
					toast("关注失败！");
			}
		} else {
			if (success) {
				audienceAdapter.setSubscribed(uid);
			}
		}
	}

	@ClientEvent(coreClientClass = ISubscribeClient.class)
	public void onUnSubscribeResult(long uid, boolean success) {
		// Only successful unsubscribes change the adapter; failures are silent.
		if (audienceAdapter != null) {
			if (success) {
				audienceAdapter.setUnsubscribed(uid);
			}
		}
	}

	/**
	 * 记录当前执行的是关注还是浏览页面
	 */
	private int pendingProfileAction = -1;

	@ClientEvent(coreClientClass = IProfileClient.class)
	public void onRequestProfile(EntUserInfo entUserinfo) {
		// Replies are ignored while the tab is hidden or the user is not In_Channel; in that case
		// the dialog, clickability and pending action stay as they were.
		if (!getUserVisibleHint()) {
			return;
		}
		LiveChannelLog.debug("jordan", "onRequestProfile toAnchorInfo1 info.uid = " + entUserinfo.uid + " info.userType = " + entUserinfo.userType);
		if (CoreManager.getChannelLinkCore().getChannelState() != ChannelState.In_Channel) {
			return;
		}
		// userType 1 marks an anchor: an avatar tap only closes the progress dialog, while a
		// follow tap subscribes via followAudience.
		if (entUserinfo != null && audienceInfoClick != null
				&& audienceInfoClick.uid == entUserinfo.uid && entUserinfo.userType == 1) { // 主播
			// Clearing the pending row first means a duplicate reply with the same uid falls
			// through both branches.
			audienceInfoClick = null;
			if (pendingProfileAction == 1) {
				// 点击主播头像只关闭加载框
				if (profileDialog != null && profileDialog.isDialogShowing()) {
					profileDialog.stopProgress();
					profileDialog.dismissDialog();
				}
			} else if (pendingProfileAction == 2) {
				followAudience(entUserinfo.uid);
				if (profileDialog != null && profileDialog.isDialogShowing()) {
					profileDialog.stopProgress();
					profileDialog.dismissDialog();
				}
			}
			// Resetting the action to -1 and re-enabling the list completes the click round trip.
			pendingProfileAction = -1;
			if (audienceListView != null)
				audienceListView.setClickable(true);
			return;
		}
		// userType 0 marks a regular user: an avatar tap opens the user info page, while a follow
		// tap uses followAudienceWithStats.
		if (entUserinfo != null && audienceInfoClick != null
				&& audienceInfoClick.uid == entUserinfo.uid && entUserinfo.userType == 0) { // 非主播
			audienceInfoClick = null;
			if (pendingProfileAction == 1) {
				// The page is opened before the dialog closes; onResume also closes it if it is
				// still showing on return.
				NavigationUtils.toUserInfo(getActivity(), entUserinfo.uid);
				if (profileDialog != null
						&& profileDialog.isDialogShowing()) {
					profileDialog.stopProgress();
					profileDialog.dismissDialog();
				}
			} else if (pendingProfileAction == 2) {

				followAudienceWithStats(entUserinfo.uid);
				if (profileDialog != null && profileDialog.isDialogShowing()) {
					profileDialog.stopProgress();
					profileDialog.dismissDialog();
				}
			}
			// Any other userType, or a uid that does not match, leaves the dialog, the pending
			// action and the list's clickability untouched.
			pendingProfileAction = -1;
			if (audienceListView != null)
				audienceListView.setClickable(true);

			return;
		}
	}

	/**
	 * 中间麦克风按钮点击监听器
	 */
	private View.OnClickListener centerMicClickListener = new CenterMicClickListener(this);
	/**
	 * 右侧麦克风按钮点击监听器
	 */
	private View.OnClickListener rightMicClickListener = new RightMicClickListener(this);



	/**
	 * 有人发送聊天消息的回调
	 *
	 * @param channelOneChat0neMessage
	 */
	@ClientEvent(coreClientClass = IChannelClient.class)
	public void updateChannelOneChat0neMessage(ChannelOneChat0neMessage channelOneChat0neMessage, List<ChannelOneChat0neMessage> toMessages) {
		//屏蔽两个人私聊的消息,自己发的消息
		if (channelOneChat0neMessage.formUid == 0 || channelOneChat0neMessage.toUid == 0
				|| channelOneChat0neMessage.formUid == CoreManager.getAuthCore().getUserId()) {
			// Messages are skipped when either uid is 0 or the sender is the logged-in user; the
			// toMessages argument is not used.
			return;
		}
		showChatMessage(channelOneChat0neMessage);
	}

	/**
	 * Returns a boxed Boolean and shows the login dialog as a side effect when the user is not
	 * logged in.
	 */
	public Boolean checkLogin() {
		if (!isLogined()) {
			showLoginDialog();
			return false;
		}
		return true;
	}

	/**
	 * 麦序回调事件
	 */
	@ClientEvent(coreClientClass = IChannelMicStateClient.class)
	public void channelMicStateMicTurn(ChannelInfo channelInfo, int microId, int queryType) {
		// The mic id and query type are not used; the whole mic UI is recomputed from the channel
		// core.
		refreshMicState();
	}

	/**
	 * 麦克风禁用
	 */
	@ClientEvent(coreClientClass = IChannelMicStateClient.class)
	public void channelMicStateDisable(ChannelInfo channelInfo, boolean isEnable, int microId) {

		if (audienceAdapter != null) {
			// The adapter receives the new channel info before the mic UI is recomputed.
			audienceAdapter.setChannelInfo(channelInfo);//规避bug
		}
		refreshMicState();
	}

	/**
	 * 管理员控麦、解麦回调
	 */
	@ClientEvent(coreClientClass = IChannelMicStateClient.class)
	public void channelMicStateControlMic(ChannelInfo channelInfo, boolean isMicControl, int microId, int queryType) {
		if (audienceAdapter != null && audienceListView != null) {
			audienceAdapter.setChannelInfo(channelInfo);//规避bug
			// Pushes the current top-mic interval into the list's first-mic timer so the display
			// matches the new control state.
			audienceAdapter.updateTopMicTime(1, audienceListView.getRefreshableView(), CoreManager.getChannelLinkCore().getTopMicInterval());
		}
		refreshMicState();
	}

	/**
	 * 首麦计时更新，仅竖屏下刷新列表中的时间
	 */
	@ClientEvent(coreClientClass = IChannelMicStateClient.class)
	public void channelMicStateisFirstaMicUpdateClock(ChannelInfo channelInfo, int timerSec) {
		// Orientation 1 is Configuration.ORIENTATION_PORTRAIT; the timer is refreshed only in
		// portrait while the tab is visible and resumed.
		if (1 == getResources().getConfiguration().orientation && getUserVisibleHint() && isResumed()) {
			if (audienceAdapter != null && audienceListView != null) {
				audienceAdapter.updateTopMicTime(1, audienceListView.getRefreshableView(), timerSec);
			}
		}
	}

	/**
	 * 首麦停止更新时钟(停止计时调用)
	 */
	@ClientEvent(coreClientClass = IChannelMicStateClient.class)
	public void channelMicStateisFirstaMicStopUpdateClock(ChannelInfo channelInfo, int timerSec) {
		// Stopping the first-mic clock recomputes both mic controls, so the join/leave button can
		// change state.
		refreshMicState();
	}

	/**
	 * 频道信息变更
	 */
	@ClientEvent(coreClientClass = IChannelClient.class)
	public void updateChannelInfo(ChannelInfo channelInfo) {
		// Ignored when not in any channel; otherwise the adapter gets the new info and the mic UI
		// is recomputed.
		if (CoreManager.getChannelLinkCore().getChannelState() != ChannelState.No_Channel) {
			LiveChannelLog.info(this, "updateChannelInfo");
			if (audienceAdapter != null && channelInfo != null) {
				audienceAdapter.setChannelInfo(channelInfo);
			}
			// 更新信息后刷新麦状态
			refreshMicState();
		}
	}

	/**
	 * 首麦更新*
	 */
	@ClientEvent(coreClientClass = IChannelMicStateClient.class)
	public void channelMicStateisFirstaddMic(ChannelInfo channelInfo, int microId) {
		// Adding a first mic can change both the speak and join/leave states, so both are
		// recomputed.
		refreshMicState();
	}

	/**
	 * 首麦上麦停止更新时钟(停止计时调用)
	 */
	@ClientEvent(coreClientClass = IChannelMicStateClient.class)
	public void channelMicStateisFirstaMicStopAddMicUpdateClock(ChannelInfo channelInfo, int timerSec) {
		refreshMicState();
	}

	/**
	 * 收到一起连麦的邀请
	 */
	@ClientEvent(coreClientClass = IChannelMicStateClient.class)
	public void channelMicMutiInvite(ChannelInfo channelInfo, int nInviteUid) {
		// The dialog uses a default label unless the inviter is the current first mic with a
		// non-empty name; nothing is shown when not logged in or when there is no dialog manager.
		if (CoreManager.getAuthCore().isLogined()) {
			String tipsName = "首麦"; //默认值
			com.garvato.core.channel.micinfo.model.FirstMicInfo firsMicInfo = ClientRegistry.getCore(MicInfoCore.class).getFirstMicInfo();
			if (null != firsMicInfo && firsMicInfo.getUid() == nInviteUid) {
				tipsName = CollectionUtils.isEmpty(firsMicInfo.getName()) ? "首麦" : firsMicInfo.getName();
			}
			if (getDialogManager() != null) {
				getDialogManager().showOkCancelDialog(tipsName + "邀请你同TA一起连麦",
						"接受", "拒绝", false, new MultiMicInviteDialogListener(this, nInviteUid));
			}
		}
	}

	/**
	 * 当前是否在一起连麦状态
	 *
	 * @param channelInfo
	 * @param micid       当前麦上的Id
	 * @param isNowMuti   当前是否连麦（false 为连麦解除）
	 */
	@ClientEvent(coreClientClass = IChannelMicStateClient.class)
	public void channelMicStateisMuti(ChannelInfo channelInfo, int micid, boolean isNowMuti) {
		if (CoreManager.getAuthCore().isLogined()) {
			//当前登录账号就是操作连麦账号
			if (CoreManager.getAuthCore().getUserId() == micid) {
				refreshMicState();
			}
		}
	}

	/**
	 * 同意连麦后刷新相关麦序状态
	 */
	@ClientEvent(coreClientClass = IChannelMicStateClient.class)
	public void channelMicMutiReplyMutiInvi(ChannelInfo channelInfo, int micid, boolean isNowMuti) {
		// Accepting a multi-mic invite refreshes the controls regardless of the mic id and flag
		// passed in.
		refreshMicState();
	}

	/**
	 * 其他人清空麦序回调
	 */
	@ClientEvent(coreClientClass = IChannelMicStateClient.class)
	public void channelMicStateisClear(ChannelInfo channelInfo) {
		refreshMicState();
	}


	/**
	 * 其他人下麦回调*
	 */
	@ClientEvent(coreClientClass = IChannelMicStateClient.class)
	public void channelMicStateisLeave(ChannelInfo channelInfo) {
		// Someone else leaving the mic may move this user forward, so both controls are
		// recomputed.
		refreshMicState();
	}

	/**
	 * 禁言
	 */
	@ClientEvent(coreClientClass = IChannelVoiceClient.class)
	public void disableVoice(long topSid, long subSid, long uid, boolean isBan) {
		if (CoreManager.getAuthCore().isLogined()) {
			// 是自己被禁言
			if (uid == CoreManager.getAuthCore().getUserId()) {
				// Acts only when the ban targets the current user and their mic is open: admins
				// keep the speaking state, while others have the mic closed, see a toast and drop
				// to waiting.
				if (CoreManager.getChannelLinkCore().isMicOpened()) {
					if (ChannelLoginUserPowerInfo.isChannelAdmin(CoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid,
							CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid)) {//如果是管理员，不做声音修改
						setMicSpeakState(MicSpeakUIState.speaking);
					} else {
						//首麦被禁言时关闭麦克风
						CoreManager.getChannelLinkCore().closeMic();
						Toast.makeText(getActivity(), getString(R.string.str_channel_andmin_cannot_speak), Toast.LENGTH_SHORT).show();
						setMicSpeakState(MicSpeakUIState.waitSpeaking);
					}
				}
				// The full recomputation follows, so the state set just above can be replaced by
				// refreshMicState.
				refreshMicState();
			}
		}
	}

	@ClientEvent(coreClientClass = IChannelMicStateClient.class)
	public void channelMicStateisOpen(ChannelInfo channelInfo) {
		//麦克风打开
		refreshMicState();
	}

	@ClientEvent(coreClientClass = IChannelMicStateClient.class)
	public void channelMicStateisColse(ChannelInfo channelInfo) {
		//麦克风关闭
		refreshMicState();
	}

	@ClientEvent(coreClientClass = IChannelClient.class)
	public void onChannelLoginRolers(ChannelInfo wrapper, ChannelLoginUserPowerInfo login_info) {
		// A new role assignment can change admin or guest rights, which refreshMicState reads.
		refreshMicState();
	}

	/**
	 * 加入麦序失败的回调
	 */
	@ClientEvent(coreClientClass = IChannelClient.class)
	public void channelMicaddMicOperaFailed(ChannelInfo channelInfo, int parcelOpState, int failReason) {
		// The failure toast appears only while the activity is alive; the controls are recomputed
		// either way.
		if (isActivityAlive()) {
			Toast.makeText(getActivity(), "加入麦序失败", Toast.LENGTH_SHORT).show();
		}
		refreshMicState();
	}

	/**
	 * 界面初始化、需要刷新或相关值改变以刷新麦操作UI
	 */
	private void refreshMicState() {
		// Free mode and admin mode are decided here; any other mode, including the MicQueue_Mode
		// default for missing channel info, is handled by updateMicStateInQueue.
		if (ChannelMode.Free_Mode == getChannelMode()) {
			LiveChannelLog.debug(this, "micLogic mode  is Free_Mode");
			if (CoreManager.getAuthCore().isLogined()) {//登录用户
				setMicOperateState(MicOperteUIState.robMicDisable);
				setMicSpeakState(MicSpeakUIState.waitSpeaking);
			} else {//游客用户
				setMicSpeakState(MicSpeakUIState.noLogin);
				setMicOperateState(MicOperteUIState.noLogin);
			}
		} else if (ChannelMode.ADMIN_Mode == getChannelMode()) {//管理模式
			LiveChannelLog.debug(this, "micLogic mode  is ADMIN_Mode");
			if (CoreManager.getAuthCore().isLogined()) {//登录用户

				// In admin mode a logged-in user never gets a usable join button; only the speak
				// state depends on admin rights and whether the mic is open.
				setMicOperateState(MicOperteUIState.robMicDisable);//麦状态
				if (ChannelLoginUserPowerInfo.isChannelAdmin(CoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid,
						CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid)) {
					if (CoreManager.getChannelLinkCore().isMicOpened()) {
						setMicSpeakState(MicSpeakUIState.speaking);
					} else {
						setMicSpeakState(MicSpeakUIState.clickSpeaking);
					}
				} else {
					setMicSpeakState(MicSpeakUIState.waitSpeaking);
				}
				//管理模式下首麦始终得不能点
				setMicOperateState(MicOperteUIState.robMicDisable);
			} else { //游客用户
				setMicSpeakState(MicSpeakUIState.noLogin);
				setMicOperateState(MicOperteUIState.noLogin);
			}
		} else {
			updateMicStateInQueue();
		}
	}

	/**
	 * 更新麦状态（麦序模式）
	 */
	final void updateMicStateInQueue() {
		//登录用户
		if (CoreManager.getAuthCore().isLogined()) {
			// The user id is narrowed to int before the lookup, so an id above Integer.MAX_VALUE
			// would be truncated before it is compared.
			if (CoreManager.getChannelLinkCore().getMicList() != null //说明在麦上
					&& CoreManager.getChannelLinkCore().getMicList().contains((int) CoreManager.getAuthCore().getUserId())) {
				//首麦
				if (CoreManager.getChannelLinkCore().getCurrentTopMicId() == CoreManager.getAuthCore().getUserId()) {
					// For the first mic, a positive add-mic interval gives clickSpeaking with
					// leave disabled; otherwise a positive top-mic interval gives clickSpeaking
					// with leave enabled; otherwise waitSpeaking with join enabled. For example,
					// add-mic 0 and top-mic 120 give clickSpeaking with downMicEnable.
					LiveChannelLog.debug(this, "onMicQueue is on mic top getTopMicIntervaladdMic = " + CoreManager.getChannelLinkCore().getTopMicIntervalAddMic() + " getTopMicIntervall = " + CoreManager.getChannelLinkCore().getTopMicInterval());
					if (CoreManager.getChannelLinkCore().getTopMicIntervalAddMic() > 0) {
						setMicSpeakState(MicSpeakUIState.clickSpeaking);//点击发言
						setMicOperateState(MicOperteUIState.downMicDisable);
					} else {
						if (CoreManager.getChannelLinkCore().getTopMicInterval() > 0) {
							setMicSpeakState(MicSpeakUIState.clickSpeaking);//点击发言
							setMicOperateState(MicOperteUIState.downMicEnable);
						} else {
							LiveChannelLog.debug(this, "onMicQueue is on mic top but not on mic top");
							setMicSpeakState(MicSpeakUIState.waitSpeaking);
							setMicOperateState(MicOperteUIState.robMicEnable);
						}
					}
					// These overrides run in order, so for a non-admin the control-mic check below
					// wins over the voice ban and shows adminCtrlMic.
					if (CoreManager.getChannelLinkCore().getCurrentUserInfo().disableVoice
							&& !ChannelLoginUserPowerInfo.isChannelAdmin(
							CoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid,
							CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid)) {
						LiveChannelLog.debug(this, "onMicQueue is on mic top is disableVoice and not isChannelAdmin");
						setMicSpeakState(MicSpeakUIState.waitSpeaking);
					}
					if (CoreManager.getChannelLinkCore().getCurrentChannelInfo() != null
							&& CoreManager.getChannelLinkCore().getCurrentChannelInfo().isControlMic && !ChannelLoginUserPowerInfo.isChannelAdmin(
							CoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid,
							CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid)) {//管理员控麦
						LiveChannelLog.debug(this, "onMicQueue is on mic top is isControlMic and on mic top and is admin");
						setMicSpeakState(MicSpeakUIState.adminCtrlMic);
					}
				} else {//非首麦
					//非首麦且非多麦
					if (!CoreManager.getChannelLinkCore().isMultiMic() && !CoreManager.getChannelLinkCore().isInMultiMic()) {
						LiveChannelLog.debug(this, "onMicQueue is not on mic top  and is not MulMic getTopMicIntervaladdMic = " + CoreManager.getChannelLinkCore().getTopMicIntervalAddMic());
						if (CoreManager.getChannelLinkCore().getTopMicIntervalAddMic() > 0) {//在上麦或者下麦状态
							//等待发言
							setMicSpeakState(MicSpeakUIState.waitSpeaking);
							setMicOperateState(MicOperteUIState.downMicDisable);
						} else {
							//等待发言
							setMicSpeakState(MicSpeakUIState.waitSpeaking);
							setMicOperateState(MicOperteUIState.downMicEnable);
						}
					} else {//在多麦模式
						LiveChannelLog.debug(this, "onMicQueue is not on mic top and  MulMic getTopMicIntervaladdMic = " + CoreManager.getChannelLinkCore().getTopMicIntervalAddMic() + " getTopMicIntervall = " + CoreManager.getChannelLinkCore().getTopMicInterval());
						// In multi-mic the table matches the first-mic case, except that the last
						// fallback enables leave instead of join.
						if (CoreManager.getChannelLinkCore().getTopMicIntervalAddMic() > 0) {
							setMicSpeakState(MicSpeakUIState.clickSpeaking);
							setMicOperateState(MicOperteUIState.downMicDisable);
						} else {
							if (CoreManager.getChannelLinkCore().getTopMicInterval() > 0) {
								setMicSpeakState(MicSpeakUIState.clickSpeaking);
								setMicOperateState(MicOperteUIState.downMicEnable);
							} else {
								LiveChannelLog.debug(this, "onMicQueue is not on mic top and  MulMic but not on mic top");

								setMicSpeakState(MicSpeakUIState.waitSpeaking);
								setMicOperateState(MicOperteUIState.downMicEnable);
							}
						}
						if (CoreManager.getChannelLinkCore().getCurrentUserInfo().disableVoice
								&& !ChannelLoginUserPowerInfo.isChannelAdmin(
								CoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid,
								CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid)) {
							LiveChannelLog.debug(this, "onMicQueue is not on mic top and  MulMic is disableVoice and not isChannelAdmin");
							setMicSpeakState(MicSpeakUIState.waitSpeaking);
						}
						if (CoreManager.getChannelLinkCore().getCurrentChannelInfo() != null
								&& CoreManager.getChannelLinkCore().getCurrentChannelInfo().isControlMic &&
								!ChannelLoginUserPowerInfo.isChannelAdmin(
										CoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid,
										CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid)) {//管理员控麦
							LiveChannelLog.info(this, "onMicQueue is not on mic top and  MulMic is isControlMic and on mic top and is admin");
							setMicSpeakState(MicSpeakUIState.adminCtrlMic);
						}
					}
				}
				// An open mic overrides the results above, including adminCtrlMic: speaking unless
				// the user is a non-admin under a voice ban, who is shown waiting.
				if (CoreManager.getChannelLinkCore().isMicOpened()) {
					if (ChannelLoginUserPowerInfo.isChannelAdmin(
							CoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid,
							CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid
					)) {
						setMicSpeakState(MicSpeakUIState.speaking);
					} else if (!CoreManager.getChannelLinkCore().getCurrentUserInfo().disableVoice
							&& !ChannelLoginUserPowerInfo.isChannelAdmin(
							CoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid,
							CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid)) {
						setMicSpeakState(MicSpeakUIState.speaking);
					} else if (CoreManager.getChannelLinkCore().getCurrentUserInfo().disableVoice
							&& !ChannelLoginUserPowerInfo.isChannelAdmin(
							CoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid,
							CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid)) {
						setMicSpeakState(MicSpeakUIState.waitSpeaking);
					}
				}
			} else { //不在首麦或者多麦列表中
				ChannelInfo channelInfo = CoreManager.getChannelLinkCore().getCurrentChannelInfo();
				// Off the queue, the join button is disabled when the channel forbids mic, when a
				// guest-limited channel blocks guests and the user is a guest, or when the type is
				// NULL_TYPE; the speak state is always waiting.
				if (channelInfo != null) {  //不在麦序列表
					LiveChannelLog.debug(this, "onMicQueue not on onMicQueue channelInfo.isDisableMic= " + channelInfo.isDisableMic + " channelInfo.channelType = " + channelInfo.channelType);
					if (channelInfo.isDisableMic) { //频道禁止上麦
						setMicOperateState(MicOperteUIState.robMicDisable);
						setMicSpeakState(MicSpeakUIState.waitSpeaking);
					} else if (channelInfo.isGuestLimited
							&& !channelInfo.guestJoinMaixu
							&& ChannelLoginUserPowerInfo.isChannelGuest(
							channelInfo.topSid,
							channelInfo.subSid)) {//游客身份限制 频道麦序不能加入麦上
						LiveChannelLog.debug(this, "onMicQueue not on onMicQueue isGuestLimited and guestJoinMaixu ");
						setMicOperateState(MicOperteUIState.robMicDisable);
						setMicSpeakState(MicSpeakUIState.waitSpeaking);
					} else { //普通频道
						//NULL_TYPE频道不能加麦
						if (channelInfo.channelType == ChannelType.NULL_TYPE) {
							setMicOperateState(MicOperteUIState.robMicDisable);
						} else {
							setMicOperateState(MicOperteUIState.robMicEnable);
						}
						setMicSpeakState(MicSpeakUIState.waitSpeaking);
					}


				} else {
					//频道信息未获取
					setMicOperateState(MicOperteUIState.robMicDisable);
					// Missing channel info is treated like a closed channel: join disabled and
					// waiting.
					setMicSpeakState(MicSpeakUIState.waitSpeaking);
				}
			}
			//设置管理员发言状态
			if (CoreManager.getChannelLinkCore().getCurrentChannelInfo() != null && ChannelLoginUserPowerInfo.isChannelAdmin(
					CoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid,
					CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid)) {
				//管理员已经开启了说话
				if (CoreManager.getChannelLinkCore().isMicOpened()) {
					// Applies to every logged-in case above: an admin ends as speaking if the mic
					// is open, else clickSpeaking, replacing any earlier speak state.
					setMicSpeakState(MicSpeakUIState.speaking);
				} else { //管理没有开启说话
					setMicSpeakState(MicSpeakUIState.clickSpeaking);
				}
			}
		} else {//未登录用户
			LiveChannelLog.debug(this, "onMicQueue not noLogin");
			// Visitors see both controls in their noLogin look.
			setMicSpeakState(MicSpeakUIState.noLogin);
			setMicOperateState(MicOperteUIState.noLogin);
		}
	}

	/**
	 * Missing channel info or a missing mode both map to MicQueue_Mode, sending refreshMicState
	 * down the queue logic.
	 */
	final ChannelMode getChannelMode() {
		if (CoreManager.getChannelLinkCore().getCurrentChannelInfo() == null
				|| CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelMode == null) {
			return ChannelMode.MicQueue_Mode;
		}
		return CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelMode;
	}

	/**
	 * 设置发言状态
	 */
	private void setMicSpeakState(MicSpeakUIState state) {
		// Returns before storing when the activity is gone, but stores before the view check, so
		// the field can be set even when the views are missing.
		if (!isActivityAlive()) {
			return;
		}
		micSpeakState = state;
		if (centerMicLayout == null || micText == null) {
			LiveChannelLog.info(this, "layout_center is null or tv_mic is null");
			return;
		}
		switch (state) {
		case noLogin:
			centerMicLayout.setEnabled(false);
			micImage.setImageResource(R.drawable.icon_mic_gray);
			micText.setText("等待发言");
			micText.setTextColor(getResources().getColor(R.color.mic_rob_disable_btn_background));
			centerMicLayout.setBackgroundResource(R.drawable.bg_mic_state_diable);
			break;
		// Only the icon, text and color change here; the background keeps whatever the previous
		// state set.
		case adminCtrlMic:
			centerMicLayout.setEnabled(false);
			micImage.setImageResource(R.drawable.icon_mic_control);
			micText.setText("管理员控麦");
			micText.setTextColor(getResources().getColor(R.color.common_color_1));
			break;
		case waitSpeaking:
			centerMicLayout.setEnabled(false);
			micImage.setImageResource(R.drawable.icon_mic_gray);
			micText.setText("等待发言");
			micText.setTextColor(getResources().getColor(R.color.mic_rob_disable_btn_background));
			centerMicLayout.setBackgroundResource(R.drawable.bg_mic_state_diable);
			break;
		case speaking:
			centerMicLayout.setEnabled(true);
			// A fresh animation is started on each switch to speaking.
			AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.mic_speak_anim);
			micImage.setImageDrawable(animationDrawable);
			animationDrawable.start();
			micText.setText("正在发言");
			micText.setTextColor(getResources().getColor(R.color.common_color_5));
			centerMicLayout.setBackgroundResource(R.drawable.bg_mic_state_speaking);
			break;
		case clickSpeaking:
			centerMicLayout.setEnabled(true);
			micImage.setImageResource(R.drawable.icon_mic_light);
			micText.setText("点击发言");
			micText.setTextColor(getResources().getColor(R.color.common_color_1));
			centerMicLayout.setBackgroundResource(R.drawable.bg_mic_state_enable);
			break;
		}
	}

	private StateListDrawable robMicBackground;
	private StateListDrawable downMicBackground;

	/**
	 * StateListDrawable uses the first matching entry, so focused or pressed show the pressed
	 * color even when enabled; the empty state set is the catch-all default.
	 */
	private void initStateDrawables() {
		if (!isActivityAlive()) {
			return;
		}
		robMicBackground = new StateListDrawable();
		ColorDrawable drawableUnPressed = new ColorDrawable(getResources().getColor(R.color.common_color_5));
		ColorDrawable drawablePressed = new ColorDrawable(getResources().getColor(R.color.mic_text_color_disable));
		robMicBackground.addState(new int[]{android.R.attr.state_focused},
				drawablePressed);
		robMicBackground.addState(new int[]{android.R.attr.state_pressed},
				drawablePressed);
		robMicBackground.addState(new int[]{android.R.attr.state_enabled},
				drawableUnPressed);
		robMicBackground.addState(new int[]{},
				drawableUnPressed);
		downMicBackground = new StateListDrawable();
		// Only the leave button's normal background differs; its focused and pressed states reuse
		// the join button's pressed drawable.
		ColorDrawable downMicDrawableUnPressed = new ColorDrawable(Color.parseColor("#f95b4f"));
		downMicBackground.addState(new int[]{android.R.attr.state_focused},
				drawablePressed);
		downMicBackground.addState(new int[]{android.R.attr.state_pressed},
				drawablePressed);
		downMicBackground.addState(new int[]{android.R.attr.state_enabled},
				downMicDrawableUnPressed);
		downMicBackground.addState(new int[]{},
				downMicDrawableUnPressed);
	}

	/**
	 * 设置麦操作状态
	 */
	private void setMicOperateState(MicOperteUIState state) {
		// Like setMicSpeakState, the field is skipped when the activity is gone but stored when
		// only the button is missing.
		if (!isActivityAlive()) {
			return;
		}
		micOperateState = state;
		if (rightMicButton == null) {
			LiveChannelLog.info(this, "layout_right_mic is null");
			return;
		}
		switch (state) {
		case noLogin:
			rightMicButton.setEnabled(false);
			rightMicButton.setText("抢麦");
			rightMicButton.setBackgroundColor(getResources().getColor(R.color.mic_rob_disable_btn_background));
			rightMicButton.setTextColor(getResources().getColor(R.color.mic_rob_disable_btn_font));
			break;
		case robMicEnable: //抢麦可用
			rightMicButton.setEnabled(true);
			rightMicButton.setText("抢麦");
			// Rebuilds the backgrounds when initStateDrawables returned early during onCreateView.
			if (robMicBackground == null) {
				initStateDrawables();
			}
			rightMicButton.setBackgroundDrawable(robMicBackground);
			rightMicButton.setTextColor(getResources().getColor(R.color.mic_text_color_enable));
			break;
		case robMicDisable: //抢麦不可用
			rightMicButton.setEnabled(false);
			rightMicButton.setText("抢麦");
			rightMicButton.setBackgroundColor(getResources().getColor(R.color.mic_rob_disable_btn_background));
			rightMicButton.setTextColor(getResources().getColor(R.color.mic_rob_disable_btn_font));
			break;
		case downMicDisable://下麦不可用
			rightMicButton.setEnabled(false);
			rightMicButton.setText("下麦");
			rightMicButton.setBackgroundColor(getResources().getColor(R.color.mic_rob_disable_btn_background));
			rightMicButton.setTextColor(getResources().getColor(R.color.mic_rob_disable_btn_font));
			break;
		case downMicEnable://下麦可用
			rightMicButton.setEnabled(true);
			rightMicButton.setText("下麦");
			if (downMicBackground == null) {
				initStateDrawables();
			}
			rightMicButton.setBackgroundDrawable(downMicBackground);
			rightMicButton.setTextColor(getResources().getColor(R.color.mic_text_color_enable));
			break;
		}
	}

	@Override
	public void onConnectivityChange(ConnectivityState oldState, ConnectivityState newState) {
		super.onConnectivityChange(oldState, newState);
		// Only the switch into NetworkUnavailable acts: the mic is closed and both controls are
		// re-enabled, whatever they showed before, until the next refreshMicState resets them.
		if (oldState != ConnectivityState.NetworkUnavailable && newState == ConnectivityState.NetworkUnavailable) {  //网络断开时关闭麦克风
			CoreManager.getChannelLinkCore().closeMic();
			if (rightMicButton != null) {
				rightMicButton.setEnabled(true);
			}
			if (centerMicLayout != null) {
				centerMicLayout.setEnabled(true);
			}
		}
	}
}
