package sg.bigo.xhalo.iheima.chatroom;

import android.widget.Toast;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;

/**
 * The room's admin list for ChatRoomAdminsSettingActivity: as pulled, and as changed later. An
 * admin removed from the list closes the screen.
 */
class AdminsCallListener extends ChatCallListenerAdapter {
    final ChatRoomAdminsSettingActivity activity;

    AdminsCallListener(ChatRoomAdminsSettingActivity activity) {
        this.activity = activity;
    }

    /** The admins pulled with the room settings. */
    @Override
    public void onUserListUpdated(int stat, long roomId, List<Integer> admins) {
        // The listener hears every room, so answers for another room are ignored.
        if (roomId != activity.roomInfo.roomId) {
            return;
        }
        // Only stat 0 with a list counts as success; on failure the admins already held are still
        // redrawn.
        if (stat == 0 && admins != null) {
            activity.loadAdmins(admins);
        } else {
            Toast.makeText(activity, R.string.xhalo_pull_chat_room_admins_fail, Toast.LENGTH_SHORT).show();
            activity.postRefresh();
        }
    }

    /** The admins changed. */
    @Override
    public void onUserIdsChanged(long roomId, List<Integer> admins) {
        if (admins == null || roomId != activity.roomInfo.roomId) {
            return;
        }
        // The owner stays even when absent from the list; anyone else missing from it has lost the
        // role.
        if (activity.myUid != activity.roomInfo.ownerUid && !admins.contains(activity.myUid)) {
            Toast.makeText(activity, R.string.xhalo_you_have_removed_from_admins, Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }
        activity.loadAdmins(admins);
    }
}
