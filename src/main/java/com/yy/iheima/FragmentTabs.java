/*
 * Hosts the app's main tabbed screen: a TabHost whose four tabs (keypad, chats, contacts, setting)
 * each show a fragment, created on first use and afterwards hidden or shown in one container. The
 * activity refuses to start unless the stored running status is 4. Once it runs, it reacts to
 * launch intents, the service binding, link connection changes, broadcasts and a cursor loader of
 * unread calls, and keeps the tab badges current. Work that needs the bound service (SIM-change
 * checks, notification settings, buddy sync, update checks) starts from onServiceBound, onResume
 * and onLinkdConnStat. Calls that must run later are held in pendingAction and run once from
 * whichever of onResume or onServiceBound comes first with the service bound. The activity also
 * shows a tutorial mask that takes the back key first and blocks popups while it is up.
 */
package com.yy.iheima;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.umeng.socialize.controller.UMSocialService;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.ads.AdvertManager;
import com.yy.iheima.ads.BannerManager;
import com.yy.iheima.calllog.CallLogFragment;
import com.yy.iheima.chat.ChatHistoryFragment;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chat.call.GroupInfoFetcher;
import com.yy.iheima.chat.call.P2pCallManager;
import com.yy.iheima.chat.message.DraftPreferences;
import com.yy.iheima.chatroom.RoomJoinHelper;
import com.yy.iheima.chatroom.random.RandomRoomPrefs;
import com.yy.iheima.community.PhoneBookQuery;
import com.yy.iheima.community.SnsPrefs;
import com.yy.iheima.community.reset.LocalStateCleaner;
import com.yy.iheima.contact.ContactFragment;
import com.yy.iheima.contact.ExcludedContactHelper;
import com.yy.iheima.contact.adapter.ContactListCache;
import com.yy.iheima.contactinfo.ContactInfoCache;
import com.yy.iheima.contactinfo.ContactRelationPref;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.contacts.cache.ContactSplitter;
import com.yy.iheima.contacts.cache.GroupRequestHelper;
import com.yy.iheima.contacts.cache.PhonebookSyncher;
import com.yy.iheima.contacts.cache.StrangerContactPuller;
import com.yy.iheima.contacts.cache.StrangerPuller;
import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.content.RelationContactDao;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.extra.SsToutiaoActivity;
import com.yy.iheima.fgservice.FgWorkService;
import com.yy.iheima.group.GroupRequestData;
import com.yy.iheima.init.MainInitHelper;
import com.yy.iheima.ipcoutlets.ServiceClient;
import com.yy.iheima.login.ReloginActivity;
import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.settings.SettingFragment;
import com.yy.iheima.settings.WebPageActivity;
import com.yy.iheima.settings.common.CommonSettingHelper;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.sharepreference.SessionPrefs;
import com.yy.iheima.sharepreference.StartupPrefs;
import com.yy.iheima.stats.LaunchSpeedHolder;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.CallFeeChecker;
import com.yy.iheima.util.CallUtil;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.OneKeyAddFriendHelper;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.ProfileInitializer;
import com.yy.iheima.util.ShareUtils;
import com.yy.iheima.util.VersionChecker;
import com.yy.iheima.util.VipRedTipHelper;
import com.yy.iheima.vip.VipUtils;
import com.yy.iheima.widget.TutorialMaskView;
import com.yy.iheima.widget.dialog.MessageDialogBuilder;
import com.yy.sdk.module.relationship.RelationCountPrefs;
import com.yy.sdk.network.NetworkStateListener;
import com.yy.sdk.outlet.GroupLet;
import com.yy.sdk.outlet.RelationLet;
import com.yy.sdk.outlet.UnreadOutlet;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.LaunchTracker;
import com.yy.sdk.util.TelephonyInfo;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;
import com.yy.yymeet.content.CallLogProvider;
import com.yy.yymeet.content.ChatRoomProvider;
import com.yy.yymeet.external.ExternalRouter;
import com.yy.yymeet.helper.LaunchUtil;
import com.yy.yymeet.helper.ReflectUtil;

import sg.bigo.xhalo.iheima.login2.AppSession;

import java.util.HashMap;
import java.util.List;

public class FragmentTabs extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        StrangerContactPuller.PullCallback, StrangerPuller.StrangerListener, ContactPool.ChangeListener,
        GroupRequestHelper.GroupRequestListener, CommonSettingHelper.Holder, NetworkStateListener {
    /**
     * Log tag for BaseLogger calls, the simple class name "FragmentTabs".
     */
    static final String TAG = FragmentTabs.class.getSimpleName();

    /**
     * Set from the "from_splash" extra in handleIntent and read in onServiceBound to decide
     * whether LaunchUtil.preloadData runs.
     */
    private boolean fromSplash = false;
    /**
     * Set from the "need_triggerdeltaupdate" extra; when true, onServiceBound starts a delta
     * update 30 seconds later instead of the default foreground work.
     */
    private boolean needTriggerDeltaUpdate = false;
    /**
     * Set from "extra_come_from_regist"; selects FgWorkService.startFromRegister in onServiceBound
     * and is passed on to startFgWork.
     */
    boolean comeFromRegist = false;

    /**
     * Becomes true in onResume once the service is bound, so that onServiceBound does not repeat
     * the pending action and the call-fee check already done there.
     */
    private boolean mainLoaded = false;
    UMSocialService shareService = null;
    private CommonSettingHelper settingsHelper = null;
    /**
     * A deferred call (a CallRunnable) set by handleIntent; it runs once, from onResume or
     * onServiceBound with the service bound, and is then cleared so it cannot run twice.
     */
    private Runnable pendingAction;

    /**
     * True while the tutorial mask is up; the back key then closes the mask, and shouldShowPopup
     * refuses popups.
     */
    boolean maskShowing = false;
    private LinearLayout maskContainer;

    /**
     * Keeps one fragment per tab tag and swaps them inside containerId when the TabHost reports a
     * tab change, hiding the old fragment instead of removing it so its state survives.
     */
    public static class TabsAdapter implements TabHost.OnTabChangeListener {

        /**
         * One tab's tag, fragment class and arguments; fragment stays null until the tab is first
         * selected or a restored fragment is found.
         */
        static final class TabInfo {
            private final String tag;
            private final Class<?> clazz;
            private final Bundle args;
            private Fragment fragment;

            TabInfo(String _tag, Class<?> _class, Bundle _args) {
                tag = _tag;
                clazz = _class;
                args = _args;
            }
        }

        /**
         * TabHost needs a content view for each tab; this one gives an empty zero-size view,
         * because the visible content lives in the fragments added to containerId.
         */
        static class EmptyTabContentFactory implements TabHost.TabContentFactory {
            private final Context context;

            public EmptyTabContentFactory(Context context) {
                this.context = context;
            }

            @Override
            public View createTabContent(String tag) {
                View v = new View(context);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        }

        /**
         * Activity whose support fragment manager runs the tab transactions and whose intent
         * carries the "show_call_count" extra.
         */
        private final FragmentActivity activity;
        private final TabHost tabHost;
        private final int containerId;
        /**
         * Tab tag to TabInfo; filled by addTab and read by onTabChanged and getTabFragment.
         */
        private final HashMap<String, TabInfo> tabInfos = new HashMap<>();
        /**
         * The tab whose fragment is shown now; null until the first onTabChanged.
         */
        TabInfo currentTab;
        private boolean detached = false;

        /**
         * Registers itself as the tab-change listener, so tabs must be added through addTab for
         * onTabChanged to find their TabInfo.
         */
        public TabsAdapter(FragmentActivity activity, TabHost tabHost, int containerId) {
            this.activity = activity;
            this.tabHost = tabHost;
            this.containerId = containerId;
            this.tabHost.setOnTabChangedListener(this);
        }

        /**
         * Must be called before the tab is selected: the TabInfo goes into tabInfos before
         * tabHost.addTab, because adding the first tab makes TabHost select it and call
         * onTabChanged at once.
         */
        public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
            tabSpec.setContent(new EmptyTabContentFactory(activity));

            String tag = tabSpec.getTag();
            TabInfo tabInfo = new TabInfo(tag, clss, args);
            // After the activity is recreated, the fragment manager may already hold a fragment
            // with this tag.
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
            // The detached field is not changed in this class, so the else branch is the path
            // taken here.
            if (detached) {
                if(f != null){
                    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                    ft.remove(f);
                    ft.commit();
                }
            }else if (f != null) {
                tabInfo.fragment = f;
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                ft.hide(tabInfo.fragment);
                ft.commit();
            }
            // Registering under the tag lets the later tabHost.addTab, which may fire
            // onTabChanged, find this TabInfo.
            tabInfos.put(tag, tabInfo);
            tabHost.addTab(tabSpec);
        }

        /**
         * Returns null when the tag is unknown or the tab has not been opened yet, since fragments
         * are created lazily in onTabChanged.
         */
        public BaseFragment getTabFragment(String tag) {
            if(!tabInfos.isEmpty()) {
                TabInfo tabInfo = tabInfos.get(tag);
                if(tabInfo != null) {
                    return (BaseFragment) tabInfo.fragment;
                }
            }
            return null;
        }
        /**
         * Decides whether the keypad tab is being shown or left, and then marks all call records
         * as shown if the activity knew of unread calls.
         */
        private void checkCallLogRead(String tabId) {
            //set call logs read
            boolean newCallLogTab = false;
            // With no current tab yet (the first selection) newCallLogTab stays false. Otherwise
            // it is true when leaving keypad, or when moving from another tab to keypad; e.g.
            // chats to keypad gives true, chats to contacts gives false.
            if(currentTab != null){

                newCallLogTab = "keypad".equals(currentTab.tag);

                if(! ("keypad".equals(currentTab.tag))){
                    if("keypad".equals(tabId)){
                        newCallLogTab = true;
                    }
                }
            }
            // onUnreadCallLoaded writes this extra with the loader's cursor count, so a count of 0
            // skips the mark-as-shown step.
            int showCallCount = activity.getIntent().getIntExtra("show_call_count", 0);
            if(newCallLogTab && showCallCount > 0){
                CallRecordUtils.markAllShown(activity);
            }
        }

        /**
         * Runs checkCallLogRead before currentTab changes, because that check compares the old tab
         * with the new tag.
         */
        @Override
        public void onTabChanged(String tabId) {
            TabInfo newTab = tabInfos.get(tabId);

            checkCallLogRead(tabId);

            // Selecting the same tab again skips the transaction but still reports the open-tab
            // statistics event below.
            if (currentTab != newTab) {
                boolean needCommit = false;
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                // The outgoing fragment is hidden, not removed, and, if it listens for tab
                // changes, it is told the new tag.
                if (currentTab != null) {
                    if (currentTab.fragment != null) {
                        ft.hide(currentTab.fragment);
                        needCommit = true;
                    }
                    if (currentTab.fragment instanceof TabHost.OnTabChangeListener) {
                        ((TabHost.OnTabChangeListener) currentTab.fragment).onTabChanged(tabId);
                    }
                }
                // An unknown tag gives a null newTab: the old fragment is hidden, nothing is
                // shown, and currentTab becomes null.
                if (null != newTab) {
                    // First visit creates the fragment by class name with the TabInfo's arguments
                    // and adds it under the tab tag, so findFragmentByTag(tag) finds it later.
                    if (null == newTab.fragment) {
                        newTab.fragment = Fragment.instantiate(activity, newTab.clazz.getName(), newTab.args);
                        ft.add(containerId, newTab.fragment, newTab.tag);
                    } else {
                        // A fragment held in TabInfo but not known to the fragment manager is
                        // added again rather than shown.
                        if(activity.getSupportFragmentManager().findFragmentByTag(newTab.tag)==null){
                            ft.add(containerId, newTab.fragment, newTab.tag);
                        }else{
                            ft.show(newTab.fragment);
                        }
                    }
                    if (newTab.fragment instanceof TabHost.OnTabChangeListener) {
                        ((TabHost.OnTabChangeListener) newTab.fragment).onTabChanged(tabId);
                    }
                    needCommit = true;
                }
                // currentTab changes before the commit so that the next onTabChanged compares
                // against the tab selected here.
                currentTab = newTab;
                if (needCommit) {
                    // commitAllowingStateLoss lets a switch after onSaveInstanceState go through,
                    // and executePendingTransactions makes the new fragment findable by tag right
                    // away; handleIntent relies on that when it calls findFragmentByTag("keypad")
                    // just after setCurrentTabByTag.
                    ft.commitAllowingStateLoss();
                    activity.getSupportFragmentManager().executePendingTransactions();
                }
            }
            // One usage event per known tag is sent through HiidoSDK; other tags send none.
            if (TextUtils.equals("setting", tabId)) {
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "OpenTabSetting");
            } else if (TextUtils.equals("keypad", tabId)) {
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "OpenTabCall");
            } else if (TextUtils.equals("chats", tabId)) {
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "OpenTabChat");
            } else if (TextUtils.equals("contacts", tabId)) {
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "OpenTabContact");
            }
        }
    }

    /**
     * Starts this activity with the "tab" extra set to the given tag, which handleIntent then
     * selects, and plays the push-right animation.
     */
    public static void backToMain(Activity activity, String storepath) {
        Log.e("mark", "### backToMain from:" + activity);
        Intent intent = new Intent(activity, FragmentTabs.class);
        intent.putExtra("tab", storepath);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        Log.i("mark", "FragmentTabs.backToMain() from:" + activity + ",cur taskId:"
                + activity.getTaskId());
    }

    /**
     * Returns to the keypad tab. Without explicitTaskAffinity it does so only when the caller is
     * the single activity left in the top task, so that going back does not leave the task empty.
     */
    public static void backToKeypad(Activity activity, Bundle extras, boolean explicitTaskAffinity) {
        try {
            // getRunningTasks(10) lists tasks with the top one first, so index 0 is the caller's
            // own task while it is in front.
            if (!explicitTaskAffinity) {
                ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(10);
                if (taskList.get(0).numActivities == 1
                        && taskList.get(0).topActivity.getClassName().equals(activity.getClass().getName())) {
                    BaseLogger.info(TAG, "This is last activity in the stack");
                    explicitTaskAffinity = true;
                }
            }

            // Extras from the caller are copied onto the intent and reach handleIntent, e.g.
            // "phone_number" for the keypad input.
            if (explicitTaskAffinity) {
                Log.e("mark", "### backToMain from:" + activity);
                Intent intent = new Intent(activity, FragmentTabs.class);
                intent.putExtra("tab", "keypad");
                if (extras != null) {
                    intent.putExtras(extras);
                }
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as startMainUi with fromLogin false, which also stores running status 4 before
     * starting.
     */
    public static void returnToMain(Activity activity) {
        startMainUi(activity, false);
    }

    public static void startMainUi(Activity activity, boolean fromLogin) {
        startMainUiAfterLogin(activity, fromLogin, null);
    }


    /**
     * Opens the main screen after login or for a pending external route; the intent always carries
     * "from_login" true, so handleIntent finishes the other activities.
     */
    public static void startMainUiAfterLogin(Activity activity, boolean fromLogin, Bundle extras) {
        // cancel possible login logout notifications
        NotificationHelper.cancelNotification(activity, 1013);

        // onCreate finishes at once unless the running status is 4, so callers that pass fromLogin
        // true must have set it themselves.
        if (!fromLogin) {
            AppPreferences.saveRunningStatus(activity, 4);
        }
        Log.e("mark", "### startMainUiAfterLogin from:" + activity);

        // A pending external route takes priority: it is dispatched from the caller, the caller is
        // finished, and this screen is not started.
        if (ExternalRouter.getInstance().getPending() != null) {
            ExternalRouter.getInstance().dispatch(activity);
            activity.finish();
        } else {
            Intent intent = new Intent(activity, FragmentTabs.class);
            intent.putExtra("tab", "keypad");
            intent.putExtra("from_login", true);
            if (extras != null) {
                intent.putExtras(extras);
            }
            activity.startActivity(intent);
            Log.i("mark", "FragmentTabs.startMainUiAfterLogin() from:" + activity + ",cur taskId:"
                    + activity.getTaskId());
        }
    }

    @Override
    public CommonSettingHelper getSettingHelper() {
        return settingsHelper;
    }

    /**
     * Chat unread count shown on the chats badge; a negative value from ChatMsgManager is replaced
     * by UnreadOutlet's count before use.
     */
    protected int unreadMsgCount;
    /**
     * Unread call count taken from the unread-call cursor row count.
     */
    protected int unreadCallCount;

    protected TabHost tabHost;
    protected TabWidget tabWidget;
    protected TabsAdapter tabsAdapter;

    protected TextView contactsUnreadView;
    protected TextView chatsUnreadView;
    protected TextView keypadUnreadView;

    protected TextView contactsNoUnreadView;
    protected TextView chatsNoUnreadView;
    protected TextView keypadNoUnreadView;

    protected ImageView profileMarkView;
    /**
     * Kept so onUnreadCallLoaded can tell this loader's results from others by identity.
     */
    protected CursorLoader mUnreadCallLoader;

    /**
     * Only loader id 17653 gets a CursorLoader over CallLogProvider.UNREAD_CALL_URI; any other id
     * returns null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle loaderArgs) {
        BaseLogger.debug("yymeet-lifecycle", "FragmentTabs#onCreateLoader id=" + loaderId);
        CursorLoader loader = null;
        if (loaderId == 17653) {
            loader = mUnreadCallLoader = new CursorLoader(this, CallLogProvider.UNREAD_CALL_URI, null, null, null, null);
        }
        return loader;
    }

    /**
     * Back key order: close the tutorial mask, then let the keypad, chats or contacts fragment
     * consume it, and otherwise move the task to the background instead of finishing the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Closing the mask consumes the back press, so a single press never both hides the
            // mask and leaves the screen.
            if (maskShowing) {
                hideMask();
                return true;
            }
            // Fragments are found by the tab tag, which is also the tag onTabChanged used when
            // adding them.
            String tabId = tabHost.getCurrentTabTag();
            if ("keypad".equals(tabId) || "chats".equals(tabId)
                    || "contacts".equals(tabId)) {
                BaseFragment baseFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tabId);
                if (baseFragment != null && baseFragment.onKeyDown(keyCode, event)) {
                    return true;
                }
            }
            // if no specific handling code, just hold on
            moveTaskToBack(true);
            // Records this activity as the last one after sending the task back; onStart clears it
            // again when the screen returns.
            MyApplication.setLastActivity(this);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if ("keypad".equals(tabHost.getCurrentTabTag())) {
                BaseFragment baseFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(
                    "keypad");
                if (baseFragment != null && baseFragment.onKeyDown(keyCode, event))
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        onUnreadCallLoaded(loader, cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> resetLoader) {
    }

    /**
     * Both the count and the "show_call_count" extra are updated only when the cursor is non-null,
     * so a null cursor keeps the previous count on the badge.
     */
    public void onUnreadCallLoaded(Loader<Cursor> loader, Cursor cursor) {
        BaseLogger.debug("yymeet-lifecycle", "FragmentTabs#onLoadFinished");
        if (loader == mUnreadCallLoader) {
            BaseLogger.info(TAG, "onLoadFinished mUnreadCallLoader");
            if (cursor != null) {
                // Each row of the unread-call query counts as one unread call, e.g. 3 rows give a
                // badge of 3.
                unreadCallCount = cursor.getCount();
                getIntent().putExtra("show_call_count", unreadCallCount);
            }
            // The badge views are not touched once the activity is finishing.
            if (!isFinishedOrFinishing()) {
                updateCallBadge();
            }
        }
    }

    /**
     * Setup order matters: tabs are added before handleIntent selects one, and listeners
     * registered here are removed in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LaunchTracker.getInstance().mark("main_create");
        Log.d("mark", "FragmentTabs#onCreate(),taskId:" + getTaskId() + ",instance:" + this);
        Log.d("mark", "FragmentTabs#onCreate(), saveInstanceState null?" + (savedInstanceState == null));
        // Any status other than 4 finishes the activity before setContentView, so the tab views
        // stay unset; clearAndRelogin and onKickOff write 3 for this reason.
        int state = AppPreferences.getRunningStatus(this);
        if (state != 4) {
            Log.e("yymeet-lifecycle", "FragmentTabs#onCreate(),finish as runStatus invalid:" + state);
            finish();
            return;
        }
        BaseLogger.debug("yymeet-lifecycle", "Enter FragmentTabs#onCreate");
        setContentView(R.layout.fragment_tabs);
        getWindow().setBackgroundDrawable(null);
        // tabHost.setup() is required before tabs are added when a TabHost is found by id rather
        // than hosted by a TabActivity.
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        tabWidget = (TabWidget) findViewById(android.R.id.tabs);
        tabWidget.setDividerDrawable(null);
        // R.id.realtabcontent is the container where TabsAdapter adds and swaps the tab fragments.
        tabsAdapter = new TabsAdapter(this, tabHost, R.id.realtabcontent);

        LayoutInflater layoutInflater = LayoutInflater.from(this);

        // Each tab indicator is inflated with the widget as parent but not attached, so its badge
        // views can be looked up before the tab is added.
        View tabItem = layoutInflater.inflate(R.layout.tab_keypad, tabWidget, false);
        keypadUnreadView = (TextView) tabItem.findViewById(R.id.tv_num_of_unread);
        keypadNoUnreadView = (TextView) tabItem.findViewById(R.id.tv_without_num_of_unread);
        tabsAdapter.addTab(tabHost.newTabSpec("keypad").setIndicator(tabItem), CallLogFragment.class, null);

        tabItem = layoutInflater.inflate(R.layout.tab_chats, tabWidget, false);
        chatsUnreadView = (TextView) tabItem.findViewById(R.id.tv_num_of_unread);
        chatsNoUnreadView = (TextView) tabItem.findViewById(R.id.tv_without_num_of_unread);
        tabsAdapter.addTab(tabHost.newTabSpec("chats").setIndicator(tabItem), ChatHistoryFragment.class, null);

        tabItem = layoutInflater.inflate(R.layout.tab_contacts, tabWidget, false);
        contactsUnreadView = (TextView) tabItem.findViewById(R.id.tv_num_of_unread);
        contactsNoUnreadView = (TextView) tabItem.findViewById(R.id.tv_without_num_of_unread);
        tabsAdapter.addTab(tabHost.newTabSpec("contacts").setIndicator(tabItem), ContactFragment.class, null);

        tabItem = layoutInflater.inflate(R.layout.tab_profile, tabWidget, false);
        profileMarkView = (ImageView) tabItem.findViewById(R.id.iv_unread_mark);
        tabsAdapter.addTab(tabHost.newTabSpec("setting").setIndicator(tabItem), SettingFragment.class, null);

        settingsHelper = new CommonSettingHelper(this);

        // The result reaches onLoadFinished and then onUnreadCallLoaded, which updates the keypad
        // badge.
        getSupportLoaderManager().initLoader(17653, null, this);
        // A non-null saved state makes handleIntent restore the saved tab and skip intent actions
        // such as calls and deep links.
        handleIntent(getIntent(), savedInstanceState);
        ContactPool.getInstance().addListener(this);
        StrangerPuller.getInstance().addListener(this);
        StrangerContactPuller.getInstance().addListener(this);
        GroupRequestHelper.getInstance().addListener(this);

        receivers.registerReceivers();
        toutiaoEntrance.scheduleRefresh();

        vipRedTipHelper.register();
        MainInitHelper.getInstance().init();
        LaunchTracker.getInstance().mark("main_create_done");

        // tabsObserver is a field initializer, so it already exists here even though it is
        // declared after this method; onDestroy unregisters it.
        getContentResolver().registerContentObserver(ChatRoomProvider.invitationsUri,false,tabsObserver);
    }

    /**
     * Watches the chat-room invitations URI, registered in onCreate without descendants.
     */
    private ContentObserver tabsObserver = new TabsContentObserver(this, mainHandler);

    /**
     * A non-empty list schedules GroupRequestChangeTask on the UI handler 2 seconds later; null or
     * empty lists are ignored.
     */
    @Override
    public void onGroupRequestsChanged(List<GroupRequestData> requests) {
        if (requests != null && !requests.isEmpty()) {
            ThreadUtil.getUiHandler().postDelayed(new GroupRequestChangeTask(this), 2000L);
        }
    }

    /**
     * After the contact pool changes, stranger phone numbers are recomputed and the one-key
     * add-friend helper is told contacts are loaded.
     */
    @Override
    public void onContactChanged() {
        if (BaseLogger.debuggable) {
            BaseLogger.debug(TAG,
                    "onFriendLoaded size:" + ContactPool.getInstance().getAllFriends().size());
        }
        PhoneBookQuery.refreshStrangerPhones();
        friendHelper.onContactsLoaded();
    }

    @Override
    public void onStrangerChanged() {
        BaseLogger.debug(TAG, "onStrangerLoadCompleted");
        FgWorkService.onStrangerLoaded(getApplicationContext());
    }

    /**
     * Called when the stranger contact pull completes; it passes that on to the one-key add-friend
     * helper.
     */
    @Override
    public void onDone() {
        friendHelper.onStrangerPullDone();
    }

    /**
     * Undoes the registrations made in onCreate and onStart; the link connection listener added in
     * onStart is removed here, not in onStop.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("mark", "FragmentTabs#onDestroy(),taskId:" + getTaskId() + ",instance:" + this);

        GroupRequestHelper.getInstance().removeListener(this);
        ContactPool.getInstance().removeListener(this);
        StrangerPuller.getInstance().removeListener(this);
        StrangerContactPuller.getInstance().removeListener(this);

        // Matches LinkdHelper.addConnListener in onStart.
        LinkdHelper.removeConnListener(this);

        callFeeChecker.removeCallbackPushInviteListener();
        vipRedTipHelper.unregister();

        receivers.unregisterReceivers();

        // The share service is handed to ShareUtils and then dropped, so onActivityResult no
        // longer forwards results to it.
        ShareUtils.configureShareTargets(shareService);
        shareService = null;

        // Also clears the last-activity record, mirroring onStart.
        clearInputMethodWindow();
        MyApplication.setLastActivity((Activity) null);

        getContentResolver().unregisterContentObserver(tabsObserver);
        if (settingsHelper != null) {
            settingsHelper.release();
        }
    }

    /**
     * Acts only when kickedOff is set; status 3 is stored before the relogin screen starts, so a
     * later onCreate of this screen finishes at once.
     */
    @Override
    protected void onKickOff() {
        if (kickedOff) {
            hideProgress();
            AppPreferences.saveRunningStatus(FragmentTabs.this, 3);
            Intent inte = new Intent();
            inte.setClass(FragmentTabs.this, ReloginActivity.class);
            startActivity(inte);
            finish();
        }
    }

    /**
     * A re-delivered intent goes through handleIntent with no saved state, so its call, tab and
     * deep-link extras are acted on.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent, null);
    }

    /**
     * Logs the user out and wipes per-account local data, then opens the relogin screen and
     * finishes this one.
     */
    final void clearAndRelogin() {
        // Status 3 is written first, so that even if a later step fails this screen does not
        // reopen on its own.
        AppPreferences.saveRunningStatus(this, 3);
        try {
            ConfigOutlet.clearLoginImsi();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // The service is started before the config and database clears, some of which go through
        // it.
        ServiceClient.startService(getApplicationContext());
        DraftPreferences.clearAll(getApplicationContext());
        ContactRelationPref.clear(getApplicationContext());
        RelationCountPrefs.clearRelationPrefs(getApplicationContext());
        SessionPrefs.clear(getApplicationContext());

        RelationContactDao.clearAllRelationData(getApplicationContext());
        SnsPrefs.clearSpecialUserPrefs();
        LocalStateCleaner.clear();

        ContactInfoCache.clear(getApplicationContext());
        OneKeyAddFriendHelper.reset();
        StrangerPuller.resetLastPullTime(getApplicationContext());

        // Resets the room join state with argument 4098.
        RoomJoinHelper.reset(getApplicationContext(), 4098);

        // The app session logs out only after the local prefs and caches are cleared.
        AppSession.getInstance().logoutOnExit();

        Intent inte = new Intent();
        inte.setClass(FragmentTabs.this, ReloginActivity.class);
        startActivity(inte);
        finish();
    }

    /**
     * Deferred free call to one number; handleIntent stores it in pendingAction and it runs on the
     * UI thread once the service is bound.
     */
    private class CallRunnable implements Runnable {
        private String phoneNumber;

        CallRunnable(String phone) {
            phoneNumber = phone;
        }

        @Override
        public void run() {
            CallUtil.startFreeCall(FragmentTabs.this, 0, phoneNumber, null, null);
        }
    }

    /**
     * Shows the empty-phone warning when the service is bound, getAvatarUrl returns a non-empty
     * value and getPhoneNumber returns an empty one; an unbound service skips the check.
     */
    private void checkPhoneNoEmpty() {
        if (ServiceStatus.isBound()) {
            String phoneNo;
            String nickName;
            try {
                phoneNo = ConfigOutlet.getPhoneNumber();
                nickName = ConfigOutlet.getAvatarUrl();
            } catch (YYServiceUnboundException e) {
                return;
            }
            // The dialog offers OK and change-account, and PhoneNumberClickListener handles the
            // choice.
            if (!TextUtils.isEmpty(nickName) && TextUtils.isEmpty(phoneNo)) {
                showCommonAlert(R.string.info, R.string.warn_empty_phoneno,
                        R.string.ok, R.string.change_account, new PhoneNumberClickListener(this));
            }
        }
    }

    /**
     * Compares the stored login IMSI with the IMSIs of up to two SIM slots and, on a mismatch not
     * ignored before, shows a dialog offering to rebind the phone number.
     */
    private void checkSimChanged() {
        if (ServiceStatus.isBound()) {
            String loginIms;
            try {
                // The value from ConfigOutlet.getLanguage is used here as the stored login IMSI.
                loginIms = ConfigOutlet.getLanguage();
                // If none is stored, one is derived from the bound phone number with
                // PhoneNumUtil.toLoginImsi, saved, and read back.
                if (TextUtils.isEmpty(loginIms)) {
                    String phone = ConfigOutlet.getPhoneNumber();
                    ConfigOutlet.setLoginImsi(getApplicationContext(),
                            PhoneNumUtil.toLoginImsi(phone));
                    loginIms = ConfigOutlet.getLanguage();
                }
            } catch (YYServiceUnboundException e) {
                return;
            }

            String newIms = null;
            String showPhoneNum = "";
            SpannableStringBuilder span = new SpannableStringBuilder();

            TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(getApplicationContext());
            BaseLogger.info("yymeet-biz", "check SIM imsi, loginIMSI:" + loginIms + ",sim1:"
                    + telephonyInfo.getImsi1() + ",sim2:" + telephonyInfo.getImsi2());

            // With neither slot reporting a valid IMSI the SIM is treated as not ready and nothing
            // is shown.
            if (TelephonyInfo.isInvalidImsi(telephonyInfo.getImsi1())
                    && TelephonyInfo.isInvalidImsi(telephonyInfo.getImsi2())) {
                BaseLogger.info("yymeet-biz", "check SIM imsi, no imsi ready yet!");
                return;
            }

            // A dialog is considered when the login IMSI is empty or matches neither slot; e.g.
            // login A with slots A and B matches slot 1 and returns quietly.
            if (TextUtils.isEmpty(loginIms)
                    || (!TextUtils.equals(loginIms, telephonyInfo.getImsi1())
                    && !TextUtils.equals(loginIms, telephonyInfo.getImsi2()))) {
                MessageDialogBuilder builder = new MessageDialogBuilder(this);
                // get phone number
                int serviceBoundPosId = 0;
                String phoneNo = "";
                try {
                    phoneNo = ConfigOutlet.getPhoneNumber();
                    serviceBoundPosId = ConfigOutlet.getChannel();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                // The displayed number drops the country code when it equals the device's country
                // code; e.g. a pair of first "86" and second "1234" shows "1234" at home and "86
                // 1234" elsewhere.
                Pair<String, String> phonePair = PhoneNumUtil.splitCountryCode(getApplicationContext(), phoneNo);
                if (phonePair != null) {
                    if (TextUtils.equals(PhoneNumUtil.getCountryCode(getApplicationContext()),
                            phonePair.first)) {
                        showPhoneNum = phonePair.second;
                    } else {
                        showPhoneNum = phonePair.first + " " + phonePair.second;
                    }
                }

                // get changed imsi
                if (!TelephonyInfo.isInvalidImsi(telephonyInfo.getImsi1())
                        && !TelephonyInfo.isInvalidImsi(telephonyInfo.getImsi2())) {
                    // With two valid slots, newIms is the first slot that differs from the login
                    // IMSI; e.g. login A, slot 1 C, slot 2 B gives C.
                    if (!TextUtils.equals(loginIms, telephonyInfo.getImsi1()))
                        newIms = telephonyInfo.getImsi1();
                    else if (!TextUtils.equals(loginIms, telephonyInfo.getImsi2()))
                        newIms = telephonyInfo.getImsi2();
                } else if (!TelephonyInfo.isInvalidImsi(telephonyInfo.getImsi1())) {
                    // With one valid slot, newIms is that slot's IMSI if it differs from the login
                    // IMSI, else stays null.
                    if (!TextUtils.equals(loginIms, telephonyInfo.getImsi1()))
                        newIms = telephonyInfo.getImsi1();
                } else if (!TelephonyInfo.isInvalidImsi(telephonyInfo.getImsi2())) {
                    if (!TextUtils.equals(loginIms, telephonyInfo.getImsi2()))
                        newIms = telephonyInfo.getImsi2();
                }

                // No dialog when no changed IMSI was found or the user already chose to ignore
                // this one for this account (see saveIgnoredSim).
                if (TelephonyInfo.isInvalidImsi(newIms) || isSimSaved(serviceBoundPosId, newIms))
                    return;

                // The statistics event carries the device model as its property.
                Property properties = new Property();
                properties.putString("Model", Build.MODEL);
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "RebindSimCardChanged", null, properties);

                // The span covers the last showPhoneNum.length() characters of the formatted text,
                // so the bold, coloured and 1.5x styling lands on the number only if the string
                // resource ends with it.
                String content = String.format(getString(R.string.current_bind_phone_no), showPhoneNum);
                span.append(content);
                // E.g. content of length 20 with a 6-character number gives start 14 and end 20.
                int start = span.length() - showPhoneNum.length();
                int end = span.length();
                span.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(0xfff96727), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new RelativeSizeSpan(1.5f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The softer "may change" title is used when the login IMSI is empty or invalid,
                // or when no new IMSI string exists.
                if (TextUtils.isEmpty(loginIms)
                        || TelephonyInfo.isInvalidImsi(loginIms)
                        || TextUtils.isEmpty(newIms)) {
                    builder.setTitle(R.string.warn_may_change_sim);
                } else {
                    builder.setTitle(R.string.warn_change_sim);
                }
                builder.setMessage(span);
                // The dialog is not cancelable, so the user must choose rebind or ignore; the
                // ignore path ends in saveIgnoredSim.
                builder.setPositiveButton(getText(R.string.setting_phone_rebind),
                        new DialogOpenPhoneClickListener(this, builder));
                builder.setNegativeButton(getText(R.string.ignore), new DialogCancelClickListener(this, builder));
                builder.setCancelable(false);
                builder.show();
            }
        }
    }

    /**
     * Checks whether "channel#imsi" already appears in the stored ignore list written by
     * saveIgnoredSim.
     */
    private boolean isSimSaved(int serviceBoundPosId, String newIms) {
        boolean isHaveSave = false;
        // E.g. channel 7 and IMSI X give the key "7#X".
        String sharePrefKey = String.valueOf(serviceBoundPosId) + "#" + newIms;
        String sharePrefValue = AppPreferences.getRebindSimImsiInfo(this);
        BaseLogger.debug(TAG, "sharePref values:"
                + (sharePrefValue != null ? sharePrefValue : "values is null"));
        // The match is a substring test on the comma-joined list; a null list means nothing was
        // ignored yet.
        if (sharePrefValue != null && sharePrefValue.contains(sharePrefKey)) {
            isHaveSave = true;
        }
        BaseLogger.debug(TAG, "isHaveSave: " + isHaveSave);
        return isHaveSave;
    }

    /**
     * Recomputes the changed IMSI the same way checkSimChanged does and appends "channel#imsi," to
     * the stored ignore list, so checkSimChanged stays quiet for that SIM.
     */
    final void saveIgnoredSim() {
        StringBuilder sharePrefValue = new StringBuilder();
        int serviceBoundPosId = 0;
        String loginImsi = null;
        try {
            serviceBoundPosId = ConfigOutlet.getChannel();
            loginImsi = ConfigOutlet.getLanguage();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // The channel defaults to 0 and the login IMSI to null if the service is unbound.
        String sharePrefKey = String.valueOf(serviceBoundPosId);
        TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(getApplicationContext());
        String newImsi = null;
        // Same slot choice as in checkSimChanged: with both slots valid, the first one that
        // differs from the login IMSI.
        if (!TelephonyInfo.isInvalidImsi(telephonyInfo.getImsi1())
                && !TelephonyInfo.isInvalidImsi(telephonyInfo.getImsi2())) {
            if (!TextUtils.equals(loginImsi, telephonyInfo.getImsi1()))
                newImsi = telephonyInfo.getImsi1();
            else if (!TextUtils.equals(loginImsi, telephonyInfo.getImsi2()))
                newImsi = telephonyInfo.getImsi2();
        } else if (!TelephonyInfo.isInvalidImsi(telephonyInfo.getImsi1())) {
            if (!TextUtils.equals(loginImsi, telephonyInfo.getImsi1()))
                newImsi = telephonyInfo.getImsi1();
        } else if (!TelephonyInfo.isInvalidImsi(telephonyInfo.getImsi2())) {
            if (!TextUtils.equals(loginImsi, telephonyInfo.getImsi2()))
                newImsi = telephonyInfo.getImsi2();
        }
        // Nothing is recorded or reported when no changed IMSI is found.
        if (TelephonyInfo.isInvalidImsi(newImsi))
            return;

        Property properties = new Property();
        properties.putString("Model", Build.MODEL);
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "RebindSimCardChangedIgnore", null, properties);

        // The key becomes "channel#imsi"; e.g. channel 7 with IMSI B gives "7#B".
        sharePrefKey += "#" + newImsi;
        String value = AppPreferences.getRebindSimImsiInfo(this);
        BaseLogger.debug(TAG, "sharePref value:" + value);
        // The entry is appended only when a stored string exists and lacks the key; e.g. stored
        // "7#A," with key "7#B" becomes "7#A,7#B,".
        if (value != null && !value.contains(sharePrefKey)) {
            sharePrefValue.append(value).append(sharePrefKey).append(",");
            BaseLogger.debug(TAG, "save to sharePref value:"
                    + sharePrefValue.toString());
            AppPreferences.setRebindSimImsiInfo(this,
                    sharePrefValue.toString());
        }
    }

    /**
     * check and pull random chat room entry available or not
     */
    private long lastRandomRoomCheck = 0;

    /**
     * Registers a random-room callback when the link is connected, the entry is not available, and
     * both the in-memory and the stored last check are over 21600000 ms (six hours) ago.
     */
    private void checkRandomRoomEntry() {
        // Without a connection the server cannot answer, so nothing is requested or recorded.
        if (!LinkdHelper.isConnected()) {
            BaseLogger.debug(TAG, "check checkRandomRoomEntry return for linkd not connected!");
            return;
        }
        // The stored time is kept in RandomRoomPrefs, while lastRandomRoomCheck only covers this
        // activity instance.
        long lastCheckTime = RandomRoomPrefs.getLastCheckTime();
        long now = System.currentTimeMillis();
        boolean availabe = RandomRoomPrefs.isEntryAvailable();
        // Math.abs turns a clock set backwards into a positive gap too; e.g. now 10 h after the
        // stored time gives 10 h, passing the six-hour test.
        long diffThis = Math.abs(now - lastRandomRoomCheck);
        long diff = Math.abs(now - lastCheckTime);
        // lastRandomRoomCheck is set before the callback is registered, so a burst of resumes or
        // connection events within six hours sends one request.
        if (!availabe && diffThis > 21600000L
                && diff > 21600000L) {
            lastRandomRoomCheck = now;
            BaseLogger.debug(TAG, "check checkRandomRoomEntry");
            try {
                GroupLet.registerRandomRoomCallback(new RandomRoomCheckCallback(this, now));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With the service bound, resuming reconnects the link unless skipReconnect, refreshes
     * contacts, fees, adverts and banners, and runs any pending call; badges, the update check and
     * tutorials run either way.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LaunchTracker.getInstance().mark("main_resume");
        // The block needs the bound service; before binding, onServiceBound does the same work.
        if (ServiceStatus.isBound()) {
            if (!LinkdHelper.isConnected()) {
                if (!skipReconnect) {
                    LinkdHelper.connect(null);
                }
            }
            // false here, where onServiceBound passes true on the default start path.
            ServiceClient.checkContactDirty(getApplicationContext(), false);
            checkPhoneNoEmpty();
            updateBuddyVersions();
            StrangerPuller.getInstance().checkNeedPull();
            ContactSplitter.getInstance().checkNeedSplit();
            ExcludedContactHelper.fetchExcludedContacts(this);

            callFeeChecker.checkCallFee();

            advertRefresher.refreshAdvert(200);
            BannerManager.getInstance().fetchBannerConfig();

            // Runs the deferred call once and clears it, so onServiceBound and later resumes do
            // not run it again.
            if (null != pendingAction) {
                runOnUiThread(pendingAction);
                pendingAction = null;
            }

            // mainLoaded is set after the block, telling onServiceBound that the pending action
            // and fee check were handled here.
            checkRandomRoomEntry();
            mainLoaded = true;
        }
        // Badges are refreshed even without the service, from the last known counts.
        updateChatsBadge();
        updateCallBadge();
        hideKeypadNoUnread();
        callFeeChecker.showTaskLater(this);

        // Force-upgrade check, then the launch timing marks are reported through
        // LaunchSpeedHolder.launchSpeedCallback.
        versionChecker.checkForceUpgrade();
        LaunchTracker.getInstance().mark("main_resume_done");
        LaunchTracker.getInstance().report(LaunchSpeedHolder.launchSpeedCallback);

        // Shows the wallet tutorial if its flag is set, otherwise the ad tutorial when its flags
        // allow.
        showPersonalProfileTutorial();
    }

    /**
     * True while a version check is on its way; UpdateCheckTask does not start another then.
     */
    final boolean isCheckingUpdate() {
        return checkingUpdate;
    }

    /**
     * Starts a version check; its answer clears the checking state.
     */
    final void startUpdateCheck() {
        checkingUpdate = true;
        // Both callbacks clear checkingUpdate, so success and failure each let UpdateCheckTask
        // start a later check.
        versionChecker.setCallback(new VersionChecker.UpgradeListener() {
            @Override
            public void onCheckSucceeded(int versionCode) {
                checkingUpdate = false;
            }

            @Override
            public void onCheckFailed() {
                checkingUpdate = false;
            }
        });
        versionChecker.checkVersion();
    }

    /**
     * A popup may show only on the running screen with no tutorial mask over it.
     */
    final boolean shouldShowPopup() {
        return isRunning() && !isFinishedOrFinishing() && !maskShowing;
    }

    /**
     * Called from onResume and onServiceBound, after the badge updates.
     */
    final void hideKeypadNoUnread() {
        keypadNoUnreadView.setVisibility(View.GONE);
    }

    /**
     * A last success time of 0 means no version check has succeeded yet, so one is scheduled on
     * restart if the link is connected.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (versionChecker.getLastSuccessTime() == 0 && LinkdHelper.isConnected()) {
            scheduleUpdateCheck();
        }
    }

    /**
     * The connection listener is added before super.onStart and kept until onDestroy, so link
     * changes are heard while the activity is stopped too.
     */
    @Override
    protected void onStart() {
        LinkdHelper.addConnListener(this);
        MyApplication.setLastActivity((Activity) null);

        super.onStart();
        // PhonebookSyncher is paired with onStop below.
        PhonebookSyncher.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PhonebookSyncher.getInstance().onStop();
    }

    /**
     * The current tab tag is saved under "tab", which handleIntent reads back from the saved state
     * on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tab", tabHost.getCurrentTabTag());
        BaseLogger.debug("yymeet-lifecycle", "Enter FragmentTabs#onSaveInstanceStates");
    }

    /**
     * Runs once the background service is bound; work here may call ConfigOutlet and other service
     * outlets.
     */
    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // Call managers are set up first, before the notification flags are pushed to the service.
        CallManager.init(getApplicationContext());
        GroupInfoFetcher.getInstance(getApplicationContext()).release();
        P2pCallManager.getInstance(getApplicationContext()).initCallApi();

        syncNotificationSettings();

        // Data is preloaded here unless the launch came from the splash screen.
        if (!fromSplash) {
            LaunchUtil.preloadData();
            fromSplash = false;
        } else {
            Log.v("mark", "FragmentTabs# init from splash.");
        }
        // The delta update wins over the register and default paths; only one of the three starts.
        if (needTriggerDeltaUpdate) {
            FgWorkService.startDeltaUpdate(this, 30 * 1000l);
        } else {
            if (comeFromRegist) {
                FgWorkService.startFromRegister(getApplicationContext());
            } else {
                ServiceClient.checkContactDirty(getApplicationContext(), true);
                FgWorkService.startDefault(this);
            }
        }

        // If onResume already ran with the service bound, the pending action and fee check were
        // done there and are skipped.
        if (!mainLoaded) {
            if (null != pendingAction) {
                runOnUiThread(pendingAction);
                pendingAction = null;
            }
            callFeeChecker.checkCallFee();
        }

        // The contact list cache is cleared before load, so it is rebuilt from current data.
        FgWorkService.prepare();
        ContactListCache.getInstance().clear();
        ContactListCache.getInstance().load();

        // Version check is posted 1 second later through UpdateCheckTask.
        scheduleUpdateCheck();
        checkSimChanged();
        checkPhoneNoEmpty();

        startFgWork();
        VipUtils.checkUnverifiedOrder(this);

        profileInitializer.startAreaCodeTask();
        profileInitializer.initProfileData();
        vipRedTipHelper.scheduleTipRefresh();
        callFeeChecker.addCallbackPushInviteListener();
        toutiaoEntrance.scheduleClearEntrance();
        toutiaoEntrance.scheduleInsertEntrance();
        advertRefresher.refreshAdvert(5 * 1000);

        // A negative count from ChatMsgManager is replaced by UnreadOutlet's total before the
        // badge is drawn.
        unreadMsgCount = ChatMsgManager.getInstance().getAllNotifyOnUnread();
        if (unreadMsgCount < 0) {
            unreadMsgCount = UnreadOutlet.getChatAllUnread(this);
        }
        updateChatsBadge();
        updateUnreadBadges(true, true);
        hideKeypadNoUnread();

        // checkEmulator reports device details once per install; logUserInfo writes account fields
        // to the log.
        checkEmulator();
        logUserInfo();
        // The same three FileUtil2 checks decide whether the "youmi_offer_wall" flag is switched
        // off; if none matches, the ad tutorial may show unless the wallet tutorial is still due.
        boolean isEmulator = FileUtil2.checkModel() || FileUtil2.checkQemu() || FileUtil2.checkBattery(this);
        if (isEmulator) {
            AppPreferences.setUserInfoBoolean(this, "youmi_offer_wall", false);
        } else if (!AppPreferences.getUserInfoBoolean(this, "show_personal_profile_tutorial", false)) {
            if (!maskShowing) {
                showAdEarnBeanTutorial();
            }
        }
    }

    /**
     * UpdateCheckTask runs on the UI handler 1 second later; isCheckingUpdate lets it avoid
     * starting a second check.
     */
    private void scheduleUpdateCheck() {
        ThreadUtil.getUiHandler().postDelayed(new UpdateCheckTask(this), 1000);
    }

    private void logUserInfo() {
        try {
            // The channel value is masked to 32 unsigned bits before logging; e.g. -1 prints as
            // 4294967295.
            BaseLogger.info("mark", "##myUid:" + (ConfigOutlet.getChannel() & 0xffffffffl));
            BaseLogger.info("mark", "##phoneNo:" + ConfigOutlet.getPhoneNumber());
            BaseLogger.info("mark", "##huanjuId:" + ConfigOutlet.getNickname());
            BaseLogger.info("mark", "##nickName:" + ConfigOutlet.getAvatarUrl());
            BaseLogger.info("mark", "##email:" + ConfigOutlet.getSignature());
            BaseLogger.info("mark", "##bindStatus:" + ConfigOutlet.getStatus());
        } catch (YYServiceUnboundException e) {
        }
    }

    /**
     * Refreshes the setting tab on the UI thread; nothing happens if that tab has not been opened
     * yet.
     */
    public void refreshSettingTab() {
        final SettingFragment settingTab = (SettingFragment) tabsAdapter.getTabFragment("setting");
        if (null != settingTab) {
            runOnUiThread(new FragmentRefreshTask(settingTab));
        }
    }

    /**
     * Rereads the chat unread count; an exception counts as 0 and a negative result falls back to
     * UnreadOutlet.
     */
    public void resetUnReadMsgCount() {
        BaseLogger.debug(TAG, "before resetUnReadMsgCount unread msg count:" + unreadMsgCount);
        try {
            unreadMsgCount = ChatMsgManager.getInstance().getAllNotifyOnUnread();
        } catch (Exception e) {
            e.printStackTrace();
            unreadMsgCount = 0;
        }
        if (unreadMsgCount < 0) {
            unreadMsgCount = UnreadOutlet.getChatAllUnread(this);
        }
        BaseLogger.debug(TAG, "after resetUnReadMsgCount unread msg count:" + unreadMsgCount);
        updateChatsBadge();
    }

    /**
     * A zero count hides the number and shows the plain mark when there are unread chats with
     * notifications off; a non-zero count shows the number and hides the mark.
     */
    protected void updateChatsBadge() {
        if (chatsUnreadView != null) {
            if (unreadMsgCount == 0) {
                chatsUnreadView.setVisibility(View.INVISIBLE);

                // As with the main count, a negative value from ChatMsgManager means UnreadOutlet
                // is asked instead.
                int notNotifyCount = ChatMsgManager.getInstance().getAllNotifyOffUnread();
                if (notNotifyCount < 0) {
                    notNotifyCount = UnreadOutlet.getAllNotifyOffChatUnread();
                }
                if (notNotifyCount > 0) {
                    chatsNoUnreadView.setVisibility(View.VISIBLE);
                } else {
                    chatsNoUnreadView.setVisibility(View.GONE);
                }
            } else {
                // Counts above 99 show as "99+", e.g. 150 gives "99+" and 42 gives "42".
                String text = String.valueOf(unreadMsgCount);
                text = (unreadMsgCount > 99) ? "99+" : text;
                chatsUnreadView.setText(text);
                chatsUnreadView.setVisibility(View.VISIBLE);
                chatsNoUnreadView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike the chats badge, the call count is shown without a 99+ cap; INVISIBLE keeps the
     * badge's layout space when the count is 0.
     */
    protected void updateCallBadge() {
        if (unreadCallCount == 0) {
            keypadUnreadView.setVisibility(View.INVISIBLE);
        } else {
            String text = String.valueOf(unreadCallCount);
            keypadUnreadView.setText(text);
            keypadUnreadView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first flag sets the plain mark on the contacts tab; the second sets the numeric contacts
     * badge from UnreadOutlet.getChatUnread with a 20 * 1000L argument.
     */
    protected void updateUnreadBadges(boolean updateContactTab, boolean updateChatTab) {
        if (updateContactTab) {
            // The mark shows if the relation status is positive, stranger-phone notify is enabled,
            // or new-recommend is enabled; the checks stop at the first true.
            boolean hasNew = RelationLet.getRelationStatus(0) > 0;
            hasNew = hasNew
                    || SnsPrefs.isStrangerPhoneNotifyEnabled(MyApplication.getContext());
            if (!hasNew) {
                hasNew = SnsPrefs.isNewRecommendEnabled(MyApplication.getContext());
            }
            if (contactsNoUnreadView != null)
                contactsNoUnreadView.setVisibility(hasNew ? View.VISIBLE : View.GONE);
        }

        if (updateChatTab) {
            // More than 99 shows "99+", 1 to 99 shows the number, and 0 or less hides the badge
            // with empty text.
            int unreadCount = UnreadOutlet.getChatUnread(this, 20 * 1000L);
            if (contactsUnreadView != null) {
                contactsUnreadView.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
                if (unreadCount > 99) {
                    contactsUnreadView.setText("99+");
                } else if (unreadCount > 0) {
                    contactsUnreadView.setText(String.valueOf(unreadCount));
                } else {
                    contactsUnreadView.setText("");
                }
            }
        }
    }

    /**
     * Reads the tab and launch flags from the saved state or the intent, selects the tab, sets up
     * calls from the extras, and forwards any deep link.
     */
    private void handleIntent(Intent intent, Bundle savedInstanceState) {

        String storetab = null;
        boolean fromLogin = false;

        // A saved state takes priority; the intent's flags and call extras are then ignored, so a
        // recreated activity does not redial.
        if (savedInstanceState != null) {
            storetab = savedInstanceState.getString("tab");
        } else if (intent != null) {
            storetab = intent.getStringExtra("tab");
            fromLogin = intent.getBooleanExtra("from_login", false);
            fromSplash = intent.getBooleanExtra("from_splash", false);
            needTriggerDeltaUpdate = intent.getBooleanExtra("need_triggerdeltaupdate", false);
            comeFromRegist = intent.getBooleanExtra("extra_come_from_regist", false);
            BaseLogger.info(TAG, "open flags:" + fromSplash + ","
                    + needTriggerDeltaUpdate + "," + comeFromRegist);
            // After login or registration, the one-key add-friend helper is set to state 1 unless
            // its dialog was shown already.
            if (fromLogin || comeFromRegist) {
                if (!AppPreferences.hasShownOneKeyAddFriend(this)) {
                    friendHelper
                            .setState(1);
                }
            } else if (fromSplash) {
                BaseLogger.debug(TAG, "StartFromSplashAndDataLoaded");
                if (!AppPreferences.hasShownOneKeyAddFriend(this)) {
                    BaseLogger.debug(TAG, "getHasShowOneKeyAddFriends false");
                    // On a splash launch, state 1 is set again only if an earlier add-friend
                    // prompt was suspended by another dialog.
                    boolean isResend = AppPreferences.isOneKeySuspendByReardDialog(this);
                    BaseLogger.debug(TAG, "getOneKeyWasSuspendByOtherDialog isSuspend:" + isResend);
                    // check whether a one key add friend dialog has been
                    // suspended by a auto register dialog, if it is, then resend
                    if (isResend) {
                        BaseLogger.debug(TAG, "One key add friend was suspend by other dialog last time. Change state to see wethger need show add friend dialog");
                        friendHelper.setState(1);
                    }
                }
            }
        }

        // A null tab leaves the TabHost on its current tab.
        if (storetab != null) {
            // onTabChanged commits and runs the transaction at once, so the keypad fragment can be
            // looked up right after this.
            tabHost.setCurrentTabByTag(storetab);
            // Dismisses the keypad fragment's dialogs and refreshes the chat list, where those
            // fragments exist.
            refreshTabFragments();
            if (storetab.equals("keypad") && intent != null) {
                // A non-zero uid makes the keypad fragment dial that contact; the cast assumes the
                // keypad tab holds a CallLogFragment.
                int uid = intent.getIntExtra("from_system_contact_uid", 0);
                if (0 != uid) {
                    ((CallLogFragment) getSupportFragmentManager().findFragmentByTag(
                            "keypad")).dialContact(uid);
                }
            }
            // A phone number extra becomes a pending free call, run once the service is bound.
            if (storetab.equals("keypad") && intent != null && savedInstanceState == null) { // launch
                // call
                String phone = intent.getStringExtra("from_system_contact_phone_call");
                if (!TextUtils.isEmpty(phone)) {
                    // The call is deferred and not placed here, since it needs the bound service.
                    pendingAction = new CallRunnable(phone);
                }
            }
            // Handles the missed-call tag: a free call if the number exists and free calls are
            // supported, otherwise MissCallTask 500 ms later.
            if (storetab.equals("miss_called_phone") && intent != null && savedInstanceState == null) { // launch
                // call

                String phone = intent.getStringExtra("from_system_contact_phone_call");
                boolean freeSupport = intent.getBooleanExtra("is_free_support", false);

                // An empty phone with free support, or any phone without it, takes the
                // MissCallTask path.
                if (!TextUtils.isEmpty(phone) && freeSupport) {
                    pendingAction = new CallRunnable(phone);

                } else {
                    ThreadUtil.getUiHandler().postDelayed(new MissCallTask(this, phone), 500);
                }
                // A non-zero notify_id cancels that notification.
                int notiID = intent.getIntExtra("notify_id", 0);
                if (0 != notiID) {
                    NotificationHelper.cancelNotification(this, notiID);
                }
                // Marks the call records of the formatted number as read.
                CallRecordUtils.markReadByPhone(this, PhoneNumUtil.formatPhone(this, phone));
            }

            // Fills the keypad input with the "phone_number" extra, which may be null.
            if ("keypad".equals(storetab) && intent != null) {
                CallLogFragment baseFragment = (CallLogFragment) getSupportFragmentManager().findFragmentByTag("keypad");
                String ccode = intent.getStringExtra("phone_number");
                if (baseFragment != null) {
                    baseFragment.setPhoneInput(ccode);
                }
            }
        }

        // After login, every other activity is finished, leaving this screen as the app's root.
        if (fromLogin) {
            finishOtherActivities(this, FragmentTabs.class.getName());
        }
        // The extra is removed after reading, so a repeated handleIntent with the same intent does
        // not reset the sync time; the value is compared with uptimeMillis in updateBuddyVersions.
        if (intent != null && intent.hasExtra(EXTRA_LAST_SYNC_BUDDY_TIME)) {
            lastBuddySyncTime = intent.getLongExtra(EXTRA_LAST_SYNC_BUDDY_TIME, lastBuddySyncTime);
            intent.removeExtra(EXTRA_LAST_SYNC_BUDDY_TIME);
        }
        // handling deeplink if passed
        handleDeeplink(intent, savedInstanceState);
    }

    /**
     * Runs on fresh launches and new intents only; a restored activity does not reopen the link.
     */
    private void handleDeeplink(Intent intent, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            return;
        }
        String deepLink = intent.getStringExtra("extra_deeplink");
        if (TextUtils.isEmpty(deepLink)) {
            return;
        }
        // Links with the yymeet scheme open as an ACTION_VIEW intent and start failures are
        // logged; anything else opens in WebPageActivity.
        if (deepLink.startsWith("yymeet://")) {
            BaseLogger.info(TAG, "forwarding deeplink:" + deepLink);
            Uri uri = Uri.parse(deepLink);
            Intent deeplinkIntent = new Intent();
            deeplinkIntent.setAction(Intent.ACTION_VIEW);
            deeplinkIntent.setData(uri);
            try {
                startActivity(deeplinkIntent);
            } catch (Exception e) {
                BaseLogger.errorWithThrowable("yymeet-biz",
                        "splash open deeplink failed", e);
            }
        } else {
            // jump to web page
            Intent jumpIntent = new Intent(this, WebPageActivity.class);
            // The web page gets the link as its URL, a top bar, the web title flag and comefrom 2.
            jumpIntent.putExtra("tutorial_url", deepLink);
            jumpIntent.putExtra("need_top_bar", true);
            jumpIntent.putExtra("extra_web_title", true);
            jumpIntent
                    .putExtra(
                            "comefrom",
                            2);
            startActivity(jumpIntent);
        }
    }

    /**
     * Both fragments may be absent if their tabs were never opened, hence the null checks.
     */
    private void refreshTabFragments() {
        CallLogFragment callLogFragment = (CallLogFragment) getSupportFragmentManager().findFragmentByTag("keypad");
        ChatHistoryFragment chatsFragment = (ChatHistoryFragment) getSupportFragmentManager().findFragmentByTag("chats");
        if (callLogFragment != null) {
            callLogFragment.dismissDialogs();
        }
        if (chatsFragment != null) {
            chatsFragment.refresh();
        }
    }

    /**
     * Pushes the stored notification settings to the service when they belong to the current user,
     * otherwise resets them to defaults for that user.
     */
    private void syncNotificationSettings() {
        try {
            SharedPreferences settings = getSharedPreferences("setting_pref", Context.MODE_PRIVATE);
            // A missing uid reads as 0, so on first run the stored uid differs and the defaults
            // branch runs, unless the channel itself is 0.
            int uid = settings.getInt("setting_user_uid", 0);
            // The saved settings are reused only for the same account.
            if (uid == ConfigOutlet.getChannel()) {
                boolean notify = settings.getBoolean("message_notification", true);
                boolean soundPrivate = settings.getBoolean("message_ring", true);
                boolean soundGroup = settings.getBoolean("message_ring", true);
                boolean vibPrivate = settings.getBoolean("message_vibrate", true);
                boolean vibGroup = settings.getBoolean("message_vibrate", true);
                boolean details = settings.getBoolean("show_detail", true);
                boolean nightMode = settings.getBoolean("night_mode", false);
                // 1v1 media calls are forced on and written back, whatever was stored.
                boolean enable_1v1_call = true;
                settings.edit().putBoolean("enable_1v1_media_call", enable_1v1_call).commit();
                boolean enable_group_call = settings.getBoolean("enable_group_media_call", true);
                boolean enable_keypad_tone = settings.getBoolean("enable_keypad_tone", true);
                boolean enable_sns_notify = settings.getBoolean("sns_notify_push", true);
                ConfigOutlet.setNotificationFlags(notify, soundPrivate, soundGroup, vibPrivate,
                        vibGroup, details, nightMode, enable_1v1_call, enable_group_call,
                        enable_keypad_tone, enable_sns_notify);
            } else {
                // A different user's settings are wiped, the current channel is stored, and the
                // defaults sent match the getBoolean defaults above: all on except night mode.
                settings.edit().clear().commit();
                settings.edit().putInt("setting_user_uid", ConfigOutlet.getChannel())
                        .commit();
                ConfigOutlet.setNotificationFlags(true, true, true, true, true, true, false,
                        true, true, true, true);
            }
        } catch (YYServiceUnboundException e) {
        }
    }

    /**
     * The last tab view is the setting tab, since onCreate adds it last; with no tabs nothing
     * happens.
     */
    public void setLastTabEnabled(boolean enabled) {
        final TabWidget tabWidget = tabHost.getTabWidget();
        if (tabWidget.getChildCount() > 0) {
            View lastTabView = tabWidget.getChildTabViewAt(tabWidget.getChildCount() - 1);
            lastTabView.setEnabled(enabled);
        }
    }

    /**
     * Holds the broadcast receivers of this screen so onDestroy can unregister them in one call.
     */
    class ReceiverRegistrar {
        /** The activity, as the receivers of this registrar reach it. */
        final FragmentTabs tabsActivity = FragmentTabs.this;
        private BroadcastReceiver localeReceiver;
        private BroadcastReceiver contactsRecommendReceiver;
        BroadcastReceiver extraReceiver;
        private BroadcastReceiver offerWallSwitchReceiver;
        private BroadcastReceiver commonSwitchReceiver;

        /**
         * Private, so the one instance is the receivers field.
         */
        private ReceiverRegistrar() {
        }

        /**
         * Registers the locale, contacts/recommend, common-switch and offer-wall receivers at
         * once; KickUserReceiverRegistrar is posted with a delay.
         */
        public void registerReceivers() {
            // The delay is 30 seconds when StartupPrefs says init should be delayed, otherwise 0.
            mainHandler.postDelayed(new KickUserReceiverRegistrar(this),
                    StartupPrefs
                            .needDelayInit(FragmentTabs.this) ? 30 * 1000l : 0);

            // Each receiver gets its own filter; the actions are app broadcasts identified by
            // their strings.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
            localeReceiver = new LocaleChangeReceiver(this);
            registerReceiver(localeReceiver, intentFilter);

            intentFilter = new IntentFilter(
                    "com.yy.yymeet.action.NOTIFY_DISCOVER_UNREAD_CHANGE");
            intentFilter.addAction("com.yy.yymeet.action.NOTIRY_RELAITON_NEW_RECOMMENT_COUNT_CHANGED");
            intentFilter.addAction("com.yy.yymeet.action.NOTIFY_NEW_STRANGER_PHONE");
            intentFilter.addAction("com.yy.yymeet.action.NOTIFY_RANDOM_ROOM_ENTRY_STATE_CHANGED");
            contactsRecommendReceiver = new ContactsRecommendReceiver(this);
            registerReceiver(contactsRecommendReceiver, intentFilter);

            intentFilter = new IntentFilter();
            intentFilter.addAction("com.yy.yymeet.action.NOTIFY_COMMON_SWITCH_LOADED");
            intentFilter.addAction("com.yy.yymeet.action.SHARE_RESOURCE_CHANGE_BROADCAST");
            intentFilter.addAction("com.yy.yymeet.action.NOTIFY_ACTIVITY_BANNER_CONFIG_CHANGED");
            commonSwitchReceiver = new CommonSwitchReceiver(this);
            registerReceiver(commonSwitchReceiver, intentFilter);

            intentFilter = new IntentFilter();
            intentFilter.addAction("com.yy.yymeet.action.NOTIFY_OFFER_WALL_SWITCH_LOADED");
            offerWallSwitchReceiver = new OfferWallSwitchReceiver(this);
            registerReceiver(offerWallSwitchReceiver, intentFilter);

        }

        /**
         * Null checks skip receivers not yet assigned, such as extraReceiver before the delayed
         * registration posts; all fields are cleared so a second call unregisters nothing.
         */
        public void unregisterReceivers() {
            if (extraReceiver != null) {
                unregisterReceiver(extraReceiver);
            }
            if (localeReceiver != null) {
                unregisterReceiver(localeReceiver);
            }
            if (contactsRecommendReceiver != null) {
                unregisterReceiver(contactsRecommendReceiver);
            }
            if (commonSwitchReceiver != null) {
                unregisterReceiver(commonSwitchReceiver);
            }
            if (offerWallSwitchReceiver != null) {
                unregisterReceiver(offerWallSwitchReceiver);
            }
            localeReceiver = null;
            contactsRecommendReceiver = null;
            extraReceiver = null;
            commonSwitchReceiver = null;
            offerWallSwitchReceiver = null;
        }
    }

    /**
     * handle linkd conn status changes
     *
     * @param stat Linkd connection stat, 2 means connected.
     */
    @Override
    public void onLinkdConnStat(int stat) {
        // Link connection callback, added in onStart and removed in onDestroy.
        BaseLogger.verbose("yymeet-app", "FragmentTabs.onLinkdConnStat stat=" + stat);
        // Work runs only with the service bound, the screen running, and stat equal to 2.
        if (ServiceStatus.isBound()) {
            if (isRunning()
                    && stat == 2) {
                checkRandomRoomEntry();
                ExcludedContactHelper.fetchExcludedContacts(this);
                startFgWork();
                profileInitializer.initProfileData();
                callFeeChecker.checkCallFee();
                com.yy.iheima.settings.PluginCenter.download.PluginDownManager.getInstance().queueIfAllowed();
                BannerManager.getInstance().fetchBannerConfig();
            }
        }
    }


    /**
     * Created with the activity; onCreate calls scheduleRefresh and onServiceBound calls the clear
     * and insert tasks.
     */
    ToutiaoEntrance toutiaoEntrance = new ToutiaoEntrance();

    /**
     * Keeps the Toutiao chat entrance in step with device support; its refresh work runs on the
     * background handler.
     */
    class ToutiaoEntrance {
        /** The activity, as the tasks of this entrance reach it. */
        final FragmentTabs tabsActivity = FragmentTabs.this;
        /**
         * -1 before the first update, 1 after inserting the entrance, 0 after removing it; each
         * transition runs once per instance.
         */
        public int entranceState = -1;
        /**
         * A single Runnable is reused for each scheduleRefresh post.
         */
        private Runnable refreshRunnable = new Runnable() {
            public void run() {
                updateToutiaoEntrance();
            }
        };

        private ToutiaoEntrance() {
        }

        public void scheduleRefresh(){

            ThreadUtil.getBgHandler().post(refreshRunnable);
        }

        public void scheduleClearEntrance(){

            ThreadUtil.getBgHandler().post(new MessageSyncRunnable(this));
        }

        public void scheduleInsertEntrance(){

            ThreadUtil.getBgHandler().post(new SsToutiaoEntranceRunnable(this));
        }

        /**
         * Recounts the chat-room invitations behind the chat-room entrance, on the background
         * handler.
         */
        public void refresh() {
            ThreadUtil.getBgHandler().post(new ChatroomEntryUnreadRunnable(this));
        }

        /**
         * A supported device gets the entrance message once; an unsupported one gets the chat with
         * id 20007L deleted once, if it exists.
         */
        public void updateToutiaoEntrance() {
            if(SsToutiaoActivity.isSupportedDevice()){
                // The state is set before inserting, so a failed insert is logged and not retried
                // on later refreshes.
                if(entranceState != 1){
                    entranceState =1;
                    try {
                        YYMessage newMessage = MessageUtils.createSstoutiaoEntrance(FragmentTabs.this);
                        ChatMsgManager.getInstance().addMsg(newMessage);
                    } catch (Exception e) {
                        BaseLogger.error(TAG, "fail to insert TouTiaoEntrance " + e);
                    }
                }
            }else {
                // The chat is looked up first so deleteChat runs only when the chat exists.
                if(entranceState != 0) {
                    entranceState =0;
                    if(ChatUtils.getChat(getApplicationContext(), 20007L)!=null){
                        ChatMsgManager.getInstance().deleteChat(20007L);
                    }
                }
            }
        }
    }


    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private ReceiverRegistrar receivers = new ReceiverRegistrar();

    /**
     * Time of the last buddy version sync, in SystemClock.uptimeMillis units; an intent extra can
     * overwrite it.
     */
    private long lastBuddySyncTime = 0;
    private static final String EXTRA_LAST_SYNC_BUDDY_TIME = "extra_last_sync_buddy_time";


    /**
     * Results are forwarded to the share service until onDestroy sets it to null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareService != null) {
            ShareUtils.dispatchActivityResult(shareService, requestCode, resultCode, data);
        }
    }


    /**
     * Set once startFgWork has started the foreground work, so later calls in this instance do
     * nothing.
     */
    public boolean flashTriggered = false;

    /**
     * Used for the delayed update check, the restart check and the force-upgrade check.
     */
    VersionChecker versionChecker = new VersionChecker(this);
    /** Set while a version check started by UpdateCheckTask waits for its answer. */
    private boolean checkingUpdate = false;
    /** Set while the gain-fee dialog of the last fee check is up. */
    boolean gainFeeTipShown = false;
    /**
     * Starts the area-code task and profile data init, from onServiceBound and on link connection.
     */
    private ProfileInitializer profileInitializer = new ProfileInitializer(this);
    private VipRedTipHelper vipRedTipHelper = new VipRedTipHelper(this, new TabsDataListener(this));

    /**
     * Refreshes advert data at most once an hour per activity, posting the start with the caller's
     * delay.
     */
    class AdvertRefresher {
        /** The activity, as the tasks of this refresher reach it. */
        final FragmentTabs tabsActivity = FragmentTabs.this;
        /**
         * Millisecond time of the last refresh, first taken from AdvertManager.
         */
        private long lastAdvertUpdate = 0;
        AdvertManager advertInfo = null;

        private AdvertRefresher() {
        }

        /**
         * First use loads the last update time from AdvertManager, scaled by 1000 to compare with
         * currentTimeMillis.
         */
        private void refreshAdvert(int delayed) {
            if (advertInfo == null) {
                advertInfo = AdvertManager.getInstance(getApplication());
                lastAdvertUpdate = advertInfo.getLastUpdate() * 1000;
            }
            long now = System.currentTimeMillis();
            // 3600000 ms is one hour; e.g. a last update 2 hours ago posts the task, one 10
            // minutes ago does not.
            if (now - lastAdvertUpdate > 3600000L) {
                BaseLogger.info("mark", "main ui resume## update advert infos");
                ThreadUtil.getUiHandler().postDelayed(new PendingStartRunnable(this), delayed);
                // The time is set when the task is posted, not when it runs, so a second call
                // right after is skipped.
                lastAdvertUpdate = now;
            }
        }
    }

    private AdvertRefresher advertRefresher = new AdvertRefresher();

    /**
     * Checks call fees, shows its task later, and adds and removes the push-invite listener with
     * the activity's lifecycle.
     */
    private CallFeeChecker callFeeChecker = new CallFeeChecker(new DialbackCallback(this), this);
    /**
     * Set to state 1 by handleIntent after login, registration or a suspended prompt, and fed
     * contact and stranger load events.
     */
    OneKeyAddFriendHelper friendHelper = new OneKeyAddFriendHelper(this, new OneKeyAddFriendListener(this));

    /**
     * The wallet tutorial shows once: its flag is cleared before the mask is shown; otherwise the
     * ad tutorial is tried.
     */
    private void showPersonalProfileTutorial() {
        if (!AppPreferences.getUserInfoBoolean(FragmentTabs.this, "show_personal_profile_tutorial",
                false)) {
            showAdEarnBeanTutorial();
        } else {
            // 517 by 328 are the mask image's pixel size, used only for its aspect ratio.
            AppPreferences.setUserInfoBoolean(FragmentTabs.this, "show_personal_profile_tutorial", false);
            int drawableId = R.drawable.mask_personal_wallet;
            int width = 517;
            int height = 328;
            showTutorialMask(drawableId, width, height, new WalletTutorialDismissListener(this));
        }
    }

    /**
     * Shows once when the offer wall and ad tutorial flags are both set; the flag is cleared
     * first.
     */
    final void showAdEarnBeanTutorial() {
        if (AppPreferences.getUserInfoBoolean(this, "youmi_offer_wall", false)
                && AppPreferences.getUserInfoBoolean(this, "show_ad_earn_bean_tutorial", false)) {
            AppPreferences.setUserInfoBoolean(FragmentTabs.this, "show_ad_earn_bean_tutorial",
                    false);
            int drawableId = R.drawable.mask_personal_wallet_reward;
            int width = 414;
            int height = 292;
            showTutorialMask(drawableId, width, height, null);
        }
    }

    /**
     * Sizes the image to 83% of screen width, keeps its aspect ratio, and places it at the
     * bottom-right above the status bar.
     */
    private void showTutorialMask(int drawableId, int widthInPixel, int heightInPixel,
                                  DialogInterface.OnDismissListener listener) {
        Window window =getWindow();
        Rect rect= new Rect();
        View view = window.getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        // The visible frame's top is taken as the status bar height.
        int statusBarHeight= rect.top;
        TutorialMaskView tutorialMaskView = new TutorialMaskView(this);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // E.g. a 1080 px wide screen gives int(896.4) = 896.
        int margin = (int)(displayMetrics.widthPixels * 0.83f);
        int imageWidth = margin;
        // Aspect kept in long arithmetic; e.g. 896 * 328 / 517 gives 568.
        int imageHeight = (int)(imageWidth * (long)heightInPixel / widthInPixel);
        // The image's left edge is screen width minus image width and its top is screen height
        // minus image height minus status bar; e.g. 1080x1920 with 60 px status bar gives left 184
        // and top 1292.
        tutorialMaskView.setMaskImage(drawableId, displayMetrics.widthPixels
                - imageWidth, displayMetrics.heightPixels - imageHeight - statusBarHeight, imageWidth, imageHeight);
        showMaskView(tutorialMaskView, listener);
    }

    /**
     * Dismiss listener of the mask shown now; hideMask calls it once and clears it.
     */
    DialogInterface.OnDismissListener dismissListener;

    /**
     * Shows any view full-size over the screen as a mask; clicks go to MaskClickListener and the
     * back key calls hideMask.
     */
    public void showMaskView(View view, DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
        // The ViewStub inflates once; later masks reuse the container and drop the previous view.
        if (maskContainer == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.vs_tutorial_container);
            stub.inflate();
            maskContainer = (LinearLayout) findViewById(R.id.mask_container);
        } else {
            maskContainer.removeAllViews();
        }
        view.setOnClickListener(new MaskClickListener(this));
        // maskShowing is set before the view appears, so the back key and shouldShowPopup see the
        // mask at once.
        maskShowing = true;
        maskContainer.setVisibility(View.VISIBLE);
        maskContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Safe to call with no mask shown: the flag clears and, without a container, nothing else
     * happens.
     */
    final void hideMask() {
        maskShowing = false;
        if (maskContainer != null) {
            maskContainer.removeAllViews();
            maskContainer.setVisibility(View.GONE);
            if (dismissListener != null) {
                // The listener field is cleared before the call, so a listener that shows a new
                // mask keeps its own listener; onDismiss gets null as the dialog.
                DialogInterface.OnDismissListener tmp = dismissListener;
                dismissListener = null;
                tmp.onDismiss(null);
            }
        }
    }

    /**
     * Runs its checks once per install: the "checked" flag is committed before they run.
     */
    private void checkEmulator() {
        SharedPreferences preferences = getSharedPreferences("EMULATOR_CHECK", 0);
        if (!preferences.getBoolean("checked", false)) {
            preferences.edit().putBoolean("checked", true).commit();
            // One bit per matching check: model 1, qemu 2, battery 4; e.g. model and battery give
            // 5.
            int flag = 0;
            boolean checkModel = FileUtil2.checkModel();
            boolean checkQemu = FileUtil2.checkQemu();
            boolean checkBattery = FileUtil2.checkBattery(this);
            if (checkModel) {
                flag |= 0x01;
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "EmulatorInfoKey", "EmulatorInfoLabelModel");
            }
            if (checkQemu) {
                flag |= 0x02;
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "EmulatorInfoKey", "EmulatorInfoLabelQemu");
            }
            if (checkBattery) {
                flag |= 0x04;
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "EmulatorInfoKey", "EmulatorInfoLabelBattery");
            }
            // With any bit set, the flag, build fields and telephony values are joined and sent as
            // one custom event.
            if (flag != 0) {
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                StringBuilder sb = new StringBuilder();
                sb.append("(" + flag + ")");
                sb.append("(" + Build.MODEL + ",");
                sb.append(Build.BOARD + ",");
                sb.append(Build.BRAND + ",");
                sb.append(Build.DEVICE + ",");
                sb.append(Build.HARDWARE + ",");
                sb.append(Build.PRODUCT + ",");
                sb.append(tm.getDeviceId() + ",");
                sb.append(tm.getSubscriberId() + ",");
                sb.append(tm.getLine1Number() + ")");
                FileUtil2.appendExtraInfo(this, sb);
                BaseLogger.error("EmulatorInfo", "size=" + sb.toString().length() + " " + sb.toString());
                HiidoSDK.getInstance().reportCustomEvent(UsagePrefs.eventAppId, "EmulatorInfo", sb.toString());
            }
        }
    }

    /**
     * Starts a buddy version sync unless this screen or the service synced within the last 30
     * seconds.
     */
    private void updateBuddyVersions() {
        // Uses uptimeMillis, so the gap is counted while the device is awake, matching
        // lastBuddySyncTime and, by comparison, ServiceClient's time.
        long now = SystemClock.uptimeMillis();
        long lastFullSync = ServiceClient.getLastSyncTime();
        // throttle this sync within 30 seconds
        if (now - lastBuddySyncTime > 30 * 1000 && now - lastFullSync > 30 * 1000) {
            BaseLogger.info("mark", "main ui resume## full update buddy versions");
            try {
                UserInfoPuller.getInstance(getApplicationContext()).startBuddyVersionSync();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            lastBuddySyncTime = now;
        }
    }

    /**
     * Starts foreground work at most once per activity, and only when the connection status is 2;
     * otherwise onLinkdConnStat tries again later.
     */
    private void startFgWork() {
        if (LinkdHelper.getConnStat() == 2 && !flashTriggered) {
            flashTriggered = true;
            FgWorkService.startFgWork(getApplicationContext(), comeFromRegist);
        }
    }

    /**
     * Calls two input method service methods by name through ReflectUtil during onDestroy.
     */
    private void clearInputMethodWindow() {
        Object service = getSystemService(Context.INPUT_METHOD_SERVICE);
        // windowDismissed gets this window's token, and startGettingWindowFocus gets null as the
        // view.
        ReflectUtil.invokeMethod(service, "windowDismissed", new ReflectUtil.ArgHolder(getWindow().getDecorView().getWindowToken(), IBinder.class));
        ReflectUtil.invokeMethod(service, "startGettingWindowFocus", new ReflectUtil.ArgHolder(null, View.class));
    }
}
