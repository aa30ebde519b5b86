/*
 * Handles the entries of an expand-message popup. Forward passes the message to the adapter, and
 * delete removes its location thumbnail and then its stored row.
 */
package com.yy.iheima.chat.message;

import android.app.AlertDialog;
import android.view.View;

import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.yymeet.R;

class ExpandMessageMenuListener implements View.OnClickListener {
    final TimelineMessageAdapter adapter;
    final YYExpandMessage message;
    final AlertDialog dialog;

    ExpandMessageMenuListener(TimelineMessageAdapter adapter, YYExpandMessage message, AlertDialog dialog) {
        this.adapter = adapter;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forward_location:
                adapter.forwardExpandMessage(message);
                break;
            case R.id.tv_del_location:
                adapter.deleteLocationThumbnail(message);
                adapter.removeFromDatabase(message);
                break;
        }
        // The dialog closes after every click, including clicks on views with ids other than the
        // two above.
        this.dialog.dismiss();
    }
}
