package sg.bigo.xhalo.iheima.calllog;

import android.database.ContentObserver;
import android.os.Handler;

/** Room invitations changed: the unread count on the chat-room entry is shown again. */
final class ChatRoomObserver extends ContentObserver {
    final CallLogFragment fragment;

    ChatRoomObserver(CallLogFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Runs on the thread of the handler given to the constructor.
        fragment.updateChatRoomUnread();
    }
}
