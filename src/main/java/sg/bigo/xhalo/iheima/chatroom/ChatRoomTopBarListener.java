package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.chatroom.data.RoomMenuDialog;
import sg.bigo.xhalo.iheima.widget.topbar.RoomTopBar;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

/**
 * The room's top bar: back goes to the main page (or starts leaving), the title lets the owner
 * rename the room, the menu button opens the room menu (the owner's menu is menu type 1).
 */
class ChatRoomTopBarListener implements RoomTopBar.IRoomTopBarClick {
    final ChatRoomActivity activity;

    ChatRoomTopBarListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        // Back is handled entirely by the activity.
        activity.backToMainPage();
    }

    @Override
    public void onTitleClick() {
        // For anyone but the owner a title tap does nothing.
        if (activity.isOwner()) {
            activity.showRenameDialog();
        }
    }

    @Override
    public void onMenuClick(View menu) {
        // An open menu is closed first, so at most one menu dialog is held in roomInfoCache.
        if (activity.roomInfoCache != null && activity.roomInfoCache.isShowing()) {
            activity.roomInfoCache.dismiss();
        }
        RoomInfo room = activity.getRoomInfo();
        RoomMenuDialog dialog = new RoomMenuDialog(activity, (byte) (activity.isOwner() ? 1 : 0));
        dialog.setOptionListener(new RoomMenuListener(this));
        // A room counts as locked only when isLocked is 1.
        dialog.showMenu(room.isLocked == 1, room.ownerUid);
        activity.roomInfoCache = dialog;
        dialog.show();
    }
}
