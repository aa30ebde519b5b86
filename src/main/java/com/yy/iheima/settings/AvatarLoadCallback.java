/*
 * Delivers an asynchronously loaded avatar to a shield list row, either as a bitmap or as a URL
 * for the avatar view to load itself.
 */
package com.yy.iheima.settings;

import android.graphics.Bitmap;

import com.yy.iheima.util.NameAndAvatarUtils;

class AvatarLoadCallback implements NameAndAvatarUtils.AvatarCallback {
    final ShieldListAdapter.ViewHolder viewHolder;
    final ShieldListAdapter.ShieldEntry entry;

    AvatarLoadCallback(ShieldListAdapter.ViewHolder viewHolder, ShieldListAdapter.ShieldEntry entry) {
        this.viewHolder = viewHolder;
        this.entry = entry;
    }

    public void onBitmap(Bitmap bm, Object tag) {
        // The holder may have been rebound to another row before the load finished; matching ids
        // keeps a stale avatar off the row.
        if (this.entry.id == this.viewHolder.entry.id)
            this.viewHolder.avatarView.setImageBitmap(bm);
    }

    public void onUrl(String url, String defName, Object tag) {
        if (this.entry.id == this.viewHolder.entry.id)
            this.viewHolder.avatarView.loadUrl(url, defName);
    }
}
