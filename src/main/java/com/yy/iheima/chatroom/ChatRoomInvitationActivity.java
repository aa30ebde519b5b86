package com.yy.iheima.chatroom;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.util.LongSparseArray;
import com.yy.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.content.ChatRoomUtils;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.outlet.RoomOutlet;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rooms the user was invited to: the stored invitations with their rooms' cached infos,
 * refreshed from the server; a tap enters the room, the clear button empties the list.
 */
public class ChatRoomInvitationActivity extends ChatRoomBaseActivity implements AdapterView.OnItemClickListener {
    static final String TAG = "ChatRoomInvitationActivity";

    RoomInviteAdapter adapter;
    private TextView emptyView;
    private final LongSparseArray<RoomStatusInfo> invitations = new LongSparseArray<RoomStatusInfo>();
    private List<RoomInfo> rooms = new ArrayList<RoomInfo>();
    private final CallEventListener callListener = new InvitationCallAdapter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_remind_activity);
        MutilWidgetRightTopbar topBar = (MutilWidgetRightTopbar) findViewById(R.id.top_bar);
        topBar.setTitle(R.string.chat_room_room_invite_title);
        TextView clearButton = new TextView(this);
        clearButton.setText(R.string.clear_history_confirm);
        clearButton.setOnClickListener(new ClearHistoryClickListener(this));
        topBar.addRightView(clearButton, true);
        ListView listView = (ListView) findViewById(R.id.list_view);
        emptyView = (TextView) findViewById(R.id.empty_view);
        emptyView.setText(R.string.xhalo_chat_room_no_invitation);
        listView.setEmptyView(emptyView);
        adapter = new RoomInviteAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        CallManager.getInstance(getApplicationContext()).addChatRoomListener(callListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        new RoomListTask().runLoad();
    }

    @Override
    protected void onDestroy() {
        CallManager.getInstance(getApplicationContext()).removeChatRoomListener(callListener);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Pair && ((Pair) item).first instanceof RoomInfo) {
            enterRoom((RoomInfo) ((Pair) item).first, false, 0);
        }
    }

    final boolean isActivityGone() {
        return isFinishedOrDestroyed();
    }

    /** Fresh infos of the invited rooms; rooms of no invitation are left out. */
    final void applyRoomList(final List<RoomInfo> fresh) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<RoomInfo> shown = new ArrayList<RoomInfo>();
                for (RoomInfo room : fresh) {
                    if (invitations.get(room.roomId) != null) {
                        shown.add(room);
                    }
                }
                rooms = shown;
                adapter.setData(rooms, invitations);
            }
        });
    }

    /** Empties the list, before it is loaded again. */
    final void reloadList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                invitations.clear();
                rooms = new ArrayList<RoomInfo>();
                adapter.setData(rooms, invitations);
            }
        });
    }

    final void clearHistory() {
        new Thread(new ClearInvitationsRunnable(this), "clear-room-invitations").start();
    }

    /** A room login finished: a successful one may have used an invitation, so the list reloads. */
    final boolean handleMicStatus(byte result, boolean forceJoin, byte roomType, boolean autoLogin, byte karaoke) {
        if (result == 0 && !isActivityGone()) {
            new RoomListTask().runLoad();
        }
        return false;
    }

    /** Loads the stored invitations with the cached room infos, then asks for fresh ones. */
    class RoomListTask {
        final ChatRoomInvitationActivity activity = ChatRoomInvitationActivity.this;

        void runLoad(Void... unused) {
            List<RoomStatusInfo> stored = ChatRoomUtils.getRoomInvites(activity);
            final LongSparseArray<RoomStatusInfo> byRoom = new LongSparseArray<RoomStatusInfo>();
            for (RoomStatusInfo invite : stored) {
                byRoom.put(invite.roomId, invite);
            }
            long[] ids = new long[byRoom.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = byRoom.keyAt(i);
            }
            final List<RoomInfo> cached = ids.length == 0 ? new ArrayList<RoomInfo>() : ChatRoomUtils.getRoomInfos(activity, ids);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    invitations.clear();
                    for (int i = 0; i < byRoom.size(); i++) {
                        invitations.put(byRoom.keyAt(i), byRoom.valueAt(i));
                    }
                    rooms = new ArrayList<RoomInfo>(cached);
                    adapter.setData(rooms, invitations);
                }
            });
            if (ids.length == 0) {
                return;
            }
            try {
                RoomOutlet.getRoomInfos2(ids, new InvitationRoomListCallback(this));
            } catch (YYServiceUnboundException e) {
                BaseLogger.warn(TAG, "getRoomInfos2: service unbound");
            }
        }
    }
}
