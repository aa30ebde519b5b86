/*
 * Handles the option menu of a location message. The forward option forwards the message; the
 * delete option removes its local thumbnail and then the message itself. Any click closes the
 * dialog.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.app.AlertDialog;
import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessage;

class LocationMenuClickListener implements View.OnClickListener {
    final ChatMessageAdapter owner;
    final YYExpandMessage message;
    final AlertDialog dialog;

    LocationMenuClickListener(ChatMessageAdapter owner, YYExpandMessage message, AlertDialog dialog) {
        this.owner = owner;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_forward_location) {
            this.owner.forwardExpandMessage(this.message);
        } else if (id == R.id.tv_del_location) {
            // The thumbnail is deleted while the message is still held, before the message leaves
            // the adapter.
            this.owner.deleteLocalLocationThumb(this.message);
            this.owner.removeMessage(this.message);
        }
        // Reached for any view id, including ids that match neither option.
        this.dialog.dismiss();
    }
}
