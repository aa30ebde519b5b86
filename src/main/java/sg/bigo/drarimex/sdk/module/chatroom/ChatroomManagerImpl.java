package sg.bigo.drarimex.sdk.module.chatroom;

import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * Keeps what the room screens last told the service of the user's state in the room: 1 while
 * the user holds a mic, 0 otherwise.
 */
public class ChatroomManagerImpl extends ChatRoomManager.Stub {
    public static final int STATE_OFF_MIC = 0;
    public static final int STATE_ON_MIC = 1;

    /**
     * Volatile so a read on another thread sees the last value set by handleRoomAction.
     */
    private volatile int roomState = STATE_OFF_MIC;

    @Override
    public void handleRoomAction(int action) {
        // Logs the previous state before it is overwritten.
        AppLog.i("ChatroomManagerImpl", "room state " + roomState + " -> " + action);
        roomState = action;
    }

}
