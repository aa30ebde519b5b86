package sg.bigo.xhalo.iheima.chatroom;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.chatroom.RoomSnapshot;
import sg.bigo.drarimex.iheima.content.ChatRoomDb;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.outlet.ChatRoomOutlets;
import sg.bigo.drarimex.sdk.outlet.UnreadOutlet;

/**
 * The rooms the user was invited to (chat 20008 of the chat list): the stored invitations with
 * their rooms' cached infos, refreshed from the server. A tap enters the room; the top bar's
 * menu clears the list or turns room invitations on or off.
 */
public class ChatRoomInvitationActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    static final String TAG = "ChatRoomInvitationActivity";

    /** The top bar's switch icon: invitations accepted (on) or refused (off). */
    static class InviteSwitchItem {
        final ImageView icon;
        int arrowRes;

        InviteSwitchItem(ImageView icon) {
            this.icon = icon;
        }

        /**
         * arrowRes is the switch state. isOn only compares it with the "on" drawable, so the icon
         * must always be set through this method.
         */
        void setDown_arrow(int resId) {
            arrowRes = resId;
            icon.setImageResource(resId);
        }

        boolean isOn() {
            return arrowRes == R.drawable.xhalo_invite_on;
        }
    }

    InvitationRoomAdapter adapter;
    TextView emptyTipView;
    InviteSwitchItem inviteSwitchItem;
    ChatRoomEnterController enterController;
    private final ChatCallListenerAdapter callListener = new InvitationCallDelegate(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_chat_room_invitation);
        MutilWidgetRightTopbar topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.xhalo_chat_room_room_invite_title);
        ImageView switchIcon = new ImageView(this);
        switchIcon.setOnClickListener(this);
        topBar.addRightView(switchIcon, true);
        inviteSwitchItem = new InviteSwitchItem(switchIcon);
        // The switch starts as on. No stored setting is read here.
        inviteSwitchItem.setDown_arrow(R.drawable.xhalo_invite_on);

        ListView listView = (ListView) findViewById(R.id.list_view);
        emptyTipView = (TextView) findViewById(R.id.empty_view);
        // The empty view shows while the adapter has no rows. Its text is set only once loading
        // finds no invitations.
        listView.setEmptyView(emptyTipView);
        adapter = new InvitationRoomAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        enterController = new ChatRoomEnterController(this, new InvitationActivityCallback(this));
        enterController.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        enterController.onStart();
        // The listener is added on start and removed in onStop. The list is reloaded on every
        // start.
        GroupCallManager.getInstance(getApplicationContext()).addCallListener(callListener);
        new RoomListLoader(this).execute();
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        enterController.onServiceCreate();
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

    /** Leaving the list: the invitations count as seen (no longer new, no unread on chat 20008). */
    @Override
    protected void onStop() {
        super.onStop();
        enterController.onStop();
        GroupCallManager.getInstance(getApplicationContext()).removeCallListener(callListener);
        // The invitations are marked as seen only after the controller has stopped and the
        // listener has been removed.
        ChatRoomDb.updateAllInviteStatus(this, 0);
        UnreadOutlet.removeChatUnread(this, 20008L, true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The controller's state is written before the super call saves the bundle.
        enterController.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        enterController.onDestroy();
        super.onDestroy();
    }

    /** The switch icon: the menu to clear the list or turn invitations on or off. */
    @Override
    public void onClick(View v) {
        OptionDialog dialog = new OptionDialog(this);
        dialog.addItem(R.string.xhalo_chat_setting_clear_history_confirm);
        dialog.addItem(R.string.xhalo_shield_invite_room_auto);
        // The listener gets the switch state as it was when the menu opened.
        dialog.setOptionListener(new InvitationOptionClickListener(this, inviteSwitchItem.isOn()));
        dialog.show();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Pair<RoomInfo, RoomSnapshot> item = (Pair<RoomInfo, RoomSnapshot>) adapter.getItem(position);
        // Rows without a room info cannot be entered.
        if (item != null && item.first != null) {
            enterController.enterRoom(item.first, false, 0);
        }
    }

    /** Shows the invitations and their rooms (both null: an empty list). */
    void updateInvitations(List<RoomInfo> rooms, LongSparseArray<RoomSnapshot> invitations) {
        // Nulls become empty collections, so the adapter never receives null.
        adapter.updateRooms(rooms != null ? rooms : new ArrayList<RoomInfo>(),
                invitations != null ? invitations : new LongSparseArray<RoomSnapshot>());
    }

    /** Fresh infos of the listed rooms, from the server. */
    void showRoomInfos(List<RoomInfo> roomInfos) {
        adapter.mergeRooms(roomInfos);
    }

    /**
     * Reads the stored invitations (newest first) and the cached infos of their rooms, shows them,
     * then asks the server for the rooms' current infos.
     */
    static class RoomListLoader extends AsyncTask<Void, Void, Pair<List<RoomInfo>, LongSparseArray<RoomSnapshot>>> {
        final ChatRoomInvitationActivity activity;

        RoomListLoader(ChatRoomInvitationActivity activity) {
            this.activity = activity;
        }

        @Override
        protected Pair<List<RoomInfo>, LongSparseArray<RoomSnapshot>> doInBackground(Void... params) {
            List<RoomSnapshot> invites = ChatRoomDb.loadRoomInvites(activity);
            LongSparseArray<RoomSnapshot> byRoom = new LongSparseArray<RoomSnapshot>();
            List<RoomInfo> rooms = new ArrayList<RoomInfo>();
            // The first invitation seen for a room is kept. It is the newest only because
            // loadRoomInvites lists the newest first.
            for (RoomSnapshot invite : invites) {
                // createTime holds the room id of an invitation; the newest one per room is kept.
                if (byRoom.get(invite.createTime) == null) {
                    byRoom.put(invite.createTime, invite);
                    // A placeholder holding only the room id. Cached infos are merged into it
                    // below, and the server's infos later.
                    RoomInfo room = new RoomInfo();
                    room.roomId = invite.createTime;
                    rooms.add(room);
                }
            }
            // The ids follow the order of rooms, one per room with no duplicates.
            long[] ids = new long[rooms.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = rooms.get(i).roomId;
            }
            ChatRoomDb.mergeRoomInfos(rooms, ChatRoomDb.loadRoomInfos(activity, ids));
            return new Pair<List<RoomInfo>, LongSparseArray<RoomSnapshot>>(rooms, byRoom);
        }

        @Override
        protected void onPostExecute(Pair<List<RoomInfo>, LongSparseArray<RoomSnapshot>> result) {
            // The activity may finish while the task runs, and the results are then dropped.
            if (activity.isFinishedOrFinishing()) {
                return;
            }
            activity.updateInvitations(result.first, result.second);
            // With no invitations, nothing is asked of the server and the empty tip gets its text.
            if (result.first.isEmpty()) {
                activity.emptyTipView.setText(R.string.xhalo_chat_room_no_invitation);
                return;
            }
            long[] ids = new long[result.first.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = result.first.get(i).roomId;
            }
            try {
                // The callback is given the task, not the activity.
                ChatRoomOutlets.fetchRoomInfos(ids, new InvitationRoomInfoCallback(this));
            } catch (YYServiceUnboundException e) {
                LevelLogUtil.warn(TAG, "fetch room infos: service unbound");
            }
        }
    }
}
