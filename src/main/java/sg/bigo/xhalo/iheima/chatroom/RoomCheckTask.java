package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.group.GroupController;

/**
 * Checks just after joining that the room's media came up; on a media error the room is left,
 * as when the page is created.
 */
class RoomCheckTask implements Runnable {
    final ChatRoomMainPageFragment fragment;

    RoomCheckTask(ChatRoomMainPageFragment p) {
        this.fragment = p;
    }

    @Override
    public void run() {
        // A fragment without its activity, or one already exiting, is not checked again, so
        // exitRoom is not reached a second time.
        if (fragment.isActivityMissing() || fragment.exiting) {
            return;
        }
        boolean mediaError = GroupController.getInstance(fragment.getActivity()).isMediaError();
        if (mediaError) {
            LevelLogUtil.error(ChatRoomMainPageFragment.TAG, "media error after join, leaving room");
            fragment.exitRoom(true);
        }
    }
}
