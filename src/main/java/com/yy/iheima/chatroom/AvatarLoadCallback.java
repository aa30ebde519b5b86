/*
 * Delivers an avatar loaded in the background to a contact row, either as a bitmap or as a URL
 * with a default name.
 */
package com.yy.iheima.chatroom;

import android.graphics.Bitmap;

import com.yy.iheima.util.NameAndAvatarUtils;

class AvatarLoadCallback implements NameAndAvatarUtils.AvatarCallback {
    final ContactListAdapter.ContactViewHolder holder;
    final int uid;

    AvatarLoadCallback(ContactListAdapter.ContactViewHolder holder, int uid) {
        this.holder = holder;
        this.uid = uid;
    }

    @Override
    public void onBitmap(Bitmap bitmap, Object aux) {
        // Rows are recycled, so a result for a uid the holder no longer shows is dropped.
        if (uid == holder.boundUid) {
            holder.avatarView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onUrl(String url, String default_name, Object aux) {
        if (uid == holder.boundUid) {
            holder.avatarView.setHeadIcon(url, default_name);
        }
    }
}
