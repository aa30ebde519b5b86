package com.yy.iheima.chatroom;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.chatroom.random.RandomRoomStats;
import com.yy.iheima.content.ChatRoomUtils;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rooms and random-room topics the user visited lately, newest first; a tap enters again.
 */
public class ChatRoomRecentActivity extends ChatRoomBaseActivity implements AdapterView.OnItemClickListener {
    RoomListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_remind_activity);
        MutilWidgetRightTopbar topBar = (MutilWidgetRightTopbar) findViewById(R.id.top_bar);
        topBar.setTitle(R.string.xhalo_chat_room_recent_title);
        ListView listView = (ListView) findViewById(R.id.list_view);
        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        emptyView.setText(R.string.xhalo_chat_room_no_recent_visit);
        listView.setEmptyView(emptyView);
        adapter = new RoomListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on every start, so visits made elsewhere show up.
        loadRecentRooms();
    }

    /** The rooms read lately, with their cached infos, and the topics visited. */
    final void loadRecentRooms() {
        List<RoomIdTriple> reads = ChatRoomUtils.getRoomReads(this);
        List<RoomInfo> rooms = new ArrayList<RoomInfo>();
        // With no reads, only topics are shown.
        if (reads != null && !reads.isEmpty()) {
            long[] ids = new long[reads.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = reads.get(i).roomId;
            }
            for (RoomInfo room : ChatRoomUtils.getRoomInfos(this, ids)) {
                // Rooms without an owner or a name can't be shown.
                if (room.ownerUid != 0 && room.roomName != null && room.roomName.length() > 0) {
                    rooms.add(room);
                }
            }
        }
        // A null topic history is passed on as an empty list.
        List<RoomTopicEntry> topics = ChatRoomUtils.queryTopicHistory(this);
        adapter.setData(rooms, topics == null ? new ArrayList<RoomTopicEntry>() : topics);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Rows may be wrapped in a RoomListItem, so they are unwrapped before the type checks.
        if (item instanceof RoomListAdapter.RoomListItem) {
            item = ((RoomListAdapter.RoomListItem) item).item;
        }
        if (item instanceof RoomInfo) {
            enterRoom((RoomInfo) item, false, 0);
        } else if (item instanceof RoomTopicEntry) {
            // Topics do not enter directly; they go through the random-room entry check.
            RandomRoomStats.startEnterCheck(this, (RoomTopicEntry) item);
        }
    }
}
