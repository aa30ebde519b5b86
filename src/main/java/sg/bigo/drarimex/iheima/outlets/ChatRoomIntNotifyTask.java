package sg.bigo.drarimex.iheima.outlets;

import sg.bigo.drarimex.sdk.module.chatroom.GetRdRoomUserCountListener;

/**
 * Runnable that reports an error code to GetRdRoomUserCountListener; like the count task, it catches
 * and prints any Exception.
 */
final class ChatRoomIntNotifyTask implements Runnable {
    private GetRdRoomUserCountListener callback;
    private int errCode;

    ChatRoomIntNotifyTask(GetRdRoomUserCountListener callback, int errCode) {
        this.callback = callback;
        this.errCode = errCode;
    }

    @Override
    public void run() {
        try {
            callback.onResultCode(errCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
