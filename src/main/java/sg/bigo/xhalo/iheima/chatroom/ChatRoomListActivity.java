package sg.bigo.xhalo.iheima.chatroom;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.content.ChatRoomDb;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.outlet.ChatRoomOutlets;

/**
 * The chat rooms: the user's own room first, then the rooms the server pushes with their user
 * counts, and the special rooms. A bar on top shows the room the user is in (tap: back in; exit
 * button: leave). The top bar's button creates a room, inviting the contacts chosen before.
 */
public class ChatRoomListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag for this activity's warnings.
     */
    static final String TAG = ChatRoomListActivity.class.getSimpleName();
    /** Request code of the contact chooser opened before a room is created. */
    static final int REQUEST_CHOOSE_CONTACTS = 1;

    /**
     * Adapter updates are posted here so they run on the main thread whatever thread delivers a
     * push. onDestroy drops posts that are still pending.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    ChatRoomEnterController enterController;
    ChatRoomListAdapter roomListAdapter;
    /**
     * Read from MyRoomsStore once the service is bound. It may be null or empty.
     */
    List<RoomInfo> myRooms;
    /** The pushed rooms, by the order of the push. */
    final List<RoomInfo> pushedRooms = new ArrayList<RoomInfo>();
    /** The uids to invite into the room being created. */
    List<Integer> pendingRoomIds;
    /**
     * Sent as the room name with the invites. A null name is sent as "".
     */
    String pendingRoomName;
    /** The sequence number the next pushed room list should carry. */
    int pushSequence;
    /** Set while a room list is awaited: a failed mic-seat answer then drops the stale groups. */
    boolean shouldRetry;
    View emptyView;
    View loadingView;
    /**
     * Inflated only on the first updateInRoomBar that finds a room to show.
     */
    private ViewStub inRoomStub;
    private RelativeLayout inRoomLayout;
    private TextView inRoomTitle;
    /**
     * Registered in onCreate and removed in onDestroy, together with memberListener.
     */
    private final ChatCallListenerAdapter callListener = new ChatRoomListCallback(this);
    private final ChatRoomMemberInfoCache.MemberInfoListener memberListener = new MemberInfoChangeListener(this);

    /** Opens the room list. */
    public static void launch(BaseActivity from) {
        from.startActivity(new Intent(from, ChatRoomListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onClick does not check which view was tapped, so this activity must stay the listener of
        // the create button only.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_chat_room_list);
        MutilWidgetRightTopbar topBar = (MutilWidgetRightTopbar) findViewById(R.id.chat_room_list_topbar);
        topBar.setTitle(R.string.xhalo_chat_room_dialog_title);
        android.widget.ImageView createButton = new android.widget.ImageView(this);
        createButton.setImageResource(R.drawable.xhalo_btn_add_title_item);
        createButton.setOnClickListener(this);
        topBar.addRightView(createButton, true);

        inRoomStub = (ViewStub) findViewById(R.id.vs_rl_chat_room_list_in_chat_room);
        PullToRefreshListView refreshView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_friends_room_view);
        ListView listView = refreshView.getRefreshableView();
        emptyView = findViewById(R.id.chat_room_empty_layout);
        loadingView = findViewById(R.id.loading_view);
        roomListAdapter = new ChatRoomListAdapter(this);
        roomListAdapter.setEmptyListener(new ProgressVisibilityListener(this));
        listView.setAdapter(roomListAdapter);
        listView.setOnItemClickListener(new RoomItemClickListener(this));

        // The controller is created before the listeners are registered and torn down first in
        // onDestroy.
        enterController = new ChatRoomEnterController(this, new RoomListAdapterCallback(this));
        enterController.onCreate(savedInstanceState);
        GroupCallManager.getInstance(getApplicationContext()).addCallListener(callListener);
        ChatRoomMemberInfoCache.getInstance().addListener(memberListener);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // onServiceCreate runs first, and only then is enterController.myUid read to load the
        // stored rooms.
        enterController.onServiceCreate();
        myRooms = MyRoomsStore.loadMyRooms(this, enterController.myUid);
        // Stored rooms are shown at once. A missing or empty store leaves the adapter as it is
        // until the fetch answers.
        if (myRooms != null && !myRooms.isEmpty()) {
            roomListAdapter.setAllRooms(myRooms);
        }
        fetchMyRooms(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        enterController.onStart();
        // Both are refreshed on every start, since the call state may have changed while the
        // activity was stopped.
        updateInRoomBar();
        updateVolumeControl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        enterController.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        enterController.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        enterController.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        enterController.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Listeners and pending posts go before super.onDestroy, so no callback reaches a
        // destroyed activity.
        enterController.onDestroy();
        GroupCallManager.getInstance(getApplicationContext()).removeCallListener(callListener);
        ChatRoomMemberInfoCache.getInstance().removeListener(memberListener);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** The create button: first the contacts to invite are chosen, then the room is named. */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, sg.bigo.xhalo.iheima.chat.ContactChooseActivity.class);
        intent.putExtra("room_invite_type", 4);
        // The chosen contacts come back in onActivityResult under this request code.
        startActivityForResult(intent, REQUEST_CHOOSE_CONTACTS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests and a cancelled chooser are ignored, and pendingRoomIds is left
        // untouched.
        if (requestCode != REQUEST_CHOOSE_CONTACTS || resultCode != RESULT_OK) {
            return;
        }
        // Reset on every choice. Null data or a missing extra gives an empty list: the name dialog
        // still opens, but handleCreatedRoom then invites no one.
        pendingRoomIds = new ArrayList<Integer>();
        List<SimpleContactStruct> chosen = data != null
                ? data.<SimpleContactStruct>getParcelableArrayListExtra("select_from") : null;
        if (chosen != null) {
            for (SimpleContactStruct contact : chosen) {
                pendingRoomIds.add(contact.uid);
            }
        }
        new InputDialog(this, new RoomCreateNameListener(this), getString(R.string.xhalo_chatroom_defalut_roomname_title),
                null, getString(R.string.xhalo_chat_room_room_create_name_cannot_empty), getString(R.string.xhalo_cancel),
                getString(R.string.xhalo_ok)).show();
    }

    /** Asks the server for the user's own rooms; autoEnter enters the first one when they come. */
    void fetchMyRooms(boolean autoEnter) {
        try {
            // Set before the request and cleared by onRoomListPushed. If the service is unbound it
            // stays set.
            shouldRetry = true;
            ChatRoomOutlets.fetchRoomList(new MyRoomsCallback(this, autoEnter));
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(TAG, "fetch my rooms: service unbound");
        }
    }

    /** The room just created: the chosen contacts are invited into it. */
    void handleCreatedRoom(long roomId) {
        // The uids are taken and cleared first, so a second created-room callback cannot invite
        // the same contacts again.
        List<Integer> uids = pendingRoomIds;
        pendingRoomIds = null;
        if (uids == null || uids.isEmpty()) {
            return;
        }
        int[] array = new int[uids.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = uids.get(i);
        }
        try {
            ChatRoomOutlets.inviteUsersToRoom(array, roomId, pendingRoomName == null ? "" : pendingRoomName, null);
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(TAG, "invite to room: service unbound");
        }
    }

    /**
     * A pushed room list: the counts of the listed rooms (type 1 replaces the list, others
     * update it) and the rooms that went. Rooms not known yet are read from the cache, then from
     * the server.
     */
    synchronized void onRoomListPushed(byte type, Map<Long, Integer> counts, List<Long> removed) {
        shouldRetry = false;
        // Type 1 is a full list and starts from empty. Any other type merges into the rooms
        // already held.
        if (type == 1) {
            pushedRooms.clear();
        }
        if (removed != null) {
            for (Long roomId : removed) {
                // List.remove goes by equals. This therefore only drops a listed room if
                // RoomInfo.equals matches rooms by roomId.
                RoomInfo gone = new RoomInfo();
                gone.roomId = roomId;
                pushedRooms.remove(gone);
            }
        }
        List<Long> unknown = new ArrayList<Long>();
        if (counts != null) {
            for (Map.Entry<Long, Integer> entry : counts.entrySet()) {
                // A room already held only gets its new count. Its other fields stay.
                RoomInfo known = findPushedRoom(entry.getKey());
                if (known != null) {
                    known.userCount = entry.getValue();
                } else {
                    unknown.add(entry.getKey());
                }
            }
        }
        if (!unknown.isEmpty()) {
            long[] ids = new long[unknown.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = unknown.get(i);
            }
            // Unknown rooms are shown at once from the cache with the pushed count. All their ids
            // are still fetched from the server, and that answer arrives through updateRoomList.
            List<RoomInfo> cached = ChatRoomDb.loadRoomInfos(this, ids);
            if (cached != null) {
                for (RoomInfo room : cached) {
                    // counts cannot be null here, because unknown is filled only from it. A
                    // missing count keeps the cached one.
                    Integer count = counts.get(room.roomId);
                    room.userCount = count != null ? count : room.userCount;
                    pushedRooms.add(room);
                }
            }
            try {
                ChatRoomOutlets.fetchRoomInfos(ids, new RoomInfosCallback(this));
            } catch (YYServiceUnboundException e) {
                LevelLogUtil.warn(TAG, "fetch room infos: service unbound");
            }
        }
        showRooms();
    }

    /** Fresh infos of pushed rooms (save: keep them in the cache too). */
    synchronized void updateRoomList(List<RoomInfo> rooms, boolean save) {
        if (save) {
            // The rooms are saved as received, before the merge below.
            ChatRoomDb.saveRoomInfos(this, rooms);
        }
        for (RoomInfo room : rooms) {
            RoomInfo known = findPushedRoom(room.roomId);
            if (known != null) {
                // The pushed user count is kept. Only the other fields come from the fetched info.
                // Example: pushed 12 and fetched 9 gives 12.
                int count = known.userCount;
                known.copyFrom(room);
                known.userCount = count;
            } else {
                pushedRooms.add(room);
            }
        }
        showRooms();
    }

    private RoomInfo findPushedRoom(long roomId) {
        // Linear search that returns the first room with this id, or null.
        for (RoomInfo room : pushedRooms) {
            if (room.roomId == roomId) {
                return room;
            }
        }
        return null;
    }

    private void showRooms() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Once the activity is finishing the post does nothing. The adapter gets a copy,
                // so later changes reach it only through the next post.
                if (!isFinishedOrFinishing()) {
                    roomListAdapter.setSearchResults(new ArrayList<RoomInfo>(pushedRooms), null);
                }
            }
        });
    }

    /** Shows or hides the bar of the room the user is in. */
    final void updateInRoomBar() {
        RoomInfo room = GroupCallManager.getInstance(getApplicationContext()).getRoomInfo();
        // No room, or a room of type 4, hides the bar, which may never have been inflated.
        if (room == null || room.type == 4) {
            if (inRoomLayout != null) {
                inRoomLayout.setVisibility(View.GONE);
            }
            return;
        }
        if (inRoomLayout == null) {
            // A ViewStub can be inflated only once, so later calls reuse inRoomLayout.
            View root = inRoomStub.inflate();
            inRoomLayout = (RelativeLayout) root.findViewById(R.id.rl_chat_room_list_in_room);
            inRoomTitle = (TextView) root.findViewById(R.id.txt_center_child_subtitle);
        } else {
            inRoomLayout.setVisibility(View.VISIBLE);
        }
        // The listeners are rebound on every update, so they always carry the current room.
        findViewById(R.id.rl_chat_room_list_exit_room).setOnClickListener(new RoomEnterClickListener(this, room));
        inRoomTitle.setText(room.roomName != null ? room.roomName : "");
        inRoomLayout.setOnClickListener(new RoomFloatWindowClickListener(this, room));
    }

    /** Asks whether to leave the room the user is in. */
    void showLeaveRoomDialog(long roomId) {
        DialogButtonIds dialog = new DialogButtonIds(this);
        dialog.setMessage(R.string.xhalo_chatroom_ow_exit_dialog_content);
        dialog.setNegativeButton(getString(R.string.xhalo_cancel), null);
        dialog.setPositiveButton(getString(R.string.xhalo_ok), new RoomJoinDialogClickListener(this, roomId, dialog));
        dialog.show();
    }

    /** The user left his room: the bar goes and the volume keys control the ringer again. */
    void onRoomLeft() {
        // inRoomLayout is null if the bar was never shown.
        if (inRoomLayout != null) {
            inRoomLayout.setVisibility(View.GONE);
        }
        updateVolumeControl();
        roomListAdapter.notifyDataSetChanged();
    }

    /** While in a room the volume keys set the call volume. */
    void updateVolumeControl() {
        // Outside a live group call the volume keys go back to the default stream.
        if (GroupCallManager.getInstance(getApplicationContext()).isGroupCallAlive()) {
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        } else {
            setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        }
    }
}
