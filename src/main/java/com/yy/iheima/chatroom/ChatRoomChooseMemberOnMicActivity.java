/*
 * Runs a screen where the user picks chat room members, either to invite them onto mic seats
 * (intent type 1) or to make them room admins (intent type 2). Once the service is bound,
 * MemberController pulls room users page by page into a sorted uid set. Mic pushes add the uids of
 * users on the mic, and each change schedules a delayed update. An update hands a copy of the uids
 * to ContactFetchTask, which builds profiles from a per-controller cache, the group database or
 * local contacts, and queues the rest in pendingUids for a network pull; onContactInfoFetched
 * takes the fetched infos for pending uids. Rows reach MemberListAdapter through
 * handleMemberChange, while selectedMembers feeds SelectedMemberAdapter and the confirm bar that
 * sends invites or rank changes.
 */
package com.yy.iheima.chatroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chat.call.GroupCallEventStub;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.PinyinContact;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.contacts.cache.PhoneBookCache;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.GroupDbUtils;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.NameAndAvatarUtils;
import com.yy.iheima.widget.LoadMoreScrollListener;
import com.yy.iheima.widget.listview.HorizontalListView;
import com.yy.iheima.widget.listview.ListViewAdapterBase;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.module.group.GroupInfo;
import com.yy.sdk.outlet.GroupLet;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.sdk.protocol.groupchat.GroupUserInfo;
import com.yy.sdk.util.AsyncTask;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 邀请用户上麦或设置房间管理
 */
public class ChatRoomChooseMemberOnMicActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Log tag shared by the activity and its inner classes.
     */
    static final String TAG = ChatRoomChooseMemberOnMicActivity.class.getSimpleName();

    ///////////////////////////////////////////////////////////////////////////
    // VIEWS
    ///////////////////////////////////////////////////////////////////////////
    class MemberViewHolder {
        /**
         * Row currently bound, set by MemberListAdapter.getView just before bindData; it is null
         * for an out-of-range position, and bindData then returns without drawing.
         */
        MemberItem item;
        View avatarLayout;
        YYAvatar avatarView;
        TextView nameView;
        TextView sectionView;
        CheckBox checkBox;
        ImageView micIcon; // role or on-mic indicator

        /**
         * Looks up the child views once per inflated row; getView stores the holder as the row's
         * tag so recycled rows skip these lookups.
         */
        public void bindViews(View convertView) {
            avatarLayout = convertView.findViewById(R.id.layout_avatar_ll);
            avatarView = (YYAvatar) convertView.findViewById(R.id.img_avatar);
            nameView = (TextView) convertView.findViewById(R.id.txt_name);
            sectionView = (TextView) convertView.findViewById(R.id.tv_contact_section);
            micIcon = (ImageView) convertView.findViewById(R.id.img_on_mic);
            checkBox = (CheckBox) convertView.findViewById(R.id.item_cb);
        }

        /**
         * Draws either a section header or a member row. reload is the adapter's scroll-idle flag.
         * For members in mode 1, the owner gets the owner icon and no box. An admin gets the admin
         * icon and a box unless on the mic. An on-mic member gets the mic icon and no box. Anyone
         * else gets only a box. Mode 2 shows only the box.
         */
        public void bindData(boolean reload) {
            if (item == null) return;
            // Header rows come from addSection; they hide every member view and show only the
            // title.
            if (item.section) {
                avatarLayout.setVisibility(View.GONE);
                micIcon.setVisibility(View.GONE);
                nameView.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);

                sectionView.setVisibility(View.VISIBLE);
                sectionView.setText(item.sectionTitle);
            } else {
                sectionView.setVisibility(View.GONE);
                avatarLayout.setVisibility(View.VISIBLE);
                nameView.setVisibility(View.VISIBLE);

                // ownerName carries the gender value copied from contacts or group users; when it
                // equals "1", the avatar image is cleared instead of set.
                if (item != null && !"1".equals(item.info.ownerName)) {
                    avatarView.setAvatar(item.info.avatarUrl, item.info.ownerName);
                } else {
                    avatarView.setImageUrl(null);
                }

                if (item != null) {
                    // roomName holds the remark or display name; when it is empty the row falls
                    // back to roomKey, which holds the plain contact name.
                    if (!TextUtils.isEmpty(item.info.roomName)) {
                        nameView.setText(item.info.roomName);
                    } else {
                        nameView.setText(item.info.roomKey);
                    }
                }else{
                    nameView.setText("");
                }
                // The avatar URL is set again only while the list is not scrolling.
                if (reload) {
                    avatarView.setImageUrl(item.info.avatarUrl);
                }

                if (item == null) {
                    // do not display micIcon.
                    micIcon.setVisibility(View.GONE);
                    checkBox.setVisibility(View.GONE);
                } else if (intentType == 1) {
                    if (item.info.type == 2) {// 房主
                        micIcon.setVisibility(View.VISIBLE);
                        checkBox.setVisibility(View.GONE);
                        micIcon.setImageResource(R.drawable.ic_item_room_list_owner);
                    } else if (item.info.type == 1) {// 管理员
                        micIcon.setVisibility(View.VISIBLE);
                        micIcon.setImageResource(R.drawable.chatroom_admin_small);
                        checkBox.setVisibility(View.VISIBLE);
                        if (item.info.enabled) {// 上麦
                            micIcon.setImageResource(R.drawable.ic_item_room_list_on_mic);
                            checkBox.setVisibility(View.GONE);
                        }
                    } else if (item.info.enabled) {
                        // Plain members already on the mic show the mic icon and cannot be
                        // checked.
                        micIcon.setVisibility(View.VISIBLE);
                        micIcon.setImageResource(R.drawable.ic_item_room_list_on_mic);
                        checkBox.setVisibility(View.GONE);
                    } else {
                        // Members off the mic are the ones that can be picked.
                        micIcon.setVisibility(View.GONE);
                        checkBox.setVisibility(View.VISIBLE);
                    }
                } else if (item != null && intentType == 2) {
                    // In admin mode every member row shows a check box; current admins were
                    // already dropped in onPullUsers and loadContacts.
                    micIcon.setVisibility(View.GONE);
                    checkBox.setVisibility(View.VISIBLE);
                }else{
                    micIcon.setVisibility(View.GONE);
                    checkBox.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Backs the horizontal strip of chosen members. It reports one extra trailing cell that shows
     * a placeholder avatar.
     */
    class SelectedMemberAdapter extends BaseAdapter {

        private List<MemberItem> items = new ArrayList<MemberItem>();

        private SelectedMemberAdapter() {
        }

        @Override
        public int getCount() {
            // One more than the selection count; for example, 3 selections give 4 cells, and the
            // last one is the placeholder.
            return items.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            if (position == items.size()) return null;//last empty picture
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The inflated item layout's root is cast straight to YYAvatar, and recycled views are
            // reused as is.
            YYAvatar imageView = (YYAvatar) convertView;
            if (imageView == null) {
                imageView = (YYAvatar) getLayoutInflater().inflate(R.layout.item_gallery_image, parent, false);
            }
            if (position == items.size()) {// 空图片
                imageView.setImageResource(R.drawable.default_select_friend_avatar);
            } else {
                MemberItem item = items.get(position);
                imageView.setAvatar(item.info.avatarUrl, item.info.ownerName);
            }
            return imageView;
        }

        /**
         * Keeps the list by reference; onItemClick passes selectedMembers itself, so the strip
         * shows that list's state at each notifyDataSetChanged.
         */
        public void setItems(List<MemberItem> list) {
            this.items = list;
            notifyDataSetChanged();
        }
    }
    ///////////////////////////////////////////////////////////////////////////
    // VIEWS END
    ///////////////////////////////////////////////////////////////////////////


    // roomId
    long roomId;
    /**
     * Room type from CallManager's RoomInfo; the value 2 selects the group-database path in
     * ContactFetchTask and onContactInfoFetched.
     */
    private byte roomType;
    // room owner uid
    private int ownerUid;
    /**
     * Seat tapped to open this screen. It is used as the target position only when exactly one
     * member is invited; otherwise 0 is sent.
     */
    private int clickSeatNumber;
    /**
     * Own uid read in onServiceBound. It stays 0 if the service was unbound, and then canLoadMore
     * and loadNextPage2 do nothing.
     */
    private int myUid;

    // intent types, 1: invite members on mic; 2: add room admins
    int intentType;

    MemberListAdapter memberAdapter;
    SelectedMemberAdapter horizontalAdapter;

    List<MemberItem> selectedMembers = new ArrayList<>();// 点击选中的成员集合
    /**
     * Replaced by the intent extra in admin mode and by applyAdminUids in mic mode.
     * updateMicFlags, loadContacts and onPullUsers read it.
     */
    List<Integer> adminUids = new ArrayList<>();// 管理员账号

    /**
     * Created in onCreate or onServiceBound, whichever finds it null first; onDestroy releases it
     * and sets it to null.
     */
    MemberController controller;
    /**
     * Load-more listener for the list; stopLoading marks its load as complete.
     */
    private LoadMoreScrollListener scrollListener;

    /**
     * Cached by onContactInfoFetched on first use; ContactFetchTask reloads it from the database
     * on every run.
     */
    private GroupInfo groupInfo; // loaded for group chat rooms

    private DefaultRightTopBar topBar;
    private PullToRefreshListView pullListView;
    private ListView listView;
    HorizontalListView micHorizontalList;
    private RelativeLayout selectMemberLayout;

    RelativeLayout messageLayout;
    private TextView chooseMessageView;

    /**
     * Registered in onCreate for the chat room logout action and unregistered in onDestroy.
     */
    private BroadcastReceiver logoutReceiver = new ChatRoomLogoutReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The views are set up before parseIntent, because parseIntent retitles topBar and hides
        // the invite message in admin mode.
        super.onCreate(savedInstanceState);

        // setContentView
        setContentView(R.layout.activity_chatroom_choose_member_on_mic);
        initTopBar();
        initListView();
        initHorizontalList();
        initViews();

        // Built here only if absent; onServiceBound has the same guard, so only one controller
        // exists.
        if (controller == null) {
            controller = new MemberController(getApplicationContext());
        }

        parseIntent();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yy.yymeet.action.LOGOUT_CHAT_ROOM");
        registerReceiver(logoutReceiver, new IntentFilter(filter));
    }

    /**
     * Reads the mode from intent_type. Any value other than 1 or 2, including the default 0,
     * finishes the activity.
     */
    private void parseIntent() {
        Intent intent = getIntent();

        // intent type: 1 上麦；2：管理员
        intentType = intent.getIntExtra("intent_type", 0);

        if (intentType == 1) {// 上麦
            clickSeatNumber = intent.getIntExtra("on_click_seat_number", 0);

        } else if (intentType == 2) {// 设置为管理员
            // Admin mode takes the current admin list so those uids can be left out of the pick
            // list.
            adminUids = intent.getIntegerArrayListExtra("RoomAdmins");
            findViewById(R.id.chat_room_invite_on_mic_msg).setVisibility(View.GONE);
            topBar.setTitle(R.string.chat_room_add_admin_title);

        } else {
            finish();
        }
    }

    /**
     * Sets the invite title as the default; parseIntent replaces it in admin mode.
     */
    private void initTopBar() {
        topBar = (DefaultRightTopBar) findViewById(R.id.chat_room_invite_on_mic_topbar);
        topBar.setTitle(R.string.chat_room_invite_member_on_mic_title);
    }

    /**
     * The setup runs in a fixed order. The own uid comes first, because paging checks it. Room
     * info comes next, because the requests use roomId. Then the CallManager listeners are
     * registered before the first page, group info and, in mic mode only, the mic status are
     * requested.
     */
    @Override
    protected void onServiceBound() {
        if (controller == null) {
            controller = new MemberController(getApplicationContext());
        }

        try {
            // If this fails, myUid stays 0 and paging through canLoadMore and loadNextPage2 stays
            // off.
            myUid = ConfigOutlet.getChannel();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        loadRoomInfo();
        registerListeners();
        controller.setVisible(true);
        controller.loadFirstPage();
        controller.connectRoom();
        if (intentType == 1) {
            controller.joinRoom();
        }
    }

    /**
     * Copies the owner, id and type of the current CallManager room. With no room these keep their
     * defaults, and loadNextPage2 then sends nothing because roomId is 0.
     */
    private void loadRoomInfo() {
        RoomInfo info = CallManager.getInstance(this).getRoomInfo();
        if (info != null) {
            String roomName = info.roomName;
            ownerUid = info.ownerUid;
            roomId = info.roomId;
            roomType = info.type;

        }
    }

    @Override
    public void onDestroy() {
        pullListView.setAdapter(null);
        unregisterListeners();
        if (controller != null) {
            controller.release();
            controller = null;
        }
        unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }

    /**
     * Removes the current user from the list before showing it. In mic mode this happens only when
     * the user is not the owner; in admin mode it always happens. The list is changed in place,
     * and callers pass the controller's shownMembers or the list about to become it.
     */
    private void handleMemberChange(List<MemberItem> members) {
        BaseLogger.debug(TAG, "handleGroupMemberChange() : members.size = " + (members == null ? 0 : members.size()) + ", " + "thread id = " + Thread.currentThread().getId());

        int size = members.size();
        for (int i = 0; i < size; i++) {
            MemberItem item = members.get(i);
            if (item.info != null) {
                // count carries the member's uid. For example, with myUid 100 and ownerUid 100 in
                // mode 1 the row stays, but with ownerUid 200 it is removed; the loop then breaks,
                // so later indices never shift under it.
                if (intentType == 1 && item.info.count == myUid && item.info.count != ownerUid) {
                    members.remove(item);
                    break;
                } else if (intentType == 2 && item.info.count == myUid) {
                    members.remove(item);
                    break;
                }

            }
        }
        // setMembers copies the list, so later edits to shownMembers reach the adapter only on the
        // next call.
        memberAdapter.setMembers(members);
        memberAdapter.notifyDataSetChanged();
    }

    private void initListView() {
        pullListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_room_member_view);
        listView = pullListView.getRefreshableView();

        memberAdapter = new MemberListAdapter();
        pullListView.setAdapter(memberAdapter);
        pullListView.setOnItemClickListener(this);
        // BOTH enables pulling from the top and the bottom, and scrolling stays possible while a
        // refresh runs. The refresh, scroll and load-more callbacks are separate classes that
        // receive this activity.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullListView.setScrollingWhileRefreshingEnabled(true);

        listView.setOnItemClickListener(new ChatRoomMicMemberItemClickListener(this));
        pullListView.setOnRefreshListener(new ChatRoomRefreshListener(this));
        scrollListener = new ChatRoomScrollListener(this);
        scrollListener.setCallback(new ChatRoomLoadMoreCallback(this));
        pullListView.setOnScrollListener(scrollListener);
    }

    /**
     * Clicks on the strip go to onItemClick, which removes the tapped selection.
     */
    private void initHorizontalList() {
        micHorizontalList = (HorizontalListView) findViewById(R.id.horizontal_listview);

        horizontalAdapter = new SelectedMemberAdapter();
        micHorizontalList.setAdapter(horizontalAdapter);
        micHorizontalList.setOnItemClickListener(this);
        micHorizontalList.setVisibility(View.VISIBLE);

    }

    private void initViews() {
        selectMemberLayout = (RelativeLayout) findViewById(R.id.rl_invite_on_mic_select_member_layout);

        messageLayout = (RelativeLayout) findViewById(R.id.layout_message);
        // The confirm bar starts disabled with no click listener; onItemClick enables it, with
        // this activity as listener, while anything remains selected.
        messageLayout.setEnabled(false);
        messageLayout.setOnClickListener(null);
        chooseMessageView = (TextView) findViewById(R.id.tv_choose_message);
        chooseMessageView.setText(String.format(getString(R.string.chat_contact_choose_forward_message), selectedMembers == null ? 0 : selectedMembers.size()));
        selectMemberLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int id_parent = parent.getId();
        switch (id_parent) {
            case R.id.horizontal_listview:
                // A position equal to the selection count is the placeholder cell added by
                // SelectedMemberAdapter.getCount.
                if (position == selectedMembers.size()) return;

                selectedMembers.remove(position);
                if (selectedMembers.size() == 0) {
                    messageLayout.setEnabled(false);
                    updateSelectedCount(selectedMembers != null ? selectedMembers.size() : 0);
                    messageLayout.setOnClickListener(null);
                } else {
                    messageLayout.setEnabled(true);
                    messageLayout.setOnClickListener(this);
                }
                memberAdapter.setCheckedMembers(selectedMembers);
                horizontalAdapter.setItems(selectedMembers);
                micHorizontalList.setSelection(selectedMembers.size() - 1);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The confirm bar acts by mode: it sends invites in mode 1 and promotes members in mode 2.
        final int viewId = view.getId();
        switch (viewId) {
            case R.id.layout_message: {
                if (intentType == 1) {
                    inviteOnMic();
                } else if (intentType == 2) {
                    addAdmins();
                }
                break;
            }
        }

    }

    // stop the refresh and load-more indicators
    final void stopLoading() {
        // Called from onContactInfoFetched and ContactFetchTask.onPostExecute when results arrive;
        // each indicator is null-checked.
        if (pullListView != null) {
            pullListView.onRefreshComplete();
        }
        if (scrollListener != null) {
            scrollListener.onLoadComplete();
        }
    }

    void updateSelectedCount(int count) {
        chooseMessageView.setText(String.format(getString(R.string.chat_contact_choose_message), count));
    }

    // 邀请用户上麦
    private void inviteOnMic() {
        // With nothing selected, confirming just closes the screen.
        if (selectedMembers == null || selectedMembers.isEmpty()) {
            finish();
            return;
        }
        if (null == controller) return;

        // micUids comes from the latest mic push or setMicUids; if it is null, no invite is sent
        // and the screen stays open.
        List<Integer> mMicUids = controller.getMicUids();
        if (mMicUids == null) return;

        // Selections must fit the seats left out of 8. For example, 5 users on the mic leave 3
        // seats, so choosing 4 shows the warning dialog and sends nothing.
        if (selectedMembers.size() > 8 - mMicUids.size()) {// 已达到麦上用户上限
            showCommonAlert(R.string.info, R.string.chat_room_invite_member_on_mic_waring_msg, new ChatRoomInviteClickListener(this));
        } else {
            // With two or more invitees, position 0 is sent for each one instead of the tapped
            // seat.
            if (selectedMembers.size() == 1)
                sendInviteMessages(clickSeatNumber);// 只有一人时使用点击的座位
            else
                sendInviteMessages(0);
        }
    }

    // 将选中的成员添加为管理员
    private void addAdmins() {
        // Collects the uids of the selected members into sourceList and sends it to setMemberRanks
        // with an empty targetList. The screen then closes without waiting for a reply.
        List<Integer> sourceList = new ArrayList<>();
        List<Integer> targetList = new ArrayList<>();
        for (MemberItem item : selectedMembers) {
            sourceList.add(item.info.count);
        }
        CallManager.getInstance(this).setMemberRanks(myUid, roomId, sourceList, targetList);
        finish();
    }

    // 向选中的成员发送上麦邀请
    void sendInviteMessages(int pos) {
        // Makes one setRoomSettings call per selected member with the same position. A failure for
        // one member is printed and the loop continues, so the toast and finish happen either way.
        int size = selectedMembers.size();
        for (int i = 0; i < size; i++) {
            try {
                CallManager.getInstance(getApplicationContext()).setRoomSettings(pos, 8, selectedMembers.get(i).info.count);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Toast.makeText(this, R.string.chat_room_invite_send_tips, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Paired with registerListeners; both do nothing when the controller is null.
     */
    public void unregisterListeners() {
        if (controller != null) {
            controller.unregisterMicListener();
            controller.unregisterRoomListener();
        }
    }

    private void registerListeners() {
        if (controller != null) {
            controller.registerRoomListener();
            controller.registerMicListener();
        }
    }

    /**
     * A list row: either a section header (section true, sectionTitle set, info null) or a member
     * wrapping a MemberProfile.
     */
    class MemberItem {
        boolean selectable;
        boolean section;
        String sectionTitle;
        MemberProfile info;

        /**
         * Two items are equal only when both carry info with the same count, which is the uid.
         * Header items never compare equal, not even to themselves. MemberListAdapter.getView uses
         * this through indexOf to decide the checked state.
         */
        @Override
        public boolean equals(Object o) {
            if (o != null && o instanceof MemberItem) {
                MemberItem item = (MemberItem) o;
                if (item.info != null && info != null) {
                    return item.info.count == info.count;
                }
            }

            return false;
        }
    }

    /**
     * Main list adapter. It holds its own copy of the rows and a reference to the checked list.
     */
    class MemberListAdapter extends ListViewAdapterBase {

        private List<MemberItem> members = new ArrayList<MemberItem>();
        private List<MemberItem> checkedMembers = new ArrayList<MemberItem>();

        /**
         * Stores a fresh copy so the caller's later edits don't change the adapter's rows; callers
         * call notifyDataSetChanged themselves.
         */
        public void setMembers(List<MemberItem> members) {
            BaseLogger.info(TAG, "setMember member size:" + members.size());
            List<MemberItem> tmp = new ArrayList<MemberItem>();
            if (members != null) {
                tmp.addAll(members);
            }
            this.members = tmp;
        }

        /**
         * Keeps the given list by reference (onItemClick passes selectedMembers) and redraws the
         * rows.
         */
        public void setCheckedMembers(List<MemberItem> checkedMembers) {
            this.checkedMembers = checkedMembers;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions return null, which bindData treats as nothing to draw.
            if (members == null || position >= members.size() || position < 0) {
                return null;
            } else {
                return members.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the holder stored in a recycled view's tag. After bindData, the check box is
            // ticked when an equal item, meaning one with the same uid, is in checkedMembers.
            MemberViewHolder holder = null;
            if (convertView != null) {
                Object holderObj = convertView.getTag();
                holder = (MemberViewHolder) holderObj;
            } else {
                convertView = View.inflate(ChatRoomChooseMemberOnMicActivity.this, R.layout.item_chat_room_member_list, null);
                holder = new MemberViewHolder();
                holder.bindViews(convertView);
                convertView.setTag(holder);
            }

            MemberItem item = (MemberItem) getItem(position);
            holder.item = item;
            holder.bindData(isScrollIdle());
            if (checkedMembers != null) {
                if (checkedMembers.indexOf(item) > -1) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            } else {
                holder.checkBox.setChecked(false);
            }
            return convertView;
        }
    }


    /**
     * Controller class that loads, manages and notifies changes of data
     * for the member list.
     */
    class MemberController {
        /** The screen this controller loads for. */
        final ChatRoomChooseMemberOnMicActivity activity = ChatRoomChooseMemberOnMicActivity.this;
        /**
         * Application context. release sets it to null, and isDetached treats that as the
         * controller being released.
         */
        Context context;
        List<MemberItem> shownMembers; // members displayed in list view
        /**
         * Uids on the mic, replaced as a whole by onMicPush and setMicUids; updateMicFlags,
         * hasMicChanged and inviteOnMic read it.
         */
        List<Integer> micUids;
        /**
         * Paging cursor: 0 asks for the first page, the last uid of the previous page continues
         * from there, and -1 marks the end, after which loadNextPage2 sends nothing.
         */
        int lastUid;
        /**
         * While nonzero, updateMembers defers its work and sets pendingUpdate.
         */
        int activeRequests;
        /**
         * Set by loadFirstPage and reloadMembers; while it is true, canLoadMore returns false.
         */
        boolean loading;
        boolean endReached;
        /**
         * updateMembers does nothing until setVisible(true) is called.
         */
        boolean visible;
        /**
         * Records that an update was skipped because requests were active or the list was
         * scrolling.
         */
        boolean pendingUpdate;
        /**
         * All uids gathered from pages and mic pushes. As a TreeSet it merges duplicates and
         * iterates in ascending uid order.
         */
        SortedSet<Integer> userUids;
        Map<Integer, MemberProfile> userInfos;
        /**
         * Profile cache by uid, filled by ContactFetchTask and onContactInfoFetched. Each task
         * checks it first, so known uids skip the database and the network.
         */
        Map<Integer, MemberProfile> memberInfos;
        /**
         * Phone-book contacts by uid; resolvePhoneContacts uses them to replace display names.
         */
        Map<Integer, PinyinContact> contactCache;

        // =========================================
        // Call part
        Handler handler;
        /**
         * Registered with CallManager by registerMicListener and registerRoomListener; each
         * callback object receives this controller.
         */
        CallEventListener micListener;
        GroupCallEventStub roomCallListener;

        /**
         * uids that have been asked to fetch, but not returned
         */
        List<Integer> pendingUids;
        /**
         * Set when ContactFetchTask starts a network pull; while it is true, later tasks only add
         * uids to pendingUids.
         */
        AtomicBoolean fetching = new AtomicBoolean(false);


        /**
         * Builds both CallManager listeners and the handler around this controller, and starts
         * paging from cursor 0 with empty collections.
         */
        public MemberController(Context context) {
            loading = false;
            endReached = false;
            lastUid = 0;
            activeRequests = 0;
            roomCallListener = new ChatRoomMemStatusCallback(this);
            micListener = new ChooseMemberOnMicCallback(this);

            this.context = context;
            micUids = new ArrayList<Integer>();
            shownMembers = new ArrayList<MemberItem>();
            memberInfos = new ArrayMap<Integer, MemberProfile>();
            contactCache = new HashMap<Integer, PinyinContact>();
            pendingUids = new ArrayList<Integer>();
            userUids = new TreeSet<Integer>();
            handler = new ChooseMemberHandler(this, ChatRoomChooseMemberOnMicActivity.this);
        }

        // called when there're room admin flags set
        void applyAdminUids(List<Integer> admins) {
            // Only mic mode reacts, because admin flags change the role icons and the sort order:
            // the shown rows are re-flagged, re-sorted and pushed to the adapter.
            if (ChatRoomChooseMemberOnMicActivity.this.intentType == 1) {// 上麦
                ChatRoomChooseMemberOnMicActivity.this.adminUids = admins;
                updateMicFlags(shownMembers);
                sortMembers(shownMembers);
                handleMemberChange(shownMembers);
            }
        }

        /**
         * Turning visibility on runs updateMembers at once, so the list is built from whatever
         * uids have been gathered so far.
         */
        void setVisible(boolean visible) {
            this.visible = visible;
            if (this.visible) {
                updateMembers();
            }
        }

        /**
         * Empties the shown rows and the gathered uids but keeps memberInfos, so rows can be
         * rebuilt from the cache.
         */
        final void clearMembers() {
            BaseLogger.info(TAG, "clear member:" + shownMembers.size());
            shownMembers.clear();
            userUids.clear();
        }

        /**
         * Release unnecessary resources.
         */
        public void release() {
            // Nulls the context first, which makes isDetached true, so results that arrive later
            // don't update the list.
            context = null;
            if (micUids != null) {
                micUids.clear();
            }
            if (shownMembers != null) {
                shownMembers.clear();
            }
            if (memberInfos != null) {
                memberInfos.clear();
            }
            if (pendingUids != null) {
                pendingUids.clear();
            }
            if (userUids != null) {
                userUids.clear();
            }
        }

        /**
         * Register mic change events.
         */
        public void registerMicListener() {
            CallManager.getInstance(context).addChatRoomListener(micListener);
        }

        /**
         * Unregister mic change events.
         */
        public void unregisterMicListener() {
            CallManager.getInstance(context).removeChatRoomListener(micListener);
        }

        /**
         * Register room member change events.
         */
        public void registerRoomListener() {
            CallManager.getInstance(context).addGroupCallListener(roomCallListener);
        }

        /**
         * Unregister room member change events.
         */
        public void unregisterRoomListener() {
            CallManager.getInstance(context).removeGroupCallListener(roomCallListener);
        }


        // requests the first page of room users
        public void loadFirstPage() {
            // Sends nothing while the service is disconnected. Otherwise it marks loading and asks
            // for 30 users starting from cursor 0.
            if (ServiceStatus.isConnected()) {
                loading = true;
                lastUid = 0;
                try {
                    GroupLet.pullChatroomUsers(myUid, roomId, lastUid, 30);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Prepends the friend section, optionally followed by the member section header.
         *
         * @param forceIncludeSection if true, the member section header is added after the friends.
         */
        public void loadContacts(List<MemberItem> list, boolean forceIncludeSection) {
            // Builds a friend header, then one item per friend from ContactPool, skipping friends
            // who are already admins; each friend item is marked not selectable. The block is
            // inserted at index 0 only when the friend list is non-empty, so with no friends not
            // even the header is added.
            List<MemberItem> contacts = new ArrayList<MemberItem>();
            addSection(contacts, R.string.my_friend);

            List<SimpleContactStruct> friends = ContactPool.getInstance().getFriendsByContext(ChatRoomChooseMemberOnMicActivity.this);
            if (friends != null && !friends.isEmpty()) {
                for (Iterator<SimpleContactStruct> it = friends.iterator(); it.hasNext(); ) {
                    SimpleContactStruct st = it.next();
                    if (adminUids.contains(st.uid)) {
                        it.remove();
                    } else {
                        MemberProfile info = new MemberProfile();
                        info.count = st.uid;
                        // Friend fields are stored where bindData reads them: the uid in count,
                        // gender in ownerName and the display name in roomName.
                        info.ownerName = st.gender;
                        info.avatarUrl = st.headiconUrl;
                        info.roomName = st.displayname;
                        MemberItem member = wrapMember(info);
                        member.selectable = false;
                        contacts.add(member);
                    }
                }

                // onPostExecute passes true when member rows exist, so the member header sits
                // between the friends and the members.
                if (forceIncludeSection) {
                    addSection(contacts, R.string.chatroom_menber);
                }
                list.addAll(0, contacts);
            }
        }

        /**
         * Header items carry no info; updateMicFlags skips them through section, and
         * handleMemberChange skips them through the null info check.
         */
        public void addSection(List<MemberItem> list, int sectionNameResId) {
            MemberItem section = new MemberItem();
            section.section = true;
            section.selectable = false;
            section.sectionTitle = context.getString(sectionNameResId);
            list.add(section);
        }

        final boolean isDetached() {
            return context == null;
        }

        /**
         * Restarts paging from cursor 0. Resetting lastUid also lifts the -1 end guard in
         * loadNextPage2.
         */
        public void reloadMembers() {
            lastUid = 0;
            loading = true;
            loadNextPage2();
        }


        public void connectRoom() {
            // Skipped once the controller is released, because context is null then.
            if (context != null) {
                CallManager.getInstance(context).pullMediaGroupInfo(roomId);
            }
        }

        public void joinRoom() {
            // Asks CallManager for the room's mic status; onServiceBound calls this only in mic
            // mode.
            CallManager.getInstance(context).getChatRoomMicStatus(roomId);
        }

        void showToast(String msg) {
            Toast.makeText(ChatRoomChooseMemberOnMicActivity.this, msg, Toast.LENGTH_SHORT).show();
        }

        /**
         * True when no load is marked in progress, the own uid is known, and either paging hasn't
         * started (lastUid 0) or the end hasn't been reached.
         */
        public boolean canLoadMore() {
            return !loading
                    && ChatRoomChooseMemberOnMicActivity.this.myUid != 0
                    && (lastUid == 0 || !endReached);
        }

        public void loadNextPage2() {
            // -1 is the end marker that onPullUsers sets.
            if (lastUid == -1) return;

            // Needs both the own uid and the room id, and requests pages of 30.
            if (ChatRoomChooseMemberOnMicActivity.this.myUid != 0
                    && ChatRoomChooseMemberOnMicActivity.this.roomId != 0) {
                BaseLogger.debug(TAG, "loadNextPage() : mLastUid = " + lastUid);
                if (ServiceStatus.isConnected()) {
                    try {
                        GroupLet.pullChatroomUsers(myUid, roomId, lastUid, 30);
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        /**
         * Merges one page into userUids: mic users only in mic mode, owners and all users in both
         * modes. In admin mode, existing admins are then removed from the whole set before an
         * update is scheduled.
         */
        final void onPullUsers(
                final List<Integer> micUsers,
                final List<Integer> ownerUsers,
                final List<Integer> allUsers,
                final boolean reachedEnd) {
            BaseLogger.debug(TAG, "handlePullChatroomUserReturn()");

            endReached = reachedEnd;
            if (micUsers != null && ChatRoomChooseMemberOnMicActivity.this.intentType == 1) {
                userUids.addAll(micUsers);
            }

            if (ownerUsers != null) {
                userUids.addAll(ownerUsers);
            }

            if (allUsers != null) {
                userUids.addAll(allUsers);
            }

            // The cursor becomes -1 at the end or when allUsers is null or empty, which stops
            // paging. For example, allUsers [5, 9, 12] with more to come sets lastUid to 12 for
            // the next request.
            if (endReached) {
                lastUid = -1;
            } else {
                lastUid = allUsers != null && allUsers.size() > 0 ?
                        allUsers.get(allUsers.size() - 1) : -1;
            }

            if(ChatRoomChooseMemberOnMicActivity.this.intentType == 2){
                Iterator<Integer> iterator = userUids.iterator();
                while (iterator.hasNext()){
                    Integer UId = iterator.next();
                    if(adminUids.contains(UId)){
                        iterator.remove();
                    }
                }
            }

            scheduleUpdate();
        }

        /**
         * Returns whether the users on the mic positions differ from the current mic uids.
         */
        boolean hasMicChanged(Map<Short, MicUserStatus> positions) {
            // Both sides empty counts as unchanged.
            if (micUids.size() == 0 && positions.size() == 0) {
                return false;
            }

            // An occupied entry whose uid is not in micUids returns true at once; entries with uid
            // 0 are skipped. Otherwise the result is whether some mic uid went unmatched. For
            // example, micUids [3, 7] with entries holding 3 and 0 gives matchedCount 1, which is
            // not 2, so it returns true.
            int matchedCount = 0;
            for (MicUserStatus status : positions.values()) {
                if (status.uid != 0) {
                    if (micUids.contains(status.uid)) {
                        matchedCount += 1;
                    } else {
                        return true;
                    }
                }
            }

            return micUids.size() != matchedCount;
        }

        /**
         * Rebuilds micUids from the non-zero uids and adds them to userUids, so users on the mic
         * are listed even if no page contained them.
         */
        void onMicPush(Map<Short, MicUserStatus> positions) {
            BaseLogger.debug(TAG, "updateMicUserWhenMicPush()");
            List<Integer> newMics = new ArrayList<Integer>();
            for (MicUserStatus status : positions.values()) {
                if (status.uid != 0) {
                    newMics.add(status.uid);
                    if (!userUids.contains(status.uid)) {
                        userUids.add(status.uid);
                    }
                }
            }

            micUids = newMics;
            scheduleUpdate();
        }

        /**
         * Defers while the screen is hidden, while requests are active or while the list scrolls;
         * the last two cases set pendingUpdate. In mic mode an empty uid set clears the list at
         * once. Otherwise a copy of the uids goes to a new ContactFetchTask, and the next page is
         * requested if fewer than 30 uids are known and paging allows it. In admin mode even an
         * empty set runs the fetch, so friends still appear.
         */
        final void updateMembers() {
            BaseLogger.debug(TAG, "updateMember member size:" + shownMembers.size());
            if (!visible) {
                return;
            }

            if (activeRequests != 0) {
                pendingUpdate = true;
                return;
            }

            if (!memberAdapter.isScrollIdle()) {
                pendingUpdate = true;
                return;
            }

            pendingUpdate = false;

            if (userUids.size() == 0 && ChatRoomChooseMemberOnMicActivity.this.intentType == 1) {
                shownMembers.clear();
                notifyActivity(shownMembers);
            } else {
                // The task works on a snapshot while userUids keeps changing through pushes and
                // pages.
                List<Integer> copiedUids = new ArrayList<Integer>();
                copiedUids.addAll(userUids);
                BaseLogger.debug(TAG, "updateMember : mShowingUsers.size = " + shownMembers.size());
                fetchContacts(copiedUids, false);

                if (userUids.size() < 30 && canLoadMore()) {
                    loadNextPage2();
                }
            }
        }

        final void scheduleUpdate() {
            // Posts message 4097 after 200 ms only if none is queued, so a burst of pushes within
            // that window posts one message. Nothing is posted while the list scrolls.
            if (memberAdapter != null && memberAdapter.isScrollIdle()) {
                if (handler != null && !handler.hasMessages(4097)) {
                    handler.sendEmptyMessageDelayed(4097, 200);
                }
            }
        }

        public void setMicUids(List<Integer> list) {
            BaseLogger.debug(TAG, "setMicUser()");
            // A null list is replaced by an empty one so that later size and contains calls on
            // micUids don't fail.
            this.micUids = list;
            if (micUids == null) {
                micUids = new ArrayList<Integer>();
            }
        }

        public List<Integer> getMicUids() {
            return micUids;
        }

        final void fetchContacts(List<Integer> uids, boolean fromCache) {
            BaseLogger.debug(TAG, "fetchContactinfo()");
            // Each call starts a new task; fromCache set to true makes onPostExecute keep the
            // current rows ahead of the new ones.
            if (uids != null) {
                new ContactFetchTask(context, uids, fromCache).execute(new Void[0]);
            }
        }

        /**
         * Results of contact info fetching.
         *
         * @param infos contact infos by uid
         */
        void onContactInfoFetched(Map<Integer, ContactInfoStruct> infos) {
            // Stops the loading indicators, then returns early when nothing is pending or the map
            // is empty.
            BaseLogger.debug(TAG, "handlePullContactInfoReturn()");
            if (!isDetached()) {
                stopLoading();
            }

            // pendingUids is shared with ContactFetchTask running in the background, so every read
            // and write of it here takes its lock.
            synchronized (pendingUids) {
                if (pendingUids.size() == 0) return;

                if (infos == null || infos.size() == 0) return;
            }

            List<MemberProfile> newInfos = new ArrayList<MemberProfile>();
            List<MemberItem> displayItems = new ArrayList<MemberItem>(); // new ouput

            // Works on a snapshot outside the lock. Matched uids are removed from the snapshot,
            // and the snapshot is written back at the end, so only unanswered uids stay pending.
            List<Integer> pendingUidsSnapshot = new ArrayList<Integer>();

            synchronized (pendingUids) {
                pendingUidsSnapshot.addAll(pendingUids);
            }
            List<ContactInfoStruct> validNumbers;
            boolean matched;
            // For room type 2, profiles come from the cached group's member map, and the name is
            // formatted from nickname, name, alias and remark. A returned uid that is missing from
            // the group map stays pending.
            if (roomType == 2) {
                if (groupInfo == null) {
                    groupInfo = GroupDbUtils.loadGroup(context, ChatUtils.toGroupChatId(roomId));
                }
                validNumbers = new ArrayList<ContactInfoStruct>();
                matched = false;
                for (Iterator<Integer> i = pendingUidsSnapshot.listIterator(); i.hasNext(); ) {
                    ContactInfoStruct info = infos.get(i.next());
                    if (info != null) {
                        validNumbers.add(info);
                        MemberProfile roomInfo = new MemberProfile();
                        GroupUserInfo userInfo = groupInfo.userInfoMap.get(info.uid);
                        if (userInfo != null) {
                            roomInfo.count = userInfo.count;
                            roomInfo.avatarUrl = userInfo.headIconUrl;
                            roomInfo.type = 0;
                            roomInfo.ownerName = userInfo.gender;
                            roomInfo.roomName = NameAndAvatarUtils.getFormattedName(context, userInfo.nickname, userInfo.name, userInfo.alias, userInfo.remark);
                            memberInfos.put(roomInfo.count, roomInfo);
                            if (!newInfos.contains(roomInfo)) {
                                newInfos.add(roomInfo);
                            }
                            i.remove();
                        }
                    }
                    matched = true;
                }
            } else {
                validNumbers = new ArrayList<ContactInfoStruct>();
                matched = false;
                // Otherwise each uid present in the map gets a profile from its contact info and
                // leaves the pending snapshot, even when the mapped value is null.
                for (Iterator<Integer> i = pendingUidsSnapshot.listIterator(); i.hasNext(); ) {
                    int uid = i.next();
                    if (infos.containsKey(uid)) {
                        ContactInfoStruct info = infos.get(uid);
                        if (info != null) {
                            validNumbers.add(info);
                            MemberProfile roomInfo = new MemberProfile();
                            if (roomInfo != null) {
                                roomInfo.roomKey = info.name;
                                roomInfo.count = info.uid;
                                roomInfo.avatarUrl = info.headIconUrl;
                                roomInfo.type = 0;
                                roomInfo.ownerName = info.gender;
                                roomInfo.roomName = info.remark;
                                memberInfos.put(uid, roomInfo);
                                if (!newInfos.contains(roomInfo)) {
                                    newInfos.add(roomInfo);
                                }
                            }
                        }
                        i.remove();
                        matched = true;
                    }
                }

                // Wraps the new profiles into rows and replaces their names from the phone book.
                for (MemberProfile info : newInfos) {
                    MemberItem member = wrapMember(info);
                    displayItems.add(member);
                }
                resolvePhoneContacts(validNumbers, displayItems);
            }

            synchronized (pendingUids) {
                pendingUids.clear();
                pendingUids.addAll(pendingUidsSnapshot);
            }

            // Only when something matched and produced a profile are the new rows placed ahead of
            // the shown ones, flagged and sorted in mic mode, and published.
            if (matched && newInfos.size() != 0) {
                BaseLogger.debug(TAG, "handlePullContactInfoReturn() : toshowResult.size = " + newInfos.size());

                displayItems.addAll(shownMembers);

                // update roles and mic flags
                if (ChatRoomChooseMemberOnMicActivity.this.intentType == 1) {
                    updateMicFlags(displayItems);
                    sortMembers(displayItems);
                }

                shownMembers = displayItems;
                notifyActivity(displayItems);
            }
        }

        /**
         * Sets type to 2 for the owner, 1 for admins and 0 for everyone else. enabled is true for
         * items on the mic and false for the rest.
         */
        private void updateMicFlags(Collection<MemberItem> members) {
            com.yy.sdk.util.BaseLogger.debug(TAG, "updateMicUser()");

            for (MemberItem item : members) {
                // Header items have no info and are skipped.
                if (!item.section) {
                    if (item.info.count == ownerUid) {
                        item.info.type = 2;// owner
                    } else if (adminUids != null && adminUids.contains(item.info.count)) {
                        item.info.type = 1;// admin
                    } else {
                        item.info.type = 0;// others
                    }

                    if (micUids != null && micUids.contains(item.info.count)) {
                        item.info.enabled = true;
                    } else {
                        item.info.enabled = false;
                    }
                }
            }
        }

        /**
         * Results are dropped once the controller has been released.
         */
        void notifyActivity(List<MemberItem> shownList) {
            if (!isDetached()) {
                handleMemberChange(shownList);
            }
        }

        private void sortMembers(List<MemberItem> result) {
            try {
                // MicMemberComparator receives this controller. An exception from sorting is
                // printed, and the list is still shown.
                Collections.sort(result, new MicMemberComparator(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // for name resolution
        private void resolvePhoneContacts(List<ContactInfoStruct> infos, List<MemberItem> newItems) {
            // Looks each contact up by phone, first in contactCache and then in PhoneBookCache.
            // Numbers found nowhere are queried in one batch and mapped back to uids through
            // phoneUids. Every row with a cached contact then has roomName rebuilt by
            // getContactName from its current name, its roomKey and the phone-book name.
            List<String> contactNumbers = new ArrayList<String>();
            Map<String, Integer> phoneUids = new HashMap<String, Integer>();
            List<PinyinContact> contacts = new ArrayList<PinyinContact>();

            for (ContactInfoStruct info : infos) {
                PinyinContact contact = contactCache.get(info.phone);
                if (contact == null) {
                    contact = PhoneBookCache.getInstance().getByPhone(info.phone);
                }

                if (contact != null) {
                    contactCache.put(info.uid, contact);
                } else {
                    contactNumbers.add(info.phone);
                    phoneUids.put(info.phone, info.uid);
                }
            }

            contacts.addAll(PhoneBookCache.getInstance().queryByPhoneNumbers(contactNumbers));

            for (PinyinContact contact : contacts) {
                // sourceName is looked up in phoneUids, which is keyed by phone number.
                Integer uid = phoneUids.get(contact.sourceName);
                if (uid != null) {
                    contactCache.put(uid, contact);
                }
            }

            for (MemberItem member : newItems) {
                PinyinContact contact = contactCache.get(member.info.count);
                if (contact != null) {
                    member.info.roomName = NameAndAvatarUtils.getContactName(context, member.info.roomName, member.info.roomKey, contact.name);
                }
            }
        }

        // ================================================================
        //
        //      Wrapper Methods
        //
        // ================================================================

        private MemberItem wrapMember(MemberProfile info) {
            // Rows made here are selectable; loadContacts clears the flag for friend rows
            // afterwards.
            MemberItem member = new MemberItem();
            member.info = info;
            member.section = false;
            member.selectable = true;
            return member;
        }

        /**
         * Resolves a batch of uids to rows in the background in three steps: memberInfos first,
         * then the group database (room type 2) or local contacts, then a network pull for
         * whatever remains. onPostExecute publishes the rows.
         */
        class ContactFetchTask extends AsyncTask<Void, Void, List<MemberItem>> {
            /** The controller this task loads for. */
            final MemberController owner = MemberController.this;

            private UserInfoPuller.PullRequest request;
            private List<MemberItem> results;
            private List<Integer> uids;
            private boolean fromCache;
            /**
             * The task's own context, set to null after onPostExecute or on cancel; doInBackground
             * returns an empty list when it is null.
             */
            private Context context;

            public ContactFetchTask(Context context, List<Integer> uids, boolean fromCache) {
                results = new ArrayList<>();
                this.uids = uids;
                this.fromCache = fromCache;
                this.context = context;
            }

            @Override
            protected String getTaskName() {
                return "ChatRoomChooseMemberOnMicActivity$UpdateContactAsynTask";
            }

            @Override
            protected List<MemberItem> doInBackground(Void... params) {
                BaseLogger.debug(TAG, "UpdateContactAsynTask : doInBackground()");
                if (context == null) {
                    return new ArrayList<>();
                }

                List<Integer> list = new ArrayList<Integer>();
                if (null != uids) {
                    list.addAll(uids);
                }

                // First step: uids with a cached profile become rows at once and leave the work
                // list.
                for (Iterator<Integer> i = list.listIterator(); i.hasNext(); ) {
                    Integer uid = i.next();
                    MemberProfile info = memberInfos.get(uid);
                    if (info != null) {
                        MemberItem item = new MemberItem();
                        item.info = info;
                        item.section = false;
                        item.selectable = true;
                        results.add(item);
                        i.remove();
                    }
                }

                // all get from cache
                if (list.size() == 0) {
                    BaseLogger.debug(TAG, "UpdateContactAsynTask : doInBackground() all get from cache");
                    return results;
                }

                // look up the group or local contact database
                if (roomType == 2) {
                    // The group is reloaded from the database on every run; if it can't be loaded,
                    // the activity finishes and no rows are returned.
                    groupInfo = GroupDbUtils.loadGroup(context, ChatUtils.toGroupChatId(roomId));
                    if (groupInfo == null) {
                        // error case with db lookup.
                        ChatRoomChooseMemberOnMicActivity.this.finish();
                        return new ArrayList<>();
                    }

                    if (groupInfo.userInfoMap != null && !groupInfo.userInfoMap.isEmpty()) {
                        for (Iterator<Integer> ie = list.iterator(); ie.hasNext(); ) {
                            int uid = ie.next();
                            GroupUserInfo user = groupInfo.userInfoMap.get(uid);
                            // Only valid group entries become rows; the others stay in the work
                            // list for the network step.
                            if (user != null && user.valid) {
                                MemberProfile roomInfo = new MemberProfile();
                                roomInfo.roomKey = user.name;
                                roomInfo.count = user.count;
                                roomInfo.avatarUrl = user.headIconUrl;
                                roomInfo.type = 0;
                                roomInfo.ownerName = user.gender;
                                memberInfos.put(roomInfo.count, roomInfo);
                                results.add(wrapMember(roomInfo));
                                ie.remove();
                            }
                        }
                    }
                } else {
                    // Each contact found for the uids becomes a row and its uid leaves the work
                    // list; names are then replaced from the phone book.
                    ArrayList<ContactInfoStruct> infos =
                            ContactInfoUtils.getContactInfosByUids(context, list);

                    for (ContactInfoStruct info : infos) {
                        MemberProfile roomInfo = new MemberProfile();
                        roomInfo.roomKey = info.name;
                        roomInfo.count = info.uid;
                        roomInfo.avatarUrl = info.headIconUrl;
                        roomInfo.type = 0;
                        roomInfo.roomName = info.remark;
                        roomInfo.ownerName = info.gender;
                        memberInfos.put(info.uid, roomInfo);
                        results.add(wrapMember(roomInfo));
                        list.remove(Integer.valueOf(info.uid));
                    }

                    resolvePhoneContacts(infos, results);
                }

                // make network request.
                if (list.size() > 0) {

                    // Adds only uids that are not already pending. For example, remaining [4, 6]
                    // with 6 already pending adds only 4.
                    BaseLogger.debug(TAG, "UpdateContactAsynTask : doInBackground() : need fetch from network");
                    List<Integer> needToFetch = new ArrayList<Integer>();
                    for (int uid : list) {
                        if (!pendingUids.contains(uid)) {
                            needToFetch.add(uid);
                        }
                    }

                    synchronized (pendingUids) {
                        pendingUids.addAll(needToFetch);
                    }

                    // Only one pull starts while fetching is set. It asks for every uid in
                    // pendingUids at that moment, including uids queued by earlier tasks.
                    if (!fetching.get()) {
                        fetching.set(true);
                        // prepare request.
                        ArrayList<Integer> fetchingList = new ArrayList<Integer>(pendingUids);
                        request = new UserInfoPuller.PullRequest();
                        // The request holds its own unmodifiable copy, so later edits to
                        // pendingUids don't change it.
                        request.uids = Collections.unmodifiableList(fetchingList);
                        request.callback = new ContactUpdateCallback(this);
                        UserInfoPuller.getInstance(context).pull(request);
                    }

                }

                BaseLogger.debug(TAG, "UpdateContactAsynTask : doInBackground() : return , mResult.size = " + results.size() + ", mItems.size = " + uids.size());
                return results;
            }

            @Override
            protected void onPostExecute(List<MemberItem> result) {
                if (!isDetached()) {
                    List<MemberItem> toShow = new LinkedList<MemberItem>();

                    if (result != null) {
                        toShow.addAll(result);
                    }

                    if (fromCache) {
                        // keep the members already shown in front
                        toShow.addAll(0, shownMembers);
                    } else {
                        if (intentType == 2) {
                            controller.loadContacts(toShow, toShow.size() > 0);
                        }
                    }
                    final boolean onMic = ChatRoomChooseMemberOnMicActivity.this.intentType == 1;
                    if (onMic) {
                        updateMicFlags(toShow);
                        sortMembers(toShow);
                    }

                    shownMembers = toShow;
                    notifyActivity(toShow);
                    BaseLogger.info(TAG, "onPost member size:" + shownMembers.size());

                    if (!isDetached()) {
                        stopLoading();
                    }
                    // This clears the task's own context field, not the controller's.
                    context = null;
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                // A cancelled task also drops its context.
                context = null;
            }
        }
    }


}
