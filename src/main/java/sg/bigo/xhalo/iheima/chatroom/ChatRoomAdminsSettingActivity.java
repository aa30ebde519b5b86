package sg.bigo.xhalo.iheima.chatroom;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * The admins of a chat room, the owner first. The owner may add admins (up to 8, chosen among the
 * room's members) and take the role back; an admin who loses the role leaves the screen. The
 * room comes as the "roomInfo" extra.
 */
public class ChatRoomAdminsSettingActivity extends BaseActivity {
    static final String TAG = "ChatRoomAdminsSetting";

    RoomInfo roomInfo;
    int myUid;
    /** The admins shown, the owner first. */
    final List<SimpleContactStruct> admins = new ArrayList<SimpleContactStruct>();
    /** The admin uids as last heard, handed to the member chooser. */
    ArrayList<Integer> roomAdmins = new ArrayList<Integer>();
    /** Admins whose profile is still asked for. */
    final Set<Integer> unresolvedUids = new HashSet<Integer>();

    ChatRoomAdminListAdapter adapter;
    View headerView;
    View progressView;
    private View addButton;

    private final ChatCallListenerAdapter callListener = new AdminsCallListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomInfo = getIntent().getParcelableExtra("roomInfo");
        // Without the extra, the room the user is in now is used. With neither, the screen closes
        // before any view is set.
        if (roomInfo == null) {
            roomInfo = GroupCallManager.getInstance(getApplicationContext()).getRoomInfo();
        }
        if (roomInfo == null) {
            finish();
            return;
        }
        setContentView(R.layout.xhalo_layout_chatroom_admins_setting);
        MutilWidgetRightTopbar topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.xhalo_chat_room_setting);
        ListView listView = (ListView) findViewById(R.id.lv_chatroom_admins);
        headerView = View.inflate(this, R.layout.xhalo_layout_chatroom_setting_admin_header, null);
        listView.addHeaderView(headerView, null, false);
        progressView = findViewById(R.id.loading_view);
        addButton = findViewById(R.id.btn_add_admin);
        addButton.setOnClickListener(new ChatRoomAdminsAddListener(this));
        adapter = new ChatRoomAdminListAdapter(this);
        adapter.setRoomInfo(roomInfo);
        adapter.setProgressView(progressView);
        listView.setAdapter(adapter);
        // Registered after the views exist, since the answers draw into them; it is removed in
        // onDestroy.
        GroupCallManager.getInstance(this).addCallListener(callListener);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        try {
            myUid = ConfigServiceProxy.getRegionCode();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // If the service call throws, myUid keeps its earlier value, which is 0 on the first bind.
        adapter.setMyUid(myUid);
        progressView.setVisibility(View.VISIBLE);
        // The room's settings answer with its admins (AdminsCallListener.onUserListUpdated).
        GroupCallManager.getInstance(getApplicationContext()).changeRoomSetting(myUid, roomInfo.roomId);
    }

    @Override
    protected void onDestroy() {
        GroupCallManager.getInstance(this).removeCallListener(callListener);
        super.onDestroy();
    }

    /**
     * The admins are now these uids: those known locally are shown at once, the others (and the
     * owner, if unknown) are asked for and added by AdminContactsCallback.
     */
    final void loadAdmins(List<Integer> uids) {
        // A copy, so later changes to the caller's list don't reach the member chooser.
        roomAdmins = new ArrayList<Integer>(uids);
        admins.clear();
        List<Integer> all = new ArrayList<Integer>(uids);
        // The owner is looked up even when not among the admin uids, so it can head the list.
        if (!all.contains(roomInfo.ownerUid)) {
            all.add(roomInfo.ownerUid);
        }
        for (Integer uid : all) {
            // The contact pool is tried first, then the database; only uids found in neither are
            // pulled.
            SimpleContactStruct contact = ContactPool.getInstance().getSimpleContact(uid);
            if (contact == null) {
                ContactInfoStruct info = ContactInfoUtils.getContactInfoByUid(this, uid);
                if (info != null) {
                    contact = new SimpleContactStruct();
                    contact.copyFrom(info, null);
                }
            }
            if (contact == null) {
                synchronized (unresolvedUids) {
                    unresolvedUids.add(uid);
                }
            } else if (contact.uid == roomInfo.ownerUid) {
                // The owner goes to index 0 wherever it stood among the uids.
                admins.add(0, contact);
            } else {
                admins.add(contact);
            }
        }
        // unresolvedUids is not cleared here, so uids still pending from an earlier call are asked
        // for again.
        if (unresolvedUids.isEmpty()) {
            postRefresh();
            return;
        }
        try {
            // A copy of the set is sent, so the set can change while the pull is pending.
            UserInfoPuller.getInstance(this).pullUsers(new ArrayList<Integer>(unresolvedUids),
                    new AdminContactsCallback(this));
        } catch (YYServiceUnboundException e) {
            AppLog.warn(TAG, "pull admins: service unbound");
            // Without the service, the admins found locally are still drawn.
            postRefresh();
        }
    }

    /** Redraws the list, the number of admins and the add entry on the UI thread. */
    final void postRefresh() {
        mainHandler.post(new AdminsUiUpdater(this));
    }

    final void showAddAdminEntry() {
        addButton.setVisibility(View.VISIBLE);
    }

    final void hideAddAdminEntry() {
        addButton.setVisibility(View.GONE);
    }
}
