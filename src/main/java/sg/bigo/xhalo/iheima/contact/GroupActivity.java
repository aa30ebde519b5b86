/*
 * Lists groups read from the local group database and keeps that list current while the screen is
 * in the foreground. onResume calls refreshGroups when the service is bound; GroupLoadTask then
 * loads, filters and sorts the groups on a background thread, and onPostExecute swaps the result
 * into the adapter. A ContentObserver on GroupProvider, registered only between onResume and
 * onPause, batches change bursts into one delayed refresh. The topbar add button opens an animated
 * menu with search and create entries, a long press opens a favorite/delete dialog, and a
 * RESULT_OK from request 1 drops a deleted group locally.
 */
package sg.bigo.xhalo.iheima.contact;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.GroupListAdapter;
import sg.bigo.xhalo.iheima.chat.GroupListAdapter.GroupInfo;
import sg.bigo.xhalo.iheima.search.overall.SearchTopBarController;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.content.GroupProvider;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.group.GroupController;
import sg.bigo.drarimex.sdk.perf.PerformanceCounter;
import sg.bigo.drarimex.sdk.util.AsyncTask;
import sg.bigo.drarimex.sdk.util.DebugFlags;

public class GroupActivity extends BaseActivity implements OnTouchListener, AnimationListener,
        OnScrollListener {
    private MutilWidgetRightTopbar topbar;
    private TextView emptyView;
    /**
     * Shown until the first load finishes and then faded out once by fadeOutProgress.
     */
    ProgressBar progressBar;
    GroupListAdapter adapter;
    RelativeLayout addMenuLayout;
    private ListView listView;
    private ImageButton addButton;
    private LinearLayout addMenuContainer;
    private View addMask;

    private SearchTopBarController overallSearch;
    private Animation alphaAnimation;
    private Animation translateAnimation;
    private InputMethodManager inputMethodManager;
    private GroupLoadTask loadTask;

    /**
     * Each load replaces this list outright; onActivityResult removes entries from it in place.
     */
    private List<GroupInfo> groups = new ArrayList<GroupInfo>();

    /**
     * Bound to the main looper, so observer callbacks and refreshRunnable run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private GroupChangeObserver groupObserver = new GroupChangeObserver(handler);
    private Runnable refreshRunnable = new GroupRefreshTask(this);

    /**
     * Keeps fadeOutProgress from starting a second fade while one is already running.
     */
    boolean progressFading = false;
    boolean hasLoaded = false;

    /**
     * Null until the first onResume, then records whether the service was bound at resume time.
     * onYYCreate reloads only when this is false, which covers a resume that came before binding.
     */
    private Boolean loggedIn = null;

    private OnTouchListener menuTouchListener = new GroupTouchListener(this);

    class GroupChangeObserver extends ContentObserver {

        public GroupChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Removing the pending runnable before posting again turns a burst of changes into a
            // single refresh 2 seconds after the last one. For example, changes at 0 s and 1.5 s
            // give one refresh at 3.5 s.
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 2000L);
        }

        @SuppressLint("NewApi")
        @Override
        // available for android>=4.x
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = View.inflate(this, R.layout.xhalo_layout_group_activity, null);
        setContentView(root);
        initTopbar();

        emptyView = (TextView) findViewById(R.id.tv_empty);
        listView = (ListView) findViewById(R.id.group_listview);
        progressBar = (ProgressBar) findViewById(R.id.pb_group);

        adapter = new GroupListAdapter(this, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new GroupItemClickListener(this));
        listView.setOnItemLongClickListener(new GroupItemLongClickListener(this));
        listView.setOnScrollListener(this);

        addMenuContainer = (LinearLayout) findViewById(R.id.contact_add_menu_container);
        addMenuLayout = (RelativeLayout) findViewById(R.id.contact_add_menu_layout);

        addMask = findViewById(R.id.contact_add_mask);

        addMenuItem(getString(R.string.xhalo_str_search_group),
                getResources().getDrawable(R.drawable.xhalo_group_search_icon), new GroupSearchClickListener(this));
        addMenuItem(getString(R.string.xhalo_str_create_group),
                getResources().getDrawable(R.drawable.xhalo_group_create_icon), new GroupChooseClickListener(this));
        overallSearch = new SearchTopBarController(this, root, topbar);
        overallSearch.setSearchType(4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request code 1 is handled; both sid and ts must be nonzero before
        // anything is removed.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1: {
                    if (null != data) {
                        final boolean isGroupDeleted = data.getBooleanExtra(
                                "extra_group_deleted", false);
                        final int groupSid = data.getIntExtra("extra_group_sid", 0);
                        final int groupTs = data.getIntExtra("extra_group_ts", 0);
                        LevelLogUtil.error(
                                "mark",
                                "GroupActivity#delete:" + isGroupDeleted + ",sid:" + groupSid
                                        + ",ts:" + groupTs);
                        if (isGroupDeleted && 0 != groupSid && 0 != groupTs) {
                            Iterator<GroupInfo> it = groups.iterator();
                            GroupInfo g = null;
                            while (it.hasNext()) {
                                g = it.next();
                                // A match needs both sid and timestamp, and only the first
                                // matching entry is removed.
                                if (g.sid == groupSid && g.timeStamp == groupTs) {
                                    LevelLogUtil.debug("mark", "GroupActivity.removed sid:" + groupSid);
                                    it.remove();
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        if (loggedIn != null && !loggedIn) {
            refreshGroups();
        }
        topbar.refresh();
    }

    private void initTopbar() {
        addButton = (ImageButton) View.inflate(this, R.layout.xhalo_topbar_right_add_phone_widget, null);
        addButton.setImageResource(R.drawable.xhalo_btn_can_expand);
        addButton.setOnClickListener(new GroupToggleListener(this));

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setOnTouchListener(this);
        topbar.setTitle(R.string.xhalo_contact_group);
        topbar.addRightView(addButton, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so provider changes are not watched while
        // paused; the next onResume reloads anyway when the service is bound.
        getContentResolver().unregisterContentObserver(groupObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (YYGlobals.isBound()) {
            refreshGroups();
            loggedIn = true;
        } else {
            loggedIn = false;
        }
        getContentResolver().registerContentObserver(GroupProvider.CONTENT_URI, false,
                groupObserver);
        // 恢复顶部条目
        if (overallSearch != null) {
            overallSearch.scheduleTopBarAnim(true);
        }
    }

    /**
     * Despite its name, this method only opens a dialog offering a favorite toggle and a delete
     * action, both routed to one GroupOptionClickListener that also receives the dialog. The
     * dialog is shown before its window content is replaced, because an AlertDialog sets up its
     * own content when first shown.
     */
    public void removeGroupEntry(final GroupListAdapter.GroupInfo group) {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();

        Window win = dlg.getWindow();
        win.setContentView(R.layout.xhalo_layout_group_op);
        TextView tvGroupTitle = (TextView) win.findViewById(R.id.tv_title_group_op);
        TextView tvMarkFavorite = (TextView) win.findViewById(R.id.tv_set_or_cancel_favorite);
        TextView tvDel = (TextView) win.findViewById(R.id.tv_del_group);

        // Null or empty names show the default label, and names in the unnamed format are turned
        // into a display name by GroupDBUtils. Any other name is shown as it is.
        if (group.groupName == null || group.groupName.isEmpty()) {
            tvGroupTitle.setText(R.string.xhalo_group_chat_default_name);
        } else {
            if (GroupDBUtils.isUnnamedGroupName(group.groupName)) {
                tvGroupTitle.setText(GroupDBUtils.getDisplayName(this, group.groupName));
            } else {
                tvGroupTitle.setText(group.groupName);
            }
        }
        // A status above 0 is treated as already favorite, so the dialog offers to cancel it.
        if (group.status > 0) {
            tvMarkFavorite.setText(R.string.xhalo_op_cancel_set_favorite_group);
        } else {
            tvMarkFavorite.setText(R.string.xhalo_op_set_favorite_group);
        }

        GroupOptionClickListener optionListener = new GroupOptionClickListener(this, tvDel, group, tvMarkFavorite, dlg);
        tvDel.setOnClickListener(optionListener);
        tvMarkFavorite.setOnClickListener(optionListener);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the hide-menu alpha animation registers this activity as its listener, so the menu
        // layout becomes GONE when the fade-out ends.
        addMenuLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean ret = false;

        // A touch on the topbar hides the keyboard but returns false, so the topbar still handles
        // the event. A touch on the mask closes the menu and consumes the event.
        if (v == topbar) {
            hideSoftKeyboard();
        } else if (v == addMask) {
            hideAddMenu(true);
            ret = true;
        }
        return ret;
    }

    private void fadeOutProgress() {
        // Fades only a bar that is still visible and not already fading; hiding the bar at the end
        // is left to HideAnimationListener.
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE && !progressFading) {
            progressFading = true;
            Animation fadeOutAnim = new AlphaAnimation(1f, 0f);
            fadeOutAnim.setDuration(300);
            fadeOutAnim.setAnimationListener(new HideAnimationListener(this));
            progressBar.startAnimation(fadeOutAnim);
        }
    }

    final void refreshGroups() {
        // Any earlier task is cancelled with interruption before a new one starts, so repeated
        // refreshes do not stack loads.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new GroupLoadTask();
        loadTask.execute();
    }

    class GroupLoadTask extends AsyncTask<Void, Void, List<GroupInfo>> {

        @Override
        protected List<GroupInfo> doInBackground(Void... params) {
            final List<GroupInfo> results = new ArrayList<GroupInfo>();
            // The region code stays 0 when the service is unbound, and the restriction and mute
            // checks then use 0.
            int regionCode = 0;
            try {
                regionCode = ConfigServiceProxy.getRegionCode();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            final long timeStart = SystemClock.uptimeMillis();
            HashMap<Integer, sg.bigo.drarimex.sdk.module.group.GroupInfo> groups = GroupDBUtils.loadAllGroups(GroupActivity.this);

            // groupIds stays null when there are no groups. Otherwise it is sized to all loaded
            // groups, but only listed groups fill slots, so with 5 groups of which 3 pass, the
            // last 2 entries stay 0.
            long[] groupIds = null;
            if (groups.size() != 0) {
                groupIds = new long[groups.size()];
            }

            int groupIdx = 0;
            for (sg.bigo.drarimex.sdk.module.group.GroupInfo g : groups.values()) {
                // Only groups that are private and for which isRestricted(regionCode) holds are
                // listed.
                if (g.isPrivate && g.isRestricted(regionCode)) {
                    GroupInfo entry = new GroupInfo();
                    entry.sid = g.sid;
                    entry.timeStamp = g.timeStamp;
                    entry.groupName = g.groupName;
                    entry.status = g.status;
                    entry.markTop = g.isMarkTop();
                    entry.favoriteState = g.favoriteOrder;

                    // Owners get role 1 and muted groups get role 2; any other group keeps the
                    // entry's default role.
                    if (g.isOwner()) {
                        entry.role = 1;
                    } else if (g.isMuted(regionCode)) {
                        entry.role = 2;
                    }
                    entry.members.addAll(g.uidGroupUserInfoMap.keySet());

                    results.add(entry);
                    // The same sid-and-timestamp combination that showGroupOptions uses to address
                    // a group.
                    groupIds[groupIdx++] = ChatUtils.combineToLong(entry.sid, entry.timeStamp);
                }
            }

            // Timing is recorded only in non-release builds; the count is the length of groupIds,
            // which covers all loaded groups.
            if (!DebugFlags.IS_RELEASE) {
                PerformanceCounter.getInstance().record("微群列表",
                        groupIds != null ? groupIds.length : 0,
                        SystemClock.uptimeMillis() - timeStart);
            }
            // Sorting and the throttled name pull both happen on the background thread, before the
            // result reaches onPostExecute.
            Collections.sort(results, new MemberOrderComparator(this));
            pullGroupNames(groupIds);
            return results;
        }

        @Override
        protected void onPostExecute(List<GroupInfo> result) {
            super.onPostExecute(result);
            // The empty view is attached only after a load finishes, so the empty text does not
            // show while the first load is running.
            groups = result;
            adapter.setGroups(groups);
            listView.setEmptyView(emptyView);
            fadeOutProgress();
        }

        @Override
        protected String getTag() {
            return "GroupActivity#GetPrivateGroupTask";
        }

    }

    private void pullGroupNames(long[] groupIds) {
        // Pulls group names at most once per 86400 seconds, and Math.abs also lets a clock moved
        // backwards past that gap trigger a pull. For example, last=1000 and now=90000 give
        // delta=89000, which is more than 86400, so the pull runs and 90000 is stored. The
        // timestamp is saved before the query is sent.
        if (groupIds != null) {
            SharedPreferences appStatus = getSharedPreferences("xhalo_app_status", Context.MODE_PRIVATE);

            long lastPullTs = appStatus.getLong("last_pull_groups_name_ts", 0L);
            // timestamps are stored in seconds
            long now = System.currentTimeMillis() / 1000;
            long delta = Math.abs(now - lastPullTs);
            if (delta > 60L * 60 * 24) {
                appStatus.edit().putLong("last_pull_groups_name_ts", now).commit();
                GroupController.getInstance(getApplicationContext()).queryGroups(groupIds);
            }
        }
    }

    private void removeGroupWithId(GroupListAdapter.GroupInfo g, long groupId) {
        // Groups whose timeStamp is -1 are skipped; for all others, the group is looked up or
        // created by id and quit.
        if (g.timeStamp != -1) {
            GroupController.getInstance(getApplicationContext()).getOrCreateGroup(groupId).quit();
        }
    }

    /**
     * Nothing is shown here: the method builds the combined id and quits that group through
     * removeGroupWithId.
     */
    void showGroupOptions(final GroupListAdapter.GroupInfo group) {
        long groupId = ChatUtils.combineToLong(group.sid, group.timeStamp);
        removeGroupWithId(group, groupId);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Passes the scroll state on so the adapter can act on whether the list is scrolling.
        adapter.setScrollState(scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

    }

    /**
     * Each item takes equal weight in the container, and a 1-pixel divider is inserted before
     * every item except the first. Item clicks go through DelegatingClickListener, which is given
     * the caller's listener.
     */
    private void addMenuItem(String text, Drawable drawable, OnClickListener onClickListener) {
        View view = View.inflate(this, R.layout.xhalo_item_contact_add_menu, null);
        TextView textView = (TextView) view.findViewById(R.id.item_contact_add_menu_tv);
        ImageView imageView = (ImageView) view.findViewById(R.id.item_contact_add_menu_ic);
        textView.setText(text);
        imageView.setImageDrawable(drawable);
        view.setOnTouchListener(menuTouchListener);
        view.setOnClickListener(new DelegatingClickListener(this, onClickListener));

        if (addMenuContainer.getChildCount() > 0) {
            // add divider
            View replyDivider = new View(this);
            replyDivider.setBackgroundColor(getResources().getColor(
                    R.color.colordbdbdb));
            addMenuContainer.addView(replyDivider, new LinearLayout.LayoutParams(
                    1, LayoutParams.MATCH_PARENT));
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        addMenuContainer.addView(view, lp);
    }

    /**
     * hide contact_add_menu with or without animation
     */
    void hideAddMenu(boolean animation) {
        // Ignored while a translate animation is running, so show and hide animations never
        // overlap; it does nothing when the menu is already hidden.
        if (translateAnimation != null && translateAnimation.hasStarted()
                && !translateAnimation.hasEnded()) {
            return;
        }
        if (addMenuLayout.getVisibility() != View.VISIBLE) {
            return;
        }

        addButton.setImageResource(R.drawable.xhalo_btn_can_expand);

        // With animation, the layout stays visible until onAnimationEnd hides it; without
        // animation, it is hidden at once.
        if (animation) {
            alphaAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.xhalo_contact_add_menu_alpha_out);
            translateAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.xhalo_contact_add_menu_translate_out);
            alphaAnimation.setAnimationListener(this);
            alphaAnimation.setDuration(300);
            translateAnimation.setDuration(300);
            addMask.startAnimation(alphaAnimation);
            addMenuContainer.startAnimation(translateAnimation);
        } else {
            addMenuLayout.setVisibility(View.GONE);
        }
    }

    /**
     * show contact_add_menu with or without animation
     */
    void showAddMenu(boolean animation) {
        if (translateAnimation != null && translateAnimation.hasStarted()
                && !translateAnimation.hasEnded()) {
            return;
        }
        if (addMenuLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        // The layout is made visible before the animations start, and the mask gets this activity
        // as touch listener so a tap outside the menu closes it.
        hideSoftKeyboard();
        addMenuLayout.setVisibility(View.VISIBLE);
        addMask.setOnTouchListener(this);
        addButton.setImageResource(R.drawable.xhalo_btn_can_shrink);

        if (animation) {
            alphaAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.xhalo_contact_add_menu_alpha_in);
            translateAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.xhalo_contact_add_menu_translate_in);
            alphaAnimation.setDuration(300);
            translateAnimation.setDuration(300);
            addMask.startAnimation(alphaAnimation);
            addMenuContainer.startAnimation(translateAnimation);
        }
    }

    /**
     * hide softKeyboard
     */
    private void hideSoftKeyboard() {
        // The input service is fetched lazily once, and the keyboard is hidden using the topbar's
        // window token.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager != null && topbar != null) {
            inputMethodManager.hideSoftInputFromWindow(topbar.getWindowToken(), 0);
        }
    }
}
