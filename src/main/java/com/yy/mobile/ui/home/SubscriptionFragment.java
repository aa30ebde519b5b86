/*
 * Shows a drop-down panel listing the subscribed channels that are live, and shows pop-up tips for
 * incoming live notifications. initData asks SubscribeCore for the subscription count and LiveCore
 * for a page of subscriptions, and both answers arrive later through callbacks. onGetSubscriptions
 * pins the channel the user is in to the top, loads the adapter and switches between the list,
 * empty and status layouts. showView, hideView and toggle open and close the panel; while the
 * panel or a tip is visible, notifications wait in pendingNotifies and are replayed one at a time.
 * onCreate and onCreateView must run before initData or showView, because those methods use the
 * cores and views they set.
 */
package com.yy.mobile.ui.home;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.R;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.channel.ChannelActivity;
import com.yy.mobile.ui.notify.INotifyClient;
import com.yy.mobile.ui.notify.NotifyInfo;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.AnimatorUtils;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.LiveChannelLog;
import com.garvato.core.ClientEvent;
import com.garvato.core.ClientRegistry;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.channel.ChannelCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.micinfo.MicInfoCore;
import com.garvato.core.live.IAnchorClient;
import com.garvato.core.live.ISubscriptionClient;
import com.garvato.core.live.LiveCore;
import com.garvato.core.live.gson.AnchorLiveInfo;
import com.garvato.core.live.gson.HomePageInfo;
import com.garvato.core.live.gson.SubscriptionInfo;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.SubscribeCore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class SubscriptionFragment extends BaseFragment implements INotifyClient, ISubscriptionClient {
	private ListView subscriptionList;
	private LinearLayout noListLayout;
	private FrameLayout statusLayout;
	RelativeLayout liveTip;
	RelativeLayout touchBg;
	private RelativeLayout liveTop;
	private TextView nowLiveNum;
	private RecycleImageView navTopLine;
	private SimpleTitleBar titleBar;
	/**
	 * Page number passed to querySubscriptions; page 1 sends the arguments 1 and 50, page 2 sends
	 * 2 and 100.
	 */
	private int currentPage = 1;
	SubscriptionAdapter adapter;
	View liveContent;
	private IAuthCore authCore;
	private View triggerView;
	private ImageView subscriptionClose;

	private TextView noListText;
	private RelativeLayout noListGotoBg;
	private ImageView noListImage;
	private Button noListGotoButton;

	private String extraText = "";

	// liveTip显示状态机
	boolean liveTipShowing;

	public static SubscriptionFragment newInstance() {
		return new SubscriptionFragment();
	}

	LiveCore liveCore;
	/**
	 * Static, so every instance of this fragment shares it. It is written only by
	 * onQuerySubscribeNumResult and read when picking the empty-list layout; its starting value of
	 * 0 counts as having no subscriptions.
	 */
	private static long subscribeNum = 0;

	/**
	 * The three cores fetched here are used by initData, onGetSubscriptions and the anchor
	 * callback, so those calls need onCreate to have run first.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		liveCore = ClientRegistry.getCore(LiveCore.class);
		authCore = ClientRegistry.getCore(IAuthCore.class);
		channelCore = ClientRegistry.getCore(ChannelCore.class);
	}

	@Override
	@ClientEvent(client = IAuthClient.class)
	public void onLoginSucceed(long uid){
	}

	/**
	 * onCreateView sets liveContent again from its own layout, so a value given here lasts only
	 * until the view is created.
	 */
	public SubscriptionFragment setSubsView(View liveContent) {
		this.liveContent = liveContent;
		return this;
	}

	public SubscriptionFragment setTitleBar(SimpleTitleBar titleBar) {
		this.titleBar = titleBar;
		return this;
	}

	public SubscriptionFragment setTriggerView(View trigger) {
		this.triggerView = trigger;
		return this;
	}

	/**
	 * Without a network, no query is sent and the status layout shows the reload prompt. Otherwise
	 * the results come back asynchronously through onQuerySubscribeNumResult and
	 * onGetSubscriptions.
	 */
	public void initData() {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			statusLayout.setVisibility(View.VISIBLE);
			noListLayout.setVisibility(View.GONE);
			subscriptionList.setVisibility(View.GONE);
			showReload();
		} else {
				// A logged-out user keeps uid 0, and both queries still run with it.
				long uid = 0;
				if (authCore.isLogined()) {
					uid = authCore.getUserId();
				}
				ClientRegistry.getCore(SubscribeCore.class).querySubscribeNum(uid);
				liveCore.querySubscriptions(uid, currentPage, currentPage * 50);
		}

	}

	@Override
	public View.OnClickListener getLoadListener() {
		return new LoadListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_subscription_list, container, false);
		subscriptionList = (ListView) view.findViewById(R.id.subscription_list);

		noListLayout = (LinearLayout) view.findViewById(R.id.no_list);
		noListText = (TextView) view.findViewById(R.id.no_list_text);
		noListImage = (ImageView) view.findViewById(R.id.no_list_img);
		noListGotoBg = (RelativeLayout) view.findViewById(R.id.no_list_goto_bg);

		nowLiveNum = (TextView) view.findViewById(R.id.now_live_num);

		touchBg = (RelativeLayout) view.findViewById(R.id.touch_bg);
		liveTip = (RelativeLayout) view.findViewById(R.id.live_tip);
		navTopLine = (RecycleImageView) view.findViewById(R.id.nav_top_line);
		liveTop = (RelativeLayout) view.findViewById(R.id.live_top);
		subscriptionClose = (ImageView) view.findViewById(R.id.subscription_close);

		// 状态布局，附带进度条与无网络时的提示
		statusLayout = (FrameLayout) view.findViewById(R.id.status_layout);

		noListGotoButton = (Button) view.findViewById(R.id.no_list_goto_kaikai);
		noListGotoButton.setOnClickListener(new NoListGotoListener(this));
		// liveTip主播信息布局监听
		liveTip.setOnClickListener(new LiveTipClickListener(this));
		// 关闭按钮监听
		subscriptionClose.setOnClickListener(new CloseClickListener(this));
		// 顶部栏点击监听
		liveTop.setOnClickListener(new TopClickListener(this));
		touchBg.setOnClickListener(new TouchBgClickListener(this));

		// 直播内容布局
		liveContent = view.findViewById(R.id.live_content);
		// Hidden until showView makes the panel content visible.
		liveContent.setVisibility(View.GONE);
		// Created empty so the list has an adapter before the first result arrives; later results
		// only call setData on it.
		adapter = new SubscriptionAdapter(getActivity());
		adapter.setAdapterListener(adapterListener);
		subscriptionList.setAdapter(adapter);
		subscriptionList.setOnItemClickListener(new ItemClickListener(this));

		return view;
	}

	@Override
	public void onGetSubscriptions(List<SubscriptionInfo> datas, int totalCount) {
		// The callback can arrive after the host activity is gone, and the views must not be
		// touched then.
		if (!isActivityAlive()) {
			return;
		}

		// A null list is treated as a failed request, so the reload prompt replaces both the list
		// and the empty layout.
		if (datas == null) {
			statusLayout.setVisibility(View.VISIBLE);
			noListLayout.setVisibility(View.GONE);
			subscriptionList.setVisibility(View.GONE);
			showReload();
			return;
		}
		// Works on a copy, so removing and inserting the pinned entry leaves the caller's list
		// unchanged.
		List<SubscriptionInfo> temp = new ArrayList<SubscriptionInfo>(datas);
		ChannelInfo info = channelCore.getCurrentChannelInfo();
		LiveChannelLog.info("SUBFRAGMENT", "info.topSid:" + info.topSid  + "data size:" + temp.size() + " totalCount = " + totalCount);
		// Pins the joined channel only when both channel ids are non-zero and the link core
		// reports a channel. Example: topSid 100 found at index 3 is moved to index 0 and
		// totalCount stays the same. If it is absent, a placeholder with liveType -1 is added, its
		// anchor info is requested, and totalCount goes from 5 to 6.
		if (info.topSid != 0 && info.subSid != 0 && CoreManager.getChannelLinkCore().getChannelState()!=ChannelState.No_Channel) {
			Boolean hasTop = false;
			for (int i = 0; i < temp.size(); i++) {
				if (info.topSid == temp.get(i).sid) {
					hasTop = true;
					topSubscription = temp.get(i);
					temp.remove(i);
					break;
				}
			}
			if (!hasTop) {
				topSubscription = new SubscriptionInfo();
				topSubscription.sid = info.topSid;
				topSubscription.ssid = info.subSid;
				topSubscription.liveId = CoreManager.getChannelLinkCore().getCurrentLiveId();
				topSubscription.liveType = -1;
				//列表里没有当前频道，请求该频道的主播信息
				liveCore.queryAnchorInfo(topSubscription.sid, topSubscription.ssid, topSubscription.liveId, 2);
				//总数改加1
				totalCount++ ;
			}
			// The online count is refreshed from the channel in both the found case and the
			// placeholder case.
			topSubscription.users = info.onlineCount;
			temp.add(0, topSubscription);
		}
		statusLayout.setVisibility(View.GONE);
		LiveChannelLog.info("SUBFRAGMENT_CHANGE", "info.topSid:" + info.topSid  + "data size:" + temp.size() + " totalCount = " + totalCount);
		// Builds a fresh adapter with the data when none exists, and returns if the activity died
		// meanwhile.
		if (adapter == null || !isActivityAlive()) {
			if (!isActivityAlive()) {
				return;
			} 
			adapter = new SubscriptionAdapter(getActivity(), temp, totalCount);
			adapter.setAdapterListener(adapterListener);
			subscriptionList.setAdapter(adapter);
		} else {
			adapter.setData(temp, totalCount);
		}

		// A logged-in user whose stored subscribeNum is above 0 sees the text and image with the
		// login string. A logged-in user with a count of 0, or a logged-out user, sees only the
		// go-to button area. subscribeNum comes from a separate query and may still hold an
		// earlier value.
		if (temp.size() <= 0) {
			if (authCore.isLogined()) {
				noListText.setVisibility(View.VISIBLE);
				noListImage.setVisibility(View.VISIBLE);
				noListGotoBg.setVisibility(View.GONE);

				if(subscribeNum <= 0){
					noListText.setVisibility(View.GONE);
					noListImage.setVisibility(View.GONE);
					noListGotoBg.setVisibility(View.VISIBLE);
				}else{
					// Only the text changes here, because the text and image were already made
					// visible above.
					noListText.setText(getResources().getText(R.string.str_notify_login));
				}
			} else {
				noListText.setVisibility(View.GONE);
				noListImage.setVisibility(View.GONE);
				noListGotoBg.setVisibility(View.VISIBLE);
			}
			noListLayout.setVisibility(View.VISIBLE);
			subscriptionList.setVisibility(View.GONE);
		} else {
			noListLayout.setVisibility(View.GONE);
			subscriptionList.setVisibility(View.VISIBLE);
		}

		// 直播数
		renderLiveCount(totalCount);

		// With more than 6 rows the list height is fixed at 396 sp converted to pixels, so a
		// seventh row scrolls; with 6 or fewer it wraps its content.
		if (temp.size() > 6) {
			ViewGroup.LayoutParams layout = subscriptionList.getLayoutParams();
			layout.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 396,
				getResources().getDisplayMetrics());
			subscriptionList.setLayoutParams(layout);
		} else {
			ViewGroup.LayoutParams layout = subscriptionList.getLayoutParams();
			layout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			subscriptionList.setLayoutParams(layout);
		}
	}

	/**
	 * Field initializers run when the fragment is constructed, so this listener already exists
	 * when onCreateView and onGetSubscriptions hand it to an adapter.
	 */
	public SubscriptionAdapter.AdapterListener adapterListener = new AdapterListenerImpl(this);

	/**
	 * A liveSource of "2" only finishes a hosting ChannelActivity and does nothing elsewhere. "1"
	 * and any other value both switch channel in place inside ChannelActivity, or open a new
	 * channel screen from anywhere else.
	 */
	void enterSubscriptionLive(SubscriptionInfo subscription) {
		ClientRegistry.getCore(StatisticCore.class).sendEventStatistic(
			ClientRegistry.getCore(IAuthCore.class).getUserId(), "0106", "0002");
		if ("2".equals(subscription.liveSource)) {
			if(getActivity() instanceof ChannelActivity){
				getActivity().finish();
			}
		} else if ("1".equals(subscription.liveSource)) {
			if (getActivity() instanceof ChannelActivity) {
				//在频道中打开的，则切换当前频道
				CoreManager.getChannelLinkCore().joinChannel(subscription.sid, subscription.ssid, "");
			} else {
				//不在频道中打开的，则打开新频道
				NavigationUtils.toChannel(getContext(), subscription.sid, subscription.ssid, "12001");
			}
		} else {
			if (getActivity() instanceof ChannelActivity) {
				//在频道中打开的，则切换当前频道
				CoreManager.getChannelLinkCore().joinChannel(subscription.sid, subscription.ssid, "");
			} else {
				//不在频道中打开的，则打开新频道
				NavigationUtils.toChannel(getContext(), subscription.sid, subscription.ssid, "12001");
			}
		}
	}

	/**
	 * Same join-or-open choice as enterSubscriptionLive, without the statistics event;
	 * onGetRecommendInfos uses it.
	 */
	final void enterLive(final long sid, final long ssid) {
		if (getActivity() instanceof ChannelActivity) {
			//在频道中打开的，则切换当前频道
			CoreManager.getChannelLinkCore().joinChannel(sid, ssid, "");
		} else {
			//不在频道中打开的，则打开新频道
			NavigationUtils.toChannel(getContext(), sid, ssid, "12001");
		}
	}

	/**
	 * Builds "正在直播" + N + "位" in gray and colors only the number. The span starts after the
	 * four-character prefix and covers as many characters as N has. For N = 12 it covers indexes 4
	 * to 6, which is "12". Any failure is logged instead of thrown.
	 */
	public void renderLiveCount(int totalCount) {
		nowLiveNum.setTextColor(0xff999999);

		SpannableStringBuilder ssb;
		ssb = new SpannableStringBuilder("正在直播" + totalCount + "位");
		ForegroundColorSpan fcs = new ForegroundColorSpan(0xFFFF5400);
		try {
			ssb.setSpan(fcs, 4, String.valueOf(totalCount).length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			nowLiveNum.setText(ssb);
		} catch(Throwable e) {
			LiveChannelLog.error(this,e);
		}
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	/**
	 * True while the panel is open; toggle uses it to choose hideView or showView, and showLiveTip
	 * uses it to queue tips.
	 */
	public boolean isShowing = false;
	/**
	 * Unbounded queue of notifications that arrived while busy. add appends and poll takes the
	 * head, so they replay in arrival order.
	 */
	BlockingQueue<NotifyInfo> pendingNotifies = new LinkedBlockingDeque<NotifyInfo>();

	/**
	 * Acts only when the activity is alive and checkNetToast passes. It shows the loading state,
	 * dismisses any visible tip, marks the panel as showing and runs ShowViewRunnable 300 ms
	 * later.
	 */
	public void showView() {
		if (isActivityAlive() && checkNetToast()) {
			statusLayout.setVisibility(View.VISIBLE);
			subscriptionList.setVisibility(View.GONE);
			noListLayout.setVisibility(View.GONE);

			showLoading();

			isShowing = true;
			touchBg.setVisibility(View.VISIBLE);
			liveContent.setVisibility(View.VISIBLE);
			postRedPoint(false);
			liveTipShowing = false;
			liveTip.setVisibility(View.GONE);
			final Handler handler = getHandler();
			handler.postDelayed(new ShowViewRunnable(this), 300);

			final long uid = ClientRegistry.getCore(IAuthCore.class).getUserId();
			ClientRegistry.getCore(StatisticCore.class).sendCountStatistic(uid, "LiveNotification");
		}
	}

	/**
	 * Clears both flags before polling, so showLiveTip can display the next queued notification;
	 * an empty queue yields null, which showLiveTip ignores.
	 */
	public void hideView() {
		touchBg.setVisibility(View.GONE);
		statusLayout.setVisibility(View.GONE);
		isShowing = false;
		liveTipShowing = false;

		showLiveTip(pendingNotifies.poll());
	}

	/**
	 * The open event is counted even when showView returns early because of its own checks.
	 */
	public void toggle() {
		if (isShowing) {
			hideView();
		} else {
			showView();
			final long uid = ClientRegistry.getCore(IAuthCore.class).getUserId();
			StatisticCore sc = ClientRegistry.getCore(StatisticCore.class);
			sc.sendEventStatistic(uid, "0106", "0001");
		}
	}

	/**
	 * Only type 0 notifications that pass the CollectionUtils.isEmpty check become tips.
	 */
	@Override
	public void onNotify(NotifyInfo n) throws Exception {
		if (n.type != 0) {
			return;
		}
		if (CollectionUtils.isEmpty(n)) {
			return;
		}

		LiveChannelLog.info("YYPushTest", "photourl:" + n.photourl + " anchornick:" + n.anchornick);
		showLiveTip(n);
	}

	/**
	 * Channel ids of the tip currently shown; older platforms reset them to 0 when the tip is
	 * dismissed.
	 */
	long topChannelId = 0;
	long subChannelId = 0;

	private ChannelCore channelCore;

	/** 主播信息 */
	@ClientEvent(client = IAnchorClient.class)
	public void onGetAnchorInfo(AnchorLiveInfo info, int resType) {
			LiveChannelLog.debug(this, "onGetAnchorInfo info.validate():" + info.validate()
					+ " liveId:" + info.liveId
					+ ",liveName:" + info.liveName
					+ ",thumb:" + info.thumb
					+ ",snapshot:" + info.snapshot
					+ ",liveDesc:" + info.liveDesc
					+ ",stageName:" + info.stageName
			);
		// Applies the response only while the pinned entry still has the non-zero live id that the
		// link core is on, so a reply for a channel the user has left changes nothing.
		if (topSubscription != null && topSubscription.liveId != 0 && topSubscription.liveId == CoreManager.getChannelLinkCore().getCurrentLiveId()) {
			// Each empty field falls back in turn: the description to the channel name, the stage
			// name to the top mic user's nickname, and the live name to SubManager.liveName.
			topSubscription.liveId = info.liveId;
			topSubscription.liveName = info.liveName;
			if(info != null && !TextUtils.isEmpty(info.liveDesc)){
				topSubscription.liveDesc = info.liveDesc;
			} else{ //用频道标题。
				ChannelInfo cinfo = CoreManager.getChannelLinkCore().getCurrentChannelInfo();
				if (cinfo != null && !TextUtils.isEmpty(cinfo.channelName)) {
					topSubscription.liveDesc = cinfo.channelName;
				}
			}

			if(info != null && !TextUtils.isEmpty(info.stageName)){
				topSubscription.stageName = info.stageName;
			} else{
				MicInfoCore micInfo = CoreManager.getCore(MicInfoCore.class);
				topSubscription.stageName = micInfo.getTopMicInfo().getNickName();
			}

			// 没有直播名时使用之前得到的数据
			if (topSubscription.liveName == null && !TextUtils.isEmpty(SubManager.liveName)) {
				topSubscription.liveName = SubManager.liveName;
			}
			// The thumbnail takes the response's snapshot field, not its thumb field.
			topSubscription.thumb = info.snapshot;
			// Refreshes the list only while the views and adapter exist.
			if (isActivityAlive() && subscriptionList != null && adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@ClientEvent(client = IAnchorClient.class)
	public void onGetRecommendInfos(List<HomePageInfo.LiveItemInfo> liveItemInfos, Boolean goin){
		LiveChannelLog.verbose(this, "onGetRecommendInfos:  goin:" + goin);
		// Acts only while recommendPending is set and the list is non-empty. It enters the first
		// item, closes the panel and clears the flag, so later responses are ignored.
		if (liveItemInfos != null && !liveItemInfos.isEmpty() && recommendPending) {
			HomePageInfo.LiveItemInfo info = liveItemInfos.get(0);
			enterLive(info.sid, info.ssid);
			hideView();
			recommendPending = false;
		}
	}

	/** 直播列表的数据 */
	private List<HomePageInfo.LiveItemInfo> recommendList = null;
	boolean recommendPending = false;
	Runnable delayedTask = new DelayedTaskRunnable(this);

	/**
	 * Starts as an empty entry; onGetSubscriptions replaces it with the pinned channel.
	 */
	private SubscriptionInfo topSubscription = new SubscriptionInfo();

	/**
	 * Nulls are ignored, and a notification that arrives while a tip or the panel is showing is
	 * queued. Otherwise it records the channel ids, sets the nickname and avatar (the default
	 * drawable is used while loading and on error) and starts the animation.
	 */
	void showLiveTip(NotifyInfo n) {

		if (n == null) {
			return;
		}

		if (liveTipShowing || isShowing) {
			pendingNotifies.add(n);
			return;
		}
		topChannelId = n.topchid;
		subChannelId = n.subchid;


		liveTipShowing = true;
		if (liveTip == null) {
			return;
		}

		TextView nickname = (TextView) liveTip.findViewById(R.id.live_tip_name);
		nickname.setText(n.anchornick);
		liveTip.setVisibility(View.VISIBLE);
		liveTip.setClickable(true);
		RecycleImageView livePic = (RecycleImageView) liveTip.findViewById(R.id.live_pic);

		ImageLoader.getInstance().loadImage(n.photourl, livePic,
			ImageOptions.defaultOptions(), R.drawable.moren_tabtouxiang, R.drawable.moren_tabtouxiang);

		startLiveTip();
	}

	/** liveTip的进出动画 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void startLiveTip() {
		// On Honeycomb and later, an ObjectAnimator with a listener runs the tip. On older
		// versions the tip is dismissed at once and the next queued notification is shown, which
		// recurses until the queue is empty.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			final ObjectAnimator animator = AnimatorUtils.createTipAnimator((Object) liveTip);
			animator.addListener(new LiveTipAnimatorListener(this));
			animator.start();
		} else {
			topChannelId = 0;
			subChannelId = 0;
			liveTip.setClickable(false);
			liveTip.setVisibility(View.GONE);
			liveTipShowing = false;
			showLiveTip(pendingNotifies.poll());
		}

	}


	/** 订阅数的查询回调 */
	@ClientEvent(client = ISubscribeClient.class)
	public void onQuerySubscribeNumResult(long type , long count){
		LiveChannelLog.info("SUBFRAGMENT", "onQuerySubscribeNumResult:" + count);
		subscribeNum = count;
	}
}
