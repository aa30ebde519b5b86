package sg.bigo.xhalo.iheima.chat.message;

import android.app.AlertDialog;
import android.view.View;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;

/**
 * "Delete" of the menu of a card message: the message is deleted and the menu closes.
 */
class CardDeleteCallback implements View.OnClickListener {
    final ChatMessageAdapter owner;
    final View deleteView;
    final YYMessage message;
    final AlertDialog dialog;

    CardDeleteCallback(ChatMessageAdapter owner, View deleteView, YYMessage message, AlertDialog dialog) {
        this.owner = owner;
        this.deleteView = deleteView;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Another view, or a null message, only closes the menu.
        if (v == deleteView && message != null) {
            ChatMessageAdapter.access$5400(owner, message);
        }
        dialog.dismiss();
    }
}
