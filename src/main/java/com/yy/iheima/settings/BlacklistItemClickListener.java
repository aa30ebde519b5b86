/*
 * Click handler for one blacklist row. It holds the adapter and the row's item and asks the
 * adapter to show the confirmation dialog for removing that item.
 */
package com.yy.iheima.settings;

import android.view.View;

class BlacklistItemClickListener implements View.OnClickListener {
    final BlacklistAdapter adapter;
    final BlacklistAdapter.BlacklistItem item;

    BlacklistItemClickListener(BlacklistAdapter adapter, BlacklistAdapter.BlacklistItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.showRemoveConfirm(item);
    }
}
