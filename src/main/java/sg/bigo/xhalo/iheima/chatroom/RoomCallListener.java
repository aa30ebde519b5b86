package sg.bigo.xhalo.iheima.chatroom;

import android.widget.Toast;

import java.util.List;
import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.drarimex.sdk.protocol.chatroom.SpecialRoomInfo;

/**
 * Chat call events for the room list tab: the result of creating the own room, pushed user
 * counts, the room-entry checks, special rooms and leaving a room.
 */
class RoomCallListener extends ChatCallListenerAdapter {
    final ChatRoomListFragment fragment;

    RoomCallListener(ChatRoomListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserFlagWithCountChanged(long roomId, byte result, int type) {
        // Assumes the host activity is a BaseActivity.
        BaseActivity activity = (BaseActivity) fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.hideProgress();
        // A non-zero result shows the failure toast and reloads nothing.
        if (result != 0) {
            Toast.makeText(activity.getApplicationContext(), R.string.xhalo_room_create_failure_tip_message,
                    Toast.LENGTH_LONG).show();
            return;
        }
        // The own room was created: fetch it anew and enter it.
        fragment.myRoomList = null;
        // Both fields are reset before the reload with true.
        fragment.isRequestingRooms = false;
        fragment.loadRoomList(true);
    }

    @Override
    public boolean checkRoomAccess(int seq, byte type, Map<Long, Integer> inRoomDetail, List<Long> myRoomIds) {
        fragment.updateRoomUserCounts(type, inRoomDetail, myRoomIds);
        // The counts are always applied and access is always allowed.
        return true;
    }

    @Override
    public boolean checkRoomPermissions(byte ownerFlag, boolean isOwnerOnline, byte mgrFlag,
            boolean isMgrOnline, byte exitTimes) {
        // The presenter's answer decides whether the login goes ahead.
        return fragment.presenter.onLoginChatRoom(ownerFlag, isOwnerOnline, mgrFlag, isMgrOnline, exitTimes);
    }

    @Override
    public void onRoomFlagsDetailChanged(long roomId, byte flags, int ownerUid, int managerUid, int settings) {
        fragment.presenter.onSpecialRoomLogin(roomId, flags, ownerUid, managerUid, settings);
    }

    @Override
    public void onSpecialRoomsUpdated(byte roomCoolingMode, byte roomCoolingTime, List<SpecialRoomInfo> info) {
        // Special rooms update only when the cooling mode is 0.
        if (roomCoolingMode == 0 && fragment.roomAdapter != null) {
            fragment.roomAdapter.setSpecialRooms(info);
        }
    }

    @Override
    public void onRoomLeft(long roomId) {
        // The in-room bar is redrawn for any room left, whatever its roomId.
        fragment.updateInRoomBar();
    }
}
