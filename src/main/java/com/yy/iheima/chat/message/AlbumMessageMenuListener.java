/*
 * Handles a tap on one entry of an album message's popup menu and routes it to the adapter:
 * forward, delete or undo send. The dialog is dismissed after every tap, including a view id that
 * matches no case.
 */
package com.yy.iheima.chat.message;

import android.app.AlertDialog;
import android.view.View;

import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.iheima.datatypes.YYExpandMessageEntityAlbum;
import com.yy.yymeet.R;

class AlbumMessageMenuListener implements View.OnClickListener {
    final YYExpandMessage message;
    final AlertDialog dialog;
    final TimelineMessageAdapter adapter;

    AlbumMessageMenuListener(TimelineMessageAdapter adapter, YYExpandMessage message, AlertDialog dialog) {
        this.adapter = adapter;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forward_image_album:
                adapter.forwardExpandMessage(message);
                break;

            case R.id.tv_del_image_album:
                // A message with status 10 is cancelled through the same call as undo. It is not
                // removed from the database, and its album images are not deleted.
                if (message.status == 10)
                    adapter.cancelSendImageAlbum(message);
                else {
                    adapter.removeFromDatabase(message);
                    // The cast requires that an album message's entity is a
                    // YYExpandMessageEntityAlbum; any other entity type throws ClassCastException
                    // here, after the database row is already gone.
                    adapter.deleteAlbumImages((YYExpandMessageEntityAlbum) message.getmEntity());
                }
                break;

            case R.id.tv_undo_image_album:
                adapter.cancelSendImageAlbum(message);
                break;
        }
        dialog.dismiss();
    }
}
