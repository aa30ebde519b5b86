package sg.bigo.xhalo.iheima.chat.message;

import android.app.AlertDialog;
import android.view.View;
import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessage;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityAlbum;

/**
 * The menu of an album message: forward it, stop its upload (which drops it), or delete it with
 * its local images.
 */
class ImageAlbumOpCallback implements View.OnClickListener {
    final ChatMessageAdapter owner;
    final YYExpandMessage message;
    final AlertDialog dialog;

    ImageAlbumOpCallback(ChatMessageAdapter owner, YYExpandMessage message, AlertDialog dialog) {
        this.owner = owner;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_forward_image_album) {
            ChatMessageAdapter.access$7200(owner, message);
        } else if (id == R.id.tv_undo_image_album) {
            ChatMessageAdapter.access$6000(owner, message);
        } else if (id == R.id.tv_del_image_album) {
            // Local album images are dropped only when the entity really is an album; the message
            // itself is deleted either way.
            if (message.getmEntity() instanceof YYExpandMessageEntityAlbum) {
                ChatMessageAdapter.access$7300(owner, (YYExpandMessageEntityAlbum) message.getmEntity());
            }
            ChatMessageAdapter.access$5400(owner, message);
        }
        // The menu closes after every click, even one on an id not handled above.
        dialog.dismiss();
    }
}
