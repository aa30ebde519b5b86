/*
 * Builds the live-entertainment home screen: a title bar, a swipeable pager of live categories
 * with a tab strip, a collapsible grid of category buttons, and a bar for the channel the user is
 * currently in. Menu lists come from the built-in defaults in requestMenuInfos, from saved state,
 * or from the onGetMenuInfos event. Each path stores them in outerMenuList and innerMenuList and
 * calls setMenuList, which rebuilds the grid, the pager adapter and the tab strip, then selects
 * the tab with id -2. The channel bar is refreshed from channel and mic events only while resumed
 * is true; an anchor-info query arms refreshRunnable, and onGetAnchorInfo cancels it.
 */
package com.yy.mobile.ui.home;

import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FixedPageFragmentAdapter;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.duowan.mobile.R;
import com.yy.mobile.YYManager;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.widget.PagerSlidingTabStrip;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.ui.widget.pager.SelectedViewPager;
import com.yy.mobile.util.AnimatorHelper;
import com.yy.mobile.util.CollectionUtils;
import com.duowan.mobile.utils.ListUtils;
import com.yy.mobile.util.log.LiveChannelLog;
import com.yy.mobile.util.prefs.PreferenceHelper;
import com.garvato.core.CoreManager;
import com.garvato.core.ClientEvent;
import com.garvato.core.ClientRegistry;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.IChannelClient;
import com.garvato.core.channel.micinfo.IChannelMicClient;
import com.garvato.core.channel.micinfo.MicInfo;
import com.garvato.core.channel.micinfo.MicInfoCore;
import com.garvato.core.channel.micinfo.MicProtocol;
import com.garvato.core.live.IAnchorClient;
import com.garvato.core.live.IHomeClient;
import com.garvato.core.live.LiveCore;
import com.garvato.core.live.gson.AnchorLiveInfo;
import com.garvato.core.live.gson.HomeBaseInfo;
import com.garvato.core.live.gson.HomePageInfo;
import com.garvato.core.live.gson.MenuInfo;
import com.garvato.core.operatorcus.IOperatorCustomizationClient;
import com.garvato.core.operatorcus.MonthlyTrafficInformation;
import com.garvato.core.operatorcus.OperatorCustomizationCore;
import com.garvato.core.subscribe.IAttentionFriendClient;
import com.garvato.core.subscribe.SubscribeCore;
import com.garvato.core.user.UserInfo;
import com.garvato.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Most view and menu fields are package-private so that helpers in this package, such as
 * LivingPageChangeListener, can read and change them directly on the host fragment.
 */
public class LivingFragment extends BaseFragment {
    /**
     * 广播栏那个广播
     */
    private TextView liveDescText;
    
    /**
     * Shows the anchor's stage name, or else the top mic user's nickname. It is set to INVISIBLE
     * when neither one is known.
     */
    private TextView stageNameText;
    
    /**
     * 广播栏那个播放的gif
     */
    private ImageView playingGifView;
    
    /**
     * This is the tap target that closes the channel bar. bindCloseListeners attaches the close
     * listener here, not to channelLivingClose.
     */
    private View closeView;
    /**
     * 那个list布局
     */
    LinearLayout listLayout;
    /**
     * 那个list滚动布局
     */
    ScrollView listContentScroll;
    /**
     * Toggle for the category grid. toggerStatus swaps its background between the up and down
     * projection drawables. It starts out GONE.
     */
    private ImageView editImage;
    TextView listTxt;
    /**
     * Backdrop behind the grid. Its clicks go to TouchBgClickListener, and it is shown and hidden
     * together with listLayout.
     */
    View touchBg;
    ViewGroup touchContent;
    /**
     * 是否有主播在上麦的Tips
     */
    private TextView anchorLivingTips;
    /**
     * 一键返回顶部图标
     */
    ImageView oneKeyToTop;
    /**
     * 当前选中的menuinfo
     */
    private MenuInfo currentMenuInfo;
    /**
     * 顶部标题栏
     */
    private SimpleTitleBar titleBar;

    /**
     * 广播栏布局
     */
    View channelLivingLayout;
    
    /**
     * 广播栏 主播头像
     */
    private CircleImageView channelLivingImage;
    
    /**
     * 广播栏 关闭按钮
     */
    private RecycleImageView channelLivingClose;
    
    private ViewGroup editView;
    /**
     *  顶级页面的数据
     */
    ArrayList<MenuInfo> subTabs;
    /**
     * Holds one page per entry of outerMenuList, supplied by the current LivePagerAdapter.
     */
    SelectedViewPager viewPager;
    /**
     * 选项卡头部按钮的tab
     */
    PagerSlidingTabStrip tabStrip;

    /**
     * Id of the menu whose button is highlighted. The start value -2 matches the first default tab
     * and the tab that setMenuList opens.
     */
    int selectedMenuId = -2;
    /**
     * When true, selectMenu ignores exactly one call and resets this flag to false.
     */
    private boolean suppressNextSelection = false;

    /**
     * 缓存menuInfo.id:button
     */
    private Map<Integer, Button> menuButtons = new HashMap<Integer, Button>();

    /**
     * 缓存menuid 和button的模板id
     */
    private Map<Integer, Integer> menuTemplateIds = new HashMap<Integer, Integer>();
    /**
     * Indexed by MenuInfo.templateId and kept parallel to selectedIconIds. Both lists hold 13
     * drawables, so a templateId outside 0..12 throws IndexOutOfBoundsException when buttons are
     * built or highlighted.
     */
    private ArrayList<Integer> normalIconIds = new ArrayList<Integer>();
    private ArrayList<Integer> selectedIconIds = new ArrayList<Integer>();


    /**
     * Menus that get both a tab and a pager page. They are saved in onSaveInstanceState and
     * replayed in onCreateView.
     */
    private ArrayList<MenuInfo> outerMenuList = new ArrayList<MenuInfo>();
    /**
     * Extra menus that appear only as grid buttons after the outer entries. They never get pager
     * pages.
     */
    private ArrayList<MenuInfo> innerMenuList = new ArrayList<MenuInfo>();
    /**
     * Replaced with a new instance on every setMenuList rebuild.
     */
    LivePagerAdapter pagerAdapter = null;

    /**
     * True between onResume and onPause. Channel and mic events refresh the bar only while it is
     * set.
     */
    private boolean resumed = false;

    // 进入频道后延时执行，收到主播信息时取消
    private Runnable refreshRunnable = new AnchorInfoTimeoutRunnable(this);

    /**
     * Keyed by the page position written as a decimal string, so position 3 is looked up as "3".
     */
    private Map<String, HomePageInfo.LiveItemInfo> singerInfos = new HashMap<String, HomePageInfo.LiveItemInfo>();

    /**
     * The menu is stored under "current_menu_info", which onCreate reads back into
     * currentMenuInfo.
     */
    public static LivingFragment newInstance(MenuInfo menuInfo) {
        LivingFragment fragment = new LivingFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("current_menu_info", menuInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Creates the fragment without arguments, so currentMenuInfo stays null.
     */
    public static LivingFragment newInstance() {
        return new LivingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was created through the no-argument newInstance.
        Bundle bundle = getArguments();
        if (bundle != null) {
            currentMenuInfo = bundle.getParcelable("current_menu_info");
        }

        // The order of these adds is the templateId-to-icon mapping: templateId 0 takes the first
        // drawable, 1 the second, and so on.
        selectedIconIds.add(R.drawable.icon_moren_1);
        selectedIconIds.add(R.drawable.icon_home_1);
        selectedIconIds.add(R.drawable.icon_tuijian_1);
        selectedIconIds.add(R.drawable.icon_xinxin_1);
        selectedIconIds.add(R.drawable.icon_haoshengyin_1);
        selectedIconIds.add(R.drawable.icon_funny_1);
        selectedIconIds.add(R.drawable.icon_jingbao_1);
        selectedIconIds.add(R.drawable.icon_beauty_on);
        selectedIconIds.add(R.drawable.icon_mengmeizi_1);
        selectedIconIds.add(R.drawable.icon_qita_1);
        selectedIconIds.add(R.drawable.icon_game_1);
        selectedIconIds.add(R.drawable.icon_tingjingcai_1);
        selectedIconIds.add(R.drawable.sub_scription_start_player);


        // Parallel to selectedIconIds: index i in both lists is the icon pair for templateId i, so
        // the two lists must keep the same order and length.
        normalIconIds.add(R.drawable.icon_moren);
        normalIconIds.add(R.drawable.icon_home);
        normalIconIds.add(R.drawable.icon_tuijian);
        normalIconIds.add(R.drawable.icon_xinxiu);
        normalIconIds.add(R.drawable.icon_haoshengyin);
        normalIconIds.add(R.drawable.icon_funny);
        normalIconIds.add(R.drawable.icon_jingbao);
        normalIconIds.add(R.drawable.icon_beauty);
        normalIconIds.add(R.drawable.icon_mengmeizi);
        normalIconIds.add(R.drawable.icon_qita);
        normalIconIds.add(R.drawable.icon_game);
        normalIconIds.add(R.drawable.icon_tingjingcai);
        normalIconIds.add(R.drawable.icon_mob_live_press);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated against the container for its layout params but not attached; the
        // fragment manager attaches it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_living, container, false);
        LiveChannelLog.info(this, "tracer, fragment onCreateView, savedInstancestate = " + savedInstanceState);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.top_tabs_live);
        tabStrip.setTypeface(null, 0);
        tabStrip.setTabBackground(R.drawable.nav_white_bg);
        // Indicator length and tab decoration come from helper objects that hold a reference back
        // to this fragment.
        tabStrip.setIndicatotLengthFetcher(new TabIndicatorLengthFetcher(this));
        tabStrip.setTabDecorator(new LiveTabDecorator(this));
        oneKeyToTop = (ImageView) view.findViewById(R.id.one_key_to_top);
        anchorLivingTips = (TextView) view.findViewById(R.id.anchor_living_tips);
        editView = (ViewGroup) view.findViewById(R.id.edit);
        listTxt = (TextView) view.findViewById(R.id.list_txt);
        touchContent = (ViewGroup) view.findViewById(R.id.touch_content);
        listLayout = (LinearLayout) touchContent.findViewById(R.id.list_item_1);
        listContentScroll = (ScrollView) touchContent.findViewById(R.id.list_content);
        editImage = (ImageView) view.findViewById(R.id.edit_img);
        /** 左右滚动的viewpager */
        viewPager = (SelectedViewPager) view.findViewById(R.id.pager);

        touchBg = touchContent.findViewById(R.id.touch_bg);
        touchBg.setOnClickListener(new TouchBgClickListener(this));
        editImage.setOnClickListener(new EditImageClickListener(this));
        // The grid overlay and its toggle start hidden. toggerStatus treats listLayout being GONE
        // as the closed state.
        touchContent.setVisibility(View.GONE);
        touchBg.setVisibility(View.GONE);
        listLayout.setVisibility(View.GONE);
        listContentScroll.setVisibility(View.GONE);
        listTxt.setVisibility(View.GONE);
        editImage.setVisibility(View.GONE);
        titleBar = (SimpleTitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTitle("娱乐直播", getResources().getColor(R.color.item_home_special_title_color));
        titleBar.showTitle();
        titleBar.showLeftButton();
        titleBar.setBg(R.color.background_common_weihui);
        View titleRightView = LayoutInflater.from(getActivity()).inflate(R.layout.titile_right, null, false);
        titleBar.setRightView(titleRightView);
        titleRightView.findViewById(R.id.serach).setOnClickListener(new SearchClickListener(this));
        titleRightView.findViewById(R.id.profile).setOnClickListener(new ProfileClickListener(this));
        //添加返回事件处理
        titleBar.setLeftButton(R.drawable.topbar_back_btn_normal, new BackClickListener(this));
        // The profile button in the title bar's right view is handed to the base class as the
        // red-point view.
        setRedPointView(titleRightView.findViewById(R.id.profile));

        // A fresh start builds the built-in default tabs. After recreation, the saved lists are
        // replayed through onGetMenuInfos so the same tab set is rebuilt. Any exception from that
        // rebuild is only logged, so view creation still returns.
        if (savedInstanceState == null) {
            requestMenuInfos();
        } else {
            ArrayList<MenuInfo> outerInfoLsit = savedInstanceState.getParcelableArrayList("MENU_INFO_OUTER_LIST");
            ArrayList<MenuInfo> innerInfoList = savedInstanceState.getParcelableArrayList("MENU_INFO_INNER_LIST");
            try {
                onGetMenuInfos(outerInfoLsit, innerInfoList);
            } catch (Exception e) {
                LiveChannelLog.error(this, "tracer, savedInstanceState onGetMenuInfos exception occurs, e = " + e);
            }
        }

        // Channel-bar views are looked up here, before onResume first calls refreshChannelState,
        // which depends on them.
        channelLivingLayout = view.findViewById(R.id.channelliving_relativelayout);
        channelLivingImage = (CircleImageView) view.findViewById(R.id.channelliveing_img);
        channelLivingClose = (RecycleImageView) view.findViewById(R.id.channelliving_colse);
        closeView = view.findViewById(R.id.channelliving_colse_view);
        liveDescText = (TextView) view.findViewById(R.id.channelliveing_miaoshu);
        stageNameText = (TextView) view.findViewById(R.id.channelliveing_artisname);
        playingGifView = (ImageView) view.findViewById(R.id.gif_playing);
        // A failure to load the animation is only logged. In that case the drawable is not an
        // AnimationDrawable, and the start and stop helpers skip the animation calls.
        try {
            playingGifView.setImageResource(R.drawable.living_music_anim);
        } catch (Throwable e) {
            LiveChannelLog.exception(this, e);
        }
        // The playing animation stays hidden and stopped until refreshChannelState sees
        // In_Channel.
        stopTitleAnimation();
        bindCloseListeners();
        // Login is attempted only when the network is available. Its result goes to LoginCallback.
        if (isNetworkAvailable()) {
            YYManager.instance().login(new LoginCallback(this));
        }

        return view;
    }

    /**
     * 绑定广播栏点击与关闭事件
     */
    private void bindCloseListeners() {
        /** 当前直播条的跳转 */
        channelLivingLayout.setOnClickListener(new ChannelLivingClickListener(this));

        // 当前直播条的关闭
        closeView.setOnClickListener(new ChannelLivingCloseClickListener(this));
    }

    /**
     * Maps the channel core's state onto the bar. No_Channel and any unlisted state hide the bar
     * and stop the animation. In_Channel shows the bar, queries anchor info for the current
     * channel's topSid, subSid and top mic uid, restarts the 5000 ms timeout and starts the
     * animation. Joining_Channel leaves everything as it is. The method does nothing when no
     * channel core exists.
     */
    private void refreshChannelState() {
        if(CoreManager.getChannelCore() != null){
            switch (CoreManager.getChannelCore().getChannelState()) {
                // 没有在直播间
            case No_Channel:
                stopTitleAnimation();
                if (channelLivingLayout != null) {
                    channelLivingLayout.setVisibility(View.GONE);
                }
                break;
                // 在直播间
            case In_Channel:
                if (channelLivingLayout != null) {
                    channelLivingLayout.setVisibility(View.VISIBLE);
                }

                ChannelInfo channelinfo = CoreManager.getChannelCore().getCurrentChannelInfo();
                LiveChannelLog.debug("LiveTrace", "channelinfo.topSid:" + channelinfo.topSid + "   channelinfo.subSid:"
                        + channelinfo.subSid);
                CoreManager.getCore(LiveCore.class).queryAnchorLiveInfo(channelinfo.topSid, channelinfo.subSid,
                        CoreManager.getChannelCore().getCurrentTopMicUid(), 1);
                if (getHandler() != null) {
                    // The timeout is removed before it is posted again, so repeated events leave
                    // at most one pending callback, timed from the latest query.
                    getHandler().removeCallbacks(refreshRunnable);
                    getHandler().postDelayed(refreshRunnable, 5000);
                }
                startTitleAnimation();
                break;
            case Joining_Channel:
                break;
            default:
                stopTitleAnimation();
                if (channelLivingLayout != null) {
                    channelLivingLayout.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    /**
     * setOneShot(false) makes the frames loop. setVisible(true, true) restarts the drawable from
     * its first frame before start().
     */
    private void startTitleAnimation() {
        if (playingGifView != null) {
            playingGifView.setVisibility(View.VISIBLE);
            if (playingGifView.getDrawable() != null && playingGifView.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) (playingGifView.getDrawable())).setOneShot(false);
                playingGifView.getDrawable().setVisible(true, true);
                ((AnimationDrawable) (playingGifView.getDrawable())).start();
            }
        }
    }

    private void stopTitleAnimation() {
        if (playingGifView != null) {
            // INVISIBLE keeps the view's space in the bar, so the text beside it does not shift.
            playingGifView.setVisibility(View.INVISIBLE);
            if (playingGifView.getDrawable() != null && playingGifView.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) (playingGifView.getDrawable())).stop();
            }
        }
    }

    /**
     * Fills each bar view through a fallback chain, and a null anchorLiveInfo simply skips to the
     * fallbacks. The description uses liveDesc, else the channel name, else stays unchanged. The
     * stage name uses stageName, else the top mic nickname, else it is hidden. The image uses
     * snapshot, then thumb, then the top mic face, then the channel logo. For example, an empty
     * snapshot with a non-empty thumb loads the thumb.
     */
    void updateLiveInfo(AnchorLiveInfo anchorLiveInfo) {
        if (liveDescText != null) {
            if (anchorLiveInfo != null && !TextUtils.isEmpty(anchorLiveInfo.liveDesc)) {
                liveDescText.setText(anchorLiveInfo.liveDesc);
            } else {
                ChannelInfo channelInfo = CoreManager.getChannelCore().getCurrentChannelInfo();
                if (channelInfo != null && !TextUtils.isEmpty(channelInfo.channelName)) {
                    liveDescText.setText(channelInfo.channelName);
                }
            }
        }
        if (stageNameText != null) {
            if (anchorLiveInfo != null && !TextUtils.isEmpty(anchorLiveInfo.stageName)) {
                stageNameText.setVisibility(View.VISIBLE);
                stageNameText.setText(anchorLiveInfo.stageName);
            } else if (CoreManager.getCore(MicInfoCore.class).getTopMicUser() != null && !TextUtils.isEmpty(CoreManager.getCore(MicInfoCore.class).getTopMicUser().getNickName())){
                stageNameText.setVisibility(View.VISIBLE);
                stageNameText.setText(CoreManager.getCore(MicInfoCore.class).getTopMicUser().getNickName());
            } else {
                stageNameText.setVisibility(View.INVISIBLE);
            }
        }
        if (channelLivingImage != null) {
            if (anchorLiveInfo != null && !TextUtils.isEmpty(anchorLiveInfo.snapshot)) {
                ImageLoader.getInstance().loadImage(anchorLiveInfo.snapshot, channelLivingImage, ImageOptions.defaultOptions(), R.drawable.icon_default_portrait_online);
            } else if (anchorLiveInfo != null && !TextUtils.isEmpty(anchorLiveInfo.thumb)) {
                ImageLoader.getInstance().loadImage(anchorLiveInfo.thumb, channelLivingImage, ImageOptions.defaultOptions(), R.drawable.icon_default_portrait_online);
            } else if (CoreManager.getCore(MicInfoCore.class).getTopMicInfo() != null && !TextUtils.isEmpty(CoreManager.getCore(MicInfoCore.class).getTopMicInfo().faceUrl)){
                MicProtocol.MicQueueInfo micInfo = CoreManager.getCore(MicInfoCore.class).getTopMicInfo();
                FaceHelper.loadFace(micInfo.faceUrl, micInfo.faceIndex, FaceHelper.FaceType.FriendFace, channelLivingImage, ImageOptions.defaultOptions(), R.drawable.icon_default_portrait_online);
            } else {
                ImageLoader.getInstance().loadImage(CoreManager.getChannelCore().getCurrentChannelInfo().channelLogo, channelLivingImage, ImageOptions.defaultOptions(), R.drawable.icon_default_portrait_online);
            }
        }
    }


    @ClientEvent(clientClass = IAnchorClient.class)
    public void onGetAnchorInfo(AnchorLiveInfo anchorLiveInfo, int statusValue) {
        // The log line dereferences anchorLiveInfo, so this handler needs a non-null value even
        // though updateLiveInfo accepts null. statusValue is not used.
        LiveChannelLog.info(this, "onGetAnchorInfo info.validate():" + anchorLiveInfo.validate() +
                " liveId:" + anchorLiveInfo.liveId + ",liveName:" + anchorLiveInfo.liveName + ",thumb:"
                + anchorLiveInfo.thumb + ",snapshot:" + anchorLiveInfo.snapshot + ",liveDesc:"
                + anchorLiveInfo.liveDesc + ",stageName:" + anchorLiveInfo.stageName);
        // The answer has arrived, so the timeout armed in refreshChannelState is no longer needed.
        if (getHandler() != null) {
            getHandler().removeCallbacks(refreshRunnable);
        }
        updateLiveInfo(anchorLiveInfo);
    }

    @ClientEvent(clientClass = IChannelClient.class)
    public void onChannelChanged(ChannelInfo newChannelInfo) {
        // Events that arrive while paused are dropped; onResume calls refreshChannelState again
        // anyway.
        if(resumed == true) {
            refreshChannelState();
        }
    }

    @ClientEvent(clientClass = IChannelMicClient.class)
    public void onQueryTopMicInfo(final long sid, final long ssid,
                                  final MicProtocol.MicQueueInfo result) {
        // Same rule as onChannelChanged: the result argument is ignored, and the bar is rebuilt
        // from the cores' current state.
        if(resumed == true) {
            refreshChannelState();
        }
    }

    @ClientEvent(clientClass = IChannelMicClient.class)
    public void onMicQueueChanged(final long sid, final long ssid,
                                  final MicProtocol.MicQueueInfo result) {
        if(resumed == true) {
            refreshChannelState();
        }
    }

    /**
     * Builds the five local default tabs with ids -2, -6, -5, -7 and -4, in that order, when at
     * most one outer menu is known. The three middle tabs share dataCode "30000" and differ by
     * subDataCode. Nothing happens before onCreateView has set tabStrip. The ids matter elsewhere:
     * the pager adapter maps -2 and -4 to special pages, and the page listener picks statistics
     * keys by id.
     */
    public void requestMenuInfos() {

        if(tabStrip != null) {
            if(outerMenuList.size() <= 1) {
                MenuInfo hostMenuInfo = new MenuInfo();
                hostMenuInfo.tabName = "热门";
                hostMenuInfo.id = -2;

                MenuInfo hostMenuGirlInfo = new MenuInfo();
                hostMenuGirlInfo.tabName = "女神";
                hostMenuGirlInfo.dataCode = "30000";
                hostMenuGirlInfo.subDataCode = "81";
                hostMenuGirlInfo.id = -6;

                MenuInfo hostMenuFunnyInfo = new MenuInfo();
                hostMenuFunnyInfo.tabName = "搞笑";
                hostMenuFunnyInfo.dataCode = "30000";
                hostMenuFunnyInfo.subDataCode = "82";
                hostMenuFunnyInfo.id = -5;

                MenuInfo hostMenuTerrorInfo = new MenuInfo();
                hostMenuTerrorInfo.tabName = "劲爆";
                hostMenuTerrorInfo.dataCode = "30000";
                hostMenuTerrorInfo.subDataCode = "83";
                hostMenuTerrorInfo.id = -7;


                MenuInfo hostMenuAttentionInfo = new MenuInfo();
                hostMenuAttentionInfo.tabName = "关注";
                hostMenuAttentionInfo.id = -4;
                List<MenuInfo> menuInfos = new ArrayList<MenuInfo>();
                menuInfos.add(hostMenuInfo);
                menuInfos.add(hostMenuGirlInfo);
                menuInfos.add(hostMenuFunnyInfo);
                menuInfos.add(hostMenuTerrorInfo);
                menuInfos.add(hostMenuAttentionInfo);
                setDefultMenuInfos(menuInfos, null);
            }
        }
    }

    /**
     * The lists are compared with List.equals, element by element, and an unchanged pair skips the
     * rebuild. Otherwise a null or empty argument leaves its stored list as it was. For example, a
     * new mainList with subList null replaces the tabs and keeps the previous inner menus.
     */
    public void setDefultMenuInfos(List<MenuInfo> mainList, List<MenuInfo> subList) {
        if(outerMenuList.equals(mainList) && innerMenuList.equals(subList)) {
            LiveChannelLog.debug(this, "[menu] not update menu");
        } else {
            if (!CollectionUtils.isEmpty(mainList)) {
                outerMenuList.clear();
                outerMenuList.addAll(mainList);
            }

            if (!CollectionUtils.isEmpty(subList)) {
                innerMenuList.clear();
                innerMenuList.addAll(subList);
            }

            setMenuList(outerMenuList, innerMenuList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 如果没有被加载过，就加载
        resumed = true;
        // Asks for the followed-anchor live count only when logged in and when the red dot has not
        // been shown yet. The answer arrives in onQueryBookAnchorLivingNumResult.
        if (!ClientRegistry.getCore(SubscribeCore.class).isRedDotShown() && isLogined()) {
            ClientRegistry.getCore(SubscribeCore.class).queryBookAnchorLivingNum(CoreManager.getAuthCore().getUserId());
        }
        // Replays the cached traffic info, which can open the activation dialog once.
        onRequestMonthlyTrafficInfo(CoreManager.getCore(OperatorCustomizationCore.class).getMonthlyTrafficInfo());
        refreshChannelState();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The animation is stopped in both onPause and onStop.
        stopTitleAnimation();
    }

    @Override
    public void onPause() {
        // This is cleared before super.onPause, so no event refreshes the bar once pausing has
        // begun.
        resumed = false;
        super.onPause();
        stopTitleAnimation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending anchor-info timeout so it cannot run against a destroyed view.
        if (getHandler() != null) {
            getHandler().removeCallbacks(refreshRunnable);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both lists are read back in onCreateView and fed to onGetMenuInfos.
        outState.putParcelableArrayList("MENU_INFO_OUTER_LIST", outerMenuList);
        outState.putParcelableArrayList("MENU_INFO_INNER_LIST", innerMenuList);
        if (currentMenuInfo != null)
            outState.putParcelable("current_menu_info", currentMenuInfo);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards the hidden state to LiveCore. When the fragment becomes visible again, it makes
        // the same red-dot query as onResume.
        ClientRegistry.getCore(LiveCore.class).setHidden(hidden);
        if (!ClientRegistry.getCore(SubscribeCore.class).isRedDotShown() && !hidden && isLogined()) {
            ClientRegistry.getCore(SubscribeCore.class).queryBookAnchorLivingNum(CoreManager.getAuthCore().getUserId());
        }
    }


    @Override
    public void onLoginSucceed(long uid) {
        super.onLoginSucceed(uid);
        if (!ClientRegistry.getCore(SubscribeCore.class).isRedDotShown() && !isHidden()) {
            ClientRegistry.getCore(SubscribeCore.class).queryBookAnchorLivingNum(uid);
        }
        // Runs once: the preference flag is written before the profile update is sent. Without a
        // network, the flag stays false and the next login tries again. The nickname is copied
        // only when the provider gives a non-empty one; otherwise an empty UserInfo is sent.
        if (PreferenceHelper.getInstance().getBoolean("weihui_userinfo_modify_first", false) == false) {
            if (isNetworkAvailable() == true) {
                PreferenceHelper.getInstance().putBoolean("weihui_userinfo_modify_first", true);
                UserInfo userInfo = new UserInfo();
                if (YYManager.instance().getYYMeetInfoProvider() != null &&
                        !StringUtils.isEmpty(YYManager.instance().getYYMeetInfoProvider().getNickName())) {
                    userInfo.nickName = YYManager.instance().getYYMeetInfoProvider().getNickName();
                }
                CoreManager.getUserCore().updateUserInfo(userInfo);
            }
        }
    }

    @ClientEvent(clientClass = IAttentionFriendClient.class)
    public void onQueryBookAnchorLivingNumResult(long retCode, long first) {
        // Every condition must hold: retCode is non-zero and equals the logged-in user id, the red
        // dot has not been shown, first is positive, and the activity is alive and the fragment
        // not hidden. For example, user 100 with retCode 100 and first 3 gets the dot on tab 4,
        // and the shown flag is set. If setting the flag throws, anchorLivingTips is hidden.
        if (retCode != 0 && CoreManager.getAuthCore().getUserId() != 0 && !ClientRegistry.getCore
                (SubscribeCore.class).isRedDotShown())
            if (first > 0) {
                if (retCode == CoreManager.getAuthCore().getUserId()) {
                    if (isActivityAlive() && !isHidden()) {
                        if (anchorLivingTips != null) {
                            showRedHot(4);
                            try {
                                ClientRegistry.getCore(SubscribeCore.class).setRedDotShown(true);
                            } catch (Throwable th) {
                                LiveChannelLog.exception(this, th);
                                if (isActivityAlive()) {
                                    if (anchorLivingTips != null) {
                                        anchorLivingTips.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                }
            }
    }

    /**
     * 设置页面的menuinformation（主要设置viewpager和顶部的button）
     * @param menuInfosMain 顶部选项卡的菜单
     * @param menuInfosSub 附加的菜单
     */
    public void setMenuList(List<MenuInfo> menuInfosMain, List<MenuInfo> menuInfosSub) {
        // The cast needs an ArrayList, which outerMenuList is. Both callers in this class pass
        // outerMenuList itself, so subTabs is that same list, not a copy. A null main list returns
        // before any view is touched.
        subTabs = (ArrayList<MenuInfo>) menuInfosMain;
        if (subTabs == null) {
            return;
        }
        tabStrip.setVisibility(View.VISIBLE); /** 选项卡*/
        listLayout.removeAllViews();/** 菜单项的线性布局--可隐藏的那种*/
        LayoutInflater inflater = LayoutInflater.from(CoreManager.getContext());

        // Builds the grid source list from all outer entries followed by all inner entries, and
        // mainSize becomes the total. For example, 5 outer and 3 inner entries give 8 buttons in
        // two rows.
        ArrayList<MenuInfo> menuInfos = new ArrayList<MenuInfo>();
        int mainSize = subTabs.size();
        for (int i = 0; i < mainSize; i++) {
            menuInfos.add(i, subTabs.get(i));
        }

        if ( ! ListUtils.isEmpty(menuInfosSub) && menuInfosSub.size() > 0) {
            for (int i = subTabs.size(); i < menuInfosSub.size() + subTabs.size(); i++) {
                menuInfos.add(i, menuInfosSub.get(i - subTabs.size()));
            }
            mainSize += menuInfosSub.size();
        }

        if (!ListUtils.isEmpty(menuInfos) && menuInfos.size() >= 1) {
            LinearLayout listItem = null;
            // The grid has four buttons per row. A new row is inflated at each index divisible by
            // 4, and i % 4 picks the slot. For example, i = 6 fills nav_list_btn_2 of the second
            // row.
            for (int i = 0; i < mainSize; i++) {
                if (i % 4 == 0) {
                    listItem = (LinearLayout) inflater.inflate(R.layout.layout_nav_item, null);
                    listLayout.addView(listItem);
                }
                // A new button starts with the selectedIconIds icon for its templateId, the same
                // icon highlightMenuButton gives to non-highlighted buttons.
                Drawable allDarwable = CoreManager.getContext().getResources().getDrawable(selectedIconIds.get(menuInfos.get(i).templateId));


                Button button;
                if (i % 4 == 0) {
                    button = (Button) listItem.findViewById(R.id.nav_list_btn_0);
                } else if (i % 4 == 1) {
                    button = (Button) listItem.findViewById(R.id.nav_list_btn_1);
                } else if (i % 4 == 2) {
                    button = (Button) listItem.findViewById(R.id.nav_list_btn_2);
                } else {
                    button = (Button) listItem.findViewById(R.id.nav_list_btn_3);
                }
                button.setClickable(true);
                button.setVisibility(View.VISIBLE);
                button.setCompoundDrawablesWithIntrinsicBounds(null, allDarwable, null, null);
                button.setText(menuInfos.get(i).tabName);
                // The tag holds the menu id as an Integer. Both click listeners read it back.
                button.setTag(menuInfos.get(i).id);
                // Outer entries open their pager tab through MenuItemClickListener. Inner entries
                // go through TabStatClickListener, which calls selectMenu with statIncluded set.
                if(i < subTabs.size()) {
                    button.setOnClickListener(new MenuItemClickListener());
                } else {
                    button.setOnClickListener(new TabStatClickListener());
                }
                // Both maps are keyed by menu id, so when ids repeat, only the later button and
                // template are kept.
                menuButtons.put(menuInfos.get(i).id, button);
                menuTemplateIds.put(menuInfos.get(i).id, menuInfos.get(i).templateId);
            }
        }
        tabStrip.setOnPageChangeListener(pageChangeListener);
        // A new adapter is built on every rebuild. Its pages come only from outerMenuList.
        pagerAdapter = new LivePagerAdapter(getFragmentManager());
        pagerAdapter.setMenus(outerMenuList);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);

        // Keeps up to four pages on each side alive, so all five default tabs stay created.
        viewPager.setOffscreenPageLimit(4);


        // Every rebuild opens the -2 tab, or page 0 when no tab has that id. Then it highlights
        // selectedMenuId, which showTab has just set to -2.
        showTab(-2);

        highlightMenuButton(selectedMenuId);

        if (getActivity() != null) {
            oneKeyToTop.setOnClickListener(new OneKeyToTopClickListener(this));
        }
    }

    /**
     * Category Tab切换，将选中的Tab的索引同步至对应的Category<br/>
     *
     * @param menuId 要显示的菜单id，为Integer.MIN_VALUE时忽略
     */
    public void showTab(int menuId) {
        // selectedMenuId is recorded before paging. indexOfMenu sends an unknown id to page 0
        // while selectedMenuId keeps the requested id.
        if (menuId != Integer.MIN_VALUE) {
            selectedMenuId = menuId;
            int index = indexOfMenu(menuId);
            LiveChannelLog.debug(this, "showTab:" + index + ",menuId:" + menuId);

            //show the fragment
            viewPager.setCurrentItem(index, true);
        }
    }


    public void showTabByIndex(int index) {
        // Unlike showTab, this leaves selectedMenuId alone; the page listener updates it once the
        // page changes.
        viewPager.setCurrentItem(index, true);
    }

    // 高亮选中的菜单按钮，其余按钮恢复普通样式
    void highlightMenuButton(int highlightedMenuId) {
        // The highlighted button takes its icon from normalIconIds, and every other button takes
        // one from selectedIconIds, both indexed by the templateId cached in menuTemplateIds. An
        // id with no button leaves every button in the normal style.
        for (Map.Entry<Integer, Button> entry : menuButtons.entrySet()) {
            Integer menuId = entry.getKey();
            if (menuId.equals(highlightedMenuId)) {
                Button highlightedButton = menuButtons.get(menuId);
                highlightedButton.setCompoundDrawablesWithIntrinsicBounds(null, CoreManager.getContext().getResources().getDrawable(normalIconIds.get(menuTemplateIds.get(menuId))), null, null);
                highlightedButton.setBackgroundResource(R.color.common_color_1);
                highlightedButton.setTextColor(getResources().getColor(R.color.common_color_11));
            } else {
                Button normalButton = menuButtons.get(menuId);
                normalButton.setCompoundDrawablesWithIntrinsicBounds(null, CoreManager.getContext().getResources().getDrawable(selectedIconIds.get(menuTemplateIds.get(menuId))), null, null);
                normalButton.setBackgroundResource(R.drawable.btn_nav);
                normalButton.setTextColor(getResources().getColor(R.color.common_color_7));
            }
        }
    }

    /**
     * 是否显示list及显示背景的切换隐藏显示
     */
    public void toggerStatus() {
        if (listLayout.getVisibility() == View.GONE) { //如果列表不是可见的，那要先让他显示出来，反之反之。。。
            editImage.setBackgroundResource(R.drawable.nav_menu_projection_up);
            showListContent();
        } else {
            editImage.setBackgroundResource(R.drawable.nav_menu_projection);
            hideListContent();
        }
    }

    /**
     * 显示菜单项的列表
     */

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showListContent() {
        // On API 11 and above, listContentScroll is animated for 200 ms and
        // ShowListAnimatorListener handles the rest. On older versions, all five overlay views are
        // switched to VISIBLE at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            AnimatorSet set = AnimatorHelper.createShowAnimator(listContentScroll);
            set.setDuration(200);

            set.addListener(new ShowListAnimatorListener(this));
            set.start();
        } else {
            touchContent.setVisibility(View.VISIBLE);
            touchBg.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.VISIBLE);
            listContentScroll.setVisibility(View.VISIBLE);
            listTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏菜单项显示列表
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void hideListContent() {
        // Mirrors showListContent with a 100 ms animation, half the show duration, or on older
        // versions sets all five views to GONE at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            AnimatorSet set = AnimatorHelper.createHideAnimator(listContentScroll);
            set.setDuration(100);
            set.addListener(new HideListAnimatorListener(this));
            set.start();
        } else {
            touchContent.setVisibility(View.GONE);
            touchBg.setVisibility(View.GONE);
            listLayout.setVisibility(View.GONE);
            listContentScroll.setVisibility(View.GONE);
            listTxt.setVisibility(View.GONE);
        }
    }

    public void setNavId(int id) {
        // Passes statIncluded false, so the button is highlighted and selectedMenuId updated right
        // away.
        selectMenu(id, false);
    }

    private void selectMenu(final int menuId, final boolean statIncluded) {
        // A pending suppression consumes this call. Otherwise a call for the already-selected id
        // is ignored.
        if( suppressNextSelection ) {
            suppressNextSelection = ! suppressNextSelection;
        } else if(menuId != selectedMenuId) {
            // With statIncluded false, the highlight and selectedMenuId change now. With true,
            // both stay as they are and only the delayed runnable acts.
            if (!statIncluded) {
                highlightMenuButton(menuId);
                selectedMenuId = menuId;
            }
            // The LiveCore lookup may return null. Menu, id and flag are passed to
            // SelectMenuRunnable, which runs 200 ms later on the fragment handler.
            final MenuInfo menuInfo = ClientRegistry.getCore(LiveCore.class).getMenuInfo(menuId);
            getHandler().postDelayed(new SelectMenuRunnable(this, menuInfo, menuId, statIncluded),200);
        }
    }

    /**
     * 按id查找缓存的菜单，子菜单命中时返回其所属的菜单
     * @param menuId
     * @return
     */
    public MenuInfo getCacheMenuInfo(int menuId) {
        // innerMenuList is searched before outerMenuList. A match on a child in subTabs returns
        // the parent entry, so if entry 10 lists child 11, id 11 yields entry 10. Returns null
        // when no entry matches.
        if (!CollectionUtils.isEmpty(innerMenuList)) {
            Iterator<MenuInfo> iterator = innerMenuList.iterator();
            while (iterator.hasNext()) {
                MenuInfo menuInfo = iterator.next();
                if (menuInfo.id == menuId) {
                    return menuInfo;
                }
                if (!CollectionUtils.isEmpty(menuInfo.subTabs)) {
                    Iterator<MenuInfo> iterator2 = menuInfo.subTabs.iterator();
                    while (iterator2.hasNext()) {
                        MenuInfo menuInfo2 = iterator2.next();
                        if (menuInfo2.id == menuId) {
                            return menuInfo;
                        }
                    }
                }
            }
        }

        if (!CollectionUtils.isEmpty(outerMenuList)) {
            Iterator<MenuInfo> iterator = outerMenuList.iterator();
            while (iterator.hasNext()) {
                MenuInfo menuInfo = iterator.next();
                if (menuInfo.id == menuId) {
                    return menuInfo;
                }
                if (!CollectionUtils.isEmpty(menuInfo.subTabs)) {
                    Iterator<MenuInfo> iterator2 = menuInfo.subTabs.iterator();
                    while (iterator2.hasNext()) {
                        MenuInfo menuInfo2 = iterator2.next();
                        if (menuInfo2.id == menuId) {
                            return menuInfo;
                        }
                    }
                }
            }
        }
        return null;
    }

    private int indexOfMenu(int menuId) {
        // Returns the position in subTabs, the outer list, of the first entry with this id. It
        // returns 0 when there is no match or no list, so unknown ids open the first tab.
        if(subTabs != null && subTabs.size() > 0) {
            for (int i = 0; i < subTabs.size(); i++) {
                if (subTabs.get(i).id == menuId) {
                    return i;
                }
            }
        }
        return 0;
    }

    public ArrayList<MenuInfo> getSubTabs() {
        return subTabs;
    }

    public void showRedHot(int index) {
        // index is a tab position, not a menu id. The call does nothing until setMenuList has set
        // subTabs.
        if (subTabs != null) {
            View tapItemView = tabStrip.getTabView(index);
            ImageView redDotView = (ImageView) tapItemView.findViewById(R.id.redDot);
            redDotView.setVisibility(View.VISIBLE);
        }

    }

    public void hideRedHot(int index) {
        // Same position rule as showRedHot. The page listener calls this for position 4 when that
        // page is selected.
        if (subTabs != null) {
            View tapItemView = tabStrip.getTabView(index);
            ImageView redDotView = (ImageView) tapItemView.findViewById(R.id.redDot);
            redDotView.setVisibility(View.GONE);
        }
    }

    @ClientEvent(clientClass = IHomeClient.class)
    public void onGetMenuInfos(List<MenuInfo> mainList, List<MenuInfo> subList) {
        // Same merge as setDefultMenuInfos. It also replays saved state from onCreateView.
        if(outerMenuList.equals(mainList) && innerMenuList.equals(subList)) {
            LiveChannelLog.debug(this, "[menu] not update menu");
        } else {
            if (!CollectionUtils.isEmpty(mainList)) {
                outerMenuList.clear();
                outerMenuList.addAll(mainList);

            }

            if (!CollectionUtils.isEmpty(subList)) {
                innerMenuList.clear();
                innerMenuList.addAll(subList);
            }

            setMenuList(outerMenuList, innerMenuList);
        }
    }

    public HomePageInfo.LiveItemInfo getSingerinfo(int position) {
        // position is turned into its decimal string to match the map's keys.
        return singerInfos.get(String.valueOf(position));
    }

    /**
     * Created once per fragment and attached again to each new tab strip in setMenuList.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new LivingPageChangeListener(this);
    public SimpleTitleBar getTitleBar() {
        return titleBar;
    }


    class LivePagerAdapter extends FixedPageFragmentAdapter implements PagerSlidingTabStrip.CustomTabProvider {
        /**
         * A private copy of the outer menus. Page positions and tab titles index into it.
         */
        public List<MenuInfo> menuList = new ArrayList<MenuInfo>();
        private PagerFragment currentFragment;
        private HomeFragment homeFragment = null;

        public LivePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the page the pager is showing, so getCurrentFragment can return it.
            currentFragment = (PagerFragment) object;
        }

        public PagerFragment getCurrentFragment() {
            return currentFragment;
        }

        LivingFragment getFragment() {
            return LivingFragment.this;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         * 在其中添加fragment，（int值不同）则使用不同的fragment对象
         * @param position
         * @return
         */
        @Override
        public PagerFragment getItem(int position) {
            PagerFragment f = null;
            // Id -2 builds a HomeFragment and remembers it. Id -4 builds an AttentFragment seeded
            // from that home page's data, and any other id builds a SubPageLiveFragment. The
            // seeding uses data only if the -2 page was created earlier through this adapter, and
            // it uses element 1 only when the list holds more than one item.
            if(menuList != null && menuList.get(position) != null  && menuList.get(position).id == -2) {
                f = homeFragment = HomeFragment.newInstance(menuList.get(position), position);
            } else  if(menuList != null && menuList.get(position) != null  && menuList.get(position).id == -4) {
            	HomeBaseInfo cache = null;
                if( homeFragment != null) {
                	ArrayList<HomeBaseInfo> list = homeFragment.getmData();
                	if( list.size() > 1 ) {
                		cache = list.get(1);
                	}
                }
                AttentFragment attentionFragment = AttentFragment.newInstance(menuList.get(position), cache, position);
                f = attentionFragment;
                if (homeFragment != null) {
                    attentionFragment.setHomeData(homeFragment.getmData());
                }

                // The attention page gets a processor bound to this adapter for its red-dot
                // handling.
                attentionFragment.setRedProccser(new AttentRedDotProcessor(this));


            }  else if (menuList != null) {
                SubPageLiveFragment sub= SubPageLiveFragment.getInstance(menuList.get(position), position);
                f = sub;
            }
            return f;
        }

        @Override
        public int getCount() {
            // The count follows the copy in menuList, not outerMenuList.
            return menuList.size();
        }


        public void setMenus(List<MenuInfo> menuInfos) {
            // A null list keeps the previous pages. Otherwise the entries are copied, so later
            // changes to the source reach the pager only through another setMenus call.
            if(menuInfos != null) {
                menuList.clear();
                menuList.addAll(menuInfos);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return menuList.get(position).tabName;
        }

        @Override
        public View getCustomTabView(int position) {
            // Returns null for an empty menu list. A tab with id -3 gets the "new" dot until the
            // MENU_INFO_NEW_TAG preference turns true, which the page listener sets on the first
            // visit.
            View view = null;
            if (!CollectionUtils.isEmpty(menuList)) {
                MenuInfo menuInfo = menuList.get(position);
                LayoutInflater inflater = LayoutInflater.from(LivingFragment.this.getContext());
                view = inflater.inflate(R.layout.layout_channel_contenttab, null, false);
                TextView tipsTextView = (TextView) view.findViewById(R.id.message_tip);
                if (menuInfo.id == -3
                        && !PreferenceHelper.getInstance().getBoolean("MENU_INFO_NEW_TAG", false)) {
                    ImageView redDotView = (ImageView) view.findViewById(R.id.redDot);
                    tipsTextView.setText(menuInfo.tabName);
                    redDotView.setImageResource(R.drawable.new_dot_bg);
                    redDotView.setVisibility(View.VISIBLE);

                } else {
                    tipsTextView.setText(menuInfo.tabName);
                }
            }
            return view;
        }
    }

    /**
     * Handles grid buttons for inner menus. It toggles the grid, then calls selectMenu with
     * statIncluded true, so the highlight is not changed at click time.
     */
    private final class TabStatClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            LiveChannelLog.debug("LiveTrace", "海度统计 首页分类各项点击次数统计:" + view.getTag());
            toggerStatus();
            selectMenu((Integer) view.getTag(), true);
            LiveChannelLog.debug("TabScrollMenu", "v.getId():" + view.getId());
        }
    }

    /**
     * Handles grid buttons for outer menus. The grid is toggled first, so an id unknown to
     * LiveCore still closes it before the warning and return.
     */
    private final class MenuItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            toggerStatus();
            MenuInfo menuInfo = ClientRegistry.getCore(LiveCore.class).getMenuInfo((Integer) view.getTag());
            if (menuInfo == null) {
                LiveChannelLog.warn(this, "[Menu].[listener].tag=" + view.getTag());
                return;
            } else {
                showTab(menuInfo.id);
            }
            LiveChannelLog.debug("TabScrollMenu", "v.getId():" + view.getId());
        }
    }

    @ClientEvent(clientClass = IOperatorCustomizationClient.class)//数据流量
    public void onRequestMonthlyTrafficInfo(final MonthlyTrafficInformation monthlyTrafficInformation) {
        // Shows the activation dialog only when the info asks for it, the preference still allows
        // it (it defaults to true), and the core has not shown it yet. The shown flag is set right
        // after, so replays from onResume do not stack dialogs. MonthlyTrafficDialogListener
        // handles the three options.
        if ((monthlyTrafficInformation != null) && monthlyTrafficInformation.isShowActivate
                && PreferenceHelper.getInstance().getBoolean("pref_show_monthly_traffic_activate", true)) {
            if (CoreManager.getCore(OperatorCustomizationCore.class).isActivateDialogShown()) {
                return;
            }
            getDialogManager().showOptionDialog(getString(R.string.str_monthly_traffic_activate_title), getString(R.string.str_monthly_traffic_activate_message), false, false, new MonthlyTrafficDialogListener(this), new String[]{getString(R.string.str_monthly_traffic_activate), getString(R.string.str_monthly_traffic_no_more_show), getString(R.string.str_cancel)});
            CoreManager.getCore(OperatorCustomizationCore.class).setActivateDialogShown(true);
        }
    }

}
