/*
 * Shows the logged-in user's profile screen: a header with portrait, nickname, noble badge and
 * background, entertainment level and red-diamond balance, plus a two-tab pager below it. The
 * lifecycle callbacks send requests to the cores, and the @ClientEvent handlers take the replies
 * and fill the views. The main chain is loadUserInfo, then onRequestDetailUserInfo, then
 * requestProfile, then onRequestProfile, with a parallel channel-heart query feeding
 * onQueryUserInfoSucceed. The shared state is userId (read in onCreate, replaced on login, zeroed
 * on logout), the cached userInfo, and the view fields bound in initViews. onCreateView must run
 * before refreshProfile, onLogout or any handler touches those views.
 */
package com.yy.mobile.ui.profile.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FixedFragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.mobile.R;
import com.duowan.mobile.utils.FileUtil;
import com.yy.mobile.YYManager;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.profile.NobleImageUtil;
import com.yy.mobile.ui.profile.subscribe.SubscribeFragment;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.NobleIconUtil;
import com.yy.mobile.ui.widget.FixedTouchViewPager;
import com.yy.mobile.ui.widget.MarqueeLayout;
import com.yy.mobile.ui.widget.PagerSlidingTabStrip;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.dialog.WaitDialog;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.ClientEvent;
import com.garvato.core.ClientRegistry;
import com.garvato.core.CoreError;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.AuthCoreImpl;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.channel.heart.ChannelHeartCore;
import com.garvato.core.channel.heart.IChannelHeartClient;
import com.garvato.core.live.gson.MenuInfo;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.IEntIdentityClient;
import com.garvato.core.noble.NobleCore;
import com.garvato.core.pay.IPayClient;
import com.garvato.core.pay.PayCore;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.ProfileCore;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.subscribe.SubscribeCore;
import com.garvato.core.truelove.TrueloveCore;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;
import com.garvato.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 个人资料设置界面
 */

public class ProfileFragment extends BaseFragment {
    private View rootView;
    private FixedTouchViewPager viewPager;
    /**
     * Package-visible so TabPageChangeListener can read the menu list; initViews replaces it with
     * a new adapter on every call.
     */
    MyProfileTabPagerAdapter tabPagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Zero means no logged-in user; the reply handlers compare incoming ids against it to ignore
     * other users' data.
     */
    private long userId = 0L;
    /**
     * Set true once the activity exists and flipped by onHiddenChanged; onResume refreshes only
     * while it is true.
     */
    private boolean isVisible = false;
    /**
     * The adapter keeps this same list reference, so its tab count follows whatever initMenuItems
     * leaves in it.
     */
    private ArrayList<MenuInfo> menuInfos = new ArrayList<MenuInfo>();
    public CircleImageView headImageView;
    public TextView nickNameView;
    public ImageView nobleTextView;
    public RecycleImageView headerBgView, nobleBgView, headerNobleIcon;
    public View nobleLayout;
    private Button rechargeButton;
    private Button privilegeButton;
    private MarqueeLayout marqueeLayout;

    /**
     * Null until a detail reply arrives; handleActivityResult and onUploadPortrait dereference it
     * without a check.
     */
    UserInfo userInfo;
    /**
     * Comes from the profile reply and is reset to 0 whenever refreshProfile finds no login.
     */
    private int userType = 0;
    private EntUserInfo entUserInfo = new EntUserInfo();
    /**
     * Created in onActivityCreated; onUploadPortrait and onDestroy dismiss it, so portrait uploads
     * must not start before then.
     */
    private WaitDialog uploadDialog;
    private TextView entertainmentLevelView;
    private TextView accountBalanceView;
    PayCore payCore;
    private SimpleTitleBar titleBar;

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payCore = CoreManager.getCore(PayCore.class);
        // Goes through getLoginUserId, which may register the auth core first, so userId is valid
        // before any view or request uses it.
        userId = getLoginUserId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);

        // Must run before initViews, because initViews builds the pager adapter, whose getCount
        // reads this list's size.
        initMenuItems();
        initTitleBar();
        initViews(false);
        return rootView;
    }

    /**
     * 初始化二级菜单TAB
     */
    private void initMenuItems() {
        // Cleared first so that recreating the view does not append duplicate tabs; the add order
        // fixes index 0 as follow and index 1 as history, matching the adapter's getItem cases.
        menuInfos.clear();
        MenuInfo myFollowMenu = new MenuInfo();
        myFollowMenu.tabName = getString(R.string.my_profile_my_follow);
        menuInfos.add(myFollowMenu);

        MenuInfo myHistory = new MenuInfo();
        myHistory.tabName = getString(R.string.my_profile_my_history);
        menuInfos.add(myHistory);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The timeout is 10 * 1000 = 10,000 ms, that is 10 seconds.
        uploadDialog = new WaitDialog(getActivity(), getString(R.string.str_profile_upload_icon), 10 * 1000L);

        // User data is loaded only while the auth core reports a login.
        if (CoreManager.getAuthCore().isDisconnectButHaveLogined()) {
            loadUserInfo();
        }
        // Marks the fragment as shown so the following onResume performs refreshProfile.
        isVisible = true;
    }

    @Override
    public void onDestroy() {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
        if (rootView != null) {
            // The view is looked up by id rather than through the marqueeLayout field, because
            // that field is set only once a marquee has been started.
            MarqueeLayout layoutMarquee = (MarqueeLayout) rootView.findViewById(R.id.layout_marquee);
            if (layoutMarquee != null) {
                layoutMarquee.stop();
            }
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When logged in, asks how many subscribed anchors are live and schedules the balance
        // query 300 ms later on the fragment's handler.
        if (isLogined()) {
            MLog.info(this, "[nori] queryBookAnchorLivingNumReq 查询正在主播的主播数");
            ClientRegistry.getCore(SubscribeCore.class).queryBookAnchorLivingNumReq(userId);
            queryBalanceDelayed(300L);
        }

        if (isVisible) {
            refreshProfile();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        MLog.info(this, "onHiddenChanged hidden = " + hidden);
        // Keeps isVisible in step with hide/show, so a hidden fragment skips the refresh in
        // onResume and a reshown one refreshes immediately.
        isVisible = !hidden;
        if (!hidden) {
            refreshProfile();
        }
    }

    /**
     * 进入时刷新关注、贵族等信息
     */
    private void refreshProfile() {
        // When logged in, sends four requests: the subscription list, online info for a
        // one-element id vector, noble info and true-love info. The last two use the auth core's
        // current id rather than the field.
        if (isLogined()) {
            ClientRegistry.getCore(SubscribeCore.class).refreshSubscribeList(userId);
            Vector<Uint32> userIds = new Vector<Uint32>();
            userIds.add(Uint32.toUInt(userId));
            ClientRegistry.getCore(NobleCore.class).queryOnlineInfo(userIds, 0L, 0L);//获取上线信息
            ClientRegistry.getCore(NobleCore.class).queryNobleInfo(CoreManager.getAuthCore().getUserId()); // 获取贵族信息
            CoreManager.getCore(TrueloveCore.class).queryTrueLoveInfo(CoreManager.getAuthCore().getUserId());
        } else {
            headerNobleIcon.setVisibility(View.GONE);
        }

        // In the logged-out state the header is reset: userType returns to 0, views are rebound,
        // and the default portrait is loaded from an empty url with index -1. The nickname slot
        // then shows the click-to-login text.
        if (!CoreManager.getAuthCore().isDisconnectButHaveLogined()) {
            userType = 0;
            initViews(false);

            FaceHelper.loadFace("", -1,
                    FaceHelper.FaceType.FriendFace, headImageView, ImageOptions.defaultOptions(), R.drawable.icon_default_portrait_online);
            refreshNobleIcon();
            nickNameView.setText(R.string.str_click_to_login);

            // The marquee is started only on API 19 (KITKAT) and above; getView() must be non-null
            // here, so this runs only while the view exists.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                marqueeLayout = (MarqueeLayout) getView().findViewById(R.id.layout_marquee);
                marqueeLayout.start();
            }
        }
    }

    @ClientEvent(coreClientClass = IProfileClient.class)
    public void onRequestProfile(EntUserInfo userId) {
        // The parameter named userId is an EntUserInfo; replies for any uid other than the current
        // user are ignored.
        if (this.userId == userId.uid) {
            userType = userId.userType;
            MLog.info("dwt", "profilefragment userType=" + userType);
            this.entUserInfo = userId;
            // The nickname from the detail user info overwrites the one carried in the profile
            // reply, so the header keeps the detail value.
            if (userInfo != null) {
                entUserInfo.nickName = userInfo.nickName;
                if (nickNameView != null) {
                    nickNameView.setText(userInfo.nickName);
                }
            }

        }
    }

    @ClientEvent(coreClientClass = IUserClient.class)
    public void onRequestDetailUserInfo(final long userId, final UserInfo userInfo, boolean fromNet, CoreError coreError) {
        // Only the current user's detail is applied, after which the portrait, header background,
        // nickname and marquee are refreshed.
        if (userId == this.userId) {
            this.userInfo = userInfo;
            updatePortrait();
            refreshNobleIcon();
            nickNameView.setText(this.userInfo.nickName);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                marqueeLayout = (MarqueeLayout) getView().findViewById(R.id.layout_marquee);
                marqueeLayout.start();
            }

            // Requesting the profile here is what triggers onRequestProfile, which fills userType
            // and entUserInfo.
            CoreManager.getCore(ProfileCore.class).requestProfile(userId);
        }
    }

    private void updatePortrait() {
        // The portrait url from the meet-info provider wins when that provider exists and the url
        // is non-empty; otherwise userInfo's 100x100 icon url is used. userInfo must be non-null.
        if (YYManager.instance().getYYMeetInfoProvider() != null && !StringUtils.isEmpty(YYManager.instance().getYYMeetInfoProvider().getPortraitUrl())) {
            FaceHelper.loadFace(YYManager.instance().getYYMeetInfoProvider().getPortraitUrl(),
                    userInfo.iconIndex, FaceHelper.FaceType.FriendFace, headImageView, ImageOptions.defaultOptions(),
                    R.drawable.icon_default_portrait_online);
        } else {
            FaceHelper.loadFace(userInfo.iconUrl_100_100,
                    userInfo.iconIndex, FaceHelper.FaceType.FriendFace, headImageView, ImageOptions.defaultOptions(),
                    R.drawable.icon_default_portrait_online);
        }
    }

    private void refreshNobleIcon() {
        EntIdentity.NobleState nobleState = null;
        int curNobleLevel = nobleState.lastLevel;

        // A logged-in user with a positive level gets the level-specific header background; every
        // other case loads the default background.
        if (isLogined() && curNobleLevel > 0) {
            ImageLoader.getInstance().loadImage(NobleImageUtil.getNobleHeaderBg(curNobleLevel), headerBgView, ImageOptions.headerBgOptions());
        } else {
            ImageLoader.getInstance().loadImage(R.drawable.info_header_bg, headerBgView, ImageOptions.headerBgOptions());
        }
    }

    private void loadUserInfo() {
        // With a cached login user, the detail handler is invoked directly as if a reply had
        // arrived (fromNet true, no error) and the profile is requested. Without one, the detail
        // is requested from the core and the reply reaches onRequestDetailUserInfo.
        UserInfo userInfo = CoreManager.getUserCore().getCacheLoginUserInfo();
        if (userInfo != null) {
            onRequestDetailUserInfo(userInfo.userId, userInfo, true, null);
            CoreManager.getCore(ProfileCore.class).requestProfile(userId);
        } else {
            CoreManager.getUserCore().requestDetailUserInfo(userId, false);
        }
        // Sent in both cases; the reply carries the entertainment level shown by
        // onQueryUserInfoSucceed.
        ClientRegistry.getCore(ChannelHeartCore.class).queryUserInfo(userId);
    }

    private void initTitleBar() {
        titleBar = (SimpleTitleBar) rootView.findViewById(R.id.title_bar);
        // Back finishes the host activity instead of popping the fragment.
        titleBar.setLeftButton(R.drawable.icon_nav_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // The right side of the title bar is an edit-nickname link that opens the profile editor.
        titleBar.setRightLayout(R.layout.layout_title_bar_right_my_profile_edit_nickname);
        titleBar.findViewById(R.id.text_edit_nickname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationUtils.toMyProfileEdit(getActivity());
            }
        });
    }

    private void initViews(boolean disconnect) {
        // Returns early when the header layout is missing or the fragment is detached; otherwise
        // every header view field is rebound on each call, since refreshProfile also calls this.
        View userInfoView = rootView.findViewById(R.id.layout_user_info_header);
        if (userInfoView == null || getActivity() == null) {
            return;
        }
        headImageView = (CircleImageView) rootView.findViewById(R.id.head);
        headerBgView = (RecycleImageView) rootView.findViewById(R.id.iv_header_bg);
        nobleBgView = (RecycleImageView) rootView.findViewById(R.id.noble_bg);
        headerNobleIcon = (RecycleImageView) rootView.findViewById(R.id.header_noble_icon);
        nickNameView = (TextView) rootView.findViewById(R.id.nickName);
        nobleTextView = (ImageView) rootView.findViewById(R.id.nobleText);
        nobleLayout = rootView.findViewById(R.id.noble_layout);
        // The default header background is loaded first; refreshNobleIcon later in this method may
        // replace it.
        ImageLoader.getInstance().loadImage(R.drawable.info_header_bg, headerBgView, ImageOptions.defaultOptions());

        EntIdentity.NobleState nobleState = null;
        MLog.info("dwt", "noblelevel=" + nobleState.lastLevel);
        if (isLogined() && nobleState.lastLevel > 0) {
            headerNobleIcon.setImageResource(NobleIconUtil.getNobleIcon(nobleState.lastLevel, 120));
            // Status 1 with a positive count shows the 'no' background and hides the badge; other
            // noble states show the 'yes' background with the badge.
            if (nobleState.lastStatus == 1 && nobleState.lastCount > 0) {
                ImageLoader.getInstance().loadImage(R.drawable.noble_background_no, nobleBgView, ImageOptions.defaultOptions());
                headerNobleIcon.setVisibility(View.GONE);
            } else {
                ImageLoader.getInstance().loadImage(R.drawable.noble_background_yes, nobleBgView, ImageOptions.defaultOptions());
                headerNobleIcon.setVisibility(View.VISIBLE);
            }
            nobleTextView.setImageResource(R.drawable.noble_text_icon_charge);
        } else {
            ImageLoader.getInstance().loadImage(R.drawable.noble_background_no, nobleBgView, ImageOptions.defaultOptions());
            headerNobleIcon.setVisibility(View.GONE);
            nobleTextView.setImageResource(R.drawable.noble_text_icon_open);
        }

        // The noble area and the badge both open the noble page; onNobleInfoRsp may later rebind
        // the area to the open/renew entry.
        nobleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNoblePage();

            }
        });
        headerNobleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNoblePage();
            }
        });
        // Portrait and nickname are filled only once a detail reply has set userInfo; the url
        // choice mirrors updatePortrait.
        if (isLogined() && userInfo != null) {
            if (YYManager.instance().getYYMeetInfoProvider() != null && !StringUtils.isEmpty(YYManager.instance().getYYMeetInfoProvider().getPortraitUrl())) {
                FaceHelper.loadFace(YYManager.instance().getYYMeetInfoProvider().getPortraitUrl(),
                        userInfo.iconIndex, FaceHelper.FaceType.FriendFace, headImageView, ImageOptions.defaultOptions(),
                        R.drawable.icon_default_portrait_online);
            } else {
                FaceHelper.loadFace(userInfo.iconUrl_100_100,
                        userInfo.iconIndex, FaceHelper.FaceType.FriendFace, headImageView, ImageOptions.defaultOptions(),
                        R.drawable.icon_default_portrait_online);
            }
            nickNameView.setText(userInfo.nickName);
        }

        refreshNobleIcon();

        entertainmentLevelView = (TextView) rootView.findViewById(R.id.tv_entertainment_level);
        accountBalanceView = (TextView) rootView.findViewById(R.id.tv_account_balance_of_red_diamond);

        rechargeButton = (Button) rootView.findViewById(R.id.btn_recharge);
        // One listener serves both buttons and branches on the view id.
        rechargeButton.setOnClickListener(tabClickListener);
        privilegeButton = (Button) rootView.findViewById(R.id.btn_my_privilege);
        privilegeButton.setOnClickListener(tabClickListener);

        // Called on every initViews pass, so a fresh adapter is created each time.
        initViewPager();
    }

    final void openNoblePage() {
        // When logged in, sends a NoblePageSource statistic, "102" for a positive level and "101"
        // otherwise, then opens the profile entry of the noble web page. Without a login it goes
        // to the login screen.
        if (CoreManager.getAuthCore().isDisconnectButHaveLogined()) {
            EntIdentity.NobleState nobleState = null;
            if (nobleState.lastLevel > 0) {
                ClientRegistry.getCore(StatisticCore.class).sendEvent(ClientRegistry.getCore(IAuthCore.class).getUserId(), "NoblePageSource", "102");
            } else {
                ClientRegistry.getCore(StatisticCore.class).sendEvent(ClientRegistry.getCore(IAuthCore.class).getUserId(), "NoblePageSource", "101");
            }
            openNobleWeb(1);
        } else {
            NavigationUtils.toLogin(getActivity(), true, false);
        }
    }

    /**
     * 去代金券仓库
     */
    final void openVoucherPage() {
        // Logged in: opens the voucher warehouse and records a Pay/voucher statistic. Otherwise it
        // goes to the login screen.
        if (CoreManager.getAuthCore().isDisconnectButHaveLogined()) {
            NavigationUtils.toVoucherWarehouse(getActivity(), false);
            ClientRegistry.getCore(StatisticCore.class).sendEvent(ClientRegistry.getCore(IAuthCore.class).getUserId(), "Pay", "voucher");
        } else {
            NavigationUtils.toLogin(getActivity(), true, false);
        }
    }

    // 我的资料布局下方tab
    private void initViewPager() {
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        viewPager = (FixedTouchViewPager) rootView.findViewById(R.id.pager);
        // A limit of 4 is above the two tabs, so both pages stay alive while switching.
        viewPager.setOffscreenPageLimit(4);
        // Uses the activity's fragment manager and shares the same menuInfos list, so the tab
        // titles and count come from initMenuItems.
        tabPagerAdapter = new MyProfileTabPagerAdapter(getActivity().getSupportFragmentManager(), menuInfos, getLoginUserId());
        viewPager.setAdapter(tabPagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextColor(this.getResources().getColor(R.color.color_tab_unselected));
        tabStrip.setPressTextColor(this.getResources().getColor(R.color.color_tab_selected));
        tabStrip.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_recharge:
                    if (CoreManager.getAuthCore().isDisconnectButHaveLogined()) {
                        NavigationUtils.toLogin(getActivity(), true, false);
                    } else {
                        toast(R.string.no_network);
                    }
                    break;
                // The privilege button follows the same path as tapping the noble area.
                case R.id.btn_my_privilege:
                    openNoblePage();
                    break;
            }
        }
    };

    /**
     * source 为 1 时打开资料页入口, 为 0 时打开开通或续费贵族入口
     */
    private void openNobleWeb(int source) {
        if (CoreManager.getAuthCore().isDisconnectButHaveLogined()) {
            String url = "";
            // Source 1 builds the profile entry from the current top-mic id, the top and sub
            // channel ids, and the user id; the channel core must have a current channel info.
            if (source == 1) {
                url = EntIdentity.buildWebUrl(EntIdentity.WebEntry.profile, CoreManager.getChannelCore().getCurrentTopMicId(), CoreManager.getChannelCore().getCurrentChannelInfo().topSid,
                        CoreManager.getChannelCore().getCurrentChannelInfo().subSid, CoreManager.getAuthCore().getUserId());
            } else if (source == 0) {
                // && binds tighter than ||, so an expired noble alone selects the open entry.
                // Example: growthInfo is null and not expired, so the recharge entry is used;
                // growthInfo has level 0, so the open entry is used.
                if (EntIdentity.growthInfo != null && EntIdentity.growthInfo.nobelLevel == 0 || EntIdentity.isNobleExpired()) {
                    url = EntIdentity.buildWebUrl(EntIdentity.WebEntry.open_noble, CoreManager.getChannelCore().getCurrentTopMicId(), CoreManager.getChannelCore().getCurrentChannelInfo().topSid,
                            CoreManager.getChannelCore().getCurrentChannelInfo().subSid, CoreManager.getAuthCore().getUserId());
                } else {
                    url = EntIdentity.buildWebUrl(EntIdentity.WebEntry.channelNobleRecharge, CoreManager.getChannelCore().getCurrentTopMicId(), CoreManager.getChannelCore().getCurrentChannelInfo().topSid,
                            CoreManager.getChannelCore().getCurrentChannelInfo().subSid, CoreManager.getAuthCore().getUserId());
                }
            }
            // Any source other than 0 or 1 leaves url empty and still opens the page.
            MLog.info("dwt", "kaitongguizu url=" + url);
            NavigationUtils.toWebPage(getActivity(), url, "我的特权");
            // After the page opens, the noble red point is cleared, the "click_type_me" click
            // state is saved, and the true-love red point is cleared.
            CoreManager.getCore(NobleCore.class).clearNobleRedPoint();
            CoreManager.getCore(NobleCore.class).saveClickState("click_type_me", true);
            CoreManager.getCore(TrueloveCore.class).clearRedPoint();
        } else {
            NavigationUtils.toLogin(getActivity(), true, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handled for every result code; a non-OK result is only logged afterwards.
        handleActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            MLog.debug(this, "return is not ok,resultCode=%d", resultCode);
        }
    }

    private void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        // The switch is on the result code, not the request code; 2 marks a finished nickname
        // edit.
        switch (resultCode) {
            // 昵称编辑完成
            case 2:
                if (intent != null) {
                    // The new nickname is read from the "result_input_text" extra, shown, and sent
                    // to the user core. Its reply reaches onRequestEditUser, which refetches the
                    // detail.
                    String nickname = intent.getStringExtra("result_input_text");
                    userInfo.nickName = nickname;
                    nickNameView.setText(userInfo.nickName);
                    saveUserInfo(userInfo);
                }
                break;
            default:
                break;
        }
    }

    private void saveUserInfo(UserInfo info) {
        CoreManager.getUserCore().requestEditUser(info);
    }

    @ClientEvent(coreClientClass = IUserClient.class)
    public void onUploadPortrait(String fileName, Map<String, String> response, RequestError error) {
        // The wait dialog is dismissed before the result is checked, so it closes on both success
        // and error.
        uploadDialog.dismiss();
        if (error != null) {
            MLog.info(this, "on onUploadPortrait error =" + error);
        } else {
            MLog.info(this, "on onUploadPortrait response icons =" + response);
            // Only the "100*100" entry of the response replaces the portrait url before the
            // portrait is redrawn.
            userInfo.iconUrl_100_100 = response.get("100*100");
            updatePortrait();
            refreshNobleIcon();
        }
        // The local upload file is deleted whether or not the upload succeeded.
        FileUtil.deleteFile(fileName);
    }

    @ClientEvent(coreClientClass = IChannelHeartClient.class)
    public void onQueryUserInfoSucceed(int uid, int promotion, int payId, int entLevel, int emp_nick, int senderShine, int receiverShine){
        // The int uid widens to long for the comparison; the level is inserted into the localized
        // format string, e.g. entLevel 12 fills the string's format slot with 12.
        if(this.userId == uid){
            String levelStr = String.format(getString(R.string.my_profile_entertainment_level), entLevel);
            entertainmentLevelView.setText(levelStr);
        }
    }

    @ClientEvent(coreClientClass = IPayClient.class)
    public void onQueryRedDiamondAmount(Boolean result, long amount){
        // Only a successful reply updates the balance text; a failed one leaves the previous value
        // shown.
        if(result) {
            String amountStr = String.format(getString(R.string.my_profile_account_balance), amount);
            accountBalanceView.setText(amountStr);
        }
    }

    @Override
    public void onLoginSucceed(long loginUserId) {
        super.onLoginSucceed(loginUserId);
        // The id is swapped before loading, so the handler filters that follow match the newly
        // logged-in user.
        this.userId = loginUserId;
        MLog.info(this, "getProfileInfo");
        loadUserInfo();
    }

    private void queryBalanceDelayed(long delay) {
        MLog.debug(this, "queryBalanceDelay " + delay);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fetches PayCore again at run time and requests the balance, whose reply comes
                // back through onQueryRedDiamondAmount.
                CoreManager.getCore(PayCore.class).weChatGMoneyBalanceReq();
            }
        }, delay);
    }

    @Override
    public void onLogout() {
        super.onLogout();
        // Zeroing the id makes later replies carrying the previous user's id stop matching.
        userId = 0L;
        headerNobleIcon.setVisibility(View.GONE);
    }

    @ClientEvent(coreClientClass = IUserClient.class)
    public void onRequestEditUser(final int result) {
        MLog.debug(this, "onRequestEditUser result = " + result);
        // A result of 0 triggers a refetch of the detail with the flag set to true, so the header
        // shows the edited data.
        if (result == 0)
            CoreManager.getUserCore().requestDetailUserInfo(userId, true);
    }

    @ClientEvent(coreClientClass = IEntIdentityClient.class)
    public void onNobleInfoRsp(final int result, final List<Map<Uint32, String>> authInfo) {
        // Non-zero results are ignored and the header stays as it was.
        if (result == 0) {
            EntIdentity.NobleState nobleState = null;

            if (isLogined() && (nobleState.lastLevel > 0 || (nobleState.lastStatus == 1 && nobleState.lastCount > 0))) {
                headerNobleIcon.setImageResource(NobleIconUtil.getNobleIcon(nobleState.lastLevel, 120));
                if (nobleState.lastStatus == 1 && nobleState.lastCount > 0) {
                    ImageLoader.getInstance().loadImage(R.drawable.noble_background_no, nobleBgView, ImageOptions.defaultOptions());
                    headerNobleIcon.setVisibility(View.GONE);
                } else {
                    ImageLoader.getInstance().loadImage(R.drawable.noble_background_yes, nobleBgView, ImageOptions.defaultOptions());
                    headerNobleIcon.setVisibility(View.VISIBLE);
                }
                nobleTextView.setImageResource(R.drawable.noble_text_icon_charge);
            } else {
                ImageLoader.getInstance().loadImage(R.drawable.noble_background_no, nobleBgView, ImageOptions.defaultOptions());
                headerNobleIcon.setVisibility(View.GONE);
                nobleTextView.setImageResource(R.drawable.noble_text_icon_open);
                // In the non-noble branch the noble area is rebound to the open/renew entry
                // (source 0) instead of openNoblePage.
                nobleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openNobleWeb(0);
                    }
                });
            }

            // Runs after either branch, so the header background always follows the noble update.
            refreshNobleIcon();
        }
    }

    /**
     * These IEntIdentityClient handlers receive noble chat and purchase events and take no action
     * here.
     */
    @ClientEvent(coreClientClass = IEntIdentityClient.class)
    public void nobleChatSendResult(final int result, final int chatCount, final Map<Uint32, String> buyNoble) {
        //Nothing to do
    }

    @ClientEvent(coreClientClass = IEntIdentityClient.class)
    public void onNobleChatRemainRsp(final int result, final long roomSid, final int victorystreak, final int personNum, final int remainCount, final int topNum, final Map<String, String> userInfo) {
        //Nothing to do
    }

    @ClientEvent(coreClientClass = IEntIdentityClient.class)
    public void onNobleChatMsgBc(final List<Map<Uint32, String>> bcMsg) {
        //Nothing to do

    }

    @ClientEvent(coreClientClass = IEntIdentityClient.class)
    public void onBuyNobleBc(Map<Uint32, String> buyNoble) {
        //nothing to do
    }

    protected long getLoginUserId() {
        // Try from core.
        if (CoreManager.getAuthCore() == null && !ClientRegistry.isRegistered(IAuthCore.class)) {
            ClientRegistry.registerCore(IAuthCore.class, AuthCoreImpl.class);
        }
        IAuthCore authCore = CoreManager.getAuthCore();
        if (authCore != null) {
            return authCore.getUserId();
        }
        // Falls back to 0 when there is still no auth core, which the rest of the fragment treats
        // as logged out.
        return 0;
    }


    /**
     * A static adapter, so it holds no reference to the fragment; its tab count and titles come
     * from the shared menu list.
     */
    public static class MyProfileTabPagerAdapter extends FixedFragmentStatePagerAdapter {
        private ArrayList<MenuInfo> menuInfos = new ArrayList<MenuInfo>();
        private long userId;

        public MyProfileTabPagerAdapter(FragmentManager fm, ArrayList<MenuInfo> menuInfos, long userId) {
            super(fm);
            this.userId = userId;
            this.menuInfos = menuInfos;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions beyond 1 return null, so the menu list must not grow past two entries
            // without a matching case here.
            if (position == 0) {
                // 2: 我的关注列表
                return SubscribeFragment.instance(userId, 2);
            } else if (position == 1) {
                // The history tab is created with false as its only argument.
                return LatestAccessFragment.newInstance(false);
            }
            return null;
        }

        @Override
        public int getCount() {
            return menuInfos.size();
        }

        public ArrayList<MenuInfo> getMenuInfos() {
            return menuInfos;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab strip reads titles from here, so the position must be below
            // menuInfos.size().
            return menuInfos.get(position).tabName;
        }
    }
}
