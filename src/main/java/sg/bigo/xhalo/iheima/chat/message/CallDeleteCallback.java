package sg.bigo.xhalo.iheima.chat.message;

import android.app.AlertDialog;
import android.view.View;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;
import sg.bigo.drarimex.iheima.datatypes.YYHistoryItem;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;

/**
 * "Delete" of the menu of a call message: the message whose id the call record carries (seqId) is
 * deleted, and the menu closes.
 */
class CallDeleteCallback implements View.OnClickListener {
    final ChatMessageAdapter owner;
    final View deleteView;
    final MessageTypeResolver message;
    final AlertDialog dialog;

    CallDeleteCallback(ChatMessageAdapter owner, View deleteView, MessageTypeResolver message, AlertDialog dialog) {
        this.owner = owner;
        this.deleteView = deleteView;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The menu closes on any click, but only the delete view with a message deletes.
        if (v == deleteView && message != null) {
            for (YYHistoryItem item : owner.historyItems) {
                // The record's seqId is matched against history item ids. Only the first YYMessage
                // with that id is deleted.
                if (item.id == message.seqId && item instanceof YYMessage) {
                    ChatMessageAdapter.access$5400(owner, (YYMessage) item);
                    break;
                }
            }
        }
        dialog.dismiss();
    }
}
