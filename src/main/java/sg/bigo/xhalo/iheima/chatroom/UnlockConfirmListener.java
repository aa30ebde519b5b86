package sg.bigo.xhalo.iheima.chatroom;

import android.content.Context;
import android.view.View;

import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

/**
 * "OK" on the unlock question: the room's password (attribute 2) is cleared, which unlocks it.
 */
class UnlockConfirmListener implements View.OnClickListener {
    /** The room attribute that holds the password. */
    static final int ATTR_PASSWORD = 2;

    final Context context;
    final long roomId;
    final DialogButtonIds dialog;

    UnlockConfirmListener(ChatRoomActivity activity, DialogButtonIds dialog) {
        this(activity, activity.getRoomInfo().roomId, dialog);
    }

    UnlockConfirmListener(ChatRoomSettingActivity activity, DialogButtonIds dialog) {
        this(activity, activity.roomInfo.roomId, dialog);
    }

    private UnlockConfirmListener(Context context, long roomId, DialogButtonIds dialog) {
        this.context = context;
        this.roomId = roomId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        GroupCallManager.getInstance(context.getApplicationContext()).modifyChatRoomAttr(roomId, ATTR_PASSWORD, "");
    }
}
