/*
 * Shows a channel's contribution ranking and gift ranking in a pull-to-refresh list, driven by
 * core services through annotated client event callbacks. Pulling to refresh calls
 * queryRichestTopData, whose answers arrive in onQueryChannelRichestTop and
 * onQueryChannelRichestGift; each checks the channel ids against the current channel, ends the
 * refresh, hands the list to the adapter and re-evaluates the empty-state footer. The top list
 * also feeds handleRichestUids, which gathers uids not yet in the shown-notice map and, after a
 * ten-second timer, requests their noble info, which returns through onQueryNobleInfoByUids. The
 * red-dot flag lives in the core and is mirrored into the adapter and the parent ChannelFragment.
 */
package com.yy.mobile.ui.channel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.duowan.mobile.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.ImagePauseOnScrollListener;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.channel.adapter.ContributionListAdapter;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.CountDownTimerHelper;
import com.yy.mobile.util.log.LiveChannelLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.ClientEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.IChannelClient;
import com.garvato.core.channel.richesttop.IChannelRichestTopClient;
import com.garvato.core.channel.richesttop.RichestGiftInfo;
import com.garvato.core.channel.richesttop.RichestTopCore;
import com.garvato.core.channel.richesttop.RichestTopInfo;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.EntProtocol;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.IEntIdentityClient;
import com.garvato.core.noble.IEntIdentityCore;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.ProfileProtocol;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContributionListFragment extends BaseFragment {

    public static ContributionListFragment newInstance() {
        return new ContributionListFragment();
    }

    private PullToRefreshListView listView;
    private ContributionListAdapter adapter;
    private View footView;
    private ChannelCore channelManager;
    private DialogManager loadingDialog;
    private RichestTopCore richestTopCore;
    /**
     * Uid whose profile reply is awaited, with 0 meaning none; onRequestProfile and onError act
     * only when a positive value matches, then reset it to 0 so later replies are ignored.
     */
    long targetUid;
    /**
     * Uids queued for the noble info request; filled by handleRichestUids and read by the timer
     * when it finishes.
     */
    List<Uint32> uids = new ArrayList<>();
    /**
     * Created on the first non-empty batch and reused for later batches.
     */
    CountDownTimerHelper countDownTimer;

    /**
     * Lets the first top-list answer request noble info even when the parent's richtop tab is not
     * selected; cleared after that first request.
     */
    boolean needInitialLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cores are fetched here so onCreateView can seed the adapter from the lists they already
        // hold.
        richestTopCore = CoreManager.getCore(RichestTopCore.class);
        channelManager = CoreManager.getChannelCore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_contribution_list, container, false);
        listView = v.findViewById(R.id.list_contribution);
        // The adapter starts with whatever lists and red-dot flag the core has cached, so rows can
        // appear before any refresh answers.
        adapter = new ContributionListAdapter(getContext(), richestTopCore.getRichestTopList(), richestTopCore.getRichestGiftList(), richestTopCore.getShowRedRot());
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.setOnScrollListener(new ImagePauseOnScrollListener(ImageLoader.getInstance(), true, true));
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                queryRichestTopData();
            }
        });
        View headView = inflater.inflate(R.layout.layout_contribution_list_head, null);
        RecycleImageView titleImage = headView.findViewById(R.id.iv_title);
        if (titleImage != null) {
            ImageLoader.getInstance().loadImage(R.drawable.bg_contribution_list_title, titleImage, ImageOptions.getDefaultOptions());
        }
        // The header is added before setAdapter and marked not selectable, so taps on it are not
        // reported as item clicks.
        listView.getRefreshableView().addHeaderView(headView, null, false);
        listView.getRefreshableView().setHeaderDividersEnabled(false);
        footView = inflater.inflate(R.layout.layout_contribution_list_foot, null);
        footView.findViewById(R.id.btn_reach_top).setOnClickListener(reachTopClickListener);
        // The footer is always added here; updateFooterVisibility below removes it again unless
        // both lists are empty.
        listView.getRefreshableView().addFooterView(footView);
        listView.setAdapter(adapter);
        v.findViewById(R.id.iv_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.toNobilityInstructionsPage(getContext(), getString(R.string.str_noble_instructions), getString(R.string.str_noble_instructions_url));
            }
        });
        loadingDialog = new DialogManager(getContext());
        // Decides the footer straight away from the seeded lists.
        updateFooterVisibility();
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView, which is why the adapter is checked for null below.
        boolean showRedPoint = CoreManager.getCore(RichestTopCore.class).getShowRedRot();
        LiveChannelLog.info(this, "setUserVisibleHint " + isVisibleToUser + ", getShowRedRot = " + showRedPoint);
        if (adapter != null) {
            // The dot is shown only while visible: a set flag with the tab hidden still passes
            // false.
            adapter.setShowRedRot(isVisibleToUser ? showRedPoint : false);
        }
        // The core flag and the parent's marker are cleared whenever the flag was set, whichever
        // way visibility changed, so the dot is consumed once.
        if (showRedPoint) {
            CoreManager.getCore(RichestTopCore.class).setShowRedRot(false);
            if (getParentFragment() instanceof ChannelFragment) {
                ((ChannelFragment) getParentFragment()).updateRichestTopRedRot(false);
            }
        }
    }

    /**
     * 贡献排行榜
     */
    @ClientEvent(clazz = IChannelRichestTopClient.class)
    public void onQueryChannelRichestTop(long topsid, long subsid, List<RichestTopInfo> list) {
        // Replies for any other channel, such as a late answer after switching, are dropped.
        if (isCurrentChannel(topsid, subsid)) {
            listView.onRefreshComplete();
            adapter.setRichestTopList(list);
            adapter.notifyDataSetChanged();
            if (getParentFragment() instanceof ChannelFragment) {
                boolean richtopSelectTab = ((ChannelFragment) getParentFragment()).getRichtopSelectTab();
                LiveChannelLog.info(this, "[onQueryChannelRichestTop],richtopSelectTab==" + richtopSelectTab);
                // Noble lookup runs only under a ChannelFragment parent, and then only when its
                // richtop tab is selected or this is the first answer.
                if (richtopSelectTab || needInitialLoad) {
                    // noticeShownMap supplies the uids that need no further query.
                    handleRichestUids(list, EntIdentity.noticeShownMap);
                    needInitialLoad = false;
                }
            }
            updateFooterVisibility();
        }
    }

    @ClientEvent(clazz = IChannelClient.class)
    public void onChannelChanged(ChannelInfo info) {
        if (adapter != null) {
            // Clears both lists on a channel switch so rows from the previous channel are not
            // shown.
            adapter.setRichestGiftList(null);
            adapter.setRichestTopList(null);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 豪气礼物榜
     */
    @ClientEvent(clazz = IChannelRichestTopClient.class)
    public void onQueryChannelRichestGift(long topsid, long subsid, List<RichestGiftInfo> list) {
        if (isCurrentChannel(topsid, subsid)) {
            listView.onRefreshComplete();
            adapter.setRichestGiftList(list);
            adapter.notifyDataSetChanged();
            updateFooterVisibility();
        }
    }

    /**
     * 贵族信息接口
     */
    @ClientEvent(clazz = IEntIdentityClient.class)
    public void onQueryNobleInfoByUids(long seq, int type, List<Map<String, String>> list) {
        LiveChannelLog.info(this, "result======" + seq + "optType=====" + type + "list.size=====" + list.size());
        // Only results of type 1 reach the adapter; other types are just logged.
        if (type == 1) {
            adapter.setNobleInfoList(list);
            adapter.notifyDataSetChanged();
        }
    }

    @ClientEvent(clazz = IChannelRichestTopClient.class)
    public void onGiftRedRot(long topsid, long subsid, boolean showRedRot) {
        if (isCurrentChannel(topsid, subsid)) {
            adapter.setShowRedRot(showRedRot);
        }
    }

    @ClientEvent(clazz = IChannelRichestTopClient.class)
    public void onQueryChannelRichestError(EntProtocol entProtocol, EntError error) {
        // listView is checked because errors can arrive before the view exists.
        if (entProtocol != null) {
            if (listView != null)
                listView.onRefreshComplete();
        }

    }


    @ClientEvent(clazz = IProfileClient.class)
    public void onRequestProfile(EntUserInfo userInfo) {
        // Ignores replies once the hosting activity is gone, since the dialog and navigation need
        // it.
        if (!isActivityAlive()) return;
        if (userInfo != null && targetUid > 0 && targetUid == userInfo.uid) {
            targetUid = 0;
            loadingDialog.dismissDialog();
            // The dialog is dismissed for every match, but users of type 1 get no personal page.
            if (userInfo.userType != 1) {
                NavigationUtils.toPersonalPage(getContext(), userInfo.uid);
            }
        }
    }

    @ClientEvent(clazz = IEntClient.class)
    public void onError(EntProtocol entProtocol, EntError entError) {
        if (entProtocol instanceof ProfileProtocol.QueryUserInfoReq) {
            // Matches the failed request by uid so failures for other users leave the wait in
            // place.
            if (targetUid > 0 && targetUid == ((ProfileProtocol.QueryUserInfoReq) entProtocol).uid.longValue()) {
                targetUid = 0;
                loadingDialog.dismissDialog();
            }
        }
    }

    /**
     * Removing first and then re-adding keeps the footer attached at most once; it shows only when
     * both the top and gift lists are empty.
     */
    private void updateFooterVisibility() {
        if (listView == null || adapter == null || footView == null) return;
        listView.getRefreshableView().removeFooterView(footView);
        if (adapter.getRichestTopList().size() == 0 && adapter.getRichestGiftList().size() == 0) {
            listView.getRefreshableView().addFooterView(footView);
        }
    }

    private View.OnClickListener reachTopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    final void queryRichestTopData() {
        // Does nothing outside a channel; the top list is always queried for the current top and
        // sub ids with the own user id, the gift list only when logged in.
        if (channelManager.getChannelState() == ChannelState.In_Channel) {
            richestTopCore.queryChannelRichestTop(channelManager.getCurrentChannelInfo().topSid, channelManager.getCurrentChannelInfo().subSid, CoreManager.getAuthCore().getUserId());
            if (isLogined()) {
                richestTopCore.queryChannelRichestGift(channelManager.getCurrentChannelInfo().topSid, channelManager.getCurrentChannelInfo().subSid, CoreManager.getAuthCore().getUserId());
            }
        }
    }

    private boolean isCurrentChannel(long topsid, long subSid) {
        // Both ids must equal the current channel's ids to count as a match.
        return topsid == CoreManager.getChannelCore().getCurrentChannelInfo().topSid && subSid == CoreManager.getChannelCore().getCurrentChannelInfo().subSid;
    }

    /**
     * 依据贵族UID的集合调用贵族信息接口
     *
     * @param topList           贡献榜信息
     * @param mapImageUrlBeanns 无需再查询的UID
     */
    private void handleRichestUids(List<RichestTopInfo> topList, Map<Long, Boolean> mapImageUrlBeanns) {
        // Appends to the shared uids list rather than replacing it; for example, top uids 5, 7 and
        // 9 with 7 in the map append 5 and 9.
        if (topList != null && topList.size() != 0) {
            for (int i = 0; i < topList.size(); i++) {
                if (!mapImageUrlBeanns.containsKey(topList.get(i).uid)) {
                    uids.add(new Uint32(topList.get(i).uid));
                }
            }
        }
        if (uids != null && uids.size() > 0) {
            LiveChannelLog.info(this, "[majorizationListHandle],uids.size==" + uids.size());
            if (countDownTimer == null) {
                // Ten seconds total with one-second ticks; onTick does nothing, so the request
                // simply waits the full ten seconds.
                countDownTimer = new CountDownTimerHelper(10 * 1000, 1 * 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // Sends the whole uids list as it stands when the timer ends, including
                        // uids added while it ran.
                        CoreManager.getCore(IEntIdentityCore.class).getNobleInfoByUids(13, uids);
                    }
                };
            }

            LiveChannelLog.info(this, "[majorizationListHandle]:isStart().." + countDownTimer.isStarted());
            // A running timer is left alone, so new uids join the pending batch instead of
            // restarting the wait.
            if (!countDownTimer.isStarted()) {
                countDownTimer.cancel();
                countDownTimer.start();
            }
        }
    }

    /**
     * Resets targetUid when a dialog using this listener closes, so a profile reply arriving later
     * no longer matches and no page opens.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            targetUid = 0;
        }
    };
}
