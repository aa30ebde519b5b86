package com.yy.iheima.settings;

import android.graphics.Bitmap;

import com.yy.iheima.util.NameAndAvatarUtils;

/**
 * Applies an async avatar to its row.
 */
class AvatarLoadCallback implements NameAndAvatarUtils.AvatarCallback {
    final ShieldListAdapter.ViewHolder viewHolder;
    final ShieldListAdapter.ShieldEntry entry;

    AvatarLoadCallback(ShieldListAdapter.ViewHolder viewHolder, ShieldListAdapter.ShieldEntry entry) {
        this.viewHolder = viewHolder;
        this.entry = entry;
    }

    public void onBitmap(Bitmap paramBitmap, Object paramObject) {
        // Rows that have been recycled since the load began are skipped, so no row gets the wrong
        // face.
        if (this.entry.id == this.viewHolder.entry.id)
            this.viewHolder.avatarView.setImageBitmap(paramBitmap);
    }

    public void onUrl(String paramString1, String paramString2, Object paramObject) {
        if (this.entry.id == this.viewHolder.entry.id)
            this.viewHolder.avatarView.loadUrl(paramString1, paramString2);
    }
}
