/*
 * Hosts the channel screen: a video child fragment on top, a tab pager of chat, contribution-list
 * and audience pages below, and a follow/fans strip that tracks whether the user has subscribed to
 * the current top-mic user and, when two video streams play, to the second stream's user. Core
 * events tagged with ClientEvent drive most updates: join results, kicks, subscribe and fan-count
 * results, mic-queue changes, votes and gift red dots. The pager is not built in onCreateView but
 * by a delayed tabLayoutTask, so pagerAdapter stays null for a short window and many methods guard
 * against that. Delayed runnables share the fragment's handler, and onDestroyView removes the
 * named ones.
 */
package com.yy.mobile.ui.channel;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FixedFragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.mobile.R;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.channel.noble.NobleController;
import com.yy.mobile.ui.channel.noble.TopWebController;
import com.yy.mobile.ui.channel.vote.VoteBaseFragment;
import com.yy.mobile.ui.channel.vote.VoteFragment;
import com.yy.mobile.ui.channel.vote.VoteVSFragment;
import com.yy.mobile.ui.widget.DoubleSubscribePopup;
import com.yy.mobile.ui.widget.PagerSlidingTabStrip;
import com.yy.mobile.ui.widget.TopPopupWindow;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.ui.widget.pager.ScrollEnabledViewPager;
import com.yy.mobile.util.log.LiveChannelLog;
import com.yy.mobile.util.prefs.PreferenceHelper;
import com.garvato.core.ClientEvent;
import com.garvato.core.ClientRegistry;
import com.garvato.core.CoreError;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.channel.ChannelCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.ChannelUserInfo;
import com.garvato.core.channel.IChannelClient;
import com.garvato.core.channel.micinfo.IChannelMicClient;
import com.garvato.core.channel.micinfo.MicInfo;
import com.garvato.core.channel.micinfo.MicInfoCore;
import com.garvato.core.channel.micinfo.MicQueueInfo;
import com.garvato.core.channel.revenue.IChannelRevenueClient;
import com.garvato.core.channel.richesttop.IChannelRichestTopClient;
import com.garvato.core.channel.richesttop.RichestTopCore;
import com.garvato.core.channel.vote.IVoteClient;
import com.garvato.core.channel.vote.Vote;
import com.garvato.core.channel.vote.VoteCore;
import com.garvato.core.media.IMediaClient;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.SubscribeCore;
import com.bratevik.session.event.ChannelKickoffInfo;
import com.bratevik.session.event.KickMultiInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ChannelFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Hint popup shown above the contribution-list tab; created fresh by each showRichestTopPopup
     * call and dismissed either four seconds later or in onDestroyView.
     */
    TopPopupWindow richestTopPopup;
    private TextView countText;
    private TextView fansCountText;
    private ImageView heartbeatView;
    View followContainer;
    View fansContainer;
    View doubleVideoContainer;
    /**
     * 右侧标签，就是关注和 粉丝数等按钮的容器
     */
    private View rightContainer;
    private TextView doubleVideoFansText;
    private ImageView doubleVideoHeartbeat;
    /**
     * Filled from the fragment arguments on every onResume, defaulting to -1 when a key is absent.
     */
    long channelSid;
    long channelSubSid;
    ChannelCore channelCore;
    SubscribeCore subscribeCore;
    DialogManager dialogManager;
    PagerSlidingTabStrip tabStrip;
    ScrollEnabledViewPager contentPager;
    private NobleController nobleController;
    ContentPagerAdapter pagerAdapter;
    /**
     * 关注和粉丝之间的分割线
     */
    View subscribeDivider;
    private View rootView;
    TopWebController topWebController;

    public static String VOTE_TAG_KEY = "VOTE_VIEW";

    /**
     * Built once through an anonymous ArrayList subclass; getTabList hands out this same instance,
     * and ContentPagerAdapter copies its entries into its own list, so later edits to this list do
     * not reach an existing adapter.
     */
    private List<TabInfo> tabList = new ArrayList<TabInfo>() {{
        add(new TabInfo("聊天", ChatFragment.class, false, false, 0));
        add(new TabInfo("榜单", ContributionListFragment.class, false, false, 0));
        add(new TabInfo("在线", AudienceFragment.class, false, false, 0));
    }};

    /**
     * Packs both ids into the arguments Bundle; onResume reads them back, and ChatFragment pages
     * receive the same Bundle through getArguments.
     */
    public static ChannelFragment newInstance(long sid, long subSid) {
        ChannelFragment fragment = new ChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("channel_sid", sid);
        bundle.putLong("channel_ssid", subSid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Core references are looked up once here and reused by the event handlers, which assume
        // onCreate has already run.
        channelCore = CoreManager.getChannelCore();
        subscribeCore = ClientRegistry.getCore(SubscribeCore.class);
        dialogManager = getDialogManager();
    }

    private ViewGroup channelLayout;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_channel, container, false);
        channelLayout = (ViewGroup) rootView.findViewById(R.id.channel_layout);

        // The video page is a child fragment; commitAllowingStateLoss lets the replace go through
        // even if state was already saved, at the cost of losing it on a later restore.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_video, ChannelVideoFragment.newInstance());
        transaction.commitAllowingStateLoss();

        // Must run before the remaining lookups only for the tab views; it also schedules the
        // delayed pager setup, so no page fragment exists when this method returns.
        initTabViews();

        countText = (TextView) rootView.findViewById(R.id.tv_count);
        heartbeatView = (ImageView) rootView.findViewById(R.id.heartbeat);
        fansCountText = (TextView) rootView.findViewById(R.id.tv_fans_count);
        fansContainer = rootView.findViewById(R.id.fans_container);
        doubleVideoContainer = rootView.findViewById(R.id.double_video_container);
        rightContainer = rootView.findViewById(R.id.right_container);
        subscribeDivider = rootView.findViewById(R.id.subscribe_divider);
        followContainer = rootView.findViewById(R.id.follow_container);
        doubleVideoFansText = (TextView) rootView.findViewById(R.id.double_video_tv_fans);
        doubleVideoHeartbeat = (ImageView) rootView.findViewById(R.id.double_video_heartbeat);

        doubleVideoContainer.setOnClickListener(this);
        followContainer.setOnClickListener(this);

        // The web controller shares the fragment's handler, so its posted work runs on the same
        // looper as the other tasks here.
        topWebController = new TopWebController(this, getHandler());

        return rootView;
    }

    /**
     * 获取tabview的中心点坐标
     */
    public int[] getTabViewCenterLocation(int index) {
        // Starts from the tab's top-left corner on screen and adds half its size; for a tab at
        // (100, 500) that is 80 wide and 40 tall the result is (140, 520). tabStrip must already
        // be set up or the lookup fails.
        int[] location = new int[2];
        View tabView = tabStrip.getTabView(index);
        tabView.getLocationOnScreen(location);
        location[0] += tabView.getWidth() / 2;
        location[1] += tabView.getHeight() / 2;
        return location;
    }

    /**
     * 隐藏连击按钮
     */
    public void hideComboLayout() {
        // Before the delayed pager setup has run there is no adapter and therefore no chat page,
        // so the call is dropped.
        if (pagerAdapter == null) {
            return;
        }
        // The pager adapter has no public list of the fragments it has made, so this reads the
        // superclass's private mFragments field by reflection and scans it for the first
        // ChatFragment.
        Field[] fields = FragmentStatePagerAdapter.class.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getName().equals("mFragments")) {
                Field field = fields[i];

                // Without setAccessible the private field read would throw; any error, including a
                // cast failure if the field holds another type, is caught below and only logged.
                field.setAccessible(true);
                try {
                    // 从适配器已创建的页面中找出聊天页
                    Object obj = field.get(pagerAdapter);
                    if (obj != null) {
                        ArrayList<Object> al = (ArrayList<Object>) obj;
                        for (Object object : al) {
                            if (object instanceof ChatFragment) {
                                ((ChatFragment) object).hideComboLayout();
                                break;
                            }
                        }
                    }
                } catch (Throwable ex) {
                    LiveChannelLog.error(this, ex);
                }

                // Stops once the mFragments field has been handled, whether or not a chat page was
                // found; if the chat page has not been instantiated yet nothing is forwarded.
                break;
            }
        }

    }

    /**
     * 隐藏连击次数
     */
    public void hideComboNotify() {
        // Same reflective lookup as hideComboLayout, here forwarding hideComboNotify to the first
        // ChatFragment the adapter has created.
        if (pagerAdapter == null) {
            return;
        }
        Field[] fields = FragmentStatePagerAdapter.class.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getName().equals("mFragments")) {
                Field field = fields[i];

                field.setAccessible(true);
                try {
                    // 从适配器已创建的页面中找出聊天页
                    Object obj = field.get(pagerAdapter);
                    if (obj != null) {
                        ArrayList<Object> al = (ArrayList<Object>) obj;
                        for (Object object : al) {
                            if (object instanceof ChatFragment) {
                                ((ChatFragment) object).hideComboNotify();
                                break;
                            }
                        }
                    }
                } catch (Throwable ex) {
                    LiveChannelLog.error(this, ex);
                }

                break;
            }
        }

    }

    /**
     * 将隐藏状态传给聊天页
     */
    public void isHide(boolean flag) {
        // Same reflective lookup again, passing the flag to the chat page; if that page has not
        // been created the flag is lost, not stored for later.
        if (pagerAdapter == null) {
            return;
        }
        Field[] fields = FragmentStatePagerAdapter.class.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getName().equals("mFragments")) {
                Field field = fields[i];

                field.setAccessible(true);
                try {
                    // 从适配器已创建的页面中找出聊天页
                    Object obj = field.get(pagerAdapter);
                    if (obj != null) {
                        ArrayList<Object> al = (ArrayList<Object>) obj;
                        for (Object object : al) {
                            if (object instanceof ChatFragment) {
                                ((ChatFragment) object).isHide(flag);
                                break;
                            }
                        }
                    }
                } catch (Throwable ex) {
                    LiveChannelLog.error(this, ex);
                }

                break;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading on each resume keeps channelSid and channelSubSid in step with the current
        // arguments; -1 marks a missing value.
        if (getArguments() != null) {
            channelSid = getArguments().getLong("channel_sid", -1);
            channelSubSid = getArguments().getLong("channel_ssid", -1);
            LiveChannelLog.info(this, "sid = " + channelSid + "; subSid = " + channelSubSid);
        }
    }


    @Override
    public void onDestroyView() {
        // Popups are tied to this view's window, so they are closed before the view goes away.
        if (richestTopPopup != null && richestTopPopup.isShowing()) {
            richestTopPopup.dismiss();
        }
        if (doubleSubscribePopup != null && doubleSubscribePopup.isShowing()) {
            doubleSubscribePopup.dismiss();
        }

        // Removes refreshTask, which otherwise re-posts itself every 15 seconds, and the pager and
        // noble tasks, so none of them touches views after teardown.
        if (getHandler() != null) {
            getHandler().removeCallbacks(refreshTask);
            getHandler().removeCallbacks(nobleInitTask);
            getHandler().removeCallbacks(tabLayoutTask);
        }

        // Releases the controller made in setupPager and clears the field so a rebuilt view starts
        // without it.
        if (nobleController != null) {
            nobleController.release();
            nobleController = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Any throwable from the superclass teardown is logged instead of crashing; an explicit
        // garbage collection request follows.
        try {
            super.onDestroy();
            System.gc();
        } catch (Throwable e) {
            LiveChannelLog.error(this, e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Orientation is read from the current resources, not from newConfig.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LiveChannelLog.info(this, "onConfigurationChanged landscape");

            // In landscape every child of the channel layout except the video container is hidden,
            // and the video container's first child gets full-width, wrap-height LinearLayout
            // params so it fills the width.
            if (channelLayout != null && channelLayout.getChildCount() > 0) {
                for (int i = 0; i < channelLayout.getChildCount(); i++) {
                    if (channelLayout.getChildAt(i).getId() == R.id.layout_video) {
                        if (channelLayout.getChildAt(i) instanceof ViewGroup) {
                            ViewGroup v = (ViewGroup) channelLayout.getChildAt(i);
                            if (v.getChildCount() > 0) {
                                v.getChildAt(0).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            }
                        }
                    } else {
                        channelLayout.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            }

            // The top web view is closed in landscape; ys_showTopWebView is the only shown way to
            // reopen it.
            ys_closeTopWebView();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            LiveChannelLog.info(this, "onConfigurationChanged portrait");
            // Portrait only makes the non-video children visible again; the layout params set on
            // the video child in landscape are left as they are.
            if (channelLayout != null && channelLayout.getChildCount() > 0) {
                for (int i = 0; i < channelLayout.getChildCount(); i++) {
                    if (channelLayout.getChildAt(i).getId() != R.id.layout_video) {
                        channelLayout.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Polls the top-mic user's fan count and re-posts itself every 15 seconds while the handler
     * exists; onQueryFansNum consumes the reply. Callers remove it before posting so only one
     * chain runs.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            channelCore.queryFansNum(channelCore.getCurrentTopMicId());
            if (getHandler() != null) {
                getHandler().postDelayed(this, 15 * 1000);
            }
        }
    };

    /**
     * Runs setupPager on the handler; initTabViews posts it 420 ms after the view is created, and
     * onDestroyView removes it if still pending.
     */
    private Runnable tabLayoutTask = new Runnable() {
        @Override
        public void run() {
            setupPager();
        }
    };

    private void initTabViews() {
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.content_tabs);
        contentPager = (ScrollEnabledViewPager) rootView.findViewById(R.id.content_pager);

        // Called for each tab once a pager is attached, so pagerAdapter is set by then. Tab 0 has
        // its padding reduced by the cut-down dimension and uses it on both sides; e.g. with 20 px
        // padding and 6 px cut-down, tab 0 gets 14 px left padding, 14 px right padding and 14 px
        // right margin, while the other tabs get 0 left, 20 right and 20 margin.
        tabStrip.setTabDecorator(new PagerSlidingTabStrip.TabDecorator() {
            @Override
            public View decorateTab(int position) {
                View tabView = pagerAdapter.getCustomTabView(position);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                int dimen = (int) (getResources().getDimension(R.dimen.channel_tab_horizontal_padding));
                int leftPadding = 0;
                if (position == 0) {
                    dimen -= (int) (getResources().getDimension(R.dimen.channel_tab_cutdown));
                    leftPadding = dimen;
                }
                lp.rightMargin = dimen;
                tabView.setPadding(leftPadding, 0, dimen, 0);
                tabView.setLayoutParams(lp);
                return tabView;
            }
        });

        tabStrip.setTabUpdateTextDecorator(tabUpdateDecorator);

        // Indicator width matches the tab padding rule: tab 0's indicator is shortened by the same
        // cut-down dimension, so a 40 px indicator with a 6 px cut-down becomes 34 px on the first
        // tab only.
        tabStrip.setIndicatotLengthFetcher(new PagerSlidingTabStrip.IndicatorLengthFetcher() {
            @Override
            public int getIndicatorLength(int position) {
                int dimen = 0;
                if (position == 0) {
                    dimen = (int) (getResources().getDimension(R.dimen.channel_tab_indicator_width)
                            -(getResources().getDimension(R.dimen.channel_tab_cutdown)));
                } else {
                    dimen = (int) (getResources().getDimension(R.dimen.channel_tab_indicator_width));
                }
                return dimen;
            }
        });

        tabStrip.setOnPageChangeListener(pageChangeListener);

        // Set up the pager after a short delay.
        getHandler().removeCallbacks(tabLayoutTask);
        // Any earlier pending run is removed first so at most one setup is queued.
        getHandler().postDelayed(tabLayoutTask, 420);
    }

    final void setupPager() {
        // The delayed task may fire after the activity is finishing or after the views were
        // dropped, so both cases return without building anything.
        if (!isActivityAlive()) {
            return;
        }
        if (contentPager == null || tabStrip == null) {
            return;
        }

        List<TabInfo> list = getTabList();
        // A new adapter is created on each run; offscreen limit equals the tab count (3 with the
        // default list), so every page stays alive once built, which the reflective chat-page
        // lookups rely on.
        pagerAdapter = new ContentPagerAdapter(getChildFragmentManager(), list);
        contentPager.setAdapter(pagerAdapter);
        contentPager.setOffscreenPageLimit(list.size());
        tabStrip.setViewPager(contentPager);
        contentPager.setCurrentItem(0);

        // Schedules the contribution-tab hint popup one second later only when the richest-top
        // core asks for it, then syncs that tab's red dot.
        if (ClientRegistry.getCore(RichestTopCore.class).shouldShowRichestTopHint()) {
            scheduleRichestTopHint();
        }

        updateRichestTopRedRot(ClientRegistry.getCore(RichestTopCore.class).hasGiftRedDot());
        nobleController = new NobleController(getActivity());
        // nobleInitTask is posted one second after setup and removed in onDestroyView.
        getHandler().postDelayed(nobleInitTask, 1000);
    }

    @ClientEvent(client = IChannelClient.class)
    public void onChannelChannelTypeChange(ChannelInfo channelInfo, ChannelInfo.ChannelType oldChannelType, final ChannelInfo.ChannelType newChannelType) {
        if (!isActivityAlive()) {
            return;
        }
        LiveChannelLog.debug(this, "onChannelChannelTypeChange oldChannelType = " + oldChannelType + " newChannelType = " + newChannelType);

        // With no adapter yet the pager is built here, as setupPager would; otherwise the tab list
        // is compared with the adapter's list through TabInfo.equals, which looks only at
        // fragmentClass.
        List<TabInfo> list = getTabList();
        if (contentPager == null || tabStrip == null || pagerAdapter == null) {
            pagerAdapter = new ContentPagerAdapter(getChildFragmentManager(), list);
            contentPager.setAdapter(pagerAdapter);
            contentPager.setOffscreenPageLimit(list.size());
            tabStrip.setViewPager(contentPager);
            contentPager.setCurrentItem(0);
        } else {
            // Only when the tab classes differ are the tabs swapped; setForceRefresh makes
            // getItemPosition report POSITION_NONE for every current page so notifyDataSetChanged
            // rebuilds them all.
            if (pagerAdapter.getTabs() == null || !list.equals(pagerAdapter.getTabs())) {
                pagerAdapter.setTabs(list);
                pagerAdapter.setForceRefresh(true);
                pagerAdapter.notifyDataSetChanged();
                contentPager.setOffscreenPageLimit(list.size());
            }
        }
    }

    @ClientEvent(client = IChannelClient.class)
    public void onRequestJoinChannel(ChannelInfo channelInfo, CoreError error) {
        LiveChannelLog.info(this, "onRequestJoinChannel error code = " + (error == null ? null : error.code));
        // A null error means the join succeeded; the activity stores the ids and the channel core
        // is told, then fan-count polling starts one second later.
        if (error == null) {
            if (channelInfo == null || !isActivityAlive()) {
                return;
            }

            ChannelActivity channelActivity = (ChannelActivity) getActivity();
            channelActivity.storeChannelInfo(channelInfo.topSid, channelInfo.subSid);

            onChannelJoined();

            if (channelCore != null) {
                channelCore.handleJoinSuccess();

                getHandler().removeCallbacks(refreshTask);
                getHandler().postDelayed(refreshTask, 1000);
            }
            return;
        } else if(error.code == 3001) {
            if(channelCore != null && channelCore.getJoinSuccessTime() > 0) {
                getHandler().removeCallbacks(refreshTask);
                getHandler().postDelayed(refreshTask, 1000);
            }
            if( channelCore != null &&channelCore.getCurrentTopMicId() > 0) {
                if(countText != null) {
                    countText.setText(String.valueOf(channelCore.getTopMicFansCount()));
                }
                if(fansCountText != null) {
                    fansCountText.setText(String.valueOf(channelCore.getTopMicFansCount()));
                }
                if(doubleSubscribePopup != null) {
                    doubleSubscribePopup.setTopMicFansNum(channelCore.getTopMicFansCount());
                }
            }
            // isMicQueue is true for any top-mic id of 0 or more and false only for a negative id.
            updateSubscribeState(subscribeCore.isSubscribed(CoreManager.getChannelCore().getCurrentTopMicId()), false, CoreManager.getChannelCore().getCurrentTopMicId() < 0 ? false: true, CoreManager.getCore(MicInfoCore.class).getTopMicInfo().isAnchor());
        } else if (error.code == 3000) {
            LiveChannelLog.debug("alice channel","parseJoinError Channel_Join_NoChannel = " + error.code);
            dialogManager.showOkCancelDialog(parseJoinError(error.code), false,false, new DialogManager.OkCancelDialogListener() {
                @Override
                public void onOk() {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
                @Override
                public void onCancel() {

                }
            });
        } else if (error.code == 6
            || error.code == 401
            || error.code == 405) {
                LiveChannelLog.debug("alice channel", "parseJoinError SUB_Channel_Join_NoChannel = " + error.code);
                if (!isResumed()) {
                    LiveChannelLog.debug(this, "alice channel not isResumed");
                    return;
                }
                channelCore.leaveChannel();
                dialogManager.showSubChannelErrorDialog(new DialogManager.OkCancelDialogListener() {
                    @Override
                    public void onOk() {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                }, true, true);
        } else if (error.code < 5000 || error.code == 1002) {
            LiveChannelLog.debug("alice channel", "parseJoinError code = " + error.code);
            if (!isResumed()) {
                LiveChannelLog.debug(this, "alice channel not isResumed");
                return;
            }
            dialogManager.showOkCancelDialog(parseJoinError(error.code), false,false, new DialogManager.OkCancelDialogListener() {
                @Override
                public void onOk() {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    @ClientEvent(client = IChannelClient.class)
    public void onMultiKickNotify(String password) {
        // OK leaves the channel; cancel finishes the activity. The password argument is not used.
        dialogManager.showOkCancelDialog(getString(R.string.str_kicked_by_other_client), false,false, new DialogManager.OkCancelDialogListener() {
            @Override
            public void onOk() {
                CoreManager.getChannelCore().leaveChannel();
            }

            @Override
            public void onCancel() {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    @ClientEvent(client = IChannelClient.class)
    public void onKickMulti(final KickMultiInfo kickInfo) {
        // Confirming passes the received kick info straight back to the channel core.
        dialogManager.showOkDialog(getString(R.string.str_kick_other_client), false, new DialogManager.OkDialogListener() {
            @Override
            public void onOk() {
                CoreManager.getChannelCore().kickMultiClient(kickInfo);
            }
        });
    }

    @ClientEvent(client = ISubscribeClient.class)
    public void onSubscribeResult(long uid, boolean result) {
        // The uid is compared with the top-mic user first, so if it also matches the second
        // stream's user only the top-mic branch runs.
        LiveChannelLog.info(this, "onSubscribeResult anchorUid = " + uid + "; success = " + result + " topMicId = " + channelCore.getCurrentTopMicId());

        if (uid == channelCore.getCurrentTopMicId()) {
            LiveChannelLog.debug(this, "onSubscribeResult anchorUid = " + uid + "; success = " + result);
            updateSubscribeState(result, true,CoreManager.getChannelCore().getCurrentTopMicId() > 0 ,CoreManager.getCore(MicInfoCore.class).getTopMicInfo().isAnchor());
            // The popup's top-mic row is only updated when at least two video streams play; the
            // toast reports success or failure of the request.
            if (CoreManager.getMediaCore().getVideoStreamCount() >= 2 && doubleSubscribePopup != null) {
                LiveChannelLog.debug(this, "onSubscribeResult channelSubscribePopupWindow anchorUid = " + uid + "; success = " + result);
                doubleSubscribePopup.updateTopMicSubscribe(result, channelCore.getTopMicFansCount(), true);
            }
            if (result) {
                if (isActivityAlive()) {
                    Toast.makeText(getActivity(), R.string.str_subscribe_success, Toast.LENGTH_SHORT).show();
                }
            } else {
                if (isActivityAlive()) {
                    Toast.makeText(getActivity(), R.string.str_subscribe_failed, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (uid != 0 && uid == CoreManager.getMediaCore().getVideoStreamSecUid()) {
            updateSubscribeState(result, true,CoreManager.getChannelCore().getCurrentTopMicId() > 0 ,CoreManager.getCore(MicInfoCore.class).getTopMicInfo().isAnchor());
            if (doubleSubscribePopup != null) {
                LiveChannelLog.debug(this, "onSubscribeResult getVideoStreamSecUid anchorUid = " + uid + "; success = " + result);
                doubleSubscribePopup.updateSecSubscribe(result, channelCore.getSecUidFansCount(), true);
            }
        }


    }

    @ClientEvent(client = ISubscribeClient.class)
    public void onUnSubscribeResult(long uid, boolean result) {
        LiveChannelLog.info(this, "onUnSubscribeResult anchorUid = " + uid + "; success = " + result + " topMicId = " + channelCore.getCurrentTopMicId());
        // Whatever the result, the strip is redrawn as not subscribed, and the popup row likewise,
        // before the toast reports whether the unsubscribe succeeded.
        if (uid == channelCore.getCurrentTopMicId()) {
            LiveChannelLog.debug(this, "onUnSubscribeResult anchorUid = " + uid + "; success = " + result);
            updateSubscribeState(false, true,CoreManager.getChannelCore().getCurrentTopMicId() > 0 ,CoreManager.getCore(MicInfoCore.class).getTopMicInfo().isAnchor());
            if (CoreManager.getMediaCore().getVideoStreamCount() >= 2 && doubleSubscribePopup != null) {
                LiveChannelLog.debug(this, "onUnSubscribeResult channelSubscribePopupWindow anchorUid = " + uid + "; success = " + result);
                doubleSubscribePopup.updateTopMicSubscribe(false, channelCore.getTopMicFansCount(), true);
            }
            if (result) {
                if (isActivityAlive()) {
                    Toast.makeText(getActivity(), R.string.str_unsubscribe_succ1, Toast.LENGTH_SHORT).show();
                }
            } else {
                if (isActivityAlive()) {
                    Toast.makeText(getActivity(), R.string.str_unsubscribe_fail, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (uid != 0 && uid == CoreManager.getMediaCore().getVideoStreamSecUid()) {
            updateSubscribeState(false, true,CoreManager.getChannelCore().getCurrentTopMicId() > 0,CoreManager.getCore(MicInfoCore.class).getTopMicInfo().isAnchor());
            if (doubleSubscribePopup != null) {
                LiveChannelLog.debug(this, "onUnSubscribeResult getVideoStreamSecUid anchorUid = " + uid + "; success = " + result);
                doubleSubscribePopup.updateSecSubscribe(false, channelCore.getSecUidFansCount(), true);
            }
        }
    }

    @ClientEvent(client = ISubscribeClient.class)
    public void onQuerySubscribeResult(long uid, boolean isSubscribed) {
        // Unlike the subscribe handlers these two checks are independent ifs, so a uid that
        // matches both the second stream and the top mic updates both popup rows. The final
        // boolean argument false means no animation.
        if (uid != 0 && uid == CoreManager.getMediaCore().getVideoStreamSecUid()) {
            updateSubscribeState(isSubscribed, false,CoreManager.getChannelCore().getCurrentTopMicId() > 0 ,CoreManager.getCore(MicInfoCore.class).getTopMicInfo().isAnchor());
            if (doubleSubscribePopup != null) {
                LiveChannelLog.debug(this, "onQuerySubscribeResult getVideoStreamUid anchorUid = " + uid + "; isSubscribe = " + isSubscribed);
                doubleSubscribePopup.updateSecSubscribe(isSubscribed, channelCore.getSecUidFansCount(), false);
            }
        }

        if (uid == channelCore.getCurrentTopMicId()) {
            LiveChannelLog.debug(this, "onQuerySubscribeResult anchorUid = " + uid + "; isSubscribe = " + isSubscribed);
            updateSubscribeState(isSubscribed, false, CoreManager.getChannelCore().getCurrentTopMicId() > 0 ,CoreManager.getCore(MicInfoCore.class).getTopMicInfo().isAnchor());
            if (doubleSubscribePopup != null) {
                LiveChannelLog.debug(this, "onQuerySubscribeResult channelSubscribePopupWindow anchorUid = " + uid + "; isSubscribe = " + isSubscribed);
                doubleSubscribePopup.updateTopMicSubscribe(isSubscribed, channelCore.getTopMicFansCount(), false);
            }
        }
    }

    @ClientEvent(client = IChannelClient.class)
    public void onChannelKickoff(ChannelKickoffInfo kick) {
        // Only kick types -1 and 0 are acted on; all other types are ignored.
        if (kick.kickType != -1
                && kick.kickType != 0) {
            return;
        }

        String msg = null;
        // The message is the admin-kick text, with or without the reason prefix; ban types 1 to 3
        // add a ban suffix between them, and types 2 and 3 produce the same text, as does the
        // default case with type 0.
        String reason = new String(kick.reason);
        switch (kick.banType) {
            case 0:
                if (!TextUtils.isEmpty(reason)) {
                    msg = getString(R.string.str_channel_kickoff_admin_reason) + reason;
                } else {
                    msg = getString(R.string.str_channel_kickoff_admin);
                }
                break;
            case 1:
                if (!TextUtils.isEmpty(reason)) {
                    msg = getString(R.string.str_channel_kickoff_admin_reason) + getString(R.string.str_user_ban_id) + reason;
                } else {
                    msg = getString(R.string.str_channel_kickoff_admin) + getString(R.string.str_user_ban_id);
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(reason)) {
                    msg = getString(R.string.str_channel_kickoff_admin_reason) + getString(R.string.str_user_ban_ip) + reason;
                } else {
                    msg = getString(R.string.str_channel_kickoff_admin) + getString(R.string.str_user_ban_ip);
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(reason)) {
                    msg = getString(R.string.str_channel_kickoff_admin_reason) + getString(R.string.str_user_ban_ip) + reason;
                } else {
                    msg = getString(R.string.str_channel_kickoff_admin) + getString(R.string.str_user_ban_ip);
                }
                break;
            default:
                if (!TextUtils.isEmpty(reason)) {
                    msg = getString(R.string.str_channel_kickoff_admin_reason) + reason;
                } else {
                    msg = getString(R.string.str_channel_kickoff_admin);
                }
                break;
        }
        // Any dialog already open is closed so the kick dialog is the one the user sees; OK
        // finishes the activity.
        dialogManager.dismissDialog(false);
        dialogManager.showOkDialog(msg, false, new DialogManager.OkDialogListener() {
            @Override
            public void onOk() {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    @ClientEvent(client = IProfileClient.class)
    public void onRequestProfile(EntUserInfo entUserInfo) {
        // Profiles are ignored unless the user is in a channel whose info is known and whose mode
        // is not Free_Mode.
        if(channelCore.getChannelState() != ChannelState.In_Channel || channelCore.getCurrentChannelInfo() == null ||(channelCore.getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.Free_Mode )) {
            return;
        }
        if(entUserInfo == null || entUserInfo.uid == 0) {
            return;
        }
        // For the current top-mic user, userType 0 clears the stored anchor uid and redraws the
        // follow button as non-anchor; userType 1 stores the uid and redraws it as anchor. Other
        // user types change nothing.
        if (entUserInfo.uid == channelCore.getCurrentTopMicId() && entUserInfo.userType == 0) {
            LiveChannelLog.debug(this, "onRequestProfile TopMicId info  uid  = " + entUserInfo.uid + " nickName = " + entUserInfo.nickName +" is not Anchor Info");
            channelCore.setTopMicAnchorUid(0L);
            updateSubscribeState(subscribeCore.isSubscribed(entUserInfo.uid), false,CoreManager.getChannelCore().getCurrentTopMicId() > 0  ,false);
        } else if (entUserInfo.uid == channelCore.getCurrentTopMicId() && entUserInfo.userType == 1) {
            LiveChannelLog.debug(this, "onRequestProfile TopMicId info  uid  = " + entUserInfo.uid + " nickName = " + entUserInfo.nickName +" is Anchor Info");
            channelCore.setTopMicAnchorUid(entUserInfo.uid);
            updateSubscribeState(subscribeCore.isSubscribed(entUserInfo.uid), false, CoreManager.getChannelCore().getCurrentTopMicId() > 0  ,true);
        }
    }

    /**
     * With two or more video streams the arguments are ignored and the dual layout is drawn from
     * live subscribe state. Otherwise the single-stream strip shows either the fans count
     * (subscribed) or the follow button (not subscribed).
     */
    private void updateSubscribeState(boolean isSubscribe, boolean hasAnimation, boolean isMicQueue, boolean isAnchorId) {
        if (CoreManager.getMediaCore().getVideoStreamCount() >= 2) {
            updateDoubleVideoLayout();
        } else {
            doubleVideoContainer.setVisibility(View.GONE);
            // With animation the follow button is shown first, the heartbeat frames play and both
            // containers animate; animationListener swaps to the fans view when an animation ends.
            // Both animations share that listener, so the swap runs twice, which is harmless since
            // it only sets visibility.
            if (isSubscribe && hasAnimation) {
                fansContainer.setVisibility(View.GONE);
                subscribeDivider.setVisibility(View.GONE);
                followContainer.setVisibility(View.VISIBLE);
                followContainer.setClickable(false);
                followContainer.setEnabled(false);

                heartbeatView.setBackgroundResource(R.anim.subscribe_heartbeat);
                AnimationDrawable animationDrawable = (AnimationDrawable) heartbeatView.getBackground();
                animationDrawable.start();

                Animation fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.subscribe_anchor_visible);
                fansContainer.startAnimation(fadeInAnimation);
                fadeInAnimation.setAnimationListener(animationListener);

                Animation fadeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.subscribe_anchor_gone);
                fadeAnimation.setAnimationListener(animationListener);
                followContainer.startAnimation(fadeAnimation);
            } else if(isSubscribe) {
                LiveChannelLog.debug(this, " one_video_subscribe channelCore.getCurrentTopMicId = " + channelCore.getCurrentTopMicId() + " isSubscribe = " + isSubscribe);
                followContainer.setClickable(false);
                followContainer.setEnabled(false);
                fansContainer.setVisibility(View.VISIBLE);
                subscribeDivider.setVisibility(View.VISIBLE);
                followContainer.setVisibility(View.GONE);
            } else  if(isMicQueue) {
                LiveChannelLog.debug(this, " one_video_subscribe channelCore.getCurrentTopMicId = " + channelCore.getCurrentTopMicId() + " isAnchorId = " + isAnchorId  + " isMicQueue = " + isMicQueue +" isLogined() = " + isLogined());
                if(isAnchorId) {
                    followContainer.setClickable(true);
                    followContainer.setEnabled(true);
                    fansContainer.setVisibility(View.GONE);
                    subscribeDivider.setVisibility(View.GONE);
                    followContainer.setVisibility(View.VISIBLE);
                    heartbeatView.setBackgroundResource(R.drawable.heartbeat1);
                    followContainer.setBackgroundResource(R.drawable.btn_channel_subscribe_selector);
                } else {
                    if(isLogined()) {
                    }
                    fansContainer.setVisibility(View.GONE);
                    subscribeDivider.setVisibility(View.GONE);
                    followContainer.setVisibility(View.VISIBLE);
                    heartbeatView.setBackgroundResource(R.drawable.heartbeat1);
                    followContainer.setBackgroundResource(R.drawable.button_subscribe_unpressed);
                }
            } else {
                LiveChannelLog.debug(this, " one_video_subscribe channelCore.getCurrentTopMicId = " + channelCore.getCurrentTopMicId() + " isAnchorId = " + isAnchorId  + " isMicQueue = " + false +" isLogined() = " + isLogined());
                if(isAnchorId) {
                    followContainer.setClickable(true);
                    followContainer.setEnabled(true);
                    fansContainer.setVisibility(View.GONE);
                    subscribeDivider.setVisibility(View.GONE);
                    followContainer.setVisibility(View.VISIBLE);
                    heartbeatView.setBackgroundResource(R.drawable.heartbeat1);
                    followContainer.setBackgroundResource(R.drawable.btn_channel_subscribe_selector);
                } else {
                    if(isLogined()) {
                    }
                    fansContainer.setVisibility(View.GONE);
                    subscribeDivider.setVisibility(View.GONE);
                    followContainer.setVisibility(View.VISIBLE);
                    heartbeatView.setBackgroundResource(R.drawable.heartbeat1);
                    followContainer.setBackgroundResource(R.drawable.button_subscribe_unpressed);
                }
            }
        }
    }


    final void updateDoubleVideoLayout() {
        // The single-stream containers are hidden and the dual-stream button is shown; its look
        // depends on whether both users are subscribed and whether the popup is open.
        fansContainer.setVisibility(View.GONE);
        followContainer.setVisibility(View.GONE);
        doubleVideoContainer.setVisibility(View.VISIBLE);

        boolean subscribeTopMicId = subscribeCore.isSubscribed(channelCore.getCurrentTopMicId());
        boolean subscribeStreamSecUid = subscribeCore.isSubscribed(CoreManager.getMediaCore().getVideoStreamSecUid());
        LiveChannelLog.debug(this, " double_video_subscribe channelCore.getCurrentTopMicId = " + channelCore.getCurrentTopMicId() + " subscribeTopMicId = " + subscribeTopMicId + " getVideoStreamSecUid = " + CoreManager.getMediaCore().getVideoStreamSecUid() + " subscribeStreamSecUid =" + subscribeStreamSecUid);

        // Both subscribed shows the divider and the fans-style text; if the popup is open, its
        // pressed background and collapse text override that. If either is unsubscribed the
        // divider is hidden and the follow-style text shows.
        if (subscribeTopMicId && subscribeStreamSecUid) {
            subscribeDivider.setVisibility(View.VISIBLE);
            doubleVideoContainer.setBackgroundResource(R.color.common_color_11);
            if (doubleSubscribePopup != null && doubleSubscribePopup.isShowing()) {
                doubleVideoContainer.setBackgroundResource(R.drawable.button_subscribe_pressed);
                doubleVideoFansText.setTextColor(getResources().getColor(R.color.common_color_11));
                doubleVideoFansText.setText(getString(R.string.str_top_mic_subscribe_shouqi));
                ImageLoader.getInstance().loadImage(R.drawable.double_video_heartbeat_white_shouqi, doubleVideoHeartbeat, ImageOptions.defaultOptions());
            } else {
                doubleVideoFansText.setTextColor(getResources().getColor(R.color.common_color_9));
                doubleVideoFansText.setText(getString(R.string.str_top_mic_double_subscribe));
                ImageLoader.getInstance().loadImage(R.drawable.double_video_heartbeat_black, doubleVideoHeartbeat, ImageOptions.defaultOptions());
            }
        } else {
            subscribeDivider.setVisibility(View.GONE);
            doubleVideoContainer.setBackgroundResource(R.drawable.btn_channel_subscribe_selector);
            if (doubleSubscribePopup != null && doubleSubscribePopup.isShowing()) {
                doubleVideoContainer.setBackgroundResource(R.drawable.button_subscribe_pressed);
                doubleVideoFansText.setTextColor(getResources().getColor(R.color.common_color_11));
                doubleVideoFansText.setText(getString(R.string.str_top_mic_subscribe_shouqi));
                ImageLoader.getInstance().loadImage(R.drawable.double_video_heartbeat_white_shouqi, doubleVideoHeartbeat, ImageOptions.defaultOptions());
            } else {
                doubleVideoFansText.setTextColor(getResources().getColor(R.color.common_color_11));
                doubleVideoFansText.setText(getString(R.string.str_top_mic_subscribe));
                ImageLoader.getInstance().loadImage(R.drawable.double_video_heartbeat_white, doubleVideoHeartbeat, ImageOptions.defaultOptions());
            }
        }
    }

    @ClientEvent(client = IProfileClient.class)
    public void onQueryFansNum(int code, long uid, int fansNum) {
        LiveChannelLog.info(this, "onQueryFansNum result = " + code + "; anchorId = " + uid + "; count = " + fansNum + " channelCore.getCurrentTopMicId() = " + channelCore.getCurrentTopMicId());
        // Only successful replies (code 0) are applied. The top-mic user takes priority and
        // updates both labels and the popup's first row; a second-stream match only updates the
        // popup.
        if (code == 0 && uid == channelCore.getCurrentTopMicId()) {
            countText.setText(String.valueOf(fansNum));
            fansCountText.setText(String.valueOf(fansNum));
            if (doubleSubscribePopup != null) {
                doubleSubscribePopup.setTopMicFansNum(fansNum);
            }
        } else if (code == 0 && uid == CoreManager.getMediaCore().getVideoStreamSecUid()) {
            if (doubleSubscribePopup != null) {
                doubleSubscribePopup.setSecFansNum(fansNum);
            }
        }
    }

    @ClientEvent(client = IProfileClient.class)
    public void onBroadcastFanNum(long anchorUid, long fanNum) {
        // Pushed fan counts are applied like query results but without a result code; the long
        // count is shown as is.
        if (anchorUid == channelCore.getCurrentTopMicId()) {
            countText.setText(String.valueOf(fanNum));
            fansCountText.setText(String.valueOf(fanNum));
            if (doubleSubscribePopup != null) {
                doubleSubscribePopup.setTopMicFansNum(fanNum);
            }
        } else if (anchorUid == CoreManager.getMediaCore().getVideoStreamSecUid()) {
            if (doubleSubscribePopup != null) {
                doubleSubscribePopup.setSecFansNum(fanNum);
            }
        }
    }

    /**
     * Ends the subscribe animation by leaving the fans view visible and the follow button hidden.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            fansContainer.setVisibility(View.VISIBLE);
            subscribeDivider.setVisibility(View.VISIBLE);
            followContainer.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    @ClientEvent(client = IChannelMicClient.class)
    public void onQueryTopMicInfo(long topSid, long subSid, MicQueueInfo.TopMicInfo topMicInfo) {
        // Events for other channels are ignored. The subscribed flag needs non-null top-mic info,
        // and isMicQueue needs a uid of 0 or more, while the anchor flag comes from MicInfoCore
        // rather than from the event.
        if (topSid == channelCore.getCurrentChannelInfo().topSid && subSid == channelCore.getCurrentChannelInfo().subSid) {
            updateSubscribeState(topMicInfo != null && subscribeCore.isSubscribed(topMicInfo.getUid()), false,topMicInfo != null && topMicInfo.getUid() >= 0 ? true: false,CoreManager.getCore(MicInfoCore.class).getTopMicInfo().isAnchor());
        }
        LiveChannelLog.info(this,"onQueryTopMicInfo topMicInfo nickName = " + (topMicInfo == null ? "topMicInfo is null" : topMicInfo.getNickName())
                + " uid = " + (topMicInfo == null ? "topMicInfo is null" : topMicInfo.getUid()) + " this = "+  Integer.toHexString(hashCode()));
    }


    @ClientEvent(client = IChannelMicClient.class)
    public void onMicQueueChanged(long topSid, long subSid, MicQueueInfo.TopMicInfo topMicInfo) {
        if (topSid == channelCore.getCurrentChannelInfo().topSid && subSid == channelCore.getCurrentChannelInfo().subSid) {
            updateSubscribeState(topMicInfo != null && subscribeCore.isSubscribed(topMicInfo.getUid()), false,topMicInfo != null && topMicInfo.getUid() >= 0 ? true: false, CoreManager.getCore(MicInfoCore.class).getTopMicInfo().isAnchor());

            // No top-mic info, or a uid of 0, resets both count labels and the popup's first-row
            // count to 0.
            if(topMicInfo == null || topMicInfo.getUid() == 0) {
                if(countText != null) {
                    countText.setText(String.valueOf(0));
                }
                if(fansCountText != null) {
                    fansCountText.setText(String.valueOf(0));
                }
                if(doubleSubscribePopup != null) {
                    doubleSubscribePopup.setTopMicFansNum(0L);
                }
            }
        }

        LiveChannelLog.info("alice","onMicQueueChanged topMicInfo.getNickName() = " + (topMicInfo == null ? "topMicInfo is null" : topMicInfo.getNickName())
                + " uid = " + (topMicInfo == null ? "topMicInfo is null" : topMicInfo.getUid()));
    }


    @ClientEvent(client = IChannelRichestTopClient.class)
    public void onSendFirstGift(long topCid, long subCid, boolean isFirstGift) {
        LiveChannelLog.info("alice","onSendFirstGift topCid = " + topCid + " subCid = " + subCid + " isFirst = " + isFirstGift);
        // The hint popup is only scheduled in portrait while the activity is alive and the flag
        // marks a first gift.
        if (isActivityAlive() && Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
            if (isFirstGift) {
                scheduleRichestTopHint();
            }
        }
    }

    @ClientEvent(client = IChannelRichestTopClient.class)
    public void onGiftRedRot(long topCid, long subCid, boolean falg) {
        LiveChannelLog.info("alice", "onGiftRedRot topCid = " + topCid + " subCid = " + subCid + " falg = " + falg);
        updateRichestTopRedRot(falg);
    }

    /**
     * Finds the first contribution-list tab; true asks the strip to show its red dot, false hides
     * the dot view directly. Before the pager exists the call does nothing.
     */
    public void updateRichestTopRedRot(boolean radRot) {
        if(tabStrip != null && pagerAdapter != null) {
            List<TabInfo> tabs = pagerAdapter.getTabs();
            if (tabs != null) {
                int size = tabs.size();
                for (int i = 0; i < size; i++) {
                    if (tabs.get(i).fragmentClass.equals(ContributionListFragment.class)) {
                        if (radRot) {
                            tabStrip.updateTabRedDot(i, "榜单", R.id.redDot);
                        } else {
                            View v = tabStrip.getTabView(i);
                            if (v != null) {
                                ImageView dot = (ImageView) v.findViewById(R.id.redDot);
                                if (dot != null) {
                                    dot.setVisibility(View.GONE);
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    @ClientEvent(client = IVoteClient.class)
    public void BroadcastVote(int shownum) {
        // A shownum of 1 while in landscape forces portrait; other values are ignored.
        if (shownum == 1 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            forcePortrait();
        }
    }
    private boolean voteInfoReceived = false;
    @ClientEvent(client = IVoteClient.class)
    public void updateVoteInfo(Vote.VoteInfo vif) {
        voteInfoReceived = true;
        // Vote info is only shown to logged-in users; first_broadcast 1 in landscape forces
        // portrait first.
        if (CoreManager.getAuthCore().isLogined()) {
            LiveChannelLog.debug(this, "dave vif.first_broadcast=" + vif.first_broadcast + ",orientation=" + getResources().getConfiguration().orientation);
            if (vif.first_broadcast == 1 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                forcePortrait();
            }

            VoteBaseFragment vfIng = (VoteBaseFragment) getChildFragmentManager().findFragmentByTag(VOTE_TAG_KEY);
            // A new vote page is made when status is not 1 and either this is a first broadcast or
            // none exists. The old one is closed first; vote_type 0 gives VoteFragment, any other
            // gives VoteVSFragment.
            if (vif.status != 1 && (vif.first_broadcast == 1 || vfIng == null)) {
                LiveChannelLog.verbose(this, "carol create fragment");
                if (vfIng != null) {
                    vfIng.closeVote();
                }

                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                VoteBaseFragment newF;
                Bundle b = new Bundle();
                b.putSerializable("vif", vif);
                if (vif.vote_type == 0) {
                    newF = VoteFragment.newInstance(b);
                } else {
                    newF = VoteVSFragment.newInstance(b);
                }

                // Replacing under VOTE_TAG_KEY is what lets switchVote and later updates find the
                // current vote page.
                transaction.replace(R.id.vote_layout, newF, VOTE_TAG_KEY);
                if (newF.isHidden()) {
                    transaction.show(newF);
                }
                transaction.commitAllowingStateLoss();
            }
        }
    }

    private void forcePortrait() {
        if (isActivityAlive()) {
            // A thread without a Looper returns without changing orientation or window flags.
            if (Looper.myLooper() == null) {
                return;
            }

            // Portrait is requested and the window leaves full-screen: force-not-fullscreen is
            // added and the full-screen flag cleared.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }


    @ClientEvent(client = IVoteClient.class)
    public void switchVote(int op) {
        VoteBaseFragment vfIng = (VoteBaseFragment) getChildFragmentManager().findFragmentByTag(VOTE_TAG_KEY);
        // Op 0 toggles the vote page between shown and hidden; any other op only hides it. A
        // missing or detached page is left alone.
        if (vfIng != null && !vfIng.isDetached()) {
            if (op == 0) {
                if (vfIng.isHidden()) {
                    getChildFragmentManager().beginTransaction().show(vfIng).commitAllowingStateLoss();
                } else {
                    getChildFragmentManager().beginTransaction().hide(vfIng).commitAllowingStateLoss();
                }
            } else {
                if (vfIng.isHidden() == false) {
                    getChildFragmentManager().beginTransaction().hide(vfIng).commitAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The follow button first reports a click event, then stops on no network or no login.
        if (v.getId() == R.id.follow_container) {
            //关注
            if (!isActivityAlive()) {
                return;
            }
            ClientRegistry.getCore(StatisticCore.class).reportEvent(ClientRegistry.getCore(IAuthCore.class).getUserId(), "0505", "0003");
            if (!isNetworkAvailable()) {
                checkNetToast();
                return;
            }

            if (!isLogined()) {
                showLoginDialog();
                return;
            }

            // Only Ent_Type and Ent_1931_Type channels allow following; other types toast, with a
            // separate message for NULL_TYPE.
            if (CoreManager.getChannelCore().getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.Ent_Type || CoreManager.getChannelCore().getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.Ent_1931_Type) {
                // If a time was stored under timeSaveKey less than 30 seconds ago an extra event
                // is reported and the key reset to 0; e.g. stored 20000 ms before the click gives
                // 20000 ≤ 30000, so it fires once.
                long lastTime = PreferenceHelper.getInstance().getLong(timeSaveKey, 0L);
                if (lastTime > 0 && ((System.currentTimeMillis() - lastTime) <= 30 * 1000)) {
                    ClientRegistry.getCore(StatisticCore.class).reportEvent(ClientRegistry.getCore(IAuthCore.class).getUserId(), "ChannelHeart", "Attention");
                    PreferenceHelper.getInstance().putLong(timeSaveKey, 0L);
                }

                // With two streams the popup lets the user choose; otherwise following the user's
                // own id is refused and a subscribe is sent only if not already subscribed.
                if(CoreManager.getMediaCore().getVideoStreamCount() >= 2) {
                    showSubscribePopup();
                } else {
                    if(channelCore.getCurrentTopMicId() == CoreManager.getAuthCore().getUserId() && isLogined() ) {
                        toast(R.string.str_cant_follow_user_channel_type_error);
                        return;
                    }
                    if (!subscribeCore.isSubscribed(channelCore.getCurrentTopMicId())) {
                        subscribeCore.prepareSubscribe(channelCore.getCurrentTopMicId());
                        subscribeCore.subscribe(channelCore.getCurrentTopMicId());
                    }
                }
            } else if (CoreManager.getChannelCore().getCurrentChannelInfo().channelType != ChannelInfo.ChannelType.Ent_Type && CoreManager.getChannelCore().getCurrentChannelInfo().channelType != ChannelInfo.ChannelType.Ent_1931_Type) {
                if (channelCore.getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.NULL_TYPE) {
                    LiveChannelLog.debug(this, "followContainer subscribe click channelType " + CoreManager.getChannelCore().getCurrentChannelInfo().channelType);
                    toast(R.string.str_cant_channel_null_type_error);
                } else {
                    LiveChannelLog.debug(this, "followContainer subscribe click channelType " + CoreManager.getChannelCore().getCurrentChannelInfo().channelType);
                    toast(R.string.str_cant_follow_channel_type_error);
                }
            }
        } else if (v.getId() == R.id.double_video_container) {
            // Same flow as the follow button, minus the 30-second event check, with its own
            // statistics event reported only for allowed channel types.
            if (!isActivityAlive()) {
                return;
            }
            if (!isNetworkAvailable()) {
                checkNetToast();
                return;
            }
            if (!isLogined()) {
                showLoginDialog();
                return;
            }
            if (CoreManager.getChannelCore().getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.Ent_Type || CoreManager.getChannelCore().getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.Ent_1931_Type) {
                ClientRegistry.getCore(StatisticCore.class).reportEvent(CoreManager.getAuthCore().getUserId(), "0507", "0001");
                if(CoreManager.getMediaCore().getVideoStreamCount() >= 2) {
                    showSubscribePopup();
                } else {
                    if(channelCore.getCurrentTopMicId() == CoreManager.getAuthCore().getUserId() && isLogined() ) {
                        toast(R.string.str_cant_follow_user_channel_type_error);
                        return;
                    }
                    if (!subscribeCore.isSubscribed(channelCore.getCurrentTopMicId())) {
                        subscribeCore.prepareSubscribe(channelCore.getCurrentTopMicId());
                        subscribeCore.subscribe(channelCore.getCurrentTopMicId());
                    }
                }
            } else if (CoreManager.getChannelCore().getCurrentChannelInfo().channelType != ChannelInfo.ChannelType.Ent_Type && CoreManager.getChannelCore().getCurrentChannelInfo().channelType != ChannelInfo.ChannelType.Ent_1931_Type) {
                if (channelCore.getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.NULL_TYPE) {
                    LiveChannelLog.debug(this, "followContainer subscribe click channelType " + CoreManager.getChannelCore().getCurrentChannelInfo().channelType);
                    toast(R.string.str_cant_channel_null_type_error);
                } else {
                    LiveChannelLog.debug(this, "followContainer subscribe click channelType " + CoreManager.getChannelCore().getCurrentChannelInfo().channelType);
                    toast(R.string.str_cant_follow_channel_type_error);
                }
            }
        }
    }

    @ClientEvent(client = IChannelRevenueClient.class)
    public void onQuanfuBroadcast(String from, String name) {
        // Revenue broadcasts and the ys_ methods below only forward to the web controller made in
        // onCreateView.
        topWebController.showBroadcast(from, name);
    }

    public void ys_showTopWebView() {
        topWebController.showTopWebView();
    }

    public void ys_closeTopWebView() {
        topWebController.closeTopWebView();
    }

    public void ys_channelChange(long sid, long ssid) {
        topWebController.onChannelChange(sid, ssid);
    }

    private View createTabView(String title, boolean hasRedDot, boolean icon, int iconResId) {
        final View tabView = LayoutInflater.from(getContext()).inflate(R.layout.layout_channel_contenttab, null, false);
        final TextView tabText = (TextView) tabView.findViewById(R.id.message_tip);
        final ImageView tabRedDot = (ImageView) tabView.findViewById(R.id.redDot);
        final ImageView tabImage = (ImageView) tabView.findViewById(R.id.message_image);

        // The red dot follows the tab's flag. With an icon and a non-zero resource the image
        // replaces the text and the title is never set; an icon flag with resource 0 falls back to
        // text.
        if(hasRedDot) {
            tabRedDot.setVisibility(View.VISIBLE);
        } else {
            tabRedDot.setVisibility(View.GONE);
        }
        if (icon && iconResId != 0) {
            tabText.setVisibility(View.GONE);
            tabImage.setVisibility(View.VISIBLE);
            tabImage.setImageResource(iconResId);
            return tabView;
        } else {
            tabText.setVisibility(View.VISIBLE);
            tabImage.setVisibility(View.GONE);
        }

        tabText.setText(title);
        return tabView;
    }

    public void richestTopOnClick() {
        // getItem builds a new fragment and is used here only to check that page 0 is a
        // ChatFragment; the pager then moves to page 0 and the gift action runs 100 ms later.
        if(contentPager != null && pagerAdapter != null) {

            Fragment item = pagerAdapter.getItem(0);
            if (item != null && item instanceof ChatFragment) {
                contentPager.setCurrentItem(0);
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onGiftClick();
                    }
                }, 100);
            }
        }
    }

    final void onGiftClick() {
        // handleResult becomes templateFailure only for the two channel-type refusals; no network,
        // no login or a dead activity report FailureOther, and only a shown gift list returns
        // without reporting.
        final int templateFailure = 1;
        int handleResult = 0;
        if (isNetworkAvailable()) {
            if (isLogined()) {
                if (channelCore.getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.Ent_Type || channelCore.getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.Ent_1931_Type) {
                    if (isActivityAlive()) {
                        ChannelActivity channelActivity = (ChannelActivity) getActivity();
                        channelActivity.showGiftList(false, ContributionListFragment.class.getName());
                        return;
                    }
                } else if (channelCore.getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.NULL_TYPE) {
                    toast(R.string.str_cant_channel_null_type_error);
                    handleResult = templateFailure;
                } else {
                    toast(R.string.str_cant_send_gift_channel_type_error);
                    handleResult = templateFailure;
                }
            } else {
                showLoginDialog();
            }
        } else {
            checkNetToast();
        }

        if(handleResult == templateFailure) {
            ClientRegistry.getCore(StatisticCore.class).reportEvent(CoreManager.getAuthCore().getUserId(), "SecListGift","FailureTemplate");
        } else {
            ClientRegistry.getCore(StatisticCore.class).reportEvent(CoreManager.getAuthCore().getUserId(), "SecListGift","FailureOther");
        }
    }

    final void showRichestTopPopup() {
        if (!isActivityAlive() || tabStrip == null) {
            return;
        }
        // Nothing is shown if the contribution-list tab or its view is missing.
        int position = indexOfTab(ContributionListFragment.class);
        if (position == -1) return;

        View anchor = tabStrip.getTabView(position);
        if (anchor == null) return;

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        richestTopPopup = new TopPopupWindow(getActivity());
        // Centres the popup over the tab and places its bottom 5 px below the tab top; e.g. a 200
        // px popup over an 80 px tab at x 150 gives x 90, and a 60 px popup height with the tab at
        // y 600 gives y 545.
        int offsetWidth = (int) getResources().getDimension(R.dimen.channel_richesttop_popupwindow_width) - anchor.getWidth();
        int x = location[0] - offsetWidth / 2;
        int y = location[1] - (int) getResources().getDimension(R.dimen.channel_richesttop_popupwindow_height) + 5;
        richestTopPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        if (!richestTopPopup.isShowing()) {
            richestTopPopup.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, x, y);
        }
        // Auto-dismisses after four seconds if still showing.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (richestTopPopup != null && richestTopPopup.isShowing()) {
                    richestTopPopup.dismiss();
                }
            }
        }, 4 * 1000);
    }

    private void scheduleRichestTopHint() {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showRichestTopPopup();
            }
        }, 1000);
    }

    public ViewGroup createTaskOverLayout() {
        // Adds a full-screen transparent RelativeLayout with id Integer.MAX_VALUE to the window's
        // decor view and returns it; removing it is left to the caller.
        ViewGroup context = (ViewGroup) getActivity().getWindow().getDecorView();
        RelativeLayout overlay = new RelativeLayout(getActivity());
        ViewGroup.LayoutParams wlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overlay.setLayoutParams(wlp);
        overlay.setId(Integer.MAX_VALUE);
        overlay.setBackgroundResource(android.R.color.transparent);
        context.addView(overlay);
        return overlay;
    }

    /**
     * Tab切换的处理显示榜单
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(final int position) {
            // Every page change passes op 1 to the vote core; in this class's switchVote handler
            // any non-zero op only hides the vote page.
            CoreManager.getCore(VoteCore.class).switchVote(1);
            if (pagerAdapter != null) {
                // getItem builds a new fragment, used here only for its type, to report the tab
                // event; selecting the contribution list also refreshes its red dot.
                Fragment fragment = pagerAdapter.getItem(position);
                if (fragment != null) {
                    if (fragment instanceof AudienceFragment) {
                        ClientRegistry.getCore(StatisticCore.class).reportEvent(ClientRegistry.getCore(IAuthCore.class).getUserId(), "ChannelMenu", "OnLineTab");
                    } else if (fragment instanceof ContributionListFragment) {
                        ClientRegistry.getCore(StatisticCore.class).reportEvent(ClientRegistry.getCore(IAuthCore.class).getUserId(), "ChannelMenu", "ListTab");
                        updateRichestTopRedRot(ClientRegistry.getCore(RichestTopCore.class).hasGiftRedDot());
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int scrollState) {
        }
    };

    private List<TabInfo> getTabList() {
        // Returns the shared tabList instance for every channel type.
        ChannelInfo channelInfo = CoreManager.getChannelCore().getCurrentChannelInfo();
        if (channelInfo != null && channelInfo.channelType == ChannelInfo.ChannelType.Ent_1931_Type) {
            return tabList;
        } else {
            return tabList;
        }
    }

    /**
     * Yields -1 when the tab is missing or no adapter exists yet; showRichestTopPopup relies on
     * that.
     */
    private int indexOfTab(Class<? extends Fragment> clazz) {
        if (pagerAdapter == null) {
            return -1;
        }
        List<TabInfo> tabs = pagerAdapter.getTabs();
        if (tabs == null)
            return -1;

        int count = tabs.size();
        for (int i = 0; i < count; i++) {
            if (tabs.get(i).fragmentClass.equals(clazz))
                return i;
        }
        return -1;
    }

    /**
     * Unlike indexOfTab, a missing adapter, list or tab gives 0, so callers cannot tell "not
     * found" from "first tab".
     */
    public int getIndexOfRichestTopFragment() {
        if (pagerAdapter == null) {
            return 0;
        }
        List<TabInfo> tabs = pagerAdapter.getTabs();
        if (tabs == null)
            return 0;

        int count = tabs.size();
        for (int i = 0; i < count; i++) {
            if (tabs.get(i).fragmentClass.equals(ContributionListFragment.class))
                return i;
        }
        return 0;
    }

    public int getIndexOfRichestTopFragmentNext() {
        if (pagerAdapter == null) {
            return 0;
        }
        List<TabInfo> tabs = pagerAdapter.getTabs();
        if (tabs == null)
            return 0;

        int count = tabs.size();
        // Picks the tab after the contribution list, or the one before it if it is last; with
        // three tabs and the list at 1 this returns 2, and with the list at 2 it returns 1.
        if (count > 0 && getIndexOfRichestTopFragment() < count - 1) {
            return getIndexOfRichestTopFragment() + 1;
        } else {
            return getIndexOfRichestTopFragment() - 1;
        }
    }

    @ClientEvent(client = IMediaClient.class)
    public void onHasVideoStopStreamId() {
        // When a video stream stops the strip is redrawn from cached state and the dual popup
        // closed, since it only applies to two streams.
        updateSubscribeState(subscribeCore.isSubscribed(CoreManager.getChannelCore().getCurrentTopMicId()), false, CoreManager.getChannelCore().getCurrentTopMicId() > 0, CoreManager.getCore(MicInfoCore.class).getTopMicInfo().isAnchor());
        if (doubleSubscribePopup != null && doubleSubscribePopup.isShowing()) {
            doubleSubscribePopup.dismiss();
        }
    }

    public void onWebViewContentMoveStart() {
        LiveChannelLog.verbose(this, "onWebViewContentMoveStart setPagingEnabled to false");
        // Stops the user swiping between pages while web content is being moved.
        contentPager.setPagingEnabled(false);
    }

    private void onChannelJoined() {
    }

    /**
     * One tab's title, page class and tab-view options; tag is never set in the constructor.
     */
    class TabInfo<T extends Fragment> {

        public String title;
        public Class<T> fragmentClass;
        public boolean redDot;
        public boolean hasIcon;
        public int iconRes;
        public String tag = "";

        public TabInfo(String title, Class<T> fragmentClass, boolean showRedDot, boolean icon, int resId) {
            this.title = title;
            this.fragmentClass = fragmentClass;
            this.redDot = showRedDot;
            this.hasIcon = icon;
            this.iconRes = resId;
        }

        @Override
        public boolean equals(Object object) {
            if (object == null) {
                return false;
            }
            if (object instanceof TabInfo) {
                // Equality uses only fragmentClass, so tab lists with the same classes in the same
                // order compare equal even if titles or icons differ; onChannelChannelTypeChange
                // relies on this.
                return fragmentClass.equals(((TabInfo) object).fragmentClass);
            } else {
                return super.equals(object);
            }
        }
    }

    /**
     * 频道内容页的适配器
     */
    class ContentPagerAdapter extends FixedFragmentStatePagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {
        /**
         * The adapter's own copy of the tabs, filled from the constructor and setTabs, so later
         * changes to the caller's list do not reach it.
         */
        private List<TabInfo> tabs = new ArrayList<TabInfo>();

        /**
         * Number of upcoming getItemPosition calls that should still report POSITION_NONE.
         */
        private int forceRefreshCount = 0;

        public ContentPagerAdapter(FragmentManager fm, List<TabInfo> tabs) {
            super(fm);
            if (tabs != null) {
                this.tabs.clear();
                this.tabs.addAll(tabs);
            }
        }

        @Override
        public Fragment getItem(int position) {
            Fragment result;

            try {
                // Out-of-range positions, an empty list and any construction failure all fall back
                // to a ChatFragment built from this fragment's arguments; known classes use their
                // factories, and others are made by reflection with a no-argument constructor.
                if (tabs == null || tabs.size() <= 0 || position >= tabs.size()) {
                    result = ChatFragment.newInstance(getArguments());
                }
                else if (tabs.get(position).fragmentClass.equals(ChatFragment.class)) {
                    result = ChatFragment.newInstance(getArguments());
                }
                else if (tabs.get(position).fragmentClass.equals(AudienceFragment.class)) {
                    result = AudienceFragment.newInstance();
                }
                else if (tabs.get(position).fragmentClass.equals(ContributionListFragment.class)) {
                    result = ContributionListFragment.newInstance();
                } else {
                    result = (Fragment) tabs.get(position).fragmentClass.newInstance();
                    LiveChannelLog.info("bob", "fragment = " + result);
                }
            } catch (Throwable th) {
                LiveChannelLog.error(this, th);
                result = ChatFragment.newInstance(getArguments());
            }
            return result;
        }

        @Override
        public int getCount() {
            return tabs == null || tabs.size() <= 0 ? 0 : tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns the title of the tab at that position, or an empty string when there are no
            // tabs.
            return tabs == null || tabs.size() <= 0 ? "" : tabs.get(position).title;
        }

        public void setTabs(List<TabInfo> newTabs) {
            // A null or empty list keeps the old tabs, but the strip is told to refresh either
            // way.
            if (newTabs != null && newTabs.size() > 0) {
                tabs.clear();
                tabs.addAll(newTabs);
            }
            tabStrip.notifyDataSetChanged();
        }

        public List<TabInfo> getTabs() {
            return tabs != null ? tabs : null;
        }

        @Override
        public View getCustomTabView(int position) {
            if (tabs == null || tabs.size() <= 0) {
                return null;
            }
            View view = null;
            // Each call inflates a new tab view from the TabInfo flags; returns null when there
            // are no tabs.
            TabInfo info = tabs.get(position);
            if (info != null) {
                view = createTabView(info.title, info.redDot, info.hasIcon, info.iconRes);
            }
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // Each call uses up one forced refresh; e.g. after setForceRefresh on three tabs the
            // next three calls return POSITION_NONE, which makes the ViewPager drop and recreate
            // those pages.
            if (forceRefreshCount > 0) {
                forceRefreshCount--;
                return POSITION_NONE;
            } else {
                return super.getItemPosition(object);
            }
        }

        /**
         * Set to true if you want to refresh ui of viewpager.
         * Normally that refresh ui is call from notifyDataSetChanged();
         *
         * @param force
         */
        public void setForceRefresh(boolean force) {
            // Sets the counter to the current page count; false leaves any pending count
            // unchanged.
            if (force) {
                forceRefreshCount = getCount();
            }
        }
    }

    Runnable nobleInitTask = new Runnable() {
        @Override
        public void run() {
        }
    };

    private PagerSlidingTabStrip.TabUpdateTextDecorator tabUpdateDecorator = new PagerSlidingTabStrip.TabUpdateTextDecorator() {
        @Override
        public void updateTabText(View tabView, int position) {
            // Only tab 1, and only when it is the contribution list, gets a right-side switch
            // icon, using the arrival icon when richtopSelected is true; every other tab has its
            // compound drawables cleared.
            TextView textView = (TextView) tabView.findViewById(R.id.message_tip);
            if (position == 1) {
                final List<TabInfo> tabs = pagerAdapter.getTabs();
                if (tabs != null && tabs.get(position).fragmentClass.equals(ContributionListFragment.class)) {
                    Drawable top = getResources().getDrawable(R.drawable.icon_tab_inout_switch);
                    if (richtopSelected) {
                        top = getResources().getDrawable(R.drawable.icon_tab_arrival_switch);
                    }
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, top, null);
                } else {
                    textView.setCompoundDrawables(null, null, null, null);
                }
            } else {
                textView.setCompoundDrawables(null, null, null, null);
            }
        }
    };

    boolean richtopSelected = false;

    public boolean getRichtopSelectTab() {
        return richtopSelected;
    }


    private final String heartSplashKey = "channel_heart_splash";
    private final String heartSplashKey2 = "channel_heart_splash2";

    private final String firstSubscribeKey = "first_subscribe";

    /**
     * Preference key for the time checked by the follow button's 30-second window.
     */
    private final String timeSaveKey = "channel_time_save";

    private final String worksRedDotKey = "channel_yy1931worksfragment_redrot";

    /**
     * 双声道的时候，更新双声道界面
     */
    private DoubleSubscribePopup doubleSubscribePopup;


    /**
     * Created lazily in showSubscribePopup and then reused; many handlers check it for null
     * because it does not exist until the first dual-stream follow click.
     */
    private ViewGroup overlayLayout = null;

    /**
     * 显示订阅Popup 控制双声道
     */
    private void showSubscribePopup() {
        // Only meaningful with two or more video streams; otherwise nothing is shown.
        if (!isActivityAlive())
            return;
        if (CoreManager.getMediaCore().getVideoStreamCount() < 2) {
            return;
        }
        long videoStreamSecUid = CoreManager.getMediaCore().getVideoStreamSecUid();
        String nickname = "";
        // The second user's name comes from mic info first, then from the channel user list while
        // in the channel, else stays empty.
        MicInfo micinfo = CoreManager.getCore(MicInfoCore.class).getMicInfo(String.valueOf(videoStreamSecUid));
        if (micinfo != null) {
            nickname = micinfo.name;
        } else {
            if (channelCore.getChannelState() == ChannelState.In_Channel) {
                ChannelUserInfo userInfo = CoreManager.getChannelCore().getChannelUserInfo(videoStreamSecUid);
                if (userInfo != null) {
                    nickname = userInfo.name;
                }
            }
        }

        boolean subscribeStreamSecUid = subscribeCore.isSubscribed(videoStreamSecUid);
        MicQueueInfo.TopMicInfo topanchor = CoreManager.getCore(MicInfoCore.class).getTopMicInfo();
        boolean isSubscribe = subscribeCore.isSubscribed(topanchor.getUid());

        // The popup is built once and later refreshed with current ids, names, subscribe flags and
        // fan counts.
        if (doubleSubscribePopup == null) {
            doubleSubscribePopup = new DoubleSubscribePopup(getActivity(), topanchor.getUid(), topanchor.getNickName(), isSubscribe, CoreManager.getChannelCore().getTopMicFansCount(), CoreManager.getMediaCore().getVideoStreamSecUid(), nickname, subscribeStreamSecUid,
                    CoreManager.getChannelCore().getSecUidFansCount());
        } else {
            doubleSubscribePopup.update(topanchor.getUid(), topanchor.getNickName(), isSubscribe, CoreManager.getChannelCore().getTopMicFansCount(), CoreManager.getMediaCore().getVideoStreamSecUid(), nickname, subscribeStreamSecUid,
                    CoreManager.getChannelCore().getSecUidFansCount());
        }

        // Closing the popup redraws the dual button so it drops the pressed, collapse look.
        doubleSubscribePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LiveChannelLog.debug(this, "ondismiss");
                updateDoubleVideoLayout();
            }
        });

        doubleSubscribePopup.setPopupListener(popupListener);
        // The popup drops below the right container shifted left by the padding dimension, and the
        // dual button is redrawn at once to show its open state.
        if (!doubleSubscribePopup.isShowing()) {
            int offsetWidth = (int) getResources().getDimension(R.dimen.channel_double_popupwindow_padding_width);
            doubleSubscribePopup.showAsDropDown(rightContainer, -offsetWidth, 2);
            updateDoubleVideoLayout();
        }
    }


    DoubleSubscribePopup.PopupListener popupListener = new DoubleSubscribePopup.PopupListener() {
        @Override
        public void onOkClick() {
            // Each popup action first refreshes the popup's data; this one then subscribes to the
            // top-mic user unless it is the user's own id or already subscribed.
            showSubscribePopup();
            if (channelCore.getCurrentTopMicId() == CoreManager.getAuthCore().getUserId() && isLogined()) {
                toast(R.string.str_cant_follow_user_channel_type_error);
                return;
            }
            if (!subscribeCore.isSubscribed(channelCore.getCurrentTopMicId())) {
                subscribeCore.prepareSubscribe(channelCore.getCurrentTopMicId());
                subscribeCore.subscribe(channelCore.getCurrentTopMicId());
            }

        }

        @Override
        public void onUnSubscribe() {
            showSubscribePopup();
            // A top-mic id of 0 means no one to unsubscribe from.
            if (channelCore.getCurrentTopMicId() == 0) {
                return;
            }
            subscribeCore.unSubscribe(channelCore.getCurrentTopMicId());
        }

        @Override
        public void onDoubleUnSubscribe() {
            showSubscribePopup();
            // A second-stream uid of 0 means no second user, so nothing is sent.
            if (CoreManager.getMediaCore().getVideoStreamSecUid() == 0) {
                return;
            }
            subscribeCore.unSubscribe(CoreManager.getMediaCore().getVideoStreamSecUid());
        }

        @Override
        public void onDoubleSubscribe() {
            showSubscribePopup();
            // Subscribing to the second stream refuses the user's own id and skips users already
            // subscribed.
            if (CoreManager.getMediaCore().getVideoStreamSecUid() == CoreManager.getAuthCore().getUserId() && isLogined()) {
                toast(R.string.str_cant_follow_user_channel_type_error);
                return;
            }

            if (!subscribeCore.isSubscribed(CoreManager.getMediaCore().getVideoStreamSecUid())) {
                subscribeCore.prepareSubscribe(CoreManager.getMediaCore().getVideoStreamSecUid());
                subscribeCore.subscribe(CoreManager.getMediaCore().getVideoStreamSecUid());
            }
        }

    };

    /**
     * Maps a join error code to its message string; codes 2 and 3 share the same text, and any
     * code not listed gets the generic other-error text.
     */
    public String parseJoinError(int errCode) {
        LiveChannelLog.info("alice", "parseJoinError code = " + errCode);
        String result;
        StringBuilder builder = new StringBuilder();
        switch (errCode) {
            case 0:
                builder.append(getString(R.string.str_user_kick_off));
                break;
            case 1:
                builder.append(getString(R.string.str_user_ban_id));
                break;
            case 2:
                builder.append(getString(R.string.str_user_ban_ip));
                break;
            case 3:
                builder.append(getString(R.string.str_user_ban_ip));
                break;
            case 4:
                builder.append(getString(R.string.str_user_login_success));
                break;
            case 5:
                builder.append(getString(R.string.str_forbid_other_join_channel));
                break;
            case 6:
                builder.append(getString(R.string.str_user_need_passwd));
                break;
            case 7:
                builder.append(getString(R.string.str_user_mutijoin));
                break;
            case 8:
                builder.append(getString(R.string.str_user_mutijoin_err_mode));
                break;
            case 9:
                builder.append(getString(R.string.str_user_mutijoin_timeout));
                break;
            case 10:
                builder.append(getString(R.string.str_channel_full));
                break;
            case 11:
                builder.append(getString(R.string.str_channel_congest));
                break;
            case 12:
                builder.append(getString(R.string.str_channel_not_exist));
                break;
            case 13:
                builder.append(getString(R.string.str_channel_frozen));
                break;
            case 14:
                builder.append(getString(R.string.str_channel_locked));
                break;
            case 15:
                builder.append(getString(R.string.str_channel_asid_recyled));
                break;
            case 16:
                builder.append(getString(R.string.str_user_login_topsid_limit));
                break;
            case 17:
                builder.append(getString(R.string.str_channel_subsid_full));
                break;
            case 18:
                builder.append(getString(R.string.str_channel_subsid_limit));
                break;
            case 19:
                builder.append(getString(R.string.str_guset_access_limit));
                break;
            case 20:
                builder.append(getString(R.string.str_channel_vip_limit));
                break;
            case 21:
                builder.append(getString(R.string.str_channel_charge_limit));
                break;
            case 22:
                builder.append(getString(R.string.str_channel_app_limit));
                break;
            case 403:
                builder.append(getString(R.string.str_join_channel_error_forbid_guest));
                break;
            case 404:
                builder.append(getString(R.string.str_join_subchannel_nochanenl_error));
                break;
            case 1000:
                builder.append(getString(R.string.str_network_error));
                break;
            case 1001:
                builder.append(getString(R.string.str_db_error));
                break;
            case 1002:
                builder.append(getString(R.string.str_timeout_error));
                break;
            case 1003:
                builder.append(getString(R.string.str_server_error));
                break;
            case 1004:
                builder.append(getString(R.string.str_unknown_error));
                break;
            case 2000:
                builder.append(getString(R.string.str_auth_user_not_exist_error));
                break;
            case 2001:
                builder.append(getString(R.string.str_auth_password_error));
                break;
            case 2002:
                builder.append(getString(R.string.str_auth_user_banned_error));
                break;
            case 3000:
                builder.append(getString(R.string.str_no_channel_error));
                break;
            case 4000:
                builder.append(getString(R.string.str_channel_password_error));
                break;
            case 4001:
                builder.append(getString(R.string.str_user_banned_error));
                break;
            case 4002:
                builder.append(getString(R.string.str_user_not_exist_error));
                break;
            default:
                builder.append(getString(R.string.str_other_error));
                break;
        }
        result = builder.toString();
        return result;
    }

}
