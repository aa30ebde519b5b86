package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomManager;
import sg.bigo.drarimex.sdk.service.IIntResultListener;

/**
 * The number of users in the room: kept in the room info and shown in the top bar.
 */
class RoomMembersCallback extends IIntResultListener.Stub {
    final ChatRoomActivity activity;

    RoomMembersCallback(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final int userCount) {
        // The count is applied on the UI thread, and not at all once the activity is finishing.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                // The activity's room info and the manager's state copy both get the count, so
                // they agree.
                activity.getRoomInfo().userCount = userCount;
                if (ChatRoomManager.getInstance().getRoomState() != null) {
                    ChatRoomManager.getInstance().getRoomState().getRoomInfo().userCount = userCount;
                }
                activity.updateTopBar();
            }
        });
    }

    @Override
    public void onFailure(int code) {
        // On failure the count shown before stays.
        LevelLogUtil.warn(ChatRoomActivity.TAG, "fetch room members failed:" + code);
    }
}
