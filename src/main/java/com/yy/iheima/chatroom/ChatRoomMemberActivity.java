/*
 * Shows the members of the current chat room in a pull-to-refresh list. Long-pressing a row opens
 * a mute and block menu, and the owner or a user on the mic can tap a row to open a seat menu.
 * Once the service is bound, MemberLoader asks for pages of uids by cursor and collects them in a
 * sorted set. A delayed main-thread message then rebuilds MemberProfile rows from contacts or the
 * member-info cache, marks mic and mute state, sorts the rows and hands them to MemberAdapter.
 * Room callbacks for enter, leave, kick, owner change, mic seats and reconnect edit the same uid
 * set and mic list, then trigger a rebuild. Pull gestures and member-info updates need the loader,
 * which onServiceBound creates and onDestroy unregisters and releases.
 */
package com.yy.iheima.chatroom;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chat.call.GroupCallEventStub;
import com.yy.iheima.contacts.PinyinContact;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.listview.ListViewAdapterBase;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import com.yy.sdk.outlet.GroupLet;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.SdkLog;
import com.yy.iheima.util.PinyinUtil;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.outlet.GroupCall;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Listens to the shared member-info cache so that newly fetched names and avatars schedule a list
 * rebuild.
 */
public class ChatRoomMemberActivity extends BaseActivity
        implements ChatRoomMemberInfosCacheHelper.ChatRoomMemberInfosListener {

    static final String TAG = ChatRoomMemberActivity.class.getSimpleName();

    private DefaultRightTopBar topBar;
    // 成员列表
    protected PullToRefreshListView listView;

    /** 成员适配器 **/
    MemberAdapter adapter;

    private RelativeLayout loadingView;

    /** 用于加载成员的Loader **/
    MemberLoader loader;
    // 房主ID、我的ID
    int ownerUid, myUid;
    long roomId;
    /**
     * Mic uids as the activity holds them. The item-click gate and the type rank in
     * updateMicStatus read this list, while the loader keeps its own list of the same name that
     * drives each row's enabled flag.
     */
    List<Integer> micUserIds = new ArrayList<Integer>();
    byte roomType;

    private ChatRoomMemberInfosCacheHelper memberInfoHelper;

    List<Integer> selectedUserIds = new ArrayList<Integer>();
    List<Integer> pendingUserIds = new ArrayList<Integer>();

    /**
     * The member whose seat menu was opened last; showMicSeatMenu reads its type and enabled flag.
     */
    MemberProfile currentMember;
    private ActionSheetDialog memberDialog;

    /**
     * Created on the first showMicSeatMenu call and reused for every later menu.
     */
    ActionSheetDialog.ActionSheetListener micInviteListener;
    ActionSheetDialog.ActionSheetListener micKickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room_member_list);
        loadingView = (RelativeLayout) findViewById(R.id.chat_room_member_loading_view);
        memberInfoHelper = ChatRoomMemberInfosCacheHelper.getInstance();
        // From here on the helper calls onMemberInfosUpdated, which does nothing until
        // onServiceBound has created the loader.
        memberInfoHelper.addListener((ChatRoomMemberInfosCacheHelper.ChatRoomMemberInfosListener) this);

        initTopBar();
        initListView();
    }

    private void initTopBar() {
        topBar = (DefaultRightTopBar) findViewById(R.id.topbar);
        topBar.setTitle("房间成员");
    }

    /**
     * Uptime in milliseconds of the latest page request, stamped by both requestFirstPage and
     * loadNextPage3.
     */
    long lastLoadTime = 0;

    /**
     * Wires the pull-to-refresh list. Pulling down restarts paging from the first page, and
     * pulling up asks for the next page. Both calls go through the loader, so they must not fire
     * before onServiceBound has created it.
     */
    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_room_member_view);
        adapter = new MemberAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list puts its refresh header at position 0, so adapter row n
                // sits at position n+1 and position 0 is ignored.
                if ((position - 1) < 0) {
                    return;
                }
                MemberProfile mp = (MemberProfile) adapter.getItem(position - 1);
                if (mp == null)
                    return;
                // Only the owner, or a viewer whose uid is in the activity's mic list, gets the
                // seat menu; other taps do nothing.
                if (ChatRoomMemberActivity.this.ownerUid == ChatRoomMemberActivity.this.myUid) {
                    showMicSeatMenu(mp);
                } else if (micUserIds.contains(myUid)) {
                    showMicSeatMenu(mp);
                }
            }
        });

        listView.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parentView, View itemView, int position, long itemId) {
                if ((position - 1) < 0) {
                    return false;
                }
                MemberProfile mp = (MemberProfile) adapter.getItem(position - 1);
                BaseLogger.debug(TAG, "OnItemLongClickListener ownerUid = " + ownerUid
                        + ", myUid = " + myUid);
                showMemberMenu(mp);
                return true;
            }

        });

        // BOTH turns on pull-down (restart from the first page) and pull-up (next page) together.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The header label shows the current date and time in abbreviated form, as the
                // moment of this refresh.
                String label = DateUtils.formatDateTime(
                        getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                loader.resetAndLoad();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loader.loadNextPage3();
            }
        });
    }

    /**
     * Builds the long-press menu. For the owner the items are 0 info, 1 mute toggle, 2 kick and 3
     * block; for anyone else they are 0 info, 1 kick and 2 block. The switch indices below follow
     * that order, and indices that are not listed fall through to default.
     */
    private void showMemberMenu(final MemberProfile member) {
        ActionSheetDialog dialog = new ActionSheetDialog(ChatRoomMemberActivity.this);
        dialog.addItemRes(R.string.chat_room_operate_user_info);
        if (ownerUid == myUid) {
            if (member.muted) {
                dialog.addItemRes(R.string.chat_room_operate_un_forbid_text_chat);
            } else {
                dialog.addItemRes(R.string.chat_room_operate_forbid_text_chat);
            }
        }
        dialog.addItemRes(R.string.chat_room_operate_kick);
        dialog.addItemRes(R.string.chat_room_operate_block);
        dialog.setCancelItem(getResources().getString(R.string.cancel));

        if (ownerUid == myUid) {
            dialog.setActionSheetListener(new ActionSheetDialog.ActionSheetListener() {
                @Override
                public void onClick(int whichButton) {
                    switch (whichButton) {
                        case 1:
                            toggleUserForbidTextChat(member);
                            break;
                        case 3:
                            blockUser(member);
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            dialog.setActionSheetListener(new ActionSheetDialog.ActionSheetListener() {
                @Override
                public void onClick(int whichButton) {
                    switch (whichButton) {
                        case 2:
                            blockUser(member);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * Sends operation 3 for the member's uid (member.count) in this room. The reply is toasted on
     * the UI thread: 0 success, 6 failure, 7 already blocked, and any other code shows nothing.
     */
    private void blockUser(MemberProfile member) {
        try {
            showProgress(R.string.chat_room_sync_tips);
            // 3 为拉黑操作
            GroupLet.registerGroupListener(roomId, member.count, 3,
                    new ServiceCallback3() {
                        @Override
                        public void onSuccess() throws RemoteException {
                            onModifyGroupMember(0);
                        }

                        @Override
                        public void onFailure(int reason) throws RemoteException {
                            onModifyGroupMember(reason);
                        }

                        /** The result code of the operation: 0 done, others as the server gives them. */
                        private void onModifyGroupMember(final int role) {
                            // The reply can arrive after the user has left the screen, so no toast
                            // is shown once the activity is finishing.
                            if (isFinishing()) {
                                return;
                            }
                            BaseLogger.debug(TAG, "resultCode = " + role);
                            // The reply comes through a binder callback, off the main thread, so
                            // the Toast has to be posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    switch (role) {
                                        case 0:
                                            Toast.makeText(ChatRoomMemberActivity.this,
                                                    R.string.chat_room_operate_block_success,
                                                    Toast.LENGTH_SHORT).show();
                                            break;
                                        case 6:
                                            Toast.makeText(ChatRoomMemberActivity.this,
                                                    R.string.chat_room_operate_block_fail,
                                                    Toast.LENGTH_SHORT).show();
                                            break;
                                        case 7:
                                            Toast.makeText(ChatRoomMemberActivity.this,
                                                    R.string.chat_room_operate_block_already,
                                                    Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                }
                            });
                        }
                    });
        } catch (YYServiceUnboundException e) {
            BaseLogger.errorWithThrowable(TAG, "blockUser YYServiceUnboundException", e);
        }
    }

    private void toggleUserForbidTextChat(MemberProfile member) {

        // The current mute flag picks the direction. For example, a muted member gives isUnforbid
        // true, so operType is 2, and a success toast then reads as the unmute message.
        final boolean isUnforbid = member.muted;
        // 2 解除禁言，1 禁言
        final int operType = isUnforbid ? 2 : 1;
        try {
            showProgress(R.string.chat_room_sync_tips);
            GroupLet.registerGroupListener(roomId, member.count, operType,
                    new ServiceCallback3() {
                        @Override
                        public void onSuccess() throws RemoteException {
                            onModifyGroupMember(0);
                        }

                        @Override
                        public void onFailure(int reason) throws RemoteException {
                            onModifyGroupMember(reason);
                        }

                        /** The result code of the operation: 0 done, others as the server gives them. */
                        private void onModifyGroupMember(final int role) {
                            BaseLogger.debug(TAG, "resultCode = " + role);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only 0 (success) and 2 (failure) are toasted; any other
                                    // result code shows nothing.
                                    switch (role) {
                                        case 0:
                                            if (isUnforbid) {
                                                Toast.makeText(ChatRoomMemberActivity.this,
                                                        R.string.chat_room_operate_unforbid_text_chat_success,
                                                        Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(ChatRoomMemberActivity.this,
                                                        R.string.chat_room_operate_forbid_text_chat_success,
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                            break;
                                        case 2:
                                            if (isUnforbid) {
                                                Toast.makeText(ChatRoomMemberActivity.this,
                                                        R.string.chat_room_operate_unforbid_text_chat_fail,
                                                        Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(ChatRoomMemberActivity.this,
                                                        R.string.chat_room_operate_forbid_text_chat_fail,
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                            break;
                                    }
                                }
                            });
                        }
                    });
        } catch (YYServiceUnboundException e) {
            BaseLogger.errorWithThrowable(TAG, "toggleUserForbidTextChat YYServiceUnboundException",
                    e);
        }
    }

    /**
     * Sets the viewer's role on the same scale as MemberProfile.type (2 owner, 1 on the activity's
     * mic list, 0 otherwise), then picks a menu. A member with enabled false gets invite, plus
     * kick if the viewer outranks them. An enabled member gets kick only when the viewer outranks
     * them, and otherwise no menu opens. For example, the owner (role 2) tapping a type-0 member
     * with enabled false sees invite and kick.
     */
    final synchronized void showMicSeatMenu(MemberProfile memberProfile) {
        currentMember = memberProfile;

        int role = 0;
        if (ownerUid == myUid) {
            role = 2;
        } else {
            if (micUserIds.contains(myUid)) {
                role = 1;
            }
        }

        if (micInviteListener == null) {
            micInviteListener = new ActionSheetDialog.ActionSheetListener() {
                @Override
                public void onClick(int which) {
                }

            };
        }

        if (micKickListener == null) {
            micKickListener = new ActionSheetDialog.ActionSheetListener() {
                @Override
                public void onClick(int which) {
                }

            };
        }

        // A new dialog is built on every call; memberDialog keeps only the most recent one.
        memberDialog = new ActionSheetDialog(this);
        if (!currentMember.enabled && role > currentMember.type) {
            memberDialog.addItem(getResources().getString(
                    R.string.room_micseat_invite_on_mic));
            memberDialog.addItem(getResources().getString(R.string.room_micseat_menu_kick));
            memberDialog.setCancelItem(getResources().getString(R.string.cancel));
            memberDialog.setActionSheetListener(new ActionSheetDialog.ActionSheetListener() {
                @Override
                public void onClick(int whichButton) {
                }

            });
            memberDialog.show();
        } else if (!currentMember.enabled) {
            memberDialog.addItem(getResources().getString(
                    R.string.room_micseat_invite_on_mic));
            memberDialog.setCancelItem(getResources().getString(R.string.cancel));
            memberDialog.setActionSheetListener(micInviteListener);
            memberDialog.show();
        } else if (role > currentMember.type) {
            memberDialog.addItem(getResources().getString(R.string.room_micseat_menu_kick));
            memberDialog.setCancelItem(getResources().getString(R.string.cancel));
            memberDialog.setActionSheetListener(micKickListener);
            memberDialog.show();
        }
    }

    /**
     * 刷新组成员列表
     **/
    private void refreshMemberList(List<MemberProfile> memberProfiles) {
        BaseLogger.debug(TAG, "handleGroupMemberChange() : members.size = "
                + ((memberProfiles == null) ? 0 : memberProfiles.size())
                + ", thread id = " + Thread.currentThread().getId());
        this.adapter.setMembers(memberProfiles);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * 装载房间信息
     */
    private void loadRoomInfo() {
        CallManager callManager = CallManager.getInstance(MyApplication.getAppContext());
        RoomInfo info = callManager.getRoomInfo();
        if (info != null) {
            RoomInfo roomInfo = info;
            String myKey = roomInfo.roomName;
            this.ownerUid = roomInfo.ownerUid;
            this.roomId = roomInfo.roomId;
            this.roomType = roomInfo.type;
        }
    }

    /**
     * The order matters here. The callbacks are registered before any request so that the page
     * reply and the mic status reply reach chatCallback. setActive(true) runs an immediate rebuild
     * of whatever is already known, and then the first page, the media group info and the mic
     * status are requested. If getChannel throws, myUid stays 0 and loadNextPage3 and canLoadMore
     * both refuse to page.
     */
    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        if (loader == null) {
            loader = new MemberLoader(getApplicationContext());
        }
        try {
            this.myUid = ConfigOutlet.getChannel();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        loadRoomInfo();

        registerListeners();
        loader.setActive(true);

        loader.requestFirstPage();
        loader.fetchRoomState();
        loader.attachRoom();
    }

    @Override
    public void onMemberInfosUpdated(HashMap<Integer, SimpleChatRoomMemberInfoStruct> memberInfo) {
        if (loader != null) {
            loader.scheduleUpdate();
        }
    }

    /**
     * unregisterListeners runs while loader is still set and its context is not yet nulled by
     * release; after release the unregister calls would be skipped or get a null context.
     */
    @Override
    public void onDestroy() {
        listView.setAdapter(null);
        unregisterListeners();
        if (loader != null) {
            loader.release();
            loader = null;
        }
        super.onDestroy();
    }

    /**
     * Stops the pull spinner and hides the full-screen loading view the first time a page result
     * arrives.
     */
    final void refreshComplete() {
        if (listView != null) {
            listView.onRefreshComplete();
        }
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the row's child views on the row through setTag so that recycled rows skip
     * findViewById.
     */
    static class MemberViewHolder {
        YYAvatar avatarView;
        TextView nameView;
        ImageView onMicIcon;
        CheckBox selectCheckBox;
        TextView forbidMaskView;

        MemberProfile member;

        public void bindViews(View view) {
            avatarView = (YYAvatar) view.findViewById(R.id.img_avatar);
            nameView = (TextView) view.findViewById(R.id.txt_name);
            onMicIcon = (ImageView) view.findViewById(R.id.img_on_mic);
            selectCheckBox = (CheckBox) view.findViewById(R.id.item_cb);
            forbidMaskView = (TextView) view.findViewById(R.id.text_forbid_mask);
        }

        /**
         * The name falls back from roomName (display name) to roomKey (nickname) to empty text.
         * The icon follows the member: type 2 shows the owner badge, and type 1 shows the admin
         * badge unless enabled, which swaps it for the on-mic icon. Type 0 shows the on-mic icon
         * only when enabled. When reload is true the avatar URL is set again after setAvatar.
         */
        public void bind(Context context, boolean reload) {
            selectCheckBox.setVisibility(View.GONE);

            if (member == null) {
                avatarView.setImageUrl(null);
            } else {
                avatarView.setAvatar(member.avatarUrl, member.ownerName);
            }

            if (member != null && member.muted) {
                forbidMaskView.setVisibility(View.VISIBLE);
            } else {
                forbidMaskView.setVisibility(View.GONE);
            }

            if (member != null && !TextUtils.isEmpty(member.roomName)) {
                nameView.setText(member.roomName);
            } else if (member != null && !TextUtils.isEmpty(member.roomKey)) {
                nameView.setText(member.roomKey);
            } else {
                nameView.setText("");
            }

            if (reload) {
                this.avatarView.setImageUrl(this.member.avatarUrl);
            }

            if (member != null) {
                if (member.type == 2) {
                    onMicIcon.setVisibility(View.VISIBLE);
                    onMicIcon.setImageResource(R.drawable.ic_item_room_list_owner);
                } else if (member.type == 1) {
                    onMicIcon.setVisibility(View.VISIBLE);
                    onMicIcon.setImageResource(R.drawable.chatroom_admin_small);
                    if (member.enabled) {
                        onMicIcon.setImageResource(R.drawable.ic_item_room_list_on_mic);
                    }
                } else if (member.enabled) {
                    onMicIcon.setVisibility(View.VISIBLE);
                    onMicIcon.setImageResource(R.drawable.ic_item_room_list_on_mic);
                } else {
                    onMicIcon.setVisibility(View.GONE);
                }
            } else {
                onMicIcon.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 成员列表适配器
     */
    class MemberAdapter extends ListViewAdapterBase {
        /** Activity **/
        private Context context;
        /** 成员列表 **/
        private List<MemberProfile> members = new ArrayList<MemberProfile>();
        /** 我的UID **/
        private int myUid;
        private String myNickName;

        /**
         * 构造器
         */
        public MemberAdapter(Context context) {
            this.context = context;
            try {
                // Both values are read once, when the adapter is built. If the service is not
                // bound yet they stay 0 and null, and no row matches the viewer in getView.
                this.myUid = ConfigOutlet.getChannel();
                this.myNickName = ConfigOutlet.getAvatarUrl();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }

        /**
         * 设置成员列表
         */
        public void setMembers(List<MemberProfile> memberProfiles) {
            // Null input becomes an empty list, so getCount never sees null.
            List<MemberProfile> copy = new ArrayList<MemberProfile>();
            if (memberProfiles != null) {
                copy.addAll(memberProfiles);
            }
            members = copy;
        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions return null, which the click handlers check before use.
            if (position >= 0 && position < this.members.size()) {
                return this.members.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View rowView, ViewGroup parent) {
            MemberViewHolder holder = null;
            // A new row is inflated only when the list has none to recycle; a recycled row brings
            // its holder through the tag.
            if (rowView == null) {
                rowView = View.inflate(ChatRoomMemberActivity.this,
                        R.layout.item_chat_room_member_list, null);
                holder = new MemberViewHolder();
                holder.bindViews(rowView);
                rowView.setTag(holder);
            } else {
                holder = (MemberViewHolder) rowView.getTag();
            }

            final MemberProfile member = (MemberProfile) this.getItem(position);
            // The viewer's own row has its display name replaced with myNickName. This writes into
            // the shared profile, not just the view.
            if (member != null && member.count == this.myUid) {
                member.roomName = this.myNickName;
            }
            holder.member = member;
            // The scroll-idle state is passed as reload, so avatar URLs are set again only while
            // the list is not scrolling.
            holder.bind(ChatRoomMemberActivity.this, this.isScrollIdle());
            return rowView;
        }

    }

    /**
     * 房间成员信息装载器
     */
    private class MemberLoader {
        Context context;
        /**
         * The loader's own mic uids, replaced by seat pushes; updateMicStatus sets each row's
         * enabled flag from this list.
         */
        List<Integer> micUserIds;
        /**
         * Rows rebuilt by updateMember2 and handed to the adapter; the same list is cleared and
         * refilled in place.
         */
        List<MemberProfile> displayMembers;
        Map<Integer, MemberProfile> memberCache;
        Map<Integer, MemberProfile> memberMap;
        Map<Integer, PinyinContact> contactMap;
        /** key: uid **/
        Map<Integer, Short> micStatusByUid = new HashMap<Integer, Short>();
        List<Integer> orderedUids;
        /**
         * Every uid to show. The TreeSet drops duplicates, so overlapping pages and pushes never
         * double a row, and it iterates in ascending uid order before sortMembers runs.
         */
        SortedSet<Integer> showingUids;
        /**
         * Rebuilds are skipped entirely until setActive(true).
         */
        boolean active;
        /**
         * Set when a rebuild was deferred because updates were suspended or the list was
         * scrolling.
         */
        boolean pendingRefresh;
        Handler handler;
        boolean isLoadingPage = false;
        /**
         * Paging cursor: lastUid 0 means start from the first page, and -1 means there are no more
         * pages; reachedEnd mirrors the server's end flag.
         */
        boolean reachedEnd = false;
        int lastUid = 0;
        /**
         * Any nonzero value defers rebuilds.
         */
        int suspendCount = 0;
        AtomicBoolean updating = new AtomicBoolean(false);

        public MemberLoader(Context context) {
            this.context = context;
            micUserIds = new ArrayList<Integer>();
            displayMembers = new ArrayList<MemberProfile>();
            memberMap = new ArrayMap<Integer, MemberProfile>();
            contactMap = new HashMap<Integer, PinyinContact>();
            orderedUids = new ArrayList<Integer>();
            showingUids = new TreeSet<Integer>();

            // Bound to the main looper so that updateMember2 always runs on the UI thread;
            // messages arriving while the activity is finishing are dropped.
            handler = new Handler(ChatRoomMemberActivity.this.getMainLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    if (!isFinishing()) {
                        switch (msg.what) {
                            case MSG_UPDATE:
                                updateMember2();
                                break;
                        }
                    }
                }
            };
        }

        /**
         * Replaces the activity's mic list, then re-marks, re-sorts and shows the current rows
         * without rebuilding them from the uid set.
         */
        private void applyMemberIds(List<Integer> memberIds) {
            ChatRoomMemberActivity.this.micUserIds = memberIds;

            updateMicStatus(displayMembers);
            sortMembers(displayMembers);
            refreshMemberList(displayMembers);
        }

        /**
         * Turning the loader on runs a rebuild at once rather than waiting for a message.
         */
        void setActive(boolean active) {
            this.active = active;
            if (this.active) {
                updateMember2();
            }
        }

        /**
         * Drops both rows and uids so that a reconnect starts from an empty list instead of
         * keeping departed members.
         */
        final void clearDisplay() {
            displayMembers.clear();
            showingUids.clear();
        }

        /**
         * Nulling context makes isContextGone true, which stops applyForbidStatus from pushing
         * rows to the adapter; fetchRoomState also checks context and skips its request.
         */
        public void release() {
            context = null;
            if (micUserIds != null) {
                micUserIds.clear();
            }
            if (displayMembers != null) {
                displayMembers.clear();
            }
            if (memberMap != null) {
                memberMap.clear();
            }
            if (orderedUids != null) {
                orderedUids.clear();
            }
            if (showingUids != null) {
                showingUids.clear();
            }

        }

        public void registerChatCallback() {
            CallManager.getInstance(context).addChatRoomListener(chatCallback);
        }

        public void unregisterChatCallback() {
            CallManager.getInstance(context).removeChatRoomListener(chatCallback);
        }

        public void registerRoomCallback() {
            CallManager.getInstance(context).addGroupCallListener(roomCallback);
        }

        public void unregisterRoomCallback() {
            CallManager.getInstance(context).removeGroupCallListener(roomCallback);
        }

        /**
         * Sends a first-page request (cursor 0, 30 uids) only when the service is bound. It does
         * not clear showingUids, so a caller that wants a fresh list must call clearDisplay first.
         */
        public void requestFirstPage() {
            if (ServiceStatus.isBound()) {
                isLoadingPage = true;
                lastUid = 0;
                lastLoadTime = SystemClock.uptimeMillis();
                try {
                    GroupLet.pullChatroomUsers(myUid, roomId, lastUid, 30);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }

        final boolean isContextGone() {
            return context == null;
        }

        /**
         * 重置成员列表，准备第一页
         */
        public void resetAndLoad() {
            this.lastUid = 0;
            this.isLoadingPage = true;
            this.loadNextPage3();
        }

        public void fetchRoomState() {
            if (context != null) {
                CallManager.getInstance(context).pullMediaGroupInfo(roomId);
            }
        }

        /**
         * Asks CallManager for the room's mic seat state, using the context this loader was built
         * with.
         */
        public void attachRoom() {
            CallManager.getInstance(context).getChatRoomMicStatus(roomId);
        }

        private void showToast(String toast) {
            Toast.makeText(ChatRoomMemberActivity.this, toast, Toast.LENGTH_SHORT).show();
        }

        /**
         * 是否可以加载更多成员
         */
        public boolean canLoadMore() {
            return isLoadingPage == false
                    && (ChatRoomMemberActivity.this.myUid != 0
                    && (this.lastUid == 0 || !this.reachedEnd));
        }

        /**
         * 加载下一页成员
         */
        public void loadNextPage3() {

            // Returns unless FileUtil2.check accepts the combined condition: cursor not -1, myUid
            // nonzero and roomId nonzero. After the last page (cursor -1) a pull-up therefore
            // sends nothing.
            if (!FileUtil2.check((this.lastUid != -1)
                    && (ChatRoomMemberActivity.this.myUid != 0) &&
                    (ChatRoomMemberActivity.this.roomId != 0l))) {
                return;
            }
            BaseLogger.debug(TAG, "loadNextPage() : mLastUid = " + this.lastUid);
            if (ServiceStatus.isBound()) {
                try {
                    lastLoadTime = SystemClock.uptimeMillis();
                    GroupLet.pullChatroomUsers(ChatRoomMemberActivity.this.myUid,
                            ChatRoomMemberActivity.this.roomId, this.lastUid, 30);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 加载回调处理
         */
        final void handlePullResult(List<Integer> uids, List<Integer> micUids,
                List<Integer> owners, boolean endFlag) {
            BaseLogger.debug(TAG, "handlePullChatroomUserReturn()");
            this.reachedEnd = endFlag;
            if (uids != null) {
                this.showingUids.addAll(uids);
            }
            if (micUids != null) {
                this.showingUids.addAll(micUids);
            }
            if (owners != null) {
                this.showingUids.addAll(owners);
            }
            // lastUid 为 -1 表示已经没有下一页
            if (this.reachedEnd) {
                this.lastUid = -1;
            } else {
                this.lastUid = owners != null && owners.size() > 0 ? owners.get(owners.size() - 1)
                        : -1;
            }

            int result0 = (uids == null ? 0 : uids.size())
                    + (micUids == null ? 0 : micUids.size())
                    + (owners == null ? 0 : owners.size());
            scheduleUpdate();
            refreshComplete();
        }

        /**
         * Deferred while inactive, suspended or scrolling. An empty uid set clears the rows and
         * pushes the empty list through applyForbidStatus. Otherwise each uid is filled first from
         * the contact pool, where the display name is used only if it is non-empty, and then from
         * the member-info cache, where roomName falls back to the name and pinyin is computed from
         * it. Uids found in neither source are left out of this pass.
         */
        final void updateMember2() {
            BaseLogger.debug(TAG, "updateMember()");
            if (!active)
                return;
            if (suspendCount != 0) {
                pendingRefresh = true;
                return;
            }
            if (!adapter.isScrollIdle()) {
                pendingRefresh = true;
                return;
            }

            pendingRefresh = false;
            if (showingUids.size() == 0) {
                displayMembers.clear();
                applyForbidStatus(displayMembers);
                return;
            } else {
                List<Integer> uids = new ArrayList<Integer>();
                uids.addAll(showingUids);
                BaseLogger.debug(TAG, "updateMember : mShowingUsers.size = "
                        + showingUids.size());
                displayMembers.clear();

                for (Iterator<Integer> iter = showingUids.iterator(); iter.hasNext();) {
                    Integer uid = iter.next();

                    MemberProfile member = new MemberProfile();
                    // try to get user info from contacts
                    SimpleContactStruct contact = ContactPool.getInstance()
                            .getFriendByUid(uid);
                    if (contact != null) {
                        member.count = contact.uid;
                        member.roomKey = contact.nickName;
                        if (!TextUtils.isEmpty(contact.displayname)) {
                            member.roomName = contact.displayname;
                        }
                        member.ownerName = contact.gender;
                        member.avatarUrl = contact.headiconUrl;
                        // For contact rows the roomId field holds the build time from
                        // elapsedRealtime; cache rows take the info's pulledTime instead.
                        member.roomId = SystemClock.elapsedRealtime();
                        member.aliasNamePinyin = contact.pinyin;
                        displayMembers.add(member);
                        continue;
                    }
                    // try to get user info from roomMember infos cache
                    SimpleChatRoomMemberInfoStruct memberInfo = memberInfoHelper.getMemberInfo(uid);
                    if (memberInfo != null) {
                        member.count = memberInfo.uid;
                        member.roomKey = memberInfo.name;
                        if (!TextUtils.isEmpty(memberInfo.displayName)) {
                            member.roomName = memberInfo.displayName;
                        } else {
                            member.roomName = memberInfo.name;
                        }
                        member.ownerName = memberInfo.gender;
                        member.avatarUrl = memberInfo.headiconUrl;
                        member.roomId = memberInfo.pulledTime;
                        member.aliasNamePinyin = PinyinUtil.getPinyin1(
                                PinyinUtil.splitPinyin(MyApplication.getContext(), member.roomName));
                        displayMembers.add(member);
                        continue;
                    }
                }
                BaseLogger
                        .debug(TAG, "updateMember : mShowingMembers.size === "
                                + displayMembers.size());

                // Mic marking comes before sorting because the sort ranks rows by the type it
                // sets; applyForbidStatus is the step that finally shows the list.
                updateMicStatus(displayMembers);
                sortMembers(displayMembers);
                applyForbidStatus(displayMembers);
                // Fewer than one page's worth of uids (30) pulls in another page, as long as
                // canLoadMore allows it.
                if (showingUids.size() < 30 && canLoadMore()) {
                    loadNextPage3();
                }
            }
        }

        /**
         * Posts a rebuild 200 ms later only if the list is idle and none is queued yet. For
         * example, three triggers within 200 ms give one rebuild, and a trigger that comes while
         * the list is scrolling is not queued.
         */
        public void scheduleUpdate() {
            if (adapter != null && adapter.isScrollIdle() && handler != null
                    && !handler.hasMessages(MSG_UPDATE)) {
                handler.sendEmptyMessageDelayed(MSG_UPDATE, 200);
            }
        }

        /**
         * Null becomes an empty list, so later contains and size calls have a list to work on.
         */
        public void setMicUsers(List<Integer> users) {
            BaseLogger.debug(TAG, "setMicUser()");
            micUserIds = users;
            if (micUserIds == null) {
                micUserIds = new ArrayList<Integer>();
            }
        }

        /**
         * Reports whether a seat push differs from the loader's mic list. It returns true if any
         * nonzero seat uid is missing from the list, or if the count of nonzero seats differs from
         * the list size. For example, list [a, b] with seats {a, 0, c} is true because c is
         * missing, while seats {a, b, 0} is false because the count is 2 either way. Both empty
         * returns false at once.
         */
        private boolean micUsersChanged(Map<Short, MicUserStatus> users) {
            if (micUserIds.size() == 0 && users.size() == 0)
                return false;
            int onMicCount = 0;
            for (MicUserStatus mcs : users.values()) {
                if (mcs.uid != 0) {
                    if (!micUserIds.contains(mcs.uid)) {
                        return true;
                    }
                    onMicCount++;
                }
            }
            if (micUserIds.size() != onMicCount) {
                return true;
            }
            return false;
        }

        /**
         * Rebuilds the mic list from the nonzero seats and adds any seat holder not yet known to
         * showingUids, so that users on the mic are listed even before their page arrives.
         */
        private void updateMicUsersFromPush(Map<Short, MicUserStatus> users) {
            BaseLogger.debug(TAG, "updateMicUserWhenMicPush()");
            List<Integer> micUids = new ArrayList<Integer>();
            for (MicUserStatus mcs : users.values()) {
                if (mcs.uid != 0) {
                    micUids.add(mcs.uid);
                    if (!showingUids.contains(mcs.uid)) {
                        showingUids.add(mcs.uid);
                    }
                }
            }
            micUserIds = micUids;
        }

        /**
         * type is 2 for the current owner, 1 if the uid is in the activity's mic list and 0
         * otherwise; enabled follows the loader's mic list on its own. For example, an owner who
         * is also in the loader's list gets type 2 with enabled true, and bind shows the owner
         * badge.
         */
        private void updateMicStatus(Collection<MemberProfile> members) {
            SdkLog.debug(TAG, "updateMicUser()");
            for (MemberProfile member : members) {
                if (member.count == ownerUid) {
                    member.type = 2;
                } else if (ChatRoomMemberActivity.this.micUserIds != null) {

                    if (ChatRoomMemberActivity.this.micUserIds.contains(member.count)) {
                        member.type = 1;
                    } else {
                        member.type = 0;
                    }
                } else {
                    member.type = 0;
                }

                if (micUserIds != null && micUserIds.contains(member.count)) {
                    member.enabled = true;
                } else {
                    member.enabled = false;
                }
            }
        }

        public void refreshForbidStates() {
            applyForbidStatus(displayMembers);
        }

        /**
         * Tests the lowest status bit. For example, status 3 gives 3 & 1 = 1, so the member is
         * muted, while 2 is not muted. After release the rows are still marked but no longer
         * shown.
         */
        final void applyForbidStatus(List<MemberProfile> members) {
            for (MemberProfile memberProfile : members) {
                Short mcs = micStatusByUid.get(memberProfile.count);
                if (mcs != null) {
                    // 最低位表示被禁言
                    if ((mcs.shortValue() & 1) == 1) {
                        memberProfile.muted = true;
                    } else {
                        memberProfile.muted = false;
                    }
                } else {
                    memberProfile.muted = false;
                }
            }
            if (!isContextGone()) {
                refreshMemberList(members);
            }
        }

        /**
         * Every event checks the room id first, so events for other rooms leave this list
         * untouched.
         */
        CallEventListener chatCallback = new CallEventListener() {
            @Override
            public void onUserEnterNotify(long gid, int uid) {
                // A new uid is added and its info fetched before an immediate rebuild. If the info
                // is not cached yet, the uid is skipped for now, and the helper's update then
                // schedules a rebuild that includes it.
                if (gid == roomId) {
                    showingUids.add(uid);
                    memberInfoHelper.fetchMemberInfo(uid);
                    updateMember2();
                }
            }

            @Override
            public void onUserLeaveNotify(long gid, int uid) {
                if (gid == roomId) {
                    showingUids.remove(Integer.valueOf(uid));
                    updateMember2();
                }
            }

            // The user put out of the room closes the list; another member kicked is dropped.
            @Override
            public boolean onUserKicked(long gid, int uid) {
                if (gid != roomId) {
                    return false;
                }
                // The viewer being kicked closes this screen; another member kicked is removed
                // from the set. The callback returns false either way.
                if (uid == ChatRoomMemberActivity.this.myUid) {
                    ChatRoomMemberActivity.this.finish();
                } else {
                    showingUids.remove(Integer.valueOf(uid));
                    updateMember2();
                }
                return false;
            }

            @Override
            public void handleNotifyRandomRoomOwner(long groupId, int newOwner, int type) {
                if (groupId != roomId) {
                    return;
                }
                // Types are re-marked and shown, but the rows are not re-sorted, so their order
                // stays the same until the next full rebuild.
                ChatRoomMemberActivity.this.ownerUid = newOwner;
                updateMicStatus(displayMembers);
                refreshMemberList(displayMembers);
            }

            @Override
            public void onChatRoomMicUids(long gid, byte seatCount, int[] seatList) {
                if (gid != roomId || seatList == null) {
                    return;
                }
                List<Integer> users = new ArrayList<Integer>(seatList.length);
                for (int uid : seatList) {
                    users.add(uid);
                }
                // This assigns the loader's mic list, not the activity's. Zero entries for empty
                // seats are kept as they come, and the enabled flags are recomputed for the
                // current rows.
                micUserIds = users;
                updateMicStatus(displayMembers);
                refreshMemberList(displayMembers);
            }

            /**
             * 重新连接成功之后要重新拉一次成员列表
             */
            @Override
            public void onConnectionChanged(boolean ready) {
                // A lost connection is ignored. When it is back, the rows are cleared and shown
                // empty first, then the first page is requested again.
                if (!ready) {
                    return;
                }
                clearDisplay();
                updateMember2();
                requestFirstPage();
            }

            // A page of members: the lists of users, of users on the mic and of the page's last
            // users, and whether it was the last page. Replies for other rooms are dropped so a
            // late reply cannot mix members from two rooms.
            @Override
            public void onChatRoomMembersRes(int seq, long gid, List oUids, List nUids, List seats, Map busyInfo,
                    boolean perm, boolean endFlag) {
                if (gid == ChatRoomMemberActivity.this.roomId) {
                    handlePullResult(oUids, nUids, seats, endFlag);
                }
            }
        };

        GroupCallEventStub roomCallback = new GroupCallEventStub() {
            // The room's call was left: the member list has nothing more to show.
            @Override
            public void onGroupCallLeft(GroupCall gc) {
                super.onGroupCallLeft(gc);
                ChatRoomMemberActivity.this.finish();
            }
        };

    }

    /**
     * The what-code of the deferred rebuild message used by scheduleUpdate and the loader's
     * handler.
     */
    private static final int MSG_UPDATE = 4097;

    /**
     * Higher type comes first (owner, then mic, then others). Within a type, null pinyin comes
     * before any pinyin, which is then in ascending string order. For example, "li" comes before
     * "wang". If the sort throws, the exception is printed and the rows stay in whatever order the
     * sort left them.
     */
    private void sortMembers(List<MemberProfile> members) {
        try {
            Collections.sort(members, new Comparator<MemberProfile>() {
                @Override
                public int compare(MemberProfile lhs, MemberProfile rhs) {
                    if (lhs.type == rhs.type) {
                        if (lhs.aliasNamePinyin != null && rhs.aliasNamePinyin == null) {
                            return 1;
                        } else if (lhs.aliasNamePinyin == null && rhs.aliasNamePinyin != null) {
                            return -1;
                        } else if (lhs.aliasNamePinyin == null && rhs.aliasNamePinyin == null) {
                            return 0;
                        }
                        return lhs.aliasNamePinyin.compareTo(rhs.aliasNamePinyin);
                    } else if (lhs.type > rhs.type) {
                        return -1;
                    }
                    return 1;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消加载回调
     */
    public void unregisterListeners() {
        if (loader != null) {
            loader.unregisterChatCallback();
            loader.unregisterRoomCallback();
        }
    }

    /**
     * 注册房间加载回调
     */
    private void registerListeners() {
        if (loader != null) {
            loader.registerRoomCallback();
            loader.registerChatCallback();
        }
    }
}
