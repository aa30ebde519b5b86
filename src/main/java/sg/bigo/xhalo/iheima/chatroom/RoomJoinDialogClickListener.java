/*
 * Handles a dialog button for a given room. It logs out of that room id through GroupCallManager,
 * closes the dialog, then hides the activity's loading view if one exists.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class RoomJoinDialogClickListener implements View.OnClickListener {

    final ChatRoomListActivity activity;
    final DialogButtonIds dialog;
    final long roomId;

    @Override
    public void onClick(View v) {
        GroupCallManager.getInstance(activity).logoutRoom(roomId);
        dialog.dismiss();
        if (activity.loadingView != null) {
            activity.loadingView.setVisibility(View.GONE);
        }
    }

    RoomJoinDialogClickListener(ChatRoomListActivity activity, long roomId,
            DialogButtonIds dialog) {
        this.activity = activity;
        this.roomId = roomId;
        this.dialog = dialog;
    }

}
