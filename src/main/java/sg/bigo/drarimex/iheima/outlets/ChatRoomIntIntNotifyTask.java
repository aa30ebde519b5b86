package sg.bigo.drarimex.iheima.outlets;

import sg.bigo.drarimex.sdk.module.chatroom.GetRdRoomUserCountListener;

/**
 * Runnable that reports gid and timestamp to GetRdRoomUserCountListener. It catches every Exception,
 * not only RemoteException, so runtime errors from the listener are printed too.
 */
final class ChatRoomIntIntNotifyTask implements Runnable {
    private GetRdRoomUserCountListener callback;
    private int gid;
    private int timestamp;

    ChatRoomIntIntNotifyTask(GetRdRoomUserCountListener callback, int gid, int timestamp) {
        this.callback = callback;
        this.gid = gid;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        try {
            callback.onRoomUserCount(gid, timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
