package sg.bigo.xhalo.iheima;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.HashMap;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.advert.AdvertListener;
import sg.bigo.xhalo.iheima.advert.AdvertManager;
import sg.bigo.xhalo.iheima.calllog.CallLogFragment;
import sg.bigo.xhalo.iheima.fgservice.FgWorkService;
import sg.bigo.xhalo.iheima.chat.ChatHistoryFragment;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomListFragment;
import sg.bigo.xhalo.iheima.find.FindFragment;
import sg.bigo.xhalo.iheima.ipcoutlets.CallIpcOutlet;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.settings.SettingFragment;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.unread.UnreadManager;
import sg.bigo.drarimex.sdk.outlet.UnreadOutlet;

/**
 * The module's main screen: the tabs "rooms" (chat rooms), "chats" (conversations), "find"
 * (discover), "setting" (profile and settings) and "keypad" (call log), each a fragment created
 * on its first visit and then only shown or hidden. The "tab" extra picks the tab; the chats tab
 * carries the unread count. It opens only while the account is running (status 4).
 */
public class FragmentTabs extends BaseActivity {
    public static final String TAG = "xhalo-tabs";

    public static final String TAB_ROOMS = "rooms";
    public static final String TAB_CHATS = "chats";
    public static final String TAB_FIND = "find";
    public static final String TAB_SETTING = "setting";
    /** Asked for by the nearby entries: the nearby list lives in the find tab. */
    public static final String TAB_NEAR = "near";
    /** Asked for by the missed-call notification: the call log with its keypad. */
    public static final String TAB_KEYPAD = "keypad";

    TabHost tabHost;
    /** The tab bar, hidden while a search covers the screen. */
    View tabsView;
    /** The find tab's indicator. */
    View findTab;
    private TextView chatsUnreadView;
    private TabsAdapter tabsAdapter;

    /**
     * The total unread count as last read from UnreadOutlet; showUnreadCount shows anything over
     * 99 as "99+".
     */
    int unreadCount = 0;
    /** A daily free-call request is on its way; the result clears it. */
    boolean freeCallRequestPending = false;
    /** When the daily bonus toast last showed (elapsed realtime), 0 if never. */
    long lastBonusTime = 0;
    /** The daily bonus waits for the location prompt to close before it shows. */
    boolean dailyGainNeedShowAtTop = false;

    /**
     * Set only in onDestroy. isClosed also checks isFinishing to cover the time between finish()
     * and destroy.
     */
    private boolean closed = false;
    private final UnreadCountListener unreadListener = new UnreadCountListener(this);
    private final DiscoverBroadcastReceiver discoverReceiver = new DiscoverBroadcastReceiver(this);
    private final AdvertRefresher advertRefresher = new AdvertRefresher(this);

    /**
     * Refreshes the adverts of the discover and settings tabs and tells its listener, on the main
     * thread, once the update finished and while the tabs are still open.
     */
    static class AdvertRefresher implements AdvertListener {
        final FragmentTabs tabs;
        AdvertListener listener;

        AdvertRefresher(FragmentTabs tabs) {
            this.tabs = tabs;
        }

        /**
         * Each call replaces the listener; refresh(null) updates and tells nobody.
         */
        void refresh(AdvertListener l) {
            listener = l;
            AdvertManager manager = AdvertManager.getInstance(tabs.getApplicationContext());
            manager.registerServiceListener();
            manager.fetchAdverts();
            manager.unregisterServiceListener();
            onUpdateFinished();
        }

        @Override
        public void onAdvertsReady(AdvertManager.AdvertData[] advert) {
            // Adverts that arrive after the screen closed, or while there is no listener, are
            // dropped.
            if (listener != null && !tabs.isClosed()) {
                listener.onAdvertsReady(advert);
            }
        }

        @Override
        public void onUpdateFinished() {
            tabs.runOnUiThread(new TabsCallbackRunner(this));
        }
    }

    /** Creates each tab's fragment on its first visit and shows only the current one. */
    static class TabsAdapter implements TabHost.OnTabChangeListener {
        static class TabInfo {
            final String tag;
            final Class<?> clazz;
            Fragment fragment;

            TabInfo(String tag, Class<?> clazz) {
                this.tag = tag;
                this.clazz = clazz;
            }
        }

        static class EmptyTabContentFactory implements TabHost.TabContentFactory {
            private final Context context;

            EmptyTabContentFactory(Context context) {
                this.context = context;
            }

            @Override
            public View createTabContent(String tag) {
                // TabHost needs content for every tab. The real page lives in the fragment
                // container, so each tab gets an empty view of zero size.
                View v = new View(context);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        }

        private final FragmentActivity activity;
        private final TabHost tabHost;
        private final int containerId;
        private final HashMap<String, TabInfo> tabInfos = new HashMap<String, TabInfo>();
        TabInfo currentTab;

        TabsAdapter(FragmentActivity activity, TabHost tabHost, int containerId) {
            this.activity = activity;
            this.tabHost = tabHost;
            this.containerId = containerId;
            tabHost.setOnTabChangedListener(this);
        }

        void addTab(TabHost.TabSpec spec, Class<?> clazz) {
            // Has to be set before tabHost.addTab, which throws for a spec without content.
            spec.setContent(new EmptyTabContentFactory(activity));
            TabInfo info = new TabInfo(spec.getTag(), clazz);
            // A fragment kept from a saved state is adopted hidden; onTabChanged shows the current one.
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(info.tag);
            if (f != null) {
                info.fragment = f;
                activity.getSupportFragmentManager().beginTransaction().hide(f).commit();
            }
            tabInfos.put(info.tag, info);
            tabHost.addTab(spec);
        }

        boolean hasTab(String tag) {
            return tabInfos.containsKey(tag);
        }

        @Override
        public void onTabChanged(String tabId) {
            TabInfo newTab = tabInfos.get(tabId);
            // selectTab calls this both through setCurrentTabByTag and directly. This guard turns
            // the second call into a no-op.
            if (newTab == null || currentTab == newTab) {
                return;
            }
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            if (currentTab != null && currentTab.fragment != null) {
                ft.hide(currentTab.fragment);
                // The old page is told it is hidden before the transaction commits.
                if (currentTab.fragment instanceof BaseFragment) {
                    ((BaseFragment) currentTab.fragment).onPauseManually();
                }
            }
            if (newTab.fragment == null) {
                newTab.fragment = Fragment.instantiate(activity, newTab.clazz.getName());
                ft.add(containerId, newTab.fragment, newTab.tag);
            } else if (activity.getSupportFragmentManager().findFragmentByTag(newTab.tag) == null) {
                ft.add(containerId, newTab.fragment, newTab.tag);
            } else {
                ft.show(newTab.fragment);
            }
            // The new page hears of the tab change before its transaction commits.
            if (newTab.fragment instanceof TabHost.OnTabChangeListener) {
                ((TabHost.OnTabChangeListener) newTab.fragment).onTabChanged(tabId);
            }
            currentTab = newTab;
            // Allows a switch after the state was saved, for instance from onNewIntent, instead of
            // throwing IllegalStateException. Such a switch may not survive a restore.
            ft.commitAllowingStateLoss();
            // Runs the transaction now so the page is added and shown before onResumeManually.
            activity.getSupportFragmentManager().executePendingTransactions();
            if (newTab.fragment instanceof BaseFragment) {
                ((BaseFragment) newTab.fragment).onResumeManually();
            }
        }
    }

    // ---- ways in ----

    /** Opens the main screen on the given tab; a tab the screen lacks opens the chat rooms. */
    public static void openTab(Context context, String tab) {
        Intent intent = new Intent(context, FragmentTabs.class);
        intent.putExtra("tab", tab);
        // Starting a screen from a context that is not an Activity requires a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // An existing main screen is reused and gets onNewIntent; the screens above it close.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /** Opens the main screen on the chat rooms. */
    public static void launch(Context context) {
        openTab(context, TAB_ROOMS);
    }

    public static void openMain(Context context) {
        launch(context);
    }

    public static void openMainTab(Context context) {
        launch(context);
    }

    public static void openTabs(Context context) {
        launch(context);
    }

    public static void start(Context context) {
        launch(context);
    }

    public static void showTab(Context context, String tab) {
        openTab(context, tab);
    }

    public static void switchTab(Context context, String tab) {
        openTab(context, tab);
    }

    public static void switchToTab(Context context, String tab) {
        openTab(context, tab);
    }

    // ---- life ----

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int state = AppPrefs.getRunningStatus(this);
        // Finishing here leaves tabsAdapter null. onPostCreate, onNewIntent, onResume and
        // onDestroy use that null to skip their work.
        if (state != 4) {
            LevelLogUtil.error(TAG, "FragmentTabs#onCreate(), finish as runStatus invalid:" + state);
            finish();
            return;
        }
        setContentView(R.layout.xhalo_fragment_tabs);
        ContactPool.getInstance().init(this);
        watchKeyboard();
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        TabWidget tabWidget = (TabWidget) findViewById(android.R.id.tabs);
        tabsView = tabWidget;
        tabsAdapter = new TabsAdapter(this, tabHost, R.id.realtabcontent);

        tabsAdapter.addTab(tabHost.newTabSpec(TAB_ROOMS).setIndicator(tabIndicator(R.string.xhalo_tab_rooms)),
                ChatRoomListFragment.class);
        TextView chats = tabIndicator(R.string.xhalo_message);
        chatsUnreadView = chats;
        tabsAdapter.addTab(tabHost.newTabSpec(TAB_CHATS).setIndicator(chats), ChatHistoryFragment.class);
        TextView find = tabIndicator(R.string.xhalo_find_title);
        findTab = find;
        tabsAdapter.addTab(tabHost.newTabSpec(TAB_FIND).setIndicator(find), FindFragment.class);
        tabsAdapter.addTab(tabHost.newTabSpec(TAB_SETTING).setIndicator(tabIndicator(R.string.xhalo_setting)),
                SettingFragment.class);
        tabsAdapter.addTab(tabHost.newTabSpec(TAB_KEYPAD).setIndicator(tabIndicator(R.string.xhalo_menu_call_history)),
                CallLogFragment.class);

        IntentFilter filter = new IntentFilter();
        filter.addAction("sg.bigo.xhalo.weihui.action.NOTIFY_DISCOVER_UNREAD_CHANGE");
        filter.addAction("sg.bigo.xhalo.weihui.action.NOTIRY_RELAITON_NEW_RECOMMENT_COUNT_CHANGED");
        filter.addAction("sg.bigo.xhalo.weihui.action.NOTIFY_NEW_STRANGER_PHONE");
        filter.addAction("sg.bigo.xhalo.weihui.action.NOTIFY_RANDOM_ROOM_ENTRY_STATE_CHANGED");
        // Registered only on the full path. onDestroy unregisters under the same tabsAdapter
        // check, because unregistering a receiver that was never registered throws.
        registerReceiver(discoverReceiver, filter);
        if (UnreadManager.initialized) {
            UnreadManager.getInstance().addUnreadListener(unreadListener);
        }
    }

    /** The tab the intent asks for is shown once the pages can make their views. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (tabsAdapter != null) {
            selectTab(getIntent());
        }
    }

    private TextView tabIndicator(int titleRes) {
        TextView view = new TextView(this);
        view.setText(titleRes);
        view.setGravity(android.view.Gravity.CENTER);
        // 8 dp in pixels; for example, density 3.0 gives 24 px on each side.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private void selectTab(Intent intent) {
        String tab = intent != null ? intent.getStringExtra("tab") : null;
        if (TAB_NEAR.equals(tab)) {
            tab = TAB_FIND;
        }
        // A missing or unknown tab opens the chat rooms.
        if (tab == null || !tabsAdapter.hasTab(tab)) {
            tab = TAB_ROOMS;
        }
        tabHost.setCurrentTabByTag(tab);
        // setCurrentTabByTag does not call back for the tab that is already current.
        tabsAdapter.onTabChanged(tab);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept so that a later getIntent sees the tab asked for last.
        setIntent(intent);
        if (tabsAdapter != null) {
            selectTab(intent);
        }
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // Read again on every bind. The adverts update too, with no listener to tell.
        unreadCount = UnreadOutlet.getAllUnreadCount(this);
        showUnreadCount();
        advertRefresher.refresh(null);
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        FgWorkService.triggerFetchSvrConfig(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (tabsAdapter != null) {
            // Recounted each time the screen comes back, and the find tab is shown again.
            unreadCount = UnreadOutlet.getAllUnreadCount(this);
            showUnreadCount();
            setFindVisible(true);
        }
    }

    @Override
    protected void onKickOff() {
        super.onKickOff();
        // Being kicked off takes the same path as a log-out.
        onLoggedOut();
    }

    private boolean keyboardShown;

    /**
     * Tells the pages when the soft keyboard comes up or goes: the visible part of the window
     * shrinking by more than a quarter of the screen counts as the keyboard being shown.
     */
    private void watchKeyboard() {
        final android.view.View root = getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                android.graphics.Rect visible = new android.graphics.Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getRootView().getHeight();
                // A height of 0 before the first layout counts as hidden. Example: root 1920 px,
                // visible bottom 1100, so 820 px is covered, more than 480, which counts as shown.
                boolean shown = height > 0 && height - visible.bottom > height / 4;
                // The pages hear only of changes, not of every layout pass.
                if (shown != keyboardShown) {
                    keyboardShown = shown;
                    for (android.support.v4.app.Fragment f : getSupportFragmentManager().getFragments()) {
                        // The instanceof test also skips null entries in the list.
                        if (f instanceof BaseFragment && f.isAdded()) {
                            ((BaseFragment) f).onKeypadVisibilityChanged(shown);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Set first so that advert callbacks arriving during teardown are dropped.
        closed = true;
        if (tabsAdapter != null) {
            // Guarded the same way as the add in onCreate.
            if (UnreadManager.initialized) {
                UnreadManager.getInstance().removeUnreadListener(unreadListener);
            }
            unregisterReceiver(discoverReceiver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current page gets the key first; the screen handles it only if the page did not
        // consume it.
        if (tabsAdapter != null && tabsAdapter.currentTab != null
                && tabsAdapter.currentTab.fragment instanceof BaseFragment
                && ((BaseFragment) tabsAdapter.currentTab.fragment).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ---- what the tabs and helpers ask for ----

    /** True once the screen is finishing or gone. */
    public boolean isClosed() {
        return closed || isFinishing();
    }

    /** Shows the unread count on the chats tab. */
    void showUnreadCount() {
        if (chatsUnreadView == null) {
            return;
        }
        String title = getString(R.string.xhalo_message);
        // Examples: 0 shows the bare title, 5 shows "title (5)", and 150 shows "title (99+)".
        chatsUnreadView.setText(unreadCount > 0 ? title + " (" + (unreadCount > 99 ? "99+" : unreadCount) + ")" : title);
    }

    /** Hides the tab bar while a search covers the screen, and shows it again after. */
    public void setSearchVisible(boolean visible) {
        runOnUiThread(new TabsVisibilityRunnable(this, visible));
    }

    /** Shows or removes the find tab. */
    public void setFindVisible(boolean visible) {
        runOnUiThread(new FindChangeRunnable(this, visible));
    }

    /** The left button of a tab's top bar leaves the module, back to where it was opened from. */
    public void onTopBarLeftClicked() {
        finish();
    }

    /** Asks whether to log the module out. */
    public void confirmLogout() {
        showAlertDialog(0, R.string.xhalo_logout_msg, R.string.xhalo_ok, R.string.xhalo_cancel,
                new TabsDialogClickListener(this));
    }

    /** The user confirmed the log-out. */
    void onAlertConfirmed() {
        showProgress(R.string.xhalo_loading);
        CallIpcOutlet.logout(new LogoutCallback(this));
    }

    /** The account is logged out or kicked off: the log-in screen takes over. */
    void onLoggedOut() {
        // Set before the log-in screen starts. Any status but 4 makes both this screen and the
        // deep link screen refuse to open.
        AppPrefs.setRunningStatus(this, 3);
        Intent intent = new Intent(this, sg.bigo.xhalo.iheima.login.LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
