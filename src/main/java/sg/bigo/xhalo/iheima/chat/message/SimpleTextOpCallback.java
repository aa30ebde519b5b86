package sg.bigo.xhalo.iheima.chat.message;

import android.app.AlertDialog;
import android.view.View;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;

/**
 * The reduced menu of a text message (delete, copy).
 */
class SimpleTextOpCallback implements View.OnClickListener {
    final ChatMessageAdapter owner;
    final View deleteView;
    final YYMessage message;
    final View copyView;
    final AlertDialog dialog;

    SimpleTextOpCallback(ChatMessageAdapter owner, View deleteView, YYMessage message, View copyView,
            AlertDialog dialog) {
        this.owner = owner;
        this.deleteView = deleteView;
        this.message = message;
        this.copyView = copyView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity, so only this dialog's own delete or copy view acts.
        if (v == deleteView) {
            ChatMessageAdapter.access$5400(owner, message);
        } else if (v == copyView) {
            ChatMessageAdapter.access$5800(owner, TextOpCallback.textOf(message));
        }
        // Every click ends by closing the dialog, whichever view it came from.
        dialog.dismiss();
    }
}
