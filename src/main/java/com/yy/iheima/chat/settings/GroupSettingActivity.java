/*
 * Drives the settings screen for one group chat: a grid of member tiles, toggles for pinning,
 * new-message notification and save-to-contacts, rows that open the member, manager, QR code,
 * card, nickname, report and clear-history screens, and a row for leaving the group. Once the
 * service is bound, onServiceBound loads the group and its chat setting from the local database,
 * fills the views and posts refreshTask to a background handler. Content observers on the group,
 * member and contact URIs post that same task again, debounced by one second. Server replies
 * arrive through the on...Res callbacks, which patch groupInfo in place and repaint the affected
 * views, and only one flag update is allowed in flight through opInProgress. finish tells the
 * caller either that the user left (result 1) or the current group name and clear-history flag
 * (result 2).
 */
package com.yy.iheima.chat.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.GroupBaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.YFriendChooseActivity;
import com.yy.iheima.contact.GroupMemberActivity;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.content.ChatSettingUtils;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.GroupDbUtils;
import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.image.avatar.GroupAvatar;
import com.yy.iheima.impeach.ImpeachActivity;
import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.qrcode.GroupQRCodeActivity;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PinyinUtil;
import com.yy.iheima.widget.ClearChatHistoryFragment;
import com.yy.iheima.widget.gridview.OptimizeGridView;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.module.group.GroupInfo;
import com.yy.sdk.outlet.Group;
import com.yy.sdk.outlet.UnreadOutlet;
import com.yy.sdk.protocol.groupchat.GroupUserInfo;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;
import com.yy.yymeet.content.ContactProvider;
import com.yy.yymeet.content.GroupProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for every row and button and for the member grid. groupInfo starts as an empty
 * GroupInfo and is replaced from the database in loadGroupInfo and updateMemberList, so views
 * drawn before the service is bound read that empty object.
 */
public class GroupSettingActivity extends GroupBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private DefaultRightTopBar topBar;

    private RelativeLayout memberLayout;
    TextView memberCountView;

    private OptimizeGridView memberGrid;
    GroupMemberAdapter memberAdapter;
    private RelativeLayout qrCodeLayout;
    private RelativeLayout managerLayout;
    private RelativeLayout nickNameLayout;
    private RelativeLayout clearHistoryLayout;
    private RelativeLayout cardLayout;
    private RelativeLayout impeachLayout;
    private RelativeLayout groupLayout;

    private RelativeLayout groupNumLayout;
    private View groupNumDivider;

    private TextView managerView;

    private TextView cardView;

    private TextView nickNameView;

    private TextView groupNumView;

    private Button messageTopButton;
    private Button newMessageNotifyButton;
    private Button saveContactButton;

    /**
     * Per-chat local setting, null until loadGroupInfo succeeds. refreshMessageTopButton and the
     * non-composite branch of refreshNewMessageNotifyButton treat null as unpinned and
     * notifications on.
     */
    private ChatSettingUtils.ChatSetting chatSettings;

    /**
     * Handed back to the caller as clear_chat_history by finish.
     */
    boolean clearChatHistory;

    /**
     * Made visible in onServiceBound while the member refresh runs; onPulledMembersRes hides it
     * again when the pull fails or returns no members.
     */
    LinearLayout loadingView;

    private ClearChatHistoryFragment clearHistoryFragment;
    /**
     * Remembers the uid from the last kickMember call so onKickSomeFromGroupRes knows which entry
     * to drop from userInfoMap. A later kick overwrites it, so only the latest request is tracked.
     */
    private SimpleContactStruct selectedContact;
    /**
     * Read by finish to choose result code 1.
     */
    private boolean hasExited; // true if user exited the group

    /**
     * Debounces change notifications: each onChange cancels any pending refreshTask on handler and
     * reposts it one second later, so a burst of writes to the group, member or contact tables
     * yields one refresh. Notifications that arrive while the service is unbound are dropped,
     * because onServiceBound posts its own refresh once binding completes.
     */
    class GroupSettingObserver extends ContentObserver {

        public GroupSettingObserver(Handler handler) {
            super(handler);
        }

        /**
         * Defers to ContentObserver, which returns false, so changes made through this same
         * observer are not reported back as self notifications.
         */
        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (!ServiceStatus.isBound()) {
                return;
            }
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1000);
        }

        /**
         * Passing the two-argument callback to super lets ContentObserver route it to
         * onChange(boolean), where the debounce happens.
         */
        @SuppressLint("NewApi")
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
        }

    };

    /**
     * These observers are built at field-initialisation time with the background handler, so the change
     * callbacks are delivered on that handler's thread.
     */
    private GroupSettingObserver groupObserver = new GroupSettingObserver(ThreadUtil.getBackgroundHandler());
    private GroupSettingObserver contactObserver = new GroupSettingObserver(ThreadUtil.getBackgroundHandler());

    /**
     * Starts empty so the adapter built in onCreate has an object to hold. loadGroupInfo and
     * updateMemberList replace it from the database and call finish when the group is no longer
     * there.
     */
    GroupInfo groupInfo = new GroupInfo();
    /**
     * Tiles currently shown in the grid. onItemClick treats positions below its size as member
     * tiles and the positions after it as the invite and delete-mode buttons.
     */
    List<GroupUserInfo> members = new ArrayList<GroupUserInfo>();

    /**
     * Result 1 tells the caller the user left the group. Otherwise result 2 carries the possibly
     * renamed group name and whether history was cleared. When groupInfo is null and the user has
     * not left, no result is set at all.
     */
    @Override
    public void finish() {
        if (hasExited) {
            setResult(1);
        } else if (groupInfo != null) {
            Intent it = new Intent();
            it.putExtra("group_name", groupInfo.groupName);
            it.putExtra("clear_chat_history", this.clearChatHistory);
            setResult(2, it);
        }
        super.finish();
    }

    /**
     * Request 1 brings back a new group name and request 3 a new group nickname for the current
     * user. Any other request code, including 2 from the manager screen, is only passed on to the
     * base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String remark;
        int myId;
        switch (requestCode) {
        case 1:
            if (resultCode == RESULT_OK && groupInfo != null) {
                groupInfo.groupName = data.getStringExtra("group_name");
            }
            break;
        case 3:
            if (resultCode == RESULT_OK) {
                remark = data.getStringExtra("group_nick_name");
                myId = myUid;
                // The nickname is written into the user's own entry only when that entry exists.
                // refreshNickName then repaints the row, and the adapter receives the updated
                // groupInfo.
                if (groupInfo != null && groupInfo.userInfoMap != null) {
                    if (groupInfo.userInfoMap.containsKey(myId)) {
                        groupInfo.userInfoMap.get(myId).remark = remark;
                    }
                }
                refreshNickName();
                memberAdapter.setGroupInfo(groupInfo);
            }
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        int myId;
        switch (view.getId()) {
        case R.id.rl_chat_setting_group_member: {
            Intent intent = new Intent(this, GroupMemberActivity.class);
            intent.putExtra("extra_chat_id", getChatId());
            startActivity(intent);
        }
            break;
        case R.id.rl_chat_setting_group_manager: {
            Intent intent = new Intent();
            intent.putExtra("extra_chat_id", getChatId());
            intent.setClass(this, GroupManageActivity.class);
            startActivityForResult(intent, 2);
        }
            break;
        case R.id.rl_chat_setting_group_qrcode: {
            Intent intent = new Intent();
            intent.setClass(this, GroupQRCodeActivity.class);
            intent.putExtra("extra_chat_id", getChatId());
            startActivity(intent);
        }
            break;
        case R.id.rl_chat_setting_group_card: {
            Intent it = new Intent();
            it.putExtra("extra_chat_id", getChatId());
            // Admins, and users whose entry carries the member flag, get
            // GroupCardActivityForGroupAdmin. Everyone else, including the case of a null
            // groupInfo, gets GroupCardActivityForGroupMember.
            if (groupInfo != null && (groupInfo.isAdmin() || groupInfo.hasMemberFlag(myUid))) {
                it.setClass(this, GroupCardActivityForGroupAdmin.class);
            } else {
                it.setClass(this, GroupCardActivityForGroupMember.class);
            }
            startActivity(it);
        }
            break;
        case R.id.rl_chat_setting_group_num_view: {
            // adminFlag holds the number shown in groupNumView. refreshGroupNum never displays
            // zero, so in that case nothing is copied and no toast is shown.
            if (groupInfo != null && groupInfo.adminFlag != 0) {
                copyToClipboard(String.valueOf(groupInfo.adminFlag));
                Toast.makeText(MyApplication.getInstance(),
                        MyApplication.getInstance().getResources().getString(R.string.group_id_copied),
                        Toast.LENGTH_SHORT).show();
            }
        }
            break;
        case R.id.rl_chat_setting_group_nickname: {
            // The nickname screen opens only when myUid is in userInfoMap. It is prefilled with
            // the user's group remark, or with the account nickname when the remark is null or
            // empty. If the service is unbound, no prefill is sent.
            myId = myUid;
            if (groupInfo != null && groupInfo.userInfoMap != null) {
                if (groupInfo.userInfoMap.containsKey(myId)) {
                    Intent it = new Intent();
                    it.putExtra("extra_chat_id", getChatId());
                    if (groupInfo.userInfoMap.get(myId).remark != null
                            && !groupInfo.userInfoMap.get(myId).remark.isEmpty()) {
                        it.putExtra("group_nick_name", groupInfo.userInfoMap.get(myId).remark);
                    } else {
                        try {
                            it.putExtra("group_nick_name", ConfigOutlet.getNickName());
                        } catch (YYServiceUnboundException e) {
                            e.printStackTrace();
                        }
                    }
                    it.setClass(this, GroupNickNameActivity.class);
                    startActivityForResult(it, 3);
                }
            }
        }
            break;
        case R.id.btn_chat_setting_group_message_top:
            toggleMessageTop();
            break;
        case R.id.btn_chat_setting_group_new_message_notify:
            toggleNewMessageNotify();
            break;
        case R.id.btn_chat_setting_group_save_contact:
            toggleSaveContact();
            break;
        case R.id.rl_chat_setting_group_clear_history:
            showClearHistory();
            break;
        case R.id.rl_chat_setting_group_impeach:
            openImpeach();
            break;
        case R.id.rl_chat_setting_group:
            confirmLeaveGroup();
            break;
        }
    }

    /**
     * Only private groups react to grid taps, and taps are ignored while delete mode is on.
     * Positions below members.size() are member tiles and are ignored here. For an admin or
     * flagged member with at least two members, the tile at members.size() invites and the next
     * one toggles delete mode: with 5 members, position 5 invites and position 6 toggles. Anyone
     * else, or a group of one, only gets the invite action.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!groupInfo.isPrivate) {
            return;
        }
        if (memberAdapter.isDeleteMode()) {
            return;
        }
        if (position < members.size()) {
            return;
        }

        if (groupInfo != null
                && (groupInfo.isAdmin() || groupInfo.hasMemberFlag(myUid)) && members.size() > 1) {
            if (position == members.size()) {
                onInviteClicked();
            } else {
                memberAdapter.toggleDeleteMode();
                memberAdapter.notifyDataSetChanged();
            }
        } else {
            onInviteClicked();
        }
    }

    /**
     * Removes a member from the group; onKickSomeFromGroupRes takes the member out of the local
     * map when the server agrees.
     */
    final void kickMember(GroupUserInfo member) {
        // Nothing is sent without a group object and a live connection. selectedContact is set
        // before the request so the reply callback can find the uid.
        if (getGroup() == null || !checkConnection()) {
            return;
        }
        selectedContact = new SimpleContactStruct();
        selectedContact.uid = member.uid;
        getGroup().kickMembers(Collections.singletonList(member.uid));
    }

    private void onInviteClicked() {
        startInviteActivity();
    }

    /**
     * Binds the views and wires their click listeners. Group data is not loaded here but in
     * onServiceBound, so the first frame shows the empty groupInfo.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_setting);

        topBar = (DefaultRightTopBar) this.findViewById(R.id.tb_topbar);
        loadingView = (LinearLayout) this.findViewById(R.id.loading_view);

        topBar.setTitle(R.string.group_setting0);

        memberLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_member);
        memberLayout.setOnClickListener(this);
        memberCountView = (TextView) findViewById(R.id.txt_chat_setting_group_member_count);

        memberGrid = (OptimizeGridView) findViewById(R.id.gridview);
        memberAdapter = new GroupMemberAdapter(this, groupInfo);
        // myUid can only be read from the bound service. When the service is not bound yet,
        // onServiceBound reads it later and passes it to the adapter.
        if (ServiceStatus.isBound()) {
            try {
                myUid = ConfigOutlet.getChannel();
                memberAdapter.setMyUid(myUid);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        memberGrid.setAdapter(memberAdapter);
        memberGrid.setOnItemClickListener(this);
        setupInvalidTouchListener();
        setupItemTouchListener();

        qrCodeLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_qrcode);
        qrCodeLayout.setOnClickListener(this);

        managerLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_manager);
        managerLayout.setOnClickListener(this);
        managerView = (TextView) findViewById(R.id.txt_chat_setting_group_manager);

        cardLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_card);
        cardLayout.setOnClickListener(this);
        cardView = (TextView) findViewById(R.id.txt_chat_setting_group_card);

        nickNameLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_nickname);
        nickNameView = (TextView) findViewById(R.id.txt_chat_setting_group_nickname);
        nickNameLayout.setOnClickListener(this);

        messageTopButton = (Button) findViewById(R.id.btn_chat_setting_group_message_top);
        messageTopButton.setOnClickListener(this);

        newMessageNotifyButton = (Button) findViewById(R.id.btn_chat_setting_group_new_message_notify);
        newMessageNotifyButton.setOnClickListener(this);

        saveContactButton = (Button) findViewById(R.id.btn_chat_setting_group_save_contact);
        saveContactButton.setOnClickListener(this);

        clearHistoryLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_clear_history);
        clearHistoryLayout.setOnClickListener(this);

        impeachLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_impeach);
        impeachLayout.setOnClickListener(this);

        groupLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group);
        groupLayout.setOnClickListener(this);

        groupNumLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_num_view);
        groupNumDivider = findViewById(R.id.rl_chat_setting_group_num_view_divider);
        groupNumLayout.setOnClickListener(this);

        groupNumView = (TextView) findViewById(R.id.txt_chat_setting_group_num);

    }

    private void setupInvalidTouchListener() {
        memberGrid.setOnTouchInvalidPositionListener(new GridInvalidTouchListener(this));
    }

    private void setupItemTouchListener() {
        memberGrid.setOnTouchItemListener(new GridItemTouchListener(this));
    }

    /**
     * Registered here and removed in onDestroy and performLeaveGroup. notifyForDescendants is
     * false, so notifications sent on a more specific child URI do not reach these observers.
     */
    @Override
    public void onResume() {
        super.onResume();
        getContentResolver().registerContentObserver(GroupProvider.CONTENT_URI, false, groupObserver);
        getContentResolver().registerContentObserver(GroupProvider.MEMBER_URI, false, groupObserver);
        getContentResolver().registerContentObserver(ContactProvider.ContactInfoUris.contactsInfo, false,
                contactObserver);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(groupObserver);
        getContentResolver().unregisterContentObserver(contactObserver);
    }

    /**
     * Opens the friend chooser with this group's id and the groupsetting marker. It returns
     * without doing anything when the group object is not available yet.
     */
    public void startInviteActivity() {
        if (getGroup() == null) {
            return;
        }
        Intent intent = new Intent(GroupSettingActivity.this, YFriendChooseActivity.class);
        Bundle data = new Bundle();
        data.putLong("extra_chat_id", getGroup().getGroupId());
        data.putBoolean("groupsetting", true);
        intent.putExtras(data);
        startActivity(intent);
    }

    /**
     * Handler that onServiceBound, the observers and onFetchGroupInfoRes post refreshTask to.
     * updateMemberList and updateMembersWithContacts hand their results to runOnUiThread rather
     * than touching views themselves.
     */
    Handler handler = ThreadUtil.getBackgroundHandler();
    /**
     * When true, refreshGroupNum asks the server for group info. Both fetch replies clear it
     * before calling refreshGroupNum, which stops a reply from triggering another fetch;
     * onGroupInfoChanged sets it again.
     */
    boolean needsRefresh = true;
    /**
     * A single shared instance, so removeCallbacks in the observer can cancel a refresh that was
     * posted earlier before posting it again.
     */
    Runnable refreshTask = new GroupRefreshRunnable(this);

    /**
     * Loads from the database first. Only when that succeeds is myUid reread, the loading overlay
     * shown and refreshTask posted; on failure loadGroupInfo has already called finish.
     */
    @Override
    public void onServiceBound() {
        super.onServiceBound();
        if (loadGroupInfo()) {
            try {
                myUid = ConfigOutlet.getChannel();
                if (memberAdapter != null) {
                    memberAdapter.setMyUid(myUid);
                }
            } catch (YYServiceUnboundException e1) {
                e1.printStackTrace();
            }
            loadingView.setVisibility(View.VISIBLE);
            handler.post(refreshTask);
        }
    }

    /**
     * hasExited must be set before finish so the caller receives result 1 instead of the group
     * name.
     */
    private void leaveAndFinish() {
        getGroup().leave();
        hasExited = true;
        finish();
    }

    /**
     * Looks the group up by ChatUtils.getLowInt of the chat id and fills the header views, then
     * reads the chat setting. It returns false after calling finish if either lookup fails, and
     * the caller then skips its refresh. Join type 0 is passed to the adapter as open joining, and
     * non-private groups hide the leave row.
     */
    private boolean loadGroupInfo() {
        groupInfo = GroupDbUtils.loadGroup(this, ChatUtils.getLowInt(getChatId()));
        if (groupInfo == null) {
            finish();
            return false;
        }
        refreshHeaderViews();
        memberAdapter.setJoinOpen(groupInfo.joinType == 0);
        memberAdapter.setGroupInfo(groupInfo);

        try {
            chatSettings = ChatSettingUtils.getOrCreateChatSetting(this, getChatId());
        } catch (Exception e) {
            BaseLogger.error("GroupBaseActivity", "chatSettingStructByChatId exception " + e);
            finish();
            return false;
        }
        refreshAllViews();
        if (!groupInfo.isPrivate) {
            groupLayout.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * A failed kick closes the screen, with a toast only for result code 1. A successful kick
     * drops the uid from the local map but does not repaint the grid itself.
     */
    @Override
    public void onKickSomeFromGroupRes(Group group, boolean isSucc, int resCode) {
        if (!isSucc) {
            BaseLogger.error("yymeet-group", "kickSomeFromGroup onOpFailed reason:" + resCode);
            if (resCode == 1) {
                Toast.makeText(GroupSettingActivity.this, R.string.del_group_memeber_fail, Toast.LENGTH_SHORT).show();
            }
            finish();
        } else {
            BaseLogger.info("yymeet-group", "kickSomeFromGroup onOpSuccess chatid:" + getChatId());
            if (selectedContact != null && groupInfo != null && groupInfo.userInfoMap != null && getGroup() != null) {
                groupInfo.userInfoMap.remove(Integer.valueOf(selectedContact.uid));
            }
        }

    }

    /**
     * Only the failure paths act here: an error or a null member list hides the loading overlay.
     * Nothing happens once the activity is finishing.
     */
    @Override
    public void onPulledMembersRes(Group group, boolean isSucc, int resCode) {
        BaseLogger.info("yymeet-group", "## GroupSettingActivity onPulledMembersRes.");
        if (!isFinishedOrFinishing()) {
            if (!isSucc) {
                BaseLogger.error("yymeet-group", "## fetching members for group failed, error:" + resCode);
                loadingView.setVisibility(View.GONE);
                return;
            }
            if (group.getMembers() == null) {
                loadingView.setVisibility(View.GONE);
                return;
            }
        }
    }

    /**
     * Set when a flag update is sent and cleared by any reply in onUpdateGroupFlagRes, so only one
     * notify or save-contact change is in flight. While it is set, both toggles show the
     * processing toast instead of sending anything.
     */
    private boolean opInProgress = false;
    /**
     * Stays 0 until the service is bound, so flag checks made before then look up uid 0.
     */
    private int myUid = 0;

    /**
     * op 0 ORs val into each listed member's flag and op 1 masks it out. For example, a flag of
     * 0x10000 with val 524288 (0x80000) and op 0 becomes 0x90000, and op 1 with val 65536 then
     * brings it back to 0x80000. The val then decides which button to repaint. The notify case
     * also pushes the new state to the unread store, chatSettings and ChatMsgManager so they match
     * the server. On failure, only the save-contact flag shows a dialog.
     */
    @Override
    public void onUpdateGroupFlagRes(Group group, boolean isSucc, int resCode, int val, int op, int[] uids) {
        opInProgress = false;
        if (isSucc) {
            BaseLogger.error("yymeet-app", "[group-setting-act] updateGroupFlag success");
            if (groupInfo != null && groupInfo.userInfoMap != null) {
                for (int uid : uids) {
                    GroupUserInfo info = groupInfo.userInfoMap.get(uid);
                    if (info != null) {
                        if (op == 0) {
                            info.flag |= val;
                        } else if (op == 1) {
                            info.flag &= (~val);
                        }
                    }
                }
                if (val == 65536) { // save-contact flag changed
                    refreshSaveContactButton();
                } else if (val == 524288) { // notification flag changed
                    UnreadOutlet.updateNotifyEnabled(this, getChatId(), groupInfo.isNotHidden(myUid));
                    this.chatSettings.notifyEnabled = groupInfo.isNotHidden(myUid);
                    ChatMsgManager.getInstance().setChatNewMsgNotifyState(getChatId(), this.chatSettings.notifyEnabled);
                    refreshNewMessageNotifyButton();
                }
            }
        } else if (65536 == val) {
            BaseLogger.error("yymeet-app", "[group-setting-act] updateGroupFlag failed:" + resCode);
            showCommonAlert(R.string.chat_setting_group_save_contact,
                    R.string.chat_setting_group_save_contact_failed, (View.OnClickListener) null);
        }

    }

    /**
     * Stores the fetched number and clears needsRefresh before refreshGroupNum, so that call does
     * not issue another fetchGroupInfo.
     */
    @Override
    public void onFetchGroupNumRes(boolean isSucc, int resCode, int adminFlag) {

        if (isSucc && groupInfo != null) {
            groupInfo.adminFlag = adminFlag;
            needsRefresh = false;
            refreshGroupNum();
        }
    }

    /**
     * Takes adminFlag and memberCount from the reply. Only when the join type changed is the
     * adapter told whether joining is open (type 0) and refreshTask posted again.
     */
    @Override
    public void onFetchGroupInfoRes(boolean isSucc, int reason, long gid, int adminFlag, String name, String remark,
            int memberNum, int maxMemberNum, int joinType, int description) {
        if (isSucc && groupInfo != null) {
            groupInfo.adminFlag = adminFlag;
            groupInfo.memberCount = memberNum;
            needsRefresh = false;
            if (groupInfo.joinType != joinType) {
                groupInfo.joinType = joinType;
                memberAdapter.setJoinOpen(joinType == 0 ? true : false);
                handler.post(refreshTask);
            }
            refreshGroupNum();
        }
    }

    /**
     * After a successful change, the next refreshGroupNum fetches again and the group's contacts
     * are reloaded.
     */
    @Override
    public void onGroupInfoChanged(boolean isSucc, int reason) {
        super.onGroupInfoChanged(isSucc, reason);
        if (isSucc) {
            needsRefresh = true;
            loadContactInfo();
        }
    }

    @Override
    public void onLeaveGroupRes(Group group, boolean isSucc, int resCode) {
        super.onLeaveGroupRes(group, isSucc, resCode);
        if (isSucc) {
            BaseLogger.verbose("yymeet-group", "leave group success, group ：" + group.toString());
            ChatMsgManager.getInstance().deleteChat(getChatId());
        }
    }

    /**
     * Asks ContactInfoManager for this group's contacts. The listener merges them only when
     * uidList comes back empty and otherwise ignores the callback.
     */
    private void loadContactInfo() {
        ContactInfoManager.getInstance().loadGroupContacts(groupInfo.sid, new ContactInfoManager.Listener() {
            @Override
            public void onDataLoaded(ContactInfoManager cache, List<Long> uidList) {
                if (!uidList.isEmpty()) {
                    return;
                }
                updateMembersWithContacts(cache.getContacts());
            }
        });
    }

    /**
     * Rereads the group from the database and rebuilds the tile list when the uid set differs from
     * memberUids or the tile count differs from getMaxDisplayCount. With 3 members and a maximum
     * of 8, 3 never equals 8, so every call rebuilds. Members are ordered by
     * GroupAvatar.sortMembers and only the first getMaxDisplayCount are examined. For example,
     * with a maximum of 8, if 2 of the first 8 lack contact info, 6 tiles are kept and those 2
     * uids are requested from UserInfoPuller. When nothing changed, an empty list goes to
     * MemberListUpdater.
     */
    final void updateMemberList() {
        if (groupInfo != null) {
            groupInfo = GroupDbUtils.loadGroup(this, groupInfo.sid);
        }
        // The screen closes when the group has disappeared from the database.
        if (groupInfo == null) {
            finish();
            return;
        }

        final List<GroupUserInfo> sortedMembers = new ArrayList<GroupUserInfo>();
        if (!memberUids.equals(groupInfo.userInfoMap.keySet())
                || members.size() != memberAdapter.getMaxDisplayCount()) {
            memberUids.clear();
            memberUids.addAll(groupInfo.userInfoMap.keySet());

            if (groupInfo.userInfoMap != null && !groupInfo.userInfoMap.isEmpty()) {
                List<GroupUserInfo> allSortedMembers = GroupAvatar.sortMembers(groupInfo);
                final HashSet<Integer> knownUids = new HashSet<Integer>();
                final List<Integer> unknownUids = new ArrayList<Integer>();
                List<GroupUserInfo> result = new ArrayList<GroupUserInfo>();
                for (int i = 0; i < memberAdapter.getMaxDisplayCount() && i < allSortedMembers.size(); ++i) {
                    GroupUserInfo m = allSortedMembers.get(i);
                    if (m.hasContactInfo) {
                        knownUids.add(m.uid);
                        result.add(m);
                    } else {
                        unknownUids.add(m.uid);
                    }
                }
                if (!unknownUids.isEmpty()) {
                    BaseLogger.debug("yymeet-app", "query group unknown users:" + unknownUids);
                    try {
                        UserInfoPuller.getInstance(getApplicationContext()).pullUserInfo(unknownUids,
                                new UnknownUsersPullListener(this));
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                }
                if (result.size() > memberAdapter.getMaxDisplayCount()) {
                    sortedMembers.addAll(result.subList(0, memberAdapter.getMaxDisplayCount()));
                } else {
                    sortedMembers.addAll(result);
                }
            }

        }
        runOnUiThread(new MemberListUpdater(this, sortedMembers));
    }

    /**
     * Writes the flipped pin flag to storage first and mirrors it to chatSettings and
     * ChatMsgManager only if the write succeeded, so a failed write leaves the button unchanged.
     */
    private void toggleMessageTop() {
        if (ChatSettingUtils.setTopped(this, getChatId(), !chatSettings.topped)) {
            chatSettings.topped = !chatSettings.topped;
            ChatMsgManager.getInstance().setChatTop(getChatId(), chatSettings.topped);
            refreshMessageTopButton();
        }
    }

    /**
     * Non-composite chat ids keep this setting locally through ChatSettingUtils. Composite ids
     * store it as group flag 524288 on the user's own server entry, and the local copies are
     * updated in onUpdateGroupFlagRes when the reply arrives. Users missing from userInfoMap get
     * an alert instead.
     */
    private void toggleNewMessageNotify() {
        if (!ChatUtils.isCompositeId(getChatId())) {
            if (ChatSettingUtils.setMsgNotify(this, getChatId(), !chatSettings.notifyEnabled)) {
                chatSettings.notifyEnabled = !chatSettings.notifyEnabled;
                ChatMsgManager.getInstance().setChatNewMsgNotifyState(getChatId(), chatSettings.notifyEnabled);
                refreshNewMessageNotifyButton();
            }
        } else {
            if (opInProgress) {
                Toast.makeText(this, R.string.group_setting_processing, Toast.LENGTH_SHORT).show();
                return;
            }
            int myId = myUid;
            if (groupInfo.userInfoMap.containsKey(myId)) {
                opInProgress = true;

                // op 0 sets the flag bits, op 1 clears them
                if (groupInfo.isNotHidden(myId)) {
                    getGroup().updateGroupFlag(524288, (short) 0, new int[] { myId });
                } else {
                    getGroup().updateGroupFlag(524288, (short) 1, new int[] { myId });
                }
            } else {
                showCommonAlert(R.string.chat_setting_group_save_unnotice,
                        R.string.chat_setting_group_save_unnotice_not_members, (View.OnClickListener) null);
            }
        }
    }

    /**
     * Only composite chat ids have a save-contact setting; for other chats the tap does nothing.
     * The setting is flag 65536 on the user's own entry: it is cleared (op 1) when
     * hasOwnerFlag(myId) is true and set (op 0) otherwise, one request at a time.
     */
    private void toggleSaveContact() {
        if (ChatUtils.isCompositeId(getChatId())) {
            if (opInProgress) {
                Toast.makeText(this, R.string.group_setting_processing, Toast.LENGTH_SHORT).show();
                return;
            }
            int myId = myUid;
            if (groupInfo.userInfoMap.containsKey(myId)) {
                opInProgress = true;
                if (groupInfo.hasOwnerFlag(myId)) {
                    getGroup().updateGroupFlag(65536, (short) 1,
                            new int[] { myId });
                } else {
                    getGroup().updateGroupFlag(65536, (short) 0,
                            new int[] { myId });
                }
            } else {
                showCommonAlert(R.string.chat_setting_group_save_contact,
                        R.string.chat_setting_group_save_contact_not_members,
                        (View.OnClickListener) null);
            }

        }
    }

    /**
     * Repaints the three toggles and the group number row from groupInfo and chatSettings. Through
     * refreshGroupNum, this may also start a server fetch.
     */
    private void refreshAllViews() {
        refreshMessageTopButton();
        refreshNewMessageNotifyButton();
        refreshSaveContactButton();
        refreshGroupNum();
    }

    /**
     * The number row is visible only when memberCount is 0 and adminFlag is positive. For example,
     * memberCount 0 with adminFlag 12345 shows it, while memberCount 20 hides it. The text is set
     * whenever adminFlag is positive, even when the row is hidden.
     */
    final void refreshGroupNum() {
        if (groupInfo.memberCount == 0 && groupInfo.adminFlag > 0) {
            groupNumLayout.setVisibility(View.VISIBLE);
            groupNumDivider.setVisibility(View.VISIBLE);
        } else {
            groupNumLayout.setVisibility(View.GONE);
            groupNumDivider.setVisibility(View.GONE);
        }
        if (groupInfo.adminFlag > 0) {
            groupNumView.setText(String.valueOf(groupInfo.adminFlag));
        }
        if (needsRefresh) {
            if (getGroup() != null) {
                getGroup().fetchGroupInfo();
            }
        }
    }

    /**
     * Shows a confirmation dialog; LeaveGroupDialogListener receives the answer.
     */
    private void confirmLeaveGroup() {
        showConfirmDialog(0, R.string.chat_setting_group_member_confirm_exit,
                R.string.ok, R.string.cancel, new LeaveGroupDialogListener(this));
    }

    /**
     * The observers are removed first, so later changes to the group and contact tables no longer
     * post refreshTask. leaveAndFinish then sends the leave request and closes the screen.
     */
    final void performLeaveGroup() {
        getContentResolver().unregisterContentObserver(groupObserver);
        getContentResolver().unregisterContentObserver(contactObserver);
        BaseLogger.info("yymeet-group", "performLeaveGroup oldGroupName:" + groupInfo.groupName);
        leaveAndFinish();
    }

    private void refreshMessageTopButton() {
        if (chatSettings != null && chatSettings.topped == true) {
            messageTopButton.setBackgroundResource(R.drawable.btn_setting_item_check_yes);
        } else {
            messageTopButton.setBackgroundResource(R.drawable.btn_setting_item_check_no);
        }
    }

    /**
     * Non-composite chats read the local notifyEnabled, with null settings shown as enabled.
     * Composite chats read isNotHidden for myUid from groupInfo.
     */
    private void refreshNewMessageNotifyButton() {
        if (!ChatUtils.isCompositeId(getChatId())) {
            if (chatSettings != null && chatSettings.notifyEnabled == false) {
                newMessageNotifyButton.setBackgroundResource(R.drawable.btn_setting_item_check_no);
            } else {
                newMessageNotifyButton
                        .setBackgroundResource(R.drawable.btn_setting_item_check_yes);
            }
        } else {
            if (groupInfo.isNotHidden(myUid)) {
                newMessageNotifyButton.setBackgroundResource(R.drawable.btn_setting_item_check_yes);
            } else {
                newMessageNotifyButton.setBackgroundResource(R.drawable.btn_setting_item_check_no);
            }
        }
    }

    /**
     * The button shows as checked when hasOwnerFlag(myUid) is true, the same test
     * toggleSaveContact uses to choose between clearing and setting the flag.
     */
    private void refreshSaveContactButton() {
        if (groupInfo.hasOwnerFlag(myUid)) {
            saveContactButton.setBackgroundResource(R.drawable.btn_setting_item_check_yes);
        } else {
            saveContactButton.setBackgroundResource(R.drawable.btn_setting_item_check_no);
        }
    }

    /**
     * Hides the manager row unless groupInfo reports the user as an admin. The row is never made
     * visible by this method.
     */
    final void refreshAdminCount() {
        if (groupInfo == null || !groupInfo.isAdmin()) {
            managerLayout.setVisibility(View.GONE);
        } else {
            int adminCount = 0;
            if (groupInfo.userInfoMap != null && !groupInfo.userInfoMap.isEmpty()) {
                for (Map.Entry<Integer, GroupUserInfo> entry : groupInfo.userInfoMap.entrySet()) {
                    if ((entry.getValue().flag & 0x20000) != 0) {
                        adminCount++;
                    }
                }
            }
        }
    }

    /**
     * Shows the user's own group remark when one is present, and otherwise the account nickname.
     * If the service is unbound, the text is left as it was.
     */
    private void refreshNickName() {
        int myId = myUid;
        if (groupInfo != null && groupInfo.userInfoMap != null && groupInfo.userInfoMap.containsKey(myId)
                && groupInfo.userInfoMap.get(myId).remark != null
                && !groupInfo.userInfoMap.get(myId).remark.isEmpty()) {
            nickNameView.setText(groupInfo.userInfoMap.get(myId).remark);
        } else {
            try {
                nickNameView.setText(ConfigOutlet.getNickName());
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Repaints the name, the manager row and the nickname. loadGroupInfo calls this before reading
     * the chat setting, and none of these views read it.
     */
    final void refreshHeaderViews() {
        refreshGroupName();
        refreshAdminCount();
        refreshNickName();

    }

    /**
     * The cases are checked in order: a non-empty name without the GroupDbUtils prefix is shown as
     * is; a prefixed name is turned into display text by getGroupDisplayName; otherwise the
     * default group name is shown.
     */
    private void refreshGroupName() {
        if (groupInfo != null && !TextUtils.isEmpty(groupInfo.groupName)
                && !GroupDbUtils.hasGroupNamePrefix(groupInfo.groupName)) {
            cardView.setText(groupInfo.groupName);
        } else if (groupInfo != null && GroupDbUtils.hasGroupNamePrefix(groupInfo.groupName)) {
            cardView.setText(GroupDbUtils.getGroupDisplayName(this, groupInfo.groupName));
        } else {
            cardView.setText(R.string.group_chat_default_name);
        }
    }

    /**
     * The fragment is created once and reused. The chat id and listener are set again on every
     * show, so they always match this chat.
     */
    private void showClearHistory() {
        if (clearHistoryFragment == null) {
            clearHistoryFragment = (ClearChatHistoryFragment) Fragment.instantiate(this,
                    ClearChatHistoryFragment.class.getName());
        }
        clearHistoryFragment.setChatId(getChatId());
        clearHistoryFragment.setOnClearListener(new ClearHistoryCallback(this));
        clearHistoryFragment.show(getSupportFragmentManager(), "clear");
    }

    /**
     * Opens the report screen with type 101 and the group id as a string; getGroup() must not be
     * null here.
     */
    private void openImpeach() {
        Intent intent = new Intent(this, ImpeachActivity.class);
        intent.putExtra("extra_type", 101);
        intent.putExtra("extra_group_id", String.valueOf(getGroup().getGroupId()));
        startActivity(intent);
    }

    /**
     * Uid set from the last rebuild in updateMemberList. When it equals the current keys and the
     * grid holds getMaxDisplayCount tiles, the rebuild is skipped.
     */
    private HashSet<Integer> memberUids = new HashSet<Integer>();

    /**
     * Merges contact data into the tiles. The copied list holds the same GroupUserInfo objects as
     * members, so matched entries are updated in place. Contacts who are group members but not yet
     * shown are taken from userInfoMap and appended. Both paths set the contact remark and name
     * and recompute pinyin from the member's own remark and the new name, and the combined list
     * goes to MemberContactsUpdater on the UI thread.
     */
    private void updateMembersWithContacts(HashMap<Integer, ContactInfoStruct> contacts) {
        List<GroupUserInfo> list = new ArrayList<GroupUserInfo>();
        list.addAll(members);
        HashMap<Integer, GroupUserInfo> map = new HashMap<Integer, GroupUserInfo>();
        for (GroupUserInfo info : list) {
            map.put(info.uid, info);
        }

        for (ContactInfoStruct contact : contacts.values()) {
            GroupUserInfo userInfo = map.get(contact.uid);
            if (userInfo != null) {
                userInfo.hasContactInfo = true;
                userInfo.contactRemark = contact.remark;
                userInfo.name = contact.name;
                final String[] remarkSegs = PinyinUtil.splitToPinyin(
                        this, userInfo.remark);
                final String[] nameSegs = PinyinUtil.splitToPinyin(
                        this, userInfo.name);
                userInfo.remarkPinyin = PinyinUtil.join(remarkSegs);
                userInfo.namePinyin = PinyinUtil.join(nameSegs);
            } else {
                // Without a group map there is nowhere to find unmatched contacts, so they are
                // skipped.
                if (groupInfo == null || groupInfo.userInfoMap == null) {
                    continue;
                }
                userInfo = groupInfo.userInfoMap.get(contact.uid);
                userInfo.hasContactInfo = true;
                userInfo.contactRemark = contact.remark;
                userInfo.name = contact.name;
                final String[] remarkSegs = PinyinUtil.splitToPinyin(
                        this, userInfo.remark);
                final String[] nameSegs = PinyinUtil.splitToPinyin(
                        this, userInfo.name);
                userInfo.remarkPinyin = PinyinUtil.join(remarkSegs);
                userInfo.namePinyin = PinyinUtil.join(nameSegs);
                list.add(userInfo);
            }
        }
        runOnUiThread(new MemberContactsUpdater(this, list));
    }

    /**
     * Before API 11 only android.text.ClipboardManager exists. Later versions return
     * android.content.ClipboardManager from the same service, hence the branch on SDK_INT.
     */
    @SuppressLint("NewApi")
    private void copyToClipboard(String input) {
        int sdk = Build.VERSION.SDK_INT;
        Object clipService = getSystemService(Context.CLIPBOARD_SERVICE);
        if (sdk < 11) {
            ((ClipboardManager) clipService).setText(input);
        } else {
            ((android.content.ClipboardManager) clipService).setText(input);
        }
    }

}
