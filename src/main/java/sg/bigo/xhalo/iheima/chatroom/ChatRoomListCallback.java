/*
 * Routes chat-call events to ChatRoomListActivity, keeping all state on the activity. A
 * flag-with-count result hides progress and refreshes my rooms, and pushed room lists are checked
 * against a stored sequence. A flag change schedules a delayed volume reset, and a failed mic-seat
 * update may clear groups. Special rooms are filtered by cooling mode, and permission and
 * room-flag events go to the activity's enter controller.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.widget.Toast;

import java.util.List;
import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;
import sg.bigo.drarimex.sdk.protocol.chatroom.SpecialRoomInfo;

class ChatRoomListCallback extends ChatCallListenerAdapter {

    final ChatRoomListActivity activity;

    @Override
    public void onUserFlagWithCountChanged(long roomId, byte result, int type) {
        activity.hideProgress();
        // A nonzero result shows the creation-failure toast and returns before any refresh runs.
        if (result != 0) {
            Toast.makeText(activity.getApplicationContext(),
                    R.string.xhalo_room_create_failure_tip_message, Toast.LENGTH_LONG).show();
            return;
        }
        // handleCreatedRoom runs only while pending room ids exist, but fetchMyRooms(true) runs on
        // every successful result.
        if (activity.pendingRoomIds != null && !activity.pendingRoomIds.isEmpty()) {
            activity.handleCreatedRoom(roomId);
        }
        activity.fetchMyRooms(true);
    }

    @Override
    public boolean checkRoomAccess(int seq, byte type, Map<Long, Integer> inRoomDetail,
            List<Long> myRoomIds) {
        // The expected sequence is the one stored after the previous push. A mismatch is only
        // logged, and type 1 pushes skip the check. For example, with 5 stored, an incoming 7 logs
        // a warning, then 8 is stored.
        if (activity.pushSequence != seq && type != 1) {
            LevelLogUtil.warn(ChatRoomListActivity.TAG,
                    "push room list inconsistent");
        }
        // seq + 1 is stored even after a mismatch, so the next push is compared against this one
        // rather than the stale value.
        activity.pushSequence = seq + 1;
        activity.onRoomListPushed(type, inRoomDetail, myRoomIds);
        return true;
    }

    @Override
    public void onUserFlagChanged(long roomId, byte userFlag) {
        // The volume reset runs 500 ms later on the activity's handler, not inside this callback.
        activity.handler.postDelayed(new VolumeResetRunnable(this), 500);
    }

    @Override
    public void onMicSeatUpdated(int result) {
        if (result != 200) {
            // Groups are cleared only when the result is not 200 and the activity's shouldRetry
            // flag is set. An unbound-service exception is printed and goes no further.
            if (activity.shouldRetry) {
                try {
                    GroupOutlet.clearGroups();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean checkRoomPermissions(byte ownerFlag, boolean isOwnerOnline, byte mgrFlag,
            boolean isMgrOnline, byte exitTimes) {
        return activity.enterController.onLoginChatRoom(ownerFlag, isOwnerOnline, mgrFlag,
                isMgrOnline, exitTimes);
    }

    @Override
    public void onSpecialRoomsUpdated(byte roomCoolingMode, byte roomCoolingTime,
            List<SpecialRoomInfo> info) {
        // Special rooms reach the adapter only when the cooling mode is 0; any other mode leaves
        // the current list as it was.
        if (roomCoolingMode == 0) {
            activity.roomListAdapter.setSpecialRooms(info);
        }
    }

    @Override
    public void onSeatCountChanged(int count) {

    }

    @Override
    public void onRoomFlagsDetailChanged(long roomId, byte flags, int ownerUid,
            int managerUid, int settings) {
        activity.enterController.onSpecialRoomLogin(roomId, flags, ownerUid, managerUid, settings);
    }

    ChatRoomListCallback(ChatRoomListActivity activity) {
        this.activity = activity;
    }

}
