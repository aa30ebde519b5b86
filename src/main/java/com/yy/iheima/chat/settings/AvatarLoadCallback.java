package com.yy.iheima.chat.settings;

import android.graphics.Bitmap;

import com.yy.iheima.util.NameAndAvatarUtils;

/**
 * Puts a loaded avatar into a contact row, unless the recycled row shows another contact by now
 * (the tag is the row's uid and contact id written together).
 */
class AvatarLoadCallback implements NameAndAvatarUtils.AvatarCallback {
    final AllContactChooseAdapter.ViewHolder holder;

    AvatarLoadCallback(AllContactChooseAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    private boolean isCurrent(Object tag) {
        return holder.item != null && String.valueOf(tag).equals(holder.item.uid + "" + holder.item.contactId);
    }

    @Override
    public void onBitmap(Bitmap bm, Object tag) {
        if (isCurrent(tag)) {
            holder.avatar.setImageBitmap(bm);
        }
    }

    @Override
    public void onUrl(String url, String defName, Object tag) {
        if (isCurrent(tag)) {
            holder.avatar.setImageUrlWithHint(url, defName);
        }
    }
}
