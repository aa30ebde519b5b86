package sg.bigo.xhalo.iheima.chat;

import android.view.View;

/**
 * The "ignore" text of the greetings list: marks every stranger chat read.
 */
class StrangerIgnoreClickListener implements View.OnClickListener {
    final StrangerChatHistoryActivity activity;

    StrangerIgnoreClickListener(StrangerChatHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every stranger chat is marked read at once, with no confirmation.
        activity.ignoreAllUnread();
    }
}
