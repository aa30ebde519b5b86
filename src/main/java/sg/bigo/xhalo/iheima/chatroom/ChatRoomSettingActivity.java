/*
 * Settings screen for one chat room. It reads the room and the only-admins-speak flag from the
 * launching intent, shows the name, lock state and speaking mode, and turns taps into a rename
 * screen, the admins screen, a mic command or a lock or unlock dialog. A call listener registered
 * in onCreate and removed in onDestroy feeds mic status back through updateMicStatus, which
 * recomputes the flag and repaints its button. loadAdmins builds the admins list from the pool,
 * local contacts or a server pull, tracking misses in unresolvedUids, and each path that completes
 * ends in postRefresh.
 */
package sg.bigo.xhalo.iheima.chatroom;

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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;
import sg.bigo.xhalo.iheima.widget.gridview.OptimizeGridView;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.drarimex.sdk.util.AppLog;

public class ChatRoomSettingActivity extends BaseActivity implements View.OnClickListener {
    private MutilWidgetRightTopbar topbar;

    private TextView roomNameText;
    TextView adminsNumText;
    private Button onlyAdminsSpeakButton;
    private GridView adminsGrid;
    AdminGridAdapter adminAdapter;

    private RelativeLayout chatRoomNameRow;
    private LinearLayout adminsContainer;

    /**
     * Comes from the "roomInfo" intent extra; onCreate, refreshViews and the click handlers
     * dereference it, so the extra must be present.
     */
    RoomInfo roomInfo;
    /**
     * Starts from the "OnlyAdminsSpeak" extra and afterwards changes only in updateOnlyAdminsFlag,
     * not when its button is tapped.
     */
    private boolean onlyAdminsSpeak;
    /**
     * Set in onServiceBound; stays 0 until then, and also if the service proxy throws at that
     * moment.
     */
    int myUid;
    LinearLayout loadingView;
    Button lockButton;

    ChatCallListenerAdapter callListener = new ChatRoomSettingListener(this);

    /**
     * Cleared and refilled by loadAdmins.
     */
    List<SimpleContactStruct> admins = new ArrayList<SimpleContactStruct>();
    /**
     * Uids that neither ContactPool nor local contact data could resolve; additions happen inside
     * a lock on the set itself, and the set is passed as is to UserInfoPuller.
     */
    Set<Integer> unresolvedUids = new HashSet<Integer>();
    int loadCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTopbar and the findViewById calls below, which would
        // otherwise find no views.
        setContentView(R.layout.xhalo_activity_chatroom_setting);

        initTopbar();

        roomInfo = (RoomInfo) getIntent().getParcelableExtra("roomInfo");
        onlyAdminsSpeak = getIntent().getBooleanExtra("OnlyAdminsSpeak", false);

        chatRoomNameRow = (RelativeLayout) findViewById(R.id.rl_chatroom_name);
        chatRoomNameRow.setOnClickListener(this);

        adminsContainer = (LinearLayout) findViewById(R.id.ll_chatroom_admins_container);
        adminsContainer.setOnClickListener(this);

        adminsGrid = (OptimizeGridView) findViewById(R.id.gv_manager_member);
        // The adapter keeps this roomInfo reference, so roomInfo has to be read from the intent
        // first.
        adminAdapter = new AdminGridAdapter(this, this.roomInfo);
        adminsGrid.setAdapter(adminAdapter);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);

        onlyAdminsSpeakButton = (Button) findViewById(R.id.btn_chatroom_only_admins_speak);
        onlyAdminsSpeakButton.setOnClickListener(this);

        lockButton = (Button) findViewById(R.id.btn_chatroom_lock);
        lockButton.setOnClickListener(this);

        roomNameText = (TextView) findViewById(R.id.tv_chatroom_name);
        adminsNumText = (TextView) findViewById(R.id.tv_chatroom_admins_num);

        refreshViews();

        // Paired with removeCallListener in onDestroy; the same callListener instance must be used
        // for both calls.
        GroupCallManager.getInstance(this).addCallListener(callListener);
    }

    private void initTopbar() {
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.chatroom_setting_topbar);
        topbar.setTitle(R.string.xhalo_chat_room_setting);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();

        try {
            // If ConfigServiceProxy throws YYServiceUnboundException, myUid keeps its previous
            // value and changeRoomSetting still runs with it.
            myUid = ConfigServiceProxy.getRegionCode();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        GroupCallManager.getInstance(getApplicationContext()).changeRoomSetting(myUid, roomInfo.roomId);
    }

    void refreshViews() {

        // Only 1 and 0 are handled; any other isLocked value leaves the lock button's background
        // as it was.
        if (roomInfo.isLocked == 1) {
            setButtonState(lockButton, true);
        } else if (roomInfo.isLocked == 0) {
            setButtonState(lockButton, false);
        }

        roomNameText.setText(roomInfo.roomName);

        setButtonState(onlyAdminsSpeakButton, onlyAdminsSpeak);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Matches the request code passed to startActivityForResult for the rename screen;
                // an empty or missing name leaves both the label and roomInfo unchanged.
                case 10001:
                    String roomName = data.getStringExtra("chatRoomName");
                    if (!TextUtils.isEmpty(roomName)) {
                        roomNameText.setText(roomName);
                        if (roomInfo != null) roomInfo.roomName = roomName;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_chatroom_name) {
            Intent intent = new Intent(this, ChatRoomNameSettingActivity.class);
            intent.putExtra("chatRoomName", roomInfo.roomName);
            intent.putExtra("roomId", roomInfo.roomId);
            startActivityForResult(intent, 10001);
        } else if (id == R.id.ll_chatroom_admins_container) {
            openAdminsSettings();
        } else if (id == R.id.btn_chatroom_only_admins_speak) {
            toggleOnlyAdminsSpeak();
        } else if (id == R.id.btn_chatroom_lock) {
            toggleLock();
        }
    }

    private void openAdminsSettings() {
        Intent intent = new Intent(this, ChatRoomAdminsSettingActivity.class);
        // The cast selects the Parcelable overload of putExtra.
        intent.putExtra("roomInfo", (Parcelable) roomInfo);
        startActivity(intent);
    }

    private void toggleOnlyAdminsSpeak() {
        // Sends operation 10 when the flag is on and 9 when it is off; neither the flag nor the
        // button changes here, only later when mic status arrives through updateMicStatus.
        if (onlyAdminsSpeak) {
            GroupCallManager.getInstance(getApplicationContext()).micUserOperate(1, 10, 0);
        } else {
            GroupCallManager.getInstance(getApplicationContext()).micUserOperate(1, 9, 0);
        }
    }

    private void toggleLock() {
        // A locked room gets a confirm dialog before unlocking; an unlocked room gets an
        // InputDialog. Each confirm listener receives this activity and its own dialog.
        if (roomInfo.isLocked == 1) {
            DialogButtonIds dialog = new DialogButtonIds(this);
            dialog.setMessage(getString(R.string.xhalo_chat_room_room_name_unlock_hit));
            dialog.setNegativeButton(getString(R.string.xhalo_cancel), null);
            dialog.setPositiveButton(getString(R.string.xhalo_ok), new UnlockConfirmListener(this, dialog));
            dialog.showDialog();
        } else {
            InputDialog dialog = new InputDialog(this, null, getString(R.string.xhalo_chat_room_room_name_lock_title), null,
                    getString(R.string.xhalo_chat_room_room_name_lock_hit), null, null
            );
            dialog.setOnConfirmListener(new LockConfirmListener(this, dialog));
            dialog.initInputView();
            dialog.show();
        }
    }

    /**
     * State is shown only through the background drawable; the button has no checked state of its
     * own.
     */
    void setButtonState(Button button, boolean on) {

        if (on) {
            button.setBackgroundResource(R.drawable.xhalo_btn_setting_item_check_yes);
        } else {
            button.setBackgroundResource(R.drawable.xhalo_btn_setting_item_check_no);
        }
    }

    /**
     * Grid of admin avatars with an optional trailing add cell; the list handed to updateAdmins is
     * held by reference, not copied.
     */
    public static class AdminGridAdapter extends BaseAdapter {
        private List<SimpleContactStruct> admins;
        private boolean showAddButton;
        Context context;
        RoomInfo roomInfo;

        public AdminGridAdapter(Context context, RoomInfo roomInfo) {
            this.context = context;
            this.roomInfo = roomInfo;
        }

        public void updateAdmins(List<SimpleContactStruct> admins, boolean showAddButton) {

            if (this.admins != null) {
                AppLog.log("ChatRoomSetting", "admins size" + this.admins.size());
            }
            this.admins = admins;
            this.showAddButton = showAddButton;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (admins == null) {
                return 0;
            }
            // The add cell is appended only when requested and fewer than five admins are shown: 3
            // admins with showAddButton give 4 cells, while 5 admins give 5 cells and no add cell.
            if (showAddButton && admins.size() < 5) {
                return admins.size() + 1;
            }
            return admins.size();
        }

        @Override
        public Object getItem(int position) {
            if (admins == null) return null;
            return admins.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.xhalo_layout_chatroom_setting_grid_item, null);
            }

            YYAvatar avatar = (YYAvatar) convertView.findViewById(R.id.avatar);
            // The color index follows the grid position, so a cell's placeholder color depends on
            // where it sits, not on who it shows.
            avatar.setColorIndex(position);

            if (position < admins.size()) {
                SimpleContactStruct contact = admins.get(position);
                avatar.setAvatarUrlWithGender(contact.headiconUrl, contact.gender);
                // Clears any listener left on a recycled view that was previously the add cell.
                avatar.setOnClickListener(null);
            }

            // the cell right after the last admin is the "add" button
            if (position == admins.size()) {
                avatar.setImageResource(R.drawable.xhalo_btn_add_group_item);
                avatar.setOnClickListener(new AdminsButtonClickListener(this));
            }
            return convertView;
        }

    }

    /**
     * Builds the current user's entry from ConfigServiceProxy without a contact lookup; if the
     * proxy throws, only uid is set and the other fields keep their defaults.
     */
    private SimpleContactStruct buildSelfContact() {
        SimpleContactStruct contact = new SimpleContactStruct();

        contact.uid = myUid;
        try {
            contact.headiconUrl = ConfigServiceProxy.getDisplayName();
            contact.displayname = ConfigServiceProxy.getSessionKey();
            contact.gender = ConfigServiceProxy.getUserSignature();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        return contact;
    }

    void loadAdmins(List<Integer> uids) {
        // Works on a copy, so appending the owner uid below does not change the caller's list.
        List<Integer> adminsUid = new ArrayList<Integer>();
        adminsUid.addAll(uids);

        AppLog.log("ChatRoomSetting", "admins uids size:" + adminsUid.size());

        if (adminsUid == null) return;

        admins.clear();

        // When the current user owns the room, their own entry goes in first and each resolved
        // admin is then inserted at index 0, so with admins a then b found the list ends as b, a,
        // self. Otherwise the owner uid is appended to the lookup list and every resolved contact
        // is appended in lookup order.
        if (myUid == roomInfo.ownerUid) {

            admins.add(buildSelfContact());
        } else {
            adminsUid.add(Integer.valueOf(roomInfo.ownerUid));
        }

        for (int uid : adminsUid) {
            // Lookup order is the in-memory ContactPool, then local contact data; a uid found in
            // neither is queued for a server pull.
            SimpleContactStruct contact = ContactPool.getInstance().getSimpleContact(uid);
            if (contact == null) {

                ContactInfoStruct contactInfo = ContactInfoUtils.getContactInfoByUid(this, uid);
                if (contactInfo != null) {
                    contact = new SimpleContactStruct();
                    contact.copyFrom(contactInfo, null);

                    if (myUid == roomInfo.ownerUid) {
                        admins.add(0, contact);
                    } else {
                        admins.add(contact);
                    }
                } else {
                    // not known locally, fetched from the server below
                    synchronized (unresolvedUids) {
                        unresolvedUids.add(uid);
                    }
                }

            } else {
                if (myUid == roomInfo.ownerUid) {
                    admins.add(0, contact);
                } else {
                    admins.add(contact);
                }
            }
        }

        // A pull goes out only when something is still unresolved; otherwise the list is complete
        // and the refresh is posted now. unresolvedUids is not cleared in this method, so uids
        // left from an earlier call still count.
        if (unresolvedUids.size() > 0) {
            fetchUnknownContacts();
        } else {
            postRefresh();
        }
    }

    private void fetchUnknownContacts() {
        try {
            // Passes the live unresolvedUids set; on YYServiceUnboundException nothing is pulled
            // and no refresh is posted.
            UserInfoPuller.getInstance(this).pullUsers(unresolvedUids, new UnknownUsersCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the refresh to mainHandler through PostRefreshRunnable instead of drawing inline, so
     * it can be triggered from a pull callback as well as from loadAdmins.
     */
    final void postRefresh() {
        mainHandler.post(new PostRefreshRunnable(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GroupCallManager.getInstance(this).removeCallListener(callListener);
    }

    void updateMicStatus(Map<Short, MicUserStatus> micInfo) {
        updateOnlyAdminsFlag(micInfo);
        setButtonState(onlyAdminsSpeakButton, onlyAdminsSpeak);
    }

    /**
     * Any seat with status 4 turns the flag off and stops the scan. Each other non-null seat is
     * counted, and exactly 8 counted seats turn it on: 8 seats with none at 4 give true, while 7
     * counted seats with none at 4 leave the flag as it was. Null entries are skipped and not
     * counted.
     */
    private void updateOnlyAdminsFlag(Map<Short, MicUserStatus> micInfo) {
        if (micInfo == null) {
            return;
        }

        Iterator<Map.Entry<Short, MicUserStatus>> iterator = micInfo.entrySet().iterator();
        int nobodyNobbOnly = 0;
        while (iterator.hasNext()) {
            Map.Entry<Short, MicUserStatus> elem = iterator.next();

            MicUserStatus tmp = elem.getValue();
            if (tmp == null) {
                continue;
            }

            if (tmp.status == 4) {
                onlyAdminsSpeak = false;
                break;
            }

            nobodyNobbOnly += 1;
        }

        if (nobodyNobbOnly == 8) {
            onlyAdminsSpeak = true;
        }
    }

    /**
     * Linear scan comparing each uid with myUid after unboxing; an empty list gives false.
     */
    boolean containsSelf(List<Integer> uids) {
        for (Integer uid : uids) {
            if (uid == myUid) {
                return true;
            }
        }
        return false;
    }
}
