package sg.bigo.xhalo.iheima.chat;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * The call log changed: the missed-call entry of the chat list is counted again.
 */
class ChatContentObserver extends ContentObserver {
    final ChatHistoryFragment fragment;

    ChatContentObserver(ChatHistoryFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Changes that arrive after the fragment lost its activity are ignored.
        if (fragment.getActivity() != null) {
            fragment.updateUnreadCallLog();
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // Both overloads end in the same recount, whichever one the platform calls.
        onChange(selfChange);
    }
}
