package sg.bigo.xhalo.iheima.chatroom;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * The stored room visits changed: the recent rooms are read again.
 */
class RoomObserver extends ContentObserver {
    final ChatRoomRecentActivity activity;

    RoomObserver(ChatRoomRecentActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Any change reloads the list, including the app's own writes.
        if (!activity.isFinishing()) {
            activity.loadRecentRooms();
        }
    }
}
