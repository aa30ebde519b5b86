package sg.bigo.xhalo.iheima.settings;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.drarimex.iheima.content.ChatSession;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

/** Buttons of "add this chat partner to the blacklist?": the positive one blocks the user. */
final class ContactAddListener implements View.OnClickListener {

    private final ChatHistoryChooseActivity activity;
    private final ChatSession item;

    ContactAddListener(ChatHistoryChooseActivity activity, ChatSession item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The alert closes whichever button was pressed.
        activity.hideCommonAlert();
        // Only the positive button with a chat session blocks anyone.
        if (v.getId() != DialogButtonIds.positiveId || item == null) {
            return;
        }
        try {
            activity.addToBlacklist(item);
        } catch (YYServiceUnboundException e) {
            activity.hideProgress();
        }
    }
}
