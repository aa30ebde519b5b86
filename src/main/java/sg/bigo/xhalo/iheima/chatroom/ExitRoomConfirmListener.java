package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

/**
 * Confirm button of the exit dialog: leaves the room, closes the dialog and hides the in-room bar.
 */
class ExitRoomConfirmListener implements View.OnClickListener {
    final ChatRoomListFragment fragment;
    final BaseActivity activity;
    final long roomId;
    final DialogButtonIds dialog;

    ExitRoomConfirmListener(ChatRoomListFragment fragment, BaseActivity activity, long roomId,
            DialogButtonIds dialog) {
        this.fragment = fragment;
        this.activity = activity;
        this.roomId = roomId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Order: leave, close the dialog, then refresh the bar, so the bar reads the call
        // manager's state after the logout call.
        GroupCallManager.getInstance(activity.getApplicationContext()).logoutRoom(roomId);
        dialog.dismiss();
        fragment.updateInRoomBar();
    }
}
