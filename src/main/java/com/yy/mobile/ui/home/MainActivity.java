/*
 * Runs the home screen: it starts the core services, shows the live list fragment in a shared
 * container, and reacts to tab clicks, back presses, deep-link intents and core events. onCreate
 * initializes the cores, inflates the layout, wires the views and listeners, then picks a page
 * with goToPage, reopening the saved tab if there is one. onNewIntent and handleIntent route later
 * intents to goToPage, to delayed runnables or to the live fragment. Methods annotated as client
 * event handlers take results for recommendations, tab data, true-love anchors and noble expiry,
 * and toggle red-dot badges. A pop-up live menu over the bottom bar is closed with animations
 * whose end callback finishes the hide.
 */
package com.yy.mobile.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.duowan.mobile.R;
import com.duowan.mobile.YYApp;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.mobile.YYManager;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.statistic.StatisticManager;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.weihui.PageStatConfig;
import com.yy.mobile.ui.widget.BannerGallery;
import com.yy.mobile.util.ClickUtils;
import com.yy.mobile.util.log.LiveChannelLog;
import com.yy.mobile.util.prefs.PreferenceHelper;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.ClientEvent;
import com.garvato.core.ClientRegistry;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.bowknot.BowknotCore;
import com.garvato.core.channel.ChannelCore;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.common.CommonCore;
import com.garvato.core.live.IAnchorClient;
import com.garvato.core.live.LiveCore;
import com.garvato.core.live.gson.HomePageInfo;
import com.garvato.core.live.gson.MenuInfo;
import com.garvato.core.live.gson.SharpTabsInfo;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.IEntIdentityClient;
import com.garvato.core.noble.NobleCore;
import com.garvato.core.pcu.PcuCore;
import com.garvato.core.sharpgirl.ISharpTabsClient;
import com.garvato.core.sharpgirl.SharpTabsCore;
import com.garvato.core.statistic.HomeFragmentLoadSampling;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.subscribe.SubscribeCore;
import com.garvato.core.truelove.ITrueLoveClient;
import com.garvato.core.truelove.TrueLoveCore;
import com.garvato.core.truelove.TrueLoveInfo;
import com.garvato.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Activity that also handles clicks on its own views and the end of its own animations; the fields
 * below hold tab data, recommendation state, badge views and the animation objects shared between
 * these callbacks.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, Animation.AnimationListener {
    static long launchTime;
    private static String START_TIMES_KEY = "start_times";
    private static String APP_VERSION_KEY = "app_version";
    private static int maxTabCount = 21;
    /**
     * Interval handed to ClickUtils.isFastClick in onKeyDown; when that reports a fast click while
     * the live menu is open, the back press returns without starting the close animations again.
     */
    private static int clickIntervalMs = 500;
    /**
     * Filled once by onSharpTabs from the first non-empty result and not replaced afterwards.
     * goToPage reads the first entry's specTabs to choose between hiding and removing the
     * sharp-girls fragment, and clearFirstPage empties that list.
     */
    private ArrayList<SharpTabsInfo> sharpTabs = null;
    /**
     * Last badge value accepted by ShouldShowRedDot; compared against new values only while
     * redDotPending is set.
     */
    private long lastRedDotValue = 0;
    /**
     * Time in milliseconds of the last non-null recommendation list, or -1 before any has arrived.
     */
    private long lastRecommendTime = -1;
    private List<HomePageInfo.LiveItemInfo> recommendList = new ArrayList<HomePageInfo.LiveItemInfo>();
    /**
     * Written into the saved state under GOTO_CHANNEL by onSaveInstanceState.
     */
    private boolean gotoChannelFlag = false;
    boolean menuShown = false;
    /**
     * Cleared on kick-off and logout; onClick reads it to choose between a statistics event and a
     * toast for the qupai entry.
     */
    private boolean channelActive = false;
    /**
     * Text shown by onClick for the qupai entry when channelActive is false.
     */
    private String toastMessage = "";
    private View.OnClickListener channelMaskClickListener = new ChannelMaskClickListener(this);
    /**
     * Recommended item picked by onGetRecommendInfos; set to null again once it has been taken out
     * of the list.
     */
    private HomePageInfo.LiveItemInfo currentLiveItem = null;
    boolean redDotPending = false;
    View liveContentView;
    View touchBg1, touchBg2;
    private RadioGroup tabGroup;
    private RadioButton mainRadio;
    private RadioButton shenquRadio;
    private RadioButton profileRadio;
    private RadioButton discoveryRadio;
    CircleImageView channelMaskButton;
    private LiveCore liveClient;
    private ArrayList<MenuInfo> menuInfos;
    /**
     * Tab shown last, set by goToPage and restored from saved state; its templateId holds the
     * radio button id that was passed to goToPage.
     */
    TabInfo currentTab;
    ImageView redDot;
    private ImageView nobleNoticeRedDot;
    private ImageView msgCenterRedDot;
    private ImageView trueLoveRedDot;
    private ImageView discoveryRedDot;
    private ImageView shenquRedDot;
    Animation slideInAnimation;
    Animation slideOutAnimation;
    AlphaAnimation fadeInAnimation;
    private AlphaAnimation fadeOutAnimation;
    private Animation shakeAnimation;
    Animation rotateLeftAnimation;
    Animation rotateRightAnimation;
    RecycleImageView liveTriangle;
    View homeBottomView;
    private TextView mobileLiveText;
    private TextView qupaiText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both initializations run before the auth check below, because that check reads a core
        // through CoreManager.
        CoreManager.init(getApplication());
        YYApp.init(getApplication());
        // Without an auth core nothing else here can run, so the activity closes before it
        // inflates its layout.
        if (CoreManager.getAuthCore() == null) {
            finish();
            return;
        }
        if (getIntent() != null) {
            // The MENU_EXIT extra lets a launching intent close the home screen at once;
            // onNewIntent checks the same extra for an instance that is already running.
            boolean exit = getIntent().getBooleanExtra("MENU_EXIT", false);
            LiveChannelLog.info(this, "echo exit=" + exit);
            if (exit) {
                finish();
                return;
            }
        }
        // Sharp tab data is initialized only on a fresh start, not when the activity is recreated
        // from saved state.
        if (savedInstanceState == null) {
            ClientRegistry.getCore(SharpTabsCore.class).init();
        }
        // The home load timing sample begins only when a network is available.
        if (isNetworkAvailable()) {
            StatisticManager.getInstance().getSampling(HomeFragmentLoadSampling.class).begin();
        }
        setContentView(R.layout.layout_main_activity);
        // initViews has to run before bindTabListeners and goToPage, since both use the view
        // fields it sets.
        initViews();
        bindTabListeners();
        // The tab stored by onSaveInstanceState under menu_info is reopened by its template id;
        // when there is no saved state or no stored tab, the main tab is shown.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getParcelable("menu_info");
            if (currentTab != null) {
                LiveChannelLog.verbose(this, "onCreate savedInstanceState mTab:" + currentTab.templateId);
                goToPage(currentTab.templateId);
            } else {
                goToPage(R.id.rb_main);
            }
        } else {
            goToPage(R.id.rb_main);
        }
        noop();
        // Logged-in users request their true-love anchors, whose answer arrives in
        // onAllTloveAnchor; logged-out users get the shenqu badge hidden instead.
        if (isLogined()) {
            CoreManager.getCore(TrueLoveCore.class).requestAllAnchors(CoreManager.getAuthCore().getUserId());
        } else if (shenquRedDot != null) {
            shenquRedDot.setVisibility(View.GONE);
        }
        // Replays the overdue values cached in EntIdentity.OverdueInfo through the same handler as
        // the core callback, with result 0 so that the expiry check runs at startup.
        onNobleOverDue(0, CoreManager.getAuthCore().getUserId(), EntIdentity.OverdueInfo.isOverdue,
                EntIdentity.OverdueInfo.overTime, EntIdentity.OverdueInfo.nowTime, EntIdentity.OverdueInfo.renewNum);
        HiidoSDK.getInstance().reportEvent(PageStatConfig.uid, "YShowMain");
        CoreManager.getCore(PcuCore.class).startAppStatistic();
        // The launching intent may carry a deep link, handled after the first page is already
        // shown.
        handleIntent(this.getIntent());

    }

    @Override
    public void finish() {
        super.finish();
        LiveChannelLog.verbose(this, "finish");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LiveChannelLog.verbose(this, "onSaveInstanceState mTab:" + currentTab.templateId);
        // Stored under menu_info, the key onCreate reads back to reopen this tab after recreation.
        outState.putParcelable("menu_info", currentTab);
        outState.putBoolean("GOTO_CHANNEL", gotoChannelFlag);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Sharp tab data is refreshed each time the activity comes back from the stopped state.
        ClientRegistry.getCore(SharpTabsCore.class).refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-runs the profile page check, since the login state may have changed while the screen
        // was away.
        refreshCheckedTab();
        if (isLogined()) {
            LiveChannelLog.debug(this, "delta--- MainActivity onResume requestQueryAllMineMessageTipCount");
        } else {
            // The general badge is hidden for logged-out users on every resume.
            redDot.setVisibility(View.GONE);
        }
        // Runs on every resume, so the recharge prompt appears again as long as its preference
        // flag stays set.
        showLargeRechargeDialog();
        refreshBowknot();
    }

    @Override
    public void onKickOff(byte[] reason, int countDown) {
        // A kicked-off session loses the shenqu badge and the channel flag, as on logout.
        super.onKickOff(reason, countDown);
        if (shenquRedDot != null) {
            shenquRedDot.setVisibility(View.GONE);
        }
        channelActive = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: the foreground notice, the listener and the app statistics go first,
        // then the channel and common cores are released before CoreManager.destroy is called.
        this.cancelChannelForegroundNotify();
        YYManager.instance().setListener(null);
        CoreManager.getCore(PcuCore.class).endAppStatistic();
        ClientRegistry.getCore(ChannelCore.class).release();
        CoreManager.getCore(CommonCore.class).release();
        CoreManager.destroy();
    }

    @Override
    public void onBackPressed() {
        // While the user is inside a channel, the back press is consumed and the activity stays
        // open; with no channel core, or in any other channel state, the default handling runs.
        // onKeyDown may already have handled the back key before this point.
        if (CoreManager.getChannelCore() == null
                || CoreManager.getChannelCore().getChannelState() != ChannelState.In_Channel) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LiveChannelLog.verbose(this, "onPause");
    }

    /**
     * Routes a deep-link URI, taken from the intent data or else from the gotoscheme parcelable
     * extra. Only the scheme compared below is handled: channel/<top>/<sub> schedules a channel
     * jump and homepage/<tab> schedules a tab jump, both one second later. Example: channel/123
     * gives top id 123 and sub id 0, channel/123/45 gives sub id 45, and homepage with no further
     * segment opens tab 0.
     */
    public void handleIntent(Intent intent) {
        // The notification is cleared first, even when the intent is null or carries no link.
        YYManager.instance().clearNotification(this);
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri == null) {
                Uri parcel = intent.getParcelableExtra("gotoscheme");
                uri = parcel;
            }
            if (uri == null) return;
            String scheme = uri.getScheme();
            if (scheme == null) return;
            LiveChannelLog.info(this, "echo  gotouri=" + uri.toString());
            if (scheme.equals("yymeet")) {
                List<String> pathElements = uri.getPathSegments();
                // A URI with no path segments gives no route, so nothing is scheduled.
                if (pathElements == null || pathElements.size() <= 0) return;
                String handleName = pathElements.get(0);
                if (handleName.equals("channel")) {
                    // With only one segment, get(1) throws and a non-numeric id makes Long.valueOf
                    // throw; both are caught and printed, so no jump is posted.
                    try {
                        String topid = pathElements.get(1);
                        String subid = "0";
                        if (pathElements.size() > 2) {
                            subid = pathElements.get(2);
                        }
                        long topsid = Long.valueOf(topid);
                        long subsid = Long.valueOf(subid);
                        // Only a positive top channel id schedules the jump; zero or negative ids
                        // are dropped silently.
                        if (topsid > 0) {
                            this.getHandler().postDelayed(new ChannelJumpRunnable(this, topsid, subsid), 1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (handleName.equals("homepage")) {
                    final List<String> pathElements1 = uri.getPathSegments();
                    if (pathElements1 != null && pathElements1.size() > 1) {

                        try {
                            // A tab segment that is not a number is caught and printed, and no tab
                            // jump is posted.
                            final int tabId = Integer.parseInt(pathElements1.get(1));
                            gotoTab(tabId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        gotoTab(0);
                    }
                }
            }
        }
    }

    public void gotoTab(int tabId) {
        // The switch is posted with a one-second delay on the activity handler instead of running
        // at once; handleIntent schedules tab links through here.
        this.getHandler().postDelayed(new TabJumpRunnable(this, tabId), 1000);
    }

    private void noop() {


    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return super.onCreatePanelMenu(featureId, menu);
    }

    private void initViews() {
        // Every lookup below reads the layout inflated by setContentView, so this method must run
        // after it.
        SubManager.getInstance().creatSubFragment(this);
        homeBottomView = findViewById(R.id.home_bottom);
        liveClient = ClientRegistry.getCore(LiveCore.class);
        tabGroup = (RadioGroup) findViewById(R.id.rg_tab);
        // No radio button stays checked until goToPage checks the one for the page it shows.
        tabGroup.clearCheck();
        mainRadio = (RadioButton) findViewById(R.id.rb_main);
        shenquRadio = (RadioButton) findViewById(R.id.rb_shenqu);
        profileRadio = (RadioButton) findViewById(R.id.rb_profile);
        discoveryRadio = (RadioButton) findViewById(R.id.rb_discovery);
        channelMaskButton = (CircleImageView) findViewById(R.id.rb_channel_mask);
        channelMaskButton.setOnClickListener(channelMaskClickListener);
        redDot = (ImageView) findViewById(R.id.redDot);
        nobleNoticeRedDot = (ImageView) findViewById(R.id.nobleNoticeRedDot);
        msgCenterRedDot = (ImageView) findViewById(R.id.msg_center_reddot);
        trueLoveRedDot = (ImageView) findViewById(R.id.trueLoveNoticeRedDot);
        discoveryRedDot = (ImageView) findViewById(R.id.discovery_redDot);
        shenquRedDot = (ImageView) findViewById(R.id.shenqu_redDot);

        liveContentView = findViewById(R.id.mobile_live_content);
        touchBg1 = findViewById(R.id.touch_bg1);
        touchBg2 = findViewById(R.id.touch_bg2);
        liveTriangle = (RecycleImageView) findViewById(R.id.mobile_live_triangle);

        mobileLiveText = (TextView) findViewById(R.id.moblile_live);
        qupaiText = (TextView) findViewById(R.id.qupai);

        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_up_down);
        // The slide durations set in code replace those in the loaded animation resources.
        slideOutAnimation.setDuration(300);
        slideInAnimation.setDuration(300);
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(200);
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(200);
        rotateRightAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_to_right);
        rotateLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_to_left);
        // The activity listens to all animations except fadeOutAnimation; onAnimationStart and
        // onAnimationEnd tell them apart by comparing object identity.
        slideOutAnimation.setAnimationListener(this);
        slideInAnimation.setAnimationListener(this);
        shakeAnimation.setAnimationListener(this);
        fadeInAnimation.setAnimationListener(this);
        rotateLeftAnimation.setAnimationListener(this);
        rotateRightAnimation.setAnimationListener(this);
        // These four views share onClick, which compares the clicked view against each field.
        touchBg1.setOnClickListener(this);
        touchBg2.setOnClickListener(this);
        qupaiText.setOnClickListener(this);
        mobileLiveText.setOnClickListener(this);

        // The live menu starts hidden; onKeyDown and collapseMobileLiveMenu close it again later.
        liveContentView.setVisibility(View.INVISIBLE);
        liveTriangle.setVisibility(View.INVISIBLE);
    }

    private void bindTabListeners() {

        // Each listener gets the activity so it can call back into it.
        mainRadio.setOnClickListener(new MainRadioClickListener(this));
        shenquRadio.setOnClickListener(new ShenquRadioClickListener(this));
        profileRadio.setOnClickListener(new ProfileRadioClickListener(this));
    }

    /**
     * Shows the page for a radio button id in container_fragment_content within one transaction.
     * The shenqu and profile ids leave toShow null, so nothing changes, not even the checked
     * button. Any other id, unknown ones included, shows the living fragment and creates it if the
     * manager holds none under its tag. Every other known fragment that is present is hidden,
     * except the prelogin fragment, which is removed, and the sharp-girls fragment, which is
     * hidden while the first sharp tab has spec items and removed otherwise.
     */
    public void goToPage(int index) {
        LiveChannelLog.verbose(this, "goToPage index:" + index);
        FragmentManager fm = getSupportFragmentManager();
        // Fragments are found by tag, so a fragment added here must use the same tag string to be
        // found on the next call.
        Fragment living = fm.findFragmentByTag("TAG_LIVING_FRAGMENT");
        Fragment shenqu = fm.findFragmentByTag("TAG_SHENQU_FRAGMENT");
        Fragment profilefragment = fm.findFragmentByTag("TAG_PROFILE_FRAGMENT");
        Fragment prefragment = fm.findFragmentByTag("TAG_PRELOGIN_FRAGMENT");
        Fragment discoveryFragment = fm.findFragmentByTag("TAG_DISCOVERY_FRAGMENT");
        Fragment femalefragment = fm.findFragmentByTag("TAB_FIRST_SHARP_GIRLS_FRAMENT");
        BannerGallery gallery = (BannerGallery) findViewById(R.id.live_banner);
        String tag = null;
        Fragment toShow = null;
        // the shenqu and profile tabs have no fragment to show here
        if (index == R.id.rb_shenqu) {
            toShow = null;
        } else if (index == R.id.rb_profile) {
            toShow = null;
        } else {
            toShow = living;
            if (toShow == null) {
                toShow = LivingFragment.newInstance();
            }
            // The live-tab click event is sent on every call that reaches this branch, even when
            // the live page is already showing.
            ClientRegistry.getCore(StatisticCore.class).sendEvent(
                    ClientRegistry.getCore(IAuthCore.class).getUserId(), "TabClick", "TabLive");
            if (gallery != null) {
                gallery.startAutoScroll();
            }
            tag = "TAG_LIVING_FRAGMENT";
        }
        LiveChannelLog.verbose(this, "alpha, tag = " + tag + ", toShow = " + toShow);
        if (toShow != null) {
            // The checked button and currentTab are updated only when there is a page to show;
            // onSaveInstanceState stores currentTab.
            tabGroup.check(index);
            currentTab = new TabInfo();
            currentTab.templateId = index;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (toShow != living) {
                if (living != null) {
                    transaction.hide(living);
                }
            }
            if (toShow != shenqu) {
                if (shenqu != null) {
                    transaction.hide(shenqu);
                }
            }
            if (toShow != profilefragment) {
                if (profilefragment != null) {
                    transaction.hide(profilefragment);
                }
            }
            if (toShow != discoveryFragment) {
                if (discoveryFragment != null) {
                    transaction.hide(discoveryFragment);
                }
            }
            if (toShow != femalefragment) {
                if (femalefragment != null) {
                    List<SharpTabsInfo.SharpItemInfo> items = null;
                    if (sharpTabs != null && sharpTabs.size() > 0) {
                        items = sharpTabs.get(0).specTabs;
                    }
                    if (items != null && items.size() > 0) {
                        transaction.hide(femalefragment);
                    } else {
                        transaction.remove(femalefragment);
                    }
                }
            }
            if (toShow != prefragment) {
                if (prefragment != null) {
                    transaction.remove(prefragment);
                }
            }
            // A detached fragment is reattached; one that was never added is added under its tag
            // so later lookups find it; one that is added but hidden is shown. An added fragment
            // that is already visible needs no step.
            if (toShow.isDetached()) {
                transaction.attach(toShow);
            } else if (!toShow.isAdded()) {
                transaction.add(R.id.container_fragment_content, toShow, tag);
            } else {
                if (toShow.isHidden()) {
                    transaction.show(toShow);
                }
            }
            // commitAllowingStateLoss lets the switch run even after the state has been saved.
            // Without addToBackStack the commit returns a negative id, so the pending transactions
            // are then executed right away here.
            int ret = transaction.commitAllowingStateLoss();
            if (ret < 0) {
                getSupportFragmentManager().executePendingTransactions();
            }
            // After the switch, the live fragment is asked to reload its menu data.
            if (tag == "TAG_LIVING_FRAGMENT"
                    && toShow != null) {
                ((LivingFragment) toShow).requestMenuInfos();
            }
        }
    }

    /**
     * Shuffles the list in place and returns the same object: each position i is swapped with a
     * random index drawn over the whole list. Example: with size 3, if i = 0 draws key 2, the
     * first and last items trade places. An empty list comes back unchanged.
     */
    public static List<HomePageInfo.LiveItemInfo> randomList(List<HomePageInfo.LiveItemInfo> list) {
        Random random = new Random();
        HomePageInfo.LiveItemInfo outmost = null;
        for (int i = 0; i < list.size(); i++) {
            int key = random.nextInt(list.size());
            outmost = list.get(i);
            list.set(i, list.get(key));
            list.set(key, outmost);
        }
        return list;
    }

    @ClientEvent(clientClass = IAnchorClient.class)
    public void onGetRecommendInfos(List<HomePageInfo.LiveItemInfo> recommendInfos, Boolean goIn) {
        LiveChannelLog.verbose("bravo", "recommendLiving:" + recommendInfos + " goin:" + goIn);
        if (recommendInfos != null) {
            recommendList = recommendInfos;
            lastRecommendTime = System.currentTimeMillis();
            if (currentLiveItem != null) {
                for (int i = 0; i < recommendInfos.size(); i++) {
                    if (currentLiveItem.sid != recommendInfos.get(i).sid) {
                        currentLiveItem = recommendInfos.get(i);
                        break;
                    }
                }
            } else if (!recommendInfos.isEmpty()) {
                currentLiveItem = recommendInfos.get(0);
            }
            // outside a channel with a picked item the item is taken out of the list, else the menus are reloaded
            if (((int) CoreManager.getChannelCore().getCurrentChannelInfo().topSid == 0
                    || CoreManager.getChannelCore().getChannelState() == ChannelState.No_Channel)
                    && goIn && currentLiveItem != null) {
                try {
                    // recommendList holds this same list object, so the removal also drops the
                    // item from it. Any exception from the removal is ignored and leaves
                    // currentLiveItem set.
                    recommendInfos.remove(currentLiveItem);
                    currentLiveItem = null;
                } catch (Exception e) {
                }
            } else {
                requestMenuInfos();
            }
        }
    }

    /** Checks again the radio button of the tab shown (tabs without a page of their own leave it). */
    void recheckCurrentTab() {
        // Falls back to the main tab's button when no tab has been recorded yet.
        tabGroup.check(currentTab != null ? currentTab.templateId : R.id.rb_main);
    }

    public void requestMenuInfos() {
        // Forwards to the live fragment when one is registered under its tag; otherwise nothing
        // happens.
        LivingFragment livingFragment = (LivingFragment) getSupportFragmentManager()
                .findFragmentByTag("TAG_LIVING_FRAGMENT");
        if (livingFragment != null) {
            livingFragment.requestMenuInfos();
        }
    }

    public ArrayList<SharpTabsInfo> getmInfos() {
        // Returns the stored list itself, not a copy, so callers share it; it is null until
        // onSharpTabs has stored data.
        return sharpTabs;
    }

    public void clearFirstPage() {
        // Empties the first tab's spec items in place; after this, goToPage removes the
        // sharp-girls fragment instead of hiding it.
        if (sharpTabs != null && sharpTabs.size() > 0 && sharpTabs.get(0).specTabs != null) {
            sharpTabs.get(0).specTabs.clear();
        }
    }

    @ClientEvent(clientClass = ISharpTabsClient.class)
    public void onSharpTabs(int result, List<SharpTabsInfo> infos) {
        if (infos != null && infos.size() > 0 && sharpTabs == null) {
            sharpTabs = new ArrayList<SharpTabsInfo>();
            sharpTabs.clear();
            sharpTabs.addAll(infos);
        }

    }

    private void showLargeRechargeDialog() {
        // The flag comes from stored preferences; when it is set, the user is asked whether to
        // continue a large recharge and a statistics event is sent.
        boolean rechargeFlag = PreferenceHelper.getInstance().getBoolean("pref_is_alipay_large_amount_recharge", false);
        if (rechargeFlag) {
            getDialogManager().showConfirmDialog(getString(R.string.str_whether_continue_recharge), getString(R.string.str_continue_recharge_yes), 0, getString(R.string.str_continue_recharge_no), getResources().getColor(R.color.common_color_12), false, new RechargeDialogListener(this));
            ClientRegistry.getCore(StatisticCore.class).sendEvent(
                    ClientRegistry.getCore(IAuthCore.class).getUserId(), "0701", "04");
        }
    }

    private void refreshBowknot() {
        CoreManager.getCore(BowknotCore.class).refresh();
    }


    /**
     * Decides whether a badge value should be shown and records it. Logged-out users and values of
     * zero or less get false. With no pending flag, any positive value is stored and gives true;
     * with redDotPending set, only a value that differs from the last stored one is accepted,
     * which also clears the flag. Example: pending with last value 3, a value of 3 gives false,
     * while 4 stores 4, clears the flag and gives true.
     */
    public boolean ShouldShowRedDot(long redDotValue) {
        if (!isLogined()) {
            return false;
        }

        if (redDotValue <= 0) {
            return false;
        }

        if (redDotPending) {
            if (redDotValue != lastRedDotValue) {
                if (redDotValue > 0) {
                    lastRedDotValue = redDotValue;
                    redDotPending = false;
                }
            } else {
                return false;
            }
        } else {
            if (redDotValue > 0) {
                lastRedDotValue = redDotValue;
                redDotPending = false;
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key handling in priority order: close the open live menu, pop the fragment back
        // stack, hide the sub view, then toggle the live fragment when list_item_1 is visible.
        // Each handled case returns false without passing the key to the superclass, and only an
        // unhandled back or any other key reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The menu hide finishes in onAnimationEnd when slideOutAnimation ends, which hides
            // the content and the triangle.
            if (liveContentView.isShown()) {
                if (ClickUtils.isFastClick(clickIntervalMs)) {
                    return false;
                }
                menuShown = false;
                liveContentView.startAnimation(slideOutAnimation);
                channelMaskButton.startAnimation(rotateLeftAnimation);
                return false;
            }
            try {
                // popBackStackImmediate throws IllegalStateException once the state has been
                // saved; the key is then dropped with a warning.
                if (getSupportFragmentManager().popBackStackImmediate()) {
                    return false;
                }
            } catch (IllegalStateException e) {
                LiveChannelLog.warn(this, e.toString());
                return false;
            }


            View sub = findViewById(R.id.list_item_1);
            // An open sub view is closed before the live fragment's own state is toggled.
            if (SubManager.getInstance().getSubFragment(this).isShowing) {
                SubManager.getInstance().getSubFragment(this).hideView();
                return false;
            }

            if (sub.getVisibility() == View.VISIBLE) {
                LivingFragment livingFragment = (LivingFragment) getSupportFragmentManager().
                        findFragmentByTag("TAG_LIVING_FRAGMENT");

                if (livingFragment != null) {
                    livingFragment.toggerStatus();
                    return false;
                }
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onLogout() {
        // Logout hides the shenqu, noble and true-love badges and clears the channel flag.
        super.onLogout();
        if (shenquRedDot != null) {
            shenquRedDot.setVisibility(View.GONE);
        }
        dismissNobleNoticeRedDot();
        dismissTrueLoveRedDot();
        channelActive = false;
    }

    @Override
    public void onLoginSucceed(long mUid) {
        super.onLoginSucceed(mUid);
        // Login re-runs the profile page check, refreshes sharp tab data and sends a heartbeat for
        // the new user.
        refreshCheckedTab();
        LiveChannelLog.debug(this, "onLoginSucceed");
        ClientRegistry.getCore(SharpTabsCore.class).refresh();
        LiveChannelLog.info("charlie", "sendHeartBeatonLoginSucceed\uff1a" + CoreManager.getAuthCore().getUserId());
        CoreManager.getCore(StatisticCore.class).sendHeartBeat();

    }

    private void refreshCheckedTab() {
        // Re-runs goToPage for the profile tab when its button is the checked one; this is called
        // on resume and after login.
        if (tabGroup.getCheckedRadioButtonId() == R.id.rb_profile) {
            goToPage(R.id.rb_profile);
        }
    }

    public ArrayList<MenuInfo> getMenuTabs() {
        return this.menuInfos;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles an intent delivered to the running activity. MENU_EXIT closes it; otherwise the
        // extras pick a page and a live menu, and then either a forced update or a tab switch with
        // deep-link handling runs. Integer.MIN_VALUE is the default for each int extra and marks
        // it as absent.
        super.onNewIntent(intent);
        LiveChannelLog.debug("delta", "delta---IProtoMgr.instance().deInit()--onNewIntent");
        boolean exit = intent.getBooleanExtra("MENU_EXIT", false);
        LiveChannelLog.info(this, "echo exit=" + exit);
        if (exit) {
            finish();
        } else {
            int tabId = intent.getIntExtra("MAIN_MOBILE_LIVE_TAB_ID", Integer.MIN_VALUE);
            int entType = intent.getIntExtra("MAIN_MOBILE_LIVE_TYPE", Integer.MIN_VALUE);
            // Both the live tab id and the type must be present to switch to the main page.
            if (entType != Integer.MIN_VALUE && tabId != Integer.MIN_VALUE) {
                goToPage(R.id.rb_main);
            }
            int menuId = intent.getIntExtra("MAIN_MENU_ID", Integer.MIN_VALUE);
            LiveChannelLog.warn(this, "alpha, menuId = " + menuId + ", intent = " + intent);
            // A menu id makes the live fragment show that tab. The menu is also selected in the
            // live core when the tab id and type came too and the fragment has that menu cached;
            // without a live fragment, the menu id is ignored.
            if (menuId != Integer.MIN_VALUE) {
                LivingFragment livingFragment = (LivingFragment) getSupportFragmentManager()
                        .findFragmentByTag("TAG_LIVING_FRAGMENT");
                if (livingFragment != null) {
                    livingFragment.showTab(menuId);
                    if (entType != Integer.MIN_VALUE && tabId != Integer.MIN_VALUE) {
                        MenuInfo menu = livingFragment.getCacheMenuInfo(menuId);
                        if (menu != null) {
                            ClientRegistry.getCore(LiveCore.class).selectMenu(menu, 1);
                        }
                    }
                }
            }
            // MAIN_UPDATE_ID replaces the tab and deep-link steps; a failing forced update is
            // logged and does not propagate.
            if (intent.getBooleanExtra("MAIN_UPDATE_ID", false)) {
                try {
                    CoreManager.onForceUpdate();
                } catch (Exception e) {
                    LiveChannelLog.error(this, "CoreManager.onForceUpdate() error", e, new Object[0]);
                }
                LiveChannelLog.debug("delta", "CoreManager.onForceUpdate();");
            } else {
                // MAIN_TAB_ID is passed straight to goToPage, so it must hold a radio button id.
                int tabid = intent.getIntExtra("MAIN_TAB_ID", Integer.MIN_VALUE);
                LiveChannelLog.info(this, "echo tabId=" + tabid + " shengquId=" + R.id.rb_shenqu);
                if (tabid != Integer.MIN_VALUE) {
                    goToPage(tabid);
                }
                handleIntent(intent);
            }
        }
    }

    @ClientEvent(clientClass = ITrueLoveClient.class)
    public void onAllTloveAnchor(Uint32 result, long mAchorName, Map<Uint32, TrueLoveInfo.AnchorInfo> mAchorList, Map<String, String> extendInfo) {
        LiveChannelLog.verbose(this, "onAllTloveAnchor,result=" + result.intValue() + ",uid=" + mAchorName + ",mAchorList=" + mAchorList.size() + ",extendInfo=" + extendInfo);
        if (mAchorName == CoreManager.getAuthCore().getUserId()) {
            String type = extendInfo.get("type") == null ? "" : extendInfo.get("type");
            LiveChannelLog.debug(this, "onAllTloveAnchor type=" + type);
            checkTrueLoveDueTime(mAchorList);
            if (type.equals("1")) {
                String anchorid = extendInfo.get("anchorid");
                if (!StringUtils.isEmpty(anchorid) && CoreManager.getAuthCore().isLogined()) {
                    long mAnchorId = Long.parseLong(anchorid);
                    ClientRegistry.getCore(SubscribeCore.class).subscribe(mAnchorId);
                }
            }
        }
    }

    /**
     * Walks the anchors in map order and skips null entries. An anchor whose renewClick is not 1
     * hides the badge. The first anchor with renewClick 1, fewer than 8 days left and no recorded
     * renew click shows the badge and ends the loop. Example: entries (renewClick 0) then
     * (renewClick 1, 5 days) hide and then show the badge; with 10 days left, the second entry
     * changes nothing.
     */
    private void checkTrueLoveDueTime(Map<Uint32, TrueLoveInfo.AnchorInfo> mAchorList) {
        LiveChannelLog.debug(this, "showDueTime");
        for (Uint32 key : mAchorList.keySet()) {
            TrueLoveInfo.AnchorInfo anchor = mAchorList.get(key);
            if (anchor == null) {
                continue;
            }
            LiveChannelLog.verbose(this, "showDueTime anchorId=" + key.intValue() + ",xufei_click=" + anchor.renewClick.intValue() + ",leftDay=" + anchor.leftDays.intValue());
            if (anchor.renewClick.intValue() != 1) {
                dismissTrueLoveRedDot();
            } else {
                if (anchor.leftDays.intValue() < 8 && !CoreManager.getCore(TrueLoveCore.class).hasClickedRenew()) {
                    trueLoveRedDot.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }


    @ClientEvent(clientClass = ITrueLoveClient.class)
    public void dismissTrueLoveRedDot() {
        // Guards against a badge view that was never found in the layout.
        if (trueLoveRedDot != null) {
            trueLoveRedDot.setVisibility(View.GONE);
        }
    }


    @ClientEvent(clientClass = IEntIdentityClient.class)
    public void onNobleOverDue(int result, long uid, int isOverDue, String overTime, String nowTime, int renewCount) {
        LiveChannelLog.debug("charlie", "onNobleOverDue result=" + result + ",uid=" + uid + ",isOverdue=" + isOverDue + ",overtime=" + overTime + ",nowtime=" + nowTime + ",renewNum=" + renewCount);
        if (result == 0) {
            if (CoreManager.getAuthCore().getUserId() == uid) {
                long mOverTime = Long.parseLong(overTime);
                long mNowTime = Long.parseLong(nowTime);
                if (!ClientRegistry.getCore(NobleCore.class).hasClicked("click_type_me")) {
                    if (isOverDue == 0) {
                        // show the notice when the noble status expires within a week (604800 seconds)
                        if ((mOverTime - mNowTime) > 0 && (mOverTime - mNowTime) <= 604800) {
                            nobleNoticeRedDot.setVisibility(View.VISIBLE);
                        } else {
                            dismissNobleNoticeRedDot();
                        }
                    } else {
                        dismissNobleNoticeRedDot();
                    }
                }
            }
        }
    }

    @ClientEvent(clientClass = IEntIdentityClient.class)
    public void dismissNobleNoticeRedDot() {
        // Guards against a badge view that was never found in the layout.
        if (nobleNoticeRedDot != null) {
            nobleNoticeRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the touch backgrounds and the triangle at once, clears menuShown, plays the closing
     * rotation on the mask button and the triangle fade, and restores the normal bottom bar
     * background. Any exception is logged, so the click handlers calling this never fail from
     * here.
     */
    private void collapseMobileLiveMenu() {
        try {
            touchBg1.setVisibility(View.GONE);
            touchBg2.setVisibility(View.GONE);
            liveTriangle.setVisibility(View.GONE);
            menuShown = false;
            channelMaskButton.startAnimation(rotateLeftAnimation);
            liveTriangle.startAnimation(fadeOutAnimation);
            homeBottomView.setBackgroundResource(R.drawable.main_tab_bg);
        } catch (Exception e) {
            LiveChannelLog.logException(this, e);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == touchBg1 || v == touchBg2) {
            collapseMobileLiveMenu();
        } else if (v == mobileLiveText) {

            ClientRegistry.getCore(StatisticCore.class).sendEvent(
                    ClientRegistry.getCore(IAuthCore.class).getUserId(), "1901", "0002");
            collapseMobileLiveMenu();
        } else if (v == qupaiText) {
            ClientRegistry.getCore(StatisticCore.class).sendEvent(
                    ClientRegistry.getCore(IAuthCore.class).getUserId(), "1901", "0003");
            collapseMobileLiveMenu();
            if (!CoreManager.getAuthCore().isLogined()) {
                showLoginDialog();
            } else {
                if (channelActive) {

                    ClientRegistry.getCore(StatisticCore.class).sendEvent(
                            ClientRegistry.getCore(IAuthCore.class).getUserId(), "1101", "0002");
                } else {
                    toast(toastMessage);
                }
            }


        }

    }


    @Override
    public void onAnimationStart(Animation animation) {
        if (animation == slideOutAnimation) {

        } else if (animation == slideInAnimation) {

        } else if (animation == rotateRightAnimation) {

        } else if (animation == fadeInAnimation) {

        } else if (animation == rotateLeftAnimation) {

        }

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        if (animation == slideOutAnimation) {
            liveTriangle.setVisibility(View.GONE);
            homeBottomView.setBackgroundResource(R.drawable.main_tab_bg3);
            liveContentView.setVisibility(View.GONE);
        } else if (animation == slideInAnimation) {
        } else if (animation == fadeInAnimation) {
        } else if (animation == shakeAnimation) {
        } else if (animation == rotateLeftAnimation) {
        } else if (animation == rotateRightAnimation) {
        }
    }


    @Override
    public void onAnimationRepeat(Animation animation) {
    }


}
