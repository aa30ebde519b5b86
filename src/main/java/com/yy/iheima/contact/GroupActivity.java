/*
 * Shows the current user's groups in a list and keeps that list in step with the group content
 * provider. On resume, if the service is connected, a LoadGroupsTask reads every stored group off
 * the main thread. It keeps those that are private and carry the user's owner flag, sorts them and
 * hands them to the adapter, then the progress bar fades out. While resumed, a ContentObserver on
 * GroupProvider.CONTENT_URI debounces changes and posts refreshRunnable two seconds after the last
 * one. A top-bar button toggles an animated add menu with search and create entries, and list
 * scrolling expands or collapses the top bar.
 */
package com.yy.iheima.contact;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.chat.GroupChooseAdapter;
import com.yy.iheima.chat.GroupChooseAdapter.GroupItem;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.GroupDbUtils;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.search.overall.SearchBarController;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.ScrollDirectionDetector;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.group.GroupController;
import com.yy.sdk.module.group.GroupInfo;
import com.yy.sdk.util.AsyncTask;
import com.yy.yymeet.R;
import com.yy.yymeet.content.GroupProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own touch, animation, scroll and scroll-direction listener; the animation callbacks
 * are registered only on the mask fade-out in hideAddMenu, so onAnimationEnd fires when the menu
 * is closing.
 */
public class GroupActivity extends BaseActivity implements View.OnTouchListener, Animation.AnimationListener,
        AbsListView.OnScrollListener, ScrollDirectionDetector.DirectionListener {

    private MutilWidgetRightTopbar topbar;
    ListView listView;
    private TextView emptyView;
    /**
     * Replaced wholesale by each finished LoadGroupsTask; onActivityResult removes entries from it
     * in place and then notifies the adapter.
     */
    private List<GroupItem> groups = new ArrayList<GroupChooseAdapter.GroupItem>();
    GroupChooseAdapter adapter;

    ProgressBar progressBar;
    private LinearLayout addMenuContainer;
    private ImageButton addButton;
    private View maskView;
    RelativeLayout addMenuLayout;
    private Animation menuAnimation, maskAnimation;
    private SearchBarController overallSearch;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Built on a main-looper handler, so onChange and the delayed refreshRunnable run on the UI
     * thread.
     */
    private GroupObserver observer = new GroupObserver(handler);
    /**
     * Posted by the observer; it is removed before every repost so a burst of changes leads to a
     * single run.
     */
    private Runnable refreshRunnable = new GroupRefreshRunnable(this);
    /**
     * Set once the progress fade starts so that later loads do not start a second fade.
     */
    boolean progressHidden = false;
    boolean menuOpening = false;
    private InputMethodManager inputMethodManager;
    private ScrollDirectionDetector scrollHelper;

    /**
     * Service state seen at the last resume; null before the first resume.
     */
    private Boolean loggedIn = null;
    /**
     * The most recent load; startLoadTask cancels it before starting a newer one.
     */
    private LoadGroupsTask loadTask;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mainView = View.inflate(this, R.layout.layout_group_activity, null);
        setContentView(mainView);

        initTopbar();
        emptyView = (TextView) findViewById(R.id.tv_empty);
        listView = (ListView) findViewById(R.id.group_listview);
        progressBar = (ProgressBar) findViewById(R.id.pb_group);
        adapter = new GroupChooseAdapter(this, 0);
        scrollHelper = new ScrollDirectionDetector(this);
        
        LayoutInflater inflater = LayoutInflater.from(this);
        View header = inflater.inflate(R.layout.layout_blank_header, null);
        
        // The header is added before setAdapter, which older ListView versions require; positions
        // handed to the item listeners count this header as position 0.
        listView.addHeaderView(header);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new GroupItemClickListener(this));
        listView.setOnItemLongClickListener(new GroupItemLongClickListener(this));
        listView.setOnScrollListener(this);

        addMenuContainer = (LinearLayout) findViewById(R.id.contact_add_menu_container);
        addMenuLayout = (RelativeLayout) findViewById(R.id.contact_add_menu_layout);
        maskView = findViewById(R.id.contact_add_mask);

        // The first item gets no divider and each later one is preceded by a 1-pixel line, so
        // these two calls give search, divider, create.
        addMenuItem(getString(R.string.str_search_group), getResources().getDrawable(R.drawable.group_search_icon),
                new GroupSearchClickListener(this));
        addMenuItem(getString(R.string.str_create_group), getResources().getDrawable(R.drawable.group_create_icon),
                new GroupFriendChooseClickListener(this));
        overallSearch = new SearchBarController(this, mainView, topbar);
        overallSearch.setSearchType(4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK and a non-null intent is handled here; the deleted
        // group is dropped locally instead of waiting for a reload.
        if (resultCode == RESULT_OK && requestCode == 1 && data != null) {
            boolean deleted = data.getBooleanExtra("extra_group_deleted", false);
            int sid = data.getIntExtra("extra_group_sid", 0);
            int ts = data.getIntExtra("extra_group_ts", 0);
            BaseLogger.error("mark", "GroupActivity#delete:" + deleted + ",sid:" + sid + ",ts:" + ts);
            // Both ids must be nonzero, e.g. deleted=true with sid=0 leaves the list untouched.
            if (deleted && sid != 0 && ts != 0) {
                Iterator<GroupItem> iterator = groups.iterator();
                while (iterator.hasNext()) {
                    GroupItem item = iterator.next();
                    // Items match on sid and timestamp together, the same pair packIds combines;
                    // only the first match is removed.
                    if (item.groupId == sid && item.index == ts) {
                        BaseLogger.debug("mark", "GroupActivity.removed sid:" + sid);
                        iterator.remove();
                        break;
                    }
                }
                // Runs even when no item matched, which just redraws the unchanged list.
                adapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // loggedIn is false only if the last resume found the service disconnected and so skipped
        // the load; binding now starts it. null (no resume yet) and true do nothing.
        if (loggedIn != null && !loggedIn) {
            startLoadTask();
        }
    }

    private void initTopbar() {
        addButton = (ImageButton) View.inflate(this, R.layout.topbar_right_add_phone_widget, null);
        addButton.setImageResource(R.drawable.btn_can_expand);
        addButton.setOnClickListener(new GroupToggleClickListener(this));
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        // Touching the top bar hides the soft keyboard; onTouch returns false there, so the bar
        // still gets the event.
        topbar.setOnTouchListener(this);
        topbar.setTitle(R.string.contact_group);
        topbar.addRightWidget(addButton, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so no refresh is scheduled by changes made
        // while paused.
        getContentResolver().unregisterContentObserver(observer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every connected resume; otherwise loggedIn=false hands the load to
        // onServiceBound.
        if (ServiceStatus.isConnected()) {
            startLoadTask();
            loggedIn = true;
        } else {
            loggedIn = false;
        }

        // notifyForDescendants is false, so only notifications for this exact URI reach the
        // observer.
        getContentResolver().registerContentObserver(GroupProvider.CONTENT_URI, false, observer);
        if (overallSearch != null) {
            overallSearch.showSearchBar(true);
        }
    }

    /**
     * Builds a custom options dialog for one group and shares a single click listener between its
     * delete and favourite entries.
     */
    public void showGroupOptionsDialog(final GroupItem item) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show() is called first so the dialog's window exists and its content can then be
        // replaced by the custom layout.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_group_op);
        TextView title = (TextView) window.findViewById(R.id.tv_title_group_op);
        TextView setOrCancelFavorite = (TextView) window.findViewById(R.id.tv_set_or_cancel_favorite);
        TextView delete = (TextView) window.findViewById(R.id.tv_del_group);
        // Prefixed names use the display-name lookup, other names are shown as stored, and a null
        // or empty name falls back to the default group title.
        if (item.name != null && !item.name.isEmpty()) {
            if (GroupDbUtils.hasGroupNamePrefix(item.name)) {
                title.setText(GroupDbUtils.getGroupDisplayName(this, item.name));
            } else {
                title.setText(item.name);
            }
        } else {
            title.setText(R.string.group_chat_default_name);
        }

        // Any positive pinned value counts as a favourite and offers the cancel action.
        if (item.pinned > 0) {
            setOrCancelFavorite.setText(R.string.op_cancel_set_favorite_group);
        } else {
            setOrCancelFavorite.setText(R.string.op_set_favorite_group);
        }

        GroupItemActionClickListener listener = new GroupItemActionClickListener(this, delete, item, setOrCancelFavorite, dialog);
        delete.setOnClickListener(listener);
        setOrCancelFavorite.setOnClickListener(listener);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Ends the close sequence: during an animated hide the layout stays visible until the mask
        // fade finishes.
        addMenuLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch on the mask closes the menu with animation and is consumed so it does not reach
        // views behind it.
        if (v == topbar) {
            hideSoftInput();
        } else if (v == maskView) {
            hideAddMenu(true);
            return true;
        }
        return false;
    }

    @Override
    public void onDirectionChanged(boolean expanded) {
        if (topbar != null) {
            if (expanded) {
                topbar.expand();
            } else {
                topbar.collapse();
            }
        }
    }

    @Override
    public int checkDirection(AbsListView view, int top) {
        // Maps the list's top offset to the detector's two codes, e.g. top=12 gives 0 while top=0
        // or top=-5 gives 1.
        if (top > 0) {
            return 0;
        } else {
            return 1;
        }
    }

    private void fadeOutProgress() {
        // Skips when there is no bar, it is already hidden, or a fade has started, so repeated
        // loads do not restart the animation.
        if (progressBar == null || progressBar.getVisibility() != View.VISIBLE || progressHidden) {
            return;
        }
        progressHidden = true;
        // Fades from opaque to transparent over 300 ms.
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(300);
        animation.setAnimationListener(new GroupHideAnimationListener(this));
        progressBar.startAnimation(animation);
    }

    final void startLoadTask() {
        // Cancelling with interruption lets only the newest load be the current one when resumes,
        // binds and observer refreshes overlap.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new LoadGroupsTask();
        loadTask.execute();
    }

    /**
     * Called from doInBackground, so the preference read and write and the fetch request run on
     * the worker thread.
     */
    private void pullGroupNames(long[] ids) {
        // ids is null when the database holds no groups, and then nothing is fetched.
        if (ids != null) {
            SharedPreferences sp = getSharedPreferences("app_status", MODE_PRIVATE);
            Long last = sp.getLong("last_pull_groups_name_ts", 0l);
            long now = System.currentTimeMillis() / 1000;
            // Uses the absolute gap so a clock set backwards still counts; with last=0 (never
            // pulled) the gap is the whole epoch in seconds, far over 86400, so the first call
            // always pulls.
            long diff = Math.abs(now - last);
            // timestamps are in seconds: pull at most once a day
            if (diff > 86400L) {
                // The timestamp is committed before the fetch is requested, so the next attempt
                // waits a day whatever the fetch's outcome.
                sp.edit().putLong("last_pull_groups_name_ts", now).commit();
                GroupController.getInstance(getApplicationContext()).fetchGroupNames(ids);
            }
        }
    }

    private void leaveGroupById(GroupItem item, long gid) {
        // Items whose index is -1 are skipped and no leave request is sent for them.
        if (item.index != -1) {
            GroupController.getInstance(getApplicationContext()).getGroup(gid).leave();
        }
    }

    void leaveGroup(GroupItem item) {
        // The controller looks groups up by the packed sid and timestamp pair, the same value the
        // load task builds.
        long gid = ChatUtils.packIds(item.groupId, item.index);
        leaveGroupById(item, gid);
    }
    
    class GroupObserver extends ContentObserver {

        public GroupObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Debounce example: changes at 0 s and 1.5 s give one refresh at 3.5 s.
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 2000);
        }

        /**
         * The default two-argument onChange calls the one-argument form, so changes delivered
         * through it are debounced too; the lint suppression covers this newer API method.
         */
        @SuppressLint("NewApi")
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
        }

    }

    class LoadGroupsTask extends AsyncTask<Void, Integer, List<GroupItem>> {

        private LoadGroupsTask() {
        }

        @Override
        protected List<GroupItem> doInBackground(Void... v) {
            List<GroupItem> data = new ArrayList<GroupChooseAdapter.GroupItem>();
            int myId = 0;
            try {
                // If the service is unbound the uid stays 0 and the owner and member checks below
                // run with 0.
                myId = ConfigOutlet.getMyUid();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            SystemClock.uptimeMillis();
            HashMap<Integer, GroupInfo> myGroups = GroupDbUtils.loadAllGroups(GroupActivity.this, false);
            int i = 0;
            long[] grp_ids = null;
            // grp_ids stays null for an empty database, which makes pullGroupNames a no-op.
            if (myGroups.size() != 0) {
                grp_ids = new long[myGroups.size()];
            }
            for (GroupInfo gi : myGroups.values()) {
                // Only private groups carrying the user's owner flag are listed.
                if (gi.isPrivate && gi.hasOwnerFlag(myId)) {
                    GroupItem item = new GroupItem();
                    item.groupId = gi.sid;
                    item.index = gi.timeStamp;
                    item.name = gi.groupName;
                    item.pinned = gi.ownerFlag;
                    item.highlighted = gi.isMarkTop();
                    // Admin takes precedence: role 1 for admins, 2 for members, and otherwise the
                    // item keeps its default role.
                    if (gi.isAdmin()) {
                        item.role = 1;
                    } else if (gi.hasMemberFlag(myId)) {
                        item.role = 2;
                    }
                    item.memberIds.addAll(gi.userInfoMap.keySet());
                    data.add(item);
                    // i advances only for kept groups, so packed ids fill the array from the front
                    // in the same order as data.
                    grp_ids[i++] = ChatUtils.packIds(item.groupId, item.index);
                }
            }
            // Sorting happens on the worker thread before the list reaches the UI.
            Collections.sort(data, new ChatItemComparator(this));
            pullGroupNames(grp_ids);

            return data;
        }

        @Override
        protected void onPostExecute(List<GroupItem> result) {
            super.onPostExecute(result);
            // Runs on the main thread, replacing the list that onActivityResult edits.
            groups = result;
            adapter.setGroups(groups);
            // The empty view is attached only after the first load, so the empty text is not shown
            // while loading.
            listView.setEmptyView(emptyView);
            fadeOutProgress();
        }

        @Override
        protected String getTaskName() {
            return "GroupActivity#GetPrivateGroupTask";
        }
    }

    /**
     * One listener instance is shared by every add-menu item.
     */
    private View.OnTouchListener itemTouchListener = new GroupTouchListener(this);

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Passes the scroll state to the adapter.
        adapter.setScrollState(scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Forwards scrolling to the direction detector, which calls back onDirectionChanged and
        // checkDirection.
        if (scrollHelper != null) {
            scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Appends one equal-width entry to the horizontal add menu, with its click listener wrapped
     * and the shared touch listener attached.
     */
    private void addMenuItem(String title, Drawable icon, View.OnClickListener onClickListener) {

        View item = View.inflate(this, R.layout.item_contact_add_menu, null);

        TextView tv = (TextView) item.findViewById(R.id.item_contact_add_menu_tv);
        ImageView iv = (ImageView) item.findViewById(R.id.item_contact_add_menu_ic);

        tv.setText(title);
        iv.setImageDrawable(icon);
        item.setOnTouchListener(itemTouchListener);
        item.setOnClickListener(new GroupClickWrapper(this,onClickListener));

        if (addMenuContainer.getChildCount() > 0) {
            View line = new View(this);
            line.setBackgroundColor(getResources().getColor(R.color.colordbdbdb));
            addMenuContainer.addView(line, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 on every item splits the container evenly between entries.
        params.weight = 1;
        addMenuContainer.addView(item, params);

    }

    void hideAddMenu(boolean alpha) {
        // Ignores the call while the last menu animation, opening or closing, is still running, so
        // rapid toggles cannot overlap animations.
        if (menuAnimation != null && menuAnimation.hasStarted() && !menuAnimation.hasEnded()) {
            return;
        }

        if (addMenuLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        addButton.setImageResource(R.drawable.btn_can_expand);
        // With alpha, the layout stays visible until the mask fade ends and onAnimationEnd hides
        // it; without, it disappears at once.
        if (alpha) {
            maskAnimation = AnimationUtils.loadAnimation(this, R.anim.contact_add_menu_alpha_out);
            menuAnimation = AnimationUtils.loadAnimation(this, R.anim.contact_add_menu_translate_out);

            // Only the mask animation reports its end; both animations last 300 ms so the menu
            // slide finishes together with it.
            maskAnimation.setAnimationListener(this);
            
            maskAnimation.setDuration(300);
            menuAnimation.setDuration(300);
            maskView.startAnimation(maskAnimation);
            addMenuContainer.startAnimation(menuAnimation);
        }else {
            addMenuLayout.setVisibility(View.GONE);
        }
    }

    final void showAddMenu(boolean alpha) {
        // Same guard as hideAddMenu: a running animation or an already visible menu makes this a
        // no-op.
        if (menuAnimation != null && menuAnimation.hasStarted() && !menuAnimation.hasEnded()) {
            return;
        }

        if (addMenuLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // Closes the keyboard so it does not cover the menu.
        hideSoftInput();

        // The layout must be visible before the animations start or they would not be seen.
        addMenuLayout.setVisibility(View.VISIBLE);
        // Re-attaches the mask touch handling so a tap outside the menu closes it.
        maskView.setOnTouchListener(this);
        addButton.setImageResource(R.drawable.btn_can_shrink);
        if (alpha) {
            maskAnimation = AnimationUtils.loadAnimation(this, R.anim.contact_add_menu_alpha_in);
            menuAnimation = AnimationUtils.loadAnimation(this, R.anim.contact_add_menu_translate_in);
            maskAnimation.setDuration(300);
            menuAnimation.setDuration(300);
            maskView.startAnimation(maskAnimation);
            addMenuContainer.startAnimation(menuAnimation);
        }
    }

    private void hideSoftInput() {
        // Fetched lazily on first use and kept for later calls.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        // Needs the top bar's window token; without the top bar nothing is hidden.
        if (inputMethodManager != null && topbar != null) {
            inputMethodManager.hideSoftInputFromWindow(topbar.getWindowToken(), 0);
        }
    }
}
