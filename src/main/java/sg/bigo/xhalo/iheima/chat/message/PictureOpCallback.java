package sg.bigo.xhalo.iheima.chat.message;

import android.app.AlertDialog;
import android.view.View;
import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;

/**
 * The menu of a picture message: forward it to a contact, or delete it with its local file.
 */
class PictureOpCallback implements View.OnClickListener {
    final ChatMessageAdapter owner;
    final YYMessage message;
    final AlertDialog dialog;

    PictureOpCallback(ChatMessageAdapter owner, YYMessage message, AlertDialog dialog) {
        this.owner = owner;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_forward_pic) {
            ChatMessageAdapter.access$5100(owner, message);
        } else if (id == R.id.tv_del_pic) {
            // Delete runs both owner calls on the same message, in this order; forward runs only
            // its own call.
            ChatMessageAdapter.access$4800(owner, message);
            ChatMessageAdapter.access$5400(owner, message);
        }
        dialog.dismiss();
    }
}
