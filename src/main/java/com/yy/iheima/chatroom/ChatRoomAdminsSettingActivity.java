package com.yy.iheima.chatroom;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The admins of a chat room (the owner first): the owner may add admins (up to 8, chosen among the
 * members) and take the role back from any of them; an admin who loses the role leaves the screen.
 */
public class ChatRoomAdminsSettingActivity extends BaseActivity {
    /**
     * Registered last in onCreate, once the adapter exists; onDestroy removes it.
     */
    static final String TAG = "ChatRoomAdminsSettingActivity";

    RoomInfo roomInfo;
    int myUid;
    /** The admins shown, the owner first. */
    final List<SimpleContactStruct> adminList = new ArrayList<SimpleContactStruct>();
    /** The admin uids as last heard, handed to the member chooser. */
    ArrayList<Integer> admins = new ArrayList<Integer>();
    ArrayList<Integer> adminUids = new ArrayList<Integer>();
    /** Admins whose profile is still being asked for. */
    final Set<Integer> pendingUids = new HashSet<Integer>();

    ChatRoomAdminAdapter adapter;
    View headerView;
    View loadingView;
    private View addButton;

    private final CallEventListener callListener = new ChatRoomAdminsCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The room passed in wins; the room CallManager holds is only the fallback. With neither,
        // the screen closes before any layout is set.
        roomInfo = getIntent().getParcelableExtra("roomInfo");
        if (roomInfo == null) {
            roomInfo = CallManager.getInstance(getApplicationContext()).getRoomInfo();
        }
        if (roomInfo == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_chatroom_admins_setting);
        MutilWidgetRightTopbar topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.chatroom_admins_setting);
        ListView listView = (ListView) findViewById(R.id.lv_chatroom_admins);
        headerView = View.inflate(this, R.layout.layout_chatroom_admins_header, null);
        // The header is not selectable, and it is added before setAdapter as older ListView
        // versions require.
        listView.addHeaderView(headerView, null, false);
        loadingView = findViewById(R.id.loading_view);
        addButton = findViewById(R.id.btn_add_admin);
        addButton.setOnClickListener(new ChatRoomAdminsAddListener(this));
        adapter = new ChatRoomAdminAdapter(this);
        adapter.setRoomInfo(roomInfo);
        adapter.setProgressView(loadingView);
        listView.setAdapter(adapter);
        CallManager.getInstance(getApplicationContext()).addChatRoomListener(callListener);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // If the service is unbound, myUid keeps its earlier value (0 the first time) and the
        // request below still goes out with it.
        try {
            myUid = ConfigOutlet.getUid();
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "uid: service unbound");
        }
        adapter.setMyUid(myUid);
        loadingView.setVisibility(View.VISIBLE);
        // The room's settings answer with its admins (onPullAdmins).
        CallManager.getInstance(getApplicationContext()).changeRoomRole(myUid, roomInfo.roomId);
    }

    @Override
    protected void onDestroy() {
        CallManager.getInstance(getApplicationContext()).removeChatRoomListener(callListener);
        super.onDestroy();
    }

    /**
     * The admins are now uids: those known as friends are shown at once, the others (and the
     * owner if not known) are asked for and added by AdminsLoadCallback.
     */
    final void updateAdminList(List<Integer> uids) {
        // A copy, so the caller's list can change without touching the one handed to the chooser.
        admins = new ArrayList<Integer>(uids);
        adminList.clear();
        List<Integer> all = new ArrayList<Integer>(uids);
        // The owner is always shown even when not among the uids, and is added at most once.
        if (!all.contains(roomInfo.ownerUid)) {
            all.add(roomInfo.ownerUid);
        }
        for (Integer uid : all) {
            SimpleContactStruct friend = ContactPool.getInstance().getFriendByUid(uid);
            if (friend != null) {
                // The owner goes to index 0; the other friends keep the order of uids.
                if (friend.uid == roomInfo.ownerUid) {
                    adminList.add(0, friend);
                } else {
                    adminList.add(friend);
                }
            } else {
                // Only uids unknown to ContactPool are asked for; friends are shown from the pool.
                synchronized (pendingUids) {
                    pendingUids.add(uid);
                }
            }
        }
        // When every admin is a known friend, no request is made and the list is drawn at once.
        if (pendingUids.isEmpty()) {
            refreshAdapter();
            return;
        }
        // If the service is unbound, the list shows only the friends found so far.
        try {
            UserInfoPuller.getInstance(this).pullUserInfo(new ArrayList<Integer>(pendingUids), new AdminsLoadCallback(this));
        } catch (YYServiceUnboundException e) {
            refreshAdapter();
        }
    }

    /** Redraws the list, the number of admins and the add button on the main thread. */
    final void refreshAdapter() {
        // Posted to the handler, so this may be called from any thread.
        handler.post(new AdminsUiUpdateTask(this));
    }

    final void showAddButton() {
        addButton.setVisibility(View.VISIBLE);
    }

    final void hideAddButton() {
        addButton.setVisibility(View.GONE);
    }
}
