/*
 * Button handler of the blacklist removal dialog. It asks the adapter to remove the item's uid
 * from the blacklist and then closes the dialog.
 */
package com.yy.iheima.settings;

import android.view.View;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.dialog.OneButtonDialog;

class ConfirmRemoveListener implements View.OnClickListener {
    final BlacklistAdapter adapter;
    final BlacklistAdapter.BlacklistItem item;
    final OneButtonDialog dialog;

    ConfirmRemoveListener(BlacklistAdapter adapter,
            BlacklistAdapter.BlacklistItem item, OneButtonDialog dialog) {
        this.adapter = adapter;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            adapter.removeFromBlacklist(item.uid);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
