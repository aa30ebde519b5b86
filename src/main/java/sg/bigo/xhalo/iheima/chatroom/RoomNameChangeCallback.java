/*
 * Handles the mic names reply that follows a room rename. A failed reply, or one for another room,
 * shows a tip and keeps the activity open. On success the entry with key 1 updates the stored
 * RoomInfo name and, when it matches the requested name, closes the activity with that name as
 * result.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

class RoomNameChangeCallback extends ChatCallListenerAdapter {
    final ChatRoomNameSettingActivity activity;

    RoomNameChangeCallback(ChatRoomNameSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMicNamesReceived(long roomId, byte resCode, Map<Short, String> names, long nameVersion) {
        // A reply for a different room or with any non-zero resCode ends here: 31 or 32 shows the
        // illegal-info tip and any other code the generic failure tip.
        if (roomId != this.activity.roomId || resCode != 0) {
            if (resCode == 31 || resCode == 32) {
                this.activity.showTip(R.string.xhalo_alter_chat_room_name, R.string.xhalo_verify_tips_illegal_info, null);
            } else {
                this.activity.showTip(R.string.xhalo_alter_chat_room_name, R.string.xhalo_alter_chat_room_name_fail, null);
            }
            return;
        }
        for (Map.Entry<Short, String> entry : names.entrySet()) {
            if (entry.getKey().shortValue() == (short) 1 && resCode == 0 && entry.getValue() != null) {
                // The stored room name is updated even when the returned name differs from
                // newName.
                RoomInfo roomInfo = GroupCallManager.getInstance(AppContext.getContext()).getRoomInfo();
                if (roomInfo != null) {
                    roomInfo.roomName = entry.getValue();
                    GroupCallManager.getInstance(AppContext.getContext()).setRoomInfo(roomInfo);
                }
                // Only an exact match returns RESULT_OK with the name under chatRoomName;
                // otherwise the activity stays open.
                if (TextUtils.equals(this.activity.newName, (CharSequence) entry.getValue())) {
                    Intent intent = new Intent();
                    intent.putExtra("chatRoomName", this.activity.newName);
                    this.activity.setResult(Activity.RESULT_OK, intent);
                    this.activity.finish();
                    return;
                }
                // Only the first entry with key 1 is used; the rest of the map is not examined.
                return;
            }
        }
    }
}
