package com.yy.iheima.chat.message;

import android.app.AlertDialog;
import android.view.View;

import com.yy.iheima.datatypes.YYMessage;
import com.yy.yymeet.R;

/**
 * The picture message menu: forward it, or delete it with its cached image; the menu closes.
 */
class PictureMenuClickListener implements View.OnClickListener {
    final TimelineMessageAdapter adapter;
    final YYMessage message;
    final AlertDialog dialog;

    PictureMenuClickListener(TimelineMessageAdapter adapter, YYMessage message, AlertDialog dialog) {
        this.adapter = adapter;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_forward_pic) {
            adapter.forwardPlainMessage(message);
        } else if (id == R.id.tv_del_pic) {
            // The message row is deleted before its cached picture file.
            adapter.removeFromDatabase(message);
            adapter.deleteLocalImage(message);
        }
        // The menu closes after any tap, even one on a view that is neither item.
        dialog.dismiss();
    }
}
