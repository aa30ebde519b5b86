/*
 * Shows and edits one chat room's settings: its name, its admin avatars, the only-admins-speak
 * switch, the room lock and a link to the blacklist screen. The room is read from the launching
 * intent in onCreate, which then paints the switches and registers a call listener that is removed
 * again in onDestroy. Admin uids from setAdminList are turned into contacts from the friend pool,
 * then local contact info, and any uid still unknown is pulled from the server. Each change is
 * shown in the grid through a refresher posted on the handler. Mic-status maps passed to
 * refreshMicStatus update the only-admins-speak switch.
 */
package com.yy.iheima.chatroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.iheima.widget.dialog.ConfirmDialog;
import com.yy.iheima.widget.gridview.OptimizeGridView;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatRoomSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Grid adapter for the admin avatars, with an optional trailing "add" cell that only appears
     * while there are fewer than five admins.
     */
    public static class MemberGridAdapter extends BaseAdapter {
        Context context;
        RoomInfo roomInfo;
        private List<SimpleContactStruct> items;
        private boolean showAddButton;

        public MemberGridAdapter(Context context, RoomInfo roomInfo) {
            this.context = context;
            this.roomInfo = roomInfo;
        }

        /**
         * Replaces the list by reference instead of copying it, so the caller must not change the
         * list afterwards without calling this again; the log shows the size of the old list, not
         * the new one.
         */
        public void setData(List<SimpleContactStruct> admins, boolean showAdd) {
            if (items != null) {
                BaseLogger.log(TAG, "admins size" + items.size());
            }
            this.items = admins;
            this.showAddButton = showAdd;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Adds one slot for the add cell only when it is allowed and fewer than five admins
            // are shown. For example, 3 admins with showAdd gives 4 cells, while 5 admins gives 5.
            // A null list gives 0, so getView never runs before setData.
            return items == null ? 0 : (showAddButton && items.size() < 5 ? items.size() + 1
                    : items.size());
        }

        @Override
        public Object getItem(int position) {
            // Called with the add-cell position, this would read past the end of the list, so
            // callers should ask only for positions below the admin count.
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.layout_chatroom_setting_grid_item,
                        null);
            }
            // Recycled views are reused, so every branch below must reset both the image and the
            // click listener.
            YYAvatar item = (YYAvatar) convertView.findViewById(R.id.avatar);
            item.setIndex(position);

            // Admin cells clear any click listener left over from a view that was once the add
            // cell.
            if (position < items.size()) {
                SimpleContactStruct contact = items.get(position);
                item.setAvatar(contact.headiconUrl, contact.gender);
                item.setOnClickListener(null);
            }

            // the cell after the last admin is the "add" button
            if (position == items.size()) {
                item.setImageResource(R.drawable.btn_add_group_item);
                item.setOnClickListener(new AdminsButtonListener(this));
            }

            return convertView;

        }
    }

    private final static String TAG = "ChatRoomSetting";

    private MutilWidgetRightTopbar topbar;

    private RelativeLayout nameItem;
    private TextView nameText;
    private LinearLayout adminsContainer;
    TextView adminsNumText;

    private GridView memberGrid;
    MemberGridAdapter adapter;

    private Button onlyAdminsSpeakButton;
    Button lockButton;

    private RelativeLayout blackListItem;

    private boolean onlyAdminsSpeak;

    LinearLayout loadingView;

    RoomInfo roomInfo;

    int myUid;

    /**
     * Uids that neither the friend pool nor local contact info could resolve; setAdminList adds to
     * it under a lock on the set, and it is handed to the user info puller.
     */
    Set<Integer> pendingUids = new HashSet<Integer>();

    /**
     * Contacts shown in the admin grid, rebuilt from scratch on each setAdminList call.
     */
    List<SimpleContactStruct> adminContacts = new ArrayList<SimpleContactStruct>();

    int placeholderCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatroom_setting);

        initTopbar();

        // roomInfo must be present in the intent, because refreshViews and the click handlers read
        // it without a null check.
        roomInfo = getIntent().getParcelableExtra("roomInfo");
        onlyAdminsSpeak = getIntent().getBooleanExtra("OnlyAdminsSpeak", false);

        nameItem = (RelativeLayout) findViewById(R.id.rl_chatroom_name);
        nameItem.setOnClickListener(this);

        adminsContainer = (LinearLayout) findViewById(R.id.ll_chatroom_admins_container);
        adminsContainer.setOnClickListener(this);

        memberGrid = (OptimizeGridView) findViewById(R.id.gv_manager_member);
        adapter = new MemberGridAdapter(this, roomInfo);
        memberGrid.setAdapter(adapter);

        loadingView = (LinearLayout) findViewById(R.id.loading_view);

        onlyAdminsSpeakButton = (Button) findViewById(R.id.btn_chatroom_only_admins_speak);
        onlyAdminsSpeakButton.setOnClickListener(this);

        lockButton = (Button) findViewById(R.id.btn_chatroom_lock);
        lockButton.setOnClickListener(this);

        nameText = (TextView) findViewById(R.id.tv_chatroom_name);
        adminsNumText = (TextView) findViewById(R.id.tv_chatroom_admins_num);

        blackListItem = (RelativeLayout) findViewById(R.id.rl_black_list_manage);
        blackListItem.setOnClickListener(this);

        // Runs after every view is looked up, because it writes to the lock button, the switch
        // button and the name text.
        refreshViews();

        // Paired with the removal in onDestroy so the listener does not outlive the activity.
        CallManager.getInstance(this).addChatRoomListener(callListener);

    }

    private void initTopbar() {
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.chatroom_setting_topbar);
        topbar.setTitle(R.string.chat_room_setting);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        try {
            myUid = ConfigOutlet.getChannel();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        CallManager.getInstance(getApplicationContext()).changeRoomRole(myUid, roomInfo.roomId);
    }

    private void refreshViews() {
        // Only 1 and 0 change the lock button; any other value leaves its current background.
        if (roomInfo.isLocked == 1) {
            setButtonState(lockButton, true);
        } else if (roomInfo.isLocked == 0) {
            setButtonState(lockButton, false);
        }

        nameText.setText(roomInfo.roomName);
        setButtonState(onlyAdminsSpeakButton, onlyAdminsSpeak);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Result of the name editor started from the name row; an empty or missing name is
                // ignored. Updating roomInfo too means the next name edit and the admins screen
                // receive the new name.
                case 10001: {
                    String name = data.getStringExtra("chatRoomName");
                    if (!TextUtils.isEmpty(name)) {
                        nameText.setText(name);
                        if (roomInfo != null) {
                            roomInfo.roomName = name;
                        }
                    }
                }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_chatroom_name: {
                Intent intent = new Intent(this, ChatRoomNameSettingActivity.class);
                intent.putExtra("chatRoomName", roomInfo.roomName);
                intent.putExtra("roomId", roomInfo.roomId);
                // Every child screen gets this flag, so it can close itself if the user is kicked
                // from the room.
                intent.putExtra("extra_room_kicked_and_finish", true);
                startActivityForResult(intent, 10001);
            }
                break;
            case R.id.ll_chatroom_admins_container:
                openAdminsSetting();
                break;
            case R.id.btn_chatroom_only_admins_speak:
                toggleOnlyAdminsSpeak();
                break;
            case R.id.btn_chatroom_lock:
                toggleLock();
                break;
            case R.id.rl_black_list_manage: {
                Intent intent = new Intent(this, ChatRoomBlackListManageActivity.class);
                intent.putExtra("extra_room_kicked_and_finish", true);
                startActivity(intent);
            }

                break;
        }
    }

    private void openAdminsSetting() {
        Intent intent = new Intent(this, ChatRoomAdminsSettingActivity.class);
        intent.putExtra("roomInfo", (Parcelable) roomInfo);
        intent.putExtra("extra_room_kicked_and_finish", true);
        startActivity(intent);

    }

    /**
     * Sends one of two settings codes, chosen from the switch state last seen in onlyAdminsSpeak.
     * The button picture is not changed here; it is repainted later by refreshMicStatus.
     */
    private void toggleOnlyAdminsSpeak() {
        if (onlyAdminsSpeak) {
            CallManager.getInstance(getApplicationContext()).setRoomSettings(1, 10, 0);
        } else {
            CallManager.getInstance(getApplicationContext()).setRoomSettings(1, 9, 0);
        }
    }

    /**
     * A locked room (isLocked 1) asks for confirmation to unlock; any other value opens the lock
     * confirmation. The work is done by the listeners attached to the dialogs.
     */
    private void toggleLock() {
        if (roomInfo.isLocked == 1) {
            CommonDialog unlockDialog = new CommonDialog(this);
            unlockDialog.setMessage(getString(R.string.chat_room_room_name_unlock_hit));
            unlockDialog.setNegativeButton(
                    getString(R.string.cancel), null);
            unlockDialog.setPositiveButton(
                    getString(R.string.ok),
                    new UnlockConfirmListener(this, unlockDialog));

            unlockDialog.showDialog();
        } else {
            ConfirmDialog lockDialog = new ConfirmDialog(this, null,
                    getString(R.string.chat_room_room_name_lock_title), null,
                    getString(R.string.chat_room_room_name_lock_hit), null, null);
            lockDialog.setOnConfirmListener(new LockConfirmListener(this, lockDialog));
            lockDialog.initButtons();
            lockDialog.show();
        }
    }

    /**
     * Shows a button as checked or unchecked by swapping its background drawable.
     */
    void setButtonState(Button btn, boolean isYes) {
        if (isYes) {
            btn.setBackgroundResource(R.drawable.btn_setting_item_check_yes);
        } else {
            btn.setBackgroundResource(R.drawable.btn_setting_item_check_no);
        }
    }

    private SimpleContactStruct buildSelfContact() {
        SimpleContactStruct si = new SimpleContactStruct();
        si.uid = myUid;
        try {
            si.headiconUrl = ConfigOutlet.getUserName();
            si.displayname = ConfigOutlet.getAvatarUrl();
            si.gender = ConfigOutlet.getAccountKey();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return si;
    }

    /**
     * The incoming list is copied first, so adding the owner uid below never changes the caller's
     * list.
     */
    void setAdminList(List<Integer> adminList) {
        final List<Integer> admins = new ArrayList<Integer>();
        admins.addAll(adminList);
        BaseLogger.log(TAG, "admins uids size:" + admins.size());
        if (admins == null) {
            return;
        }
        adminContacts.clear();

        // When the current user owns the room, their own contact goes in first, and each resolved
        // admin is then inserted at index 0. Admins [A, B] therefore end as [B, A, self]. Any
        // other user gets the owner uid appended, giving [A, B, owner].
        if (myUid == roomInfo.ownerUid) {// room owner
            adminContacts.add(buildSelfContact());
        } else {// admins
            admins.add(roomInfo.ownerUid);
        }

        for (Integer uid : admins) {
            SimpleContactStruct friend = ContactPool.getInstance().getFriendByUid(uid);
            if (friend != null) {
                if (myUid == roomInfo.ownerUid) {
                    adminContacts.add(0, friend);
                } else {
                    adminContacts.add(friend);
                }
                continue;
            }
            ContactInfoStruct contactInfo = ContactInfoUtils.contactInfoByUid(this, uid);
            if (contactInfo != null) {
                SimpleContactStruct contact = new SimpleContactStruct();
                contact.copyFrom(contactInfo, null);
                if (myUid == roomInfo.ownerUid) {
                    adminContacts.add(0, contact);
                } else {
                    adminContacts.add(contact);
                }
            } else {
                // The set is locked while adding, because other code may read or change it outside
                // this method.
                synchronized (pendingUids) {
                    pendingUids.add(uid);
                }
            }
        }
        // If any uid is still unknown, the grid refresh is left to the fetch path; otherwise it is
        // posted at once.
        if (pendingUids.size() > 0) {
            fetchUnknownContacts();
        } else {
            notifyAdapterChanged();
        }

    }

    /**
     * Pulls profiles for every pending uid. If the service is unbound, the trace is printed and
     * nothing is fetched, so those admins stay out of the grid until setAdminList runs again.
     */
    private void fetchUnknownContacts() {
        try {
            UserInfoPuller.getInstance(this).pullUserInfo(pendingUids,
                    new AdminContactFetchCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes through the handler so the grid update is queued on the handler's thread, whichever
     * thread called this.
     */
    final void notifyAdapterChanged() {
        handler.post(new AdminListRefresher(this));
    }

    CallEventListener callListener = new RoomSettingCallback(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CallManager.getInstance(this).removeChatRoomListener(callListener);
    }

    /**
     * Recomputes the flag from the mic map and then repaints the switch button to match.
     */
    void refreshMicStatus(Map<Short, MicUserStatus> map) {
        checkOnlyAdminsSpeak(map);
        setButtonState(onlyAdminsSpeakButton, onlyAdminsSpeak);
    }

    /**
     * Entries with a null value are skipped. The first entry with status 4 sets the flag to false
     * and stops the loop. If exactly 8 non-null entries were counted without a status 4, the flag
     * becomes true. For example, 7 such entries leave the previous value unchanged, and a null map
     * changes nothing.
     */
    private void checkOnlyAdminsSpeak(Map<Short, MicUserStatus> map) {
        if (map != null) {
            int opensNum = 0;
            Iterator<Map.Entry<Short, MicUserStatus>> i = map.entrySet().iterator();
            while (i.hasNext()) {
                java.util.Map.Entry<Short, MicUserStatus> entry = i.next();
                if (entry.getValue() == null) {
                    continue;
                }
                if (entry.getValue().status == 4) {
                    onlyAdminsSpeak = false;
                    break;
                } else {
                    opensNum++;
                }
            }

            if (opensNum == 8) {
                onlyAdminsSpeak = true;
            }
        }
    }

    /**
     * Compares each uid to myUid by value, so boxed Integers from any source match. An empty list
     * returns false.
     */
    boolean containsSelf(List<Integer> admins) {
        for (Integer uid : admins) {
            if (uid.intValue() == myUid) {
                return true;
            }
        }
        return false;
    }

}
