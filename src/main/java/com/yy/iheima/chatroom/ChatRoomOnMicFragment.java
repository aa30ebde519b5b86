package com.yy.iheima.chatroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.yy.iheima.BaseFragment;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The mic seats of an ordinary chat room: one cell per seat with the member on it, as
 * ChatRoomMicAdapter shows them.
 */
public class ChatRoomOnMicFragment extends BaseFragment {
    private GridView micGrid;
    private ChatRoomMicAdapter micAdapter;
    private final List<Integer> adminUids = new ArrayList<Integer>();
    private long roomId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_chatroom_on_mic, container, false);
        micGrid = (GridView) root.findViewById(R.id.gv_chatroom_mic_seats);
        micAdapter = new ChatRoomMicAdapter(getActivity());
        // An id set before the view exists is kept in roomId and handed over here.
        micAdapter.setRoomId(roomId);
        micGrid.setAdapter(micAdapter);
        return root;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
        // The adapter is null until onCreateView runs.
        if (micAdapter != null) {
            micAdapter.setRoomId(roomId);
        }
    }

    /** Shows the members on the seats; the map is the room's seat map, seats 1 to 8. */
    public void setMicStatuses(Map<Short, MicUserStatus> micStatuses) {
        // Before the view exists, or for a null map, the seats stay as they are; the statuses
        // aren't kept for later.
        if (micAdapter != null && micStatuses != null) {
            micAdapter.setMicStatuses(micStatuses);
        }
    }

    /** The room's admins, whose seats may be pressed for the seat menu. */
    public void updateAdminList(List<Integer> admins) {
        // The admin list is kept even before the view exists; the grid is only redrawn once it
        // does.
        adminUids.clear();
        if (admins != null) {
            adminUids.addAll(admins);
        }
        if (micAdapter != null) {
            micAdapter.notifyDataSetChanged();
        }
    }

    public List<Integer> getAdminUids() {
        // Returns the live list, which updateAdminList clears and refills.
        return adminUids;
    }
}
