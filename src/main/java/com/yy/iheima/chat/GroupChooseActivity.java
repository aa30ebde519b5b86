package com.yy.iheima.chat;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.GroupDbUtils;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.dialog.ConfirmDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.group.GroupInfo;
import com.yy.sdk.util.AsyncTask;
import com.yy.yymeet.R;
import com.yy.yymeet.content.GroupProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the user's groups for one of four uses: inviting a group into the current chat room
 * (room_invite_type non-zero), opening a group's timeline (extra_from 0), handing the chosen
 * group's chat id back for a share (extra_from 1), or handing the group with its members back
 * (extra_from 2). extra_show_group_ids limits the list to those groups.
 */
public class GroupChooseActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {

    private MutilWidgetRightTopbar topbar;
    private ListView listView;
    private TextView emptyView;
    GroupChooseAdapter adapter;
    View searchBarView;
    /**
     * Starts true because the bar is visible on open; onScrollStateChanged hides and shows it by
     * this flag.
     */
    boolean searchBarShown = true;
    private EditText searchEdit;

    private int fromType;
    private int inviteType;
    private String title;
    private int[] showGroupIds;
    private final List<GroupChooseAdapter.GroupItem> groups = new ArrayList<GroupChooseAdapter.GroupItem>();
    private GroupLoadTask loadTask;
    /**
     * Main-looper handler, so observer callbacks and the loads they start run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Every change to the group provider reloads the list, but only between onResume and onPause.
     */
    private final ContentObserver observer = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            loadGroups();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("extra_title");
        // A missing extra_from gives 0, the timeline case.
        fromType = getIntent().getIntExtra("extra_from", 0);
        inviteType = getIntent().getIntExtra("room_invite_type", 0);
        // May be null; null or an empty array means all of the user's groups.
        showGroupIds = getIntent().getIntArrayExtra("extra_show_group_ids");
        setContentView(R.layout.activity_chat_group_choose);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        if (TextUtils.isEmpty(title)) {
            topbar.setTitle(R.string.forward_select_group);
        } else {
            topbar.setTitle(title);
        }
        listView = (ListView) findViewById(R.id.group_listview);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        searchBarView = findViewById(R.id.layout_group_search);
        searchEdit = (EditText) findViewById(R.id.et_group_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                applyFilter();
            }
        });
        // The last argument is false only for extra_from 2, the case that hands members back.
        adapter = new GroupChooseAdapter(this, inviteType, fromType != 2);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // The load needs the user's uid from the service; a load before binding gives an empty
        // list, so it runs again here.
        loadGroups();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Changes made while paused were not observed, so the list is read again on every resume.
        loadGroups();
        getContentResolver().registerContentObserver(GroupProvider.CONTENT_URI, false, observer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // No reloads while the screen is in the background; onResume catches up.
        getContentResolver().unregisterContentObserver(observer);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupChooseAdapter.GroupItem item = adapter.getGroupAt(position);
        // The chat id packs the group id with the group's timestamp, kept in index.
        long chatId = ChatUtils.packIds(item.groupId, item.index);
        // A room invite takes precedence over every extra_from value.
        if (inviteType != 0) {
            String groupName = item.name;
            // An empty name falls back to the default group-chat name; a prefixed name gets its
            // display form.
            if (TextUtils.isEmpty(groupName)) {
                groupName = getString(R.string.group_chat_default_name);
            } else if (GroupDbUtils.hasGroupNamePrefix(groupName)) {
                groupName = GroupDbUtils.getGroupDisplayName(this, groupName);
            }
            ConfirmDialog dialog = new ConfirmDialog(this, null, groupName,
                    getString(R.string.chat_room_room_invite_dlg_hit),
                    getString(R.string.chat_room_room_invite_dlg_subtitle), null,
                    getString(R.string.chat_room_room_invite_dlg_send));
            dialog.setOnConfirmListener(new RoomInviteSendListener(this, dialog, item.groupId, chatId));
            dialog.setOnDismissListener(new DialogDismissListener(this, dialog));
            dialog.show();
        } else if (fromType == 1) {
            new ShareContactClickListener(this, chatId).onClick(view);
        } else if (fromType == 2) {
            Intent data = new Intent();
            data.putExtra("extra_gid", chatId);
            data.putExtra("extra_group_name", item.name);
            // The member ids are copied into an ArrayList because the intent extra needs one.
            data.putIntegerArrayListExtra("extra_group_member", new ArrayList<Integer>(item.memberIds));
            setResult(RESULT_OK, data);
            finish();
        } else {
            Intent intent = new Intent(this, TimelineActivity.class);
            intent.putExtra("extra_chat_id", chatId);
            intent.putExtra("extra_from_group_chooser", true);
            startActivity(intent);
            // This screen closes, so back from the timeline skips the chooser.
            finish();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        adapter.setScrollState(scrollState);
        // The search bar slides away while the list moves and comes back at the top.
        if (scrollState != SCROLL_STATE_IDLE && searchBarShown && TextUtils.isEmpty(searchEdit.getText())) {
            hideSearchBar();
        } else if (scrollState == SCROLL_STATE_IDLE && !searchBarShown && view.getFirstVisiblePosition() == 0) {
            searchBarShown = true;
            searchBarView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void hideSearchBar() {
        // Slides up by its own height (toY -1 relative to self) over 200 ms.
        TranslateAnimation slideUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        slideUp.setDuration(200);
        slideUp.setAnimationListener(new AnimationEndHideListener(this));
        searchBarView.startAnimation(slideUp);
    }

    /** Shows the groups whose name holds the search text. */
    private void applyFilter() {
        // The key is trimmed and matched case-sensitively. Groups with a null name show only when
        // the key is empty.
        String key = searchEdit.getText().toString().trim();
        List<GroupChooseAdapter.GroupItem> shown = new ArrayList<GroupChooseAdapter.GroupItem>();
        for (GroupChooseAdapter.GroupItem item : groups) {
            if (key.isEmpty() || (item.name != null && item.name.contains(key))) {
                shown.add(item);
            }
        }
        adapter.setGroups(shown);
        // The empty view also shows when the user has no matching groups at all, not just on a
        // failed search.
        emptyView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** A running load is cancelled first, so an older query cannot overwrite newer results. */
    private void loadGroups() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new GroupLoadTask();
        loadTask.execute();
    }

    private class GroupLoadTask extends AsyncTask<Void, Void, List<GroupChooseAdapter.GroupItem>> {

        @Override
        protected List<GroupChooseAdapter.GroupItem> doInBackground(Void... params) {
            List<GroupChooseAdapter.GroupItem> result = new ArrayList<GroupChooseAdapter.GroupItem>();
            int myUid;
            try {
                myUid = ConfigOutlet.getMyUid();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                return result;
            }
            // The id filter applies only when the array has at least one id.
            HashMap<Integer, GroupInfo> infos = showGroupIds != null && showGroupIds.length > 0
                    ? GroupDbUtils.loadGroupsByIds(GroupChooseActivity.this, showGroupIds, false)
                    : GroupDbUtils.loadAllGroups(GroupChooseActivity.this, false);
            for (GroupInfo info : infos.values()) {
                // Only private groups carrying the owner flag for the user's uid are listed; every
                // other group is skipped.
                if (!info.isPrivate || !info.hasOwnerFlag(myUid)) {
                    continue;
                }
                GroupChooseAdapter.GroupItem item = new GroupChooseAdapter.GroupItem();
                item.groupId = info.sid;
                // The timestamp goes into index because onItemClick packs it into the chat id.
                item.index = info.timeStamp;
                item.name = info.groupName;
                item.pinned = info.ownerFlag;
                item.highlighted = info.isMarkTop();
                // As in the group list: an admin is role 1, another member role 2.
                if (info.isAdmin()) {
                    item.role = 1;
                } else if (info.hasMemberFlag(myUid)) {
                    item.role = 2;
                }
                // userInfoMap may be null; the item then has no member ids.
                if (info.userInfoMap != null) {
                    item.memberIds.addAll(info.userInfoMap.keySet());
                }
                result.add(item);
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<GroupChooseAdapter.GroupItem> result) {
            // The whole list is replaced, then the current search text is applied again to the new
            // list.
            groups.clear();
            groups.addAll(result);
            applyFilter();
        }

        @Override
        protected String getTaskName() {
            return "GroupChooseActivity#GroupLoadTask";
        }
    }
}
