package sg.bigo.xhalo.iheima.chat;

import android.content.Context;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.content.CallRecordUtils;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.sdk.outlet.UnreadOutlet;

/**
 * Counts the callers with unread missed calls (on the database thread) and shows them on the
 * call-log entry of the chat list (chat 20006): its message says so and its unread count is the
 * number of callers.
 */
class CallLogMessageTask implements Runnable {
    final ChatHistoryFragment fragment;

    CallLogMessageTask(ChatHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Taken from the attached context. Only the application context is used for the queries
        // below.
        Context context = fragment.getAttachedContext().getApplicationContext();
        int count = CallRecordUtils.getUnreadMissCallCount(context);
        // The entry's old unread is cleared first, so a count of 0 or below leaves it with none,
        // and a positive count replaces the old one instead of adding to it.
        UnreadOutlet.removeChatUnread(context, 20006L, false);
        if (count > 0) {
            String content = context.getString(R.string.xhalo_has_miss_call);
            YYMessage message = MessageUtils.createAssistantMessage(context, content);
            // The unread count is exactly the number returned above, and the preview message is
            // added only then.
            UnreadOutlet.addChatUnread(20006L, count, content, false);
            ChatHistoryLoader.getInstance().addNewMessage(message);
        }
    }
}
