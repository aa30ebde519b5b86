package com.yy.yymeet.message;

import com.yy.iheima.datatypes.YYMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The notifier the message saver uses: it calls the listener at once, on the caller's thread, with
 * its own copy of the list.
 */
public class DefaultMessageNotifier extends MessageNotifier {

    public DefaultMessageNotifier() {
        super();
    }

    @Override
    public void notifyMessages(List<YYMessage> messages) {
        // Read once, so a listener cleared concurrently is not called as null.
        Listener l = listener;
        if (l == null || messages == null || messages.isEmpty()) {
            return;
        }
        // The listener may keep or change the copy without touching the caller's list.
        l.onMessagesReady(new ArrayList<YYMessage>(messages));
    }
}
