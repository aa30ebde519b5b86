/*
 * Applies an avatar that was loaded asynchronously, either as a bitmap or as a small and large URL
 * pair, to a call log row. It does so only if the row still shows the contact the load was started
 * for. Both callbacks compare the request key with the nickname the holder's message has now.
 */
package com.yy.iheima.calllog;

import android.graphics.Bitmap;

import com.yy.iheima.util.NameAndAvatarUtils;

class AvatarLoadCallback implements NameAndAvatarUtils.AvatarCallback {
    
    final CallLogAdapter.ViewHolder holder;
    
    AvatarLoadCallback(final CallLogAdapter.ViewHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public void onBitmap(Bitmap bmp, Object obj) {
        String tag = null;
        if ((this.holder.message != null) && (this.holder.message.nickname != null)) {
            tag = this.holder.message.nickname;
        }
        // obj must be a String or null, or the cast throws.
        String key = (String) obj;
        // The nickname is read when the callback fires, not when the request was made, so a holder
        // rebound to another row no longer matches and the result is dropped; a null key or
        // nickname never matches.
        if ((this.holder.avatar != null) && (key != null) && key.equals(tag)) {
            this.holder.avatar.setImageBitmap(bmp);
        }
    }
    
    @Override
    public void onUrl(String smallUrl, String largeUrl, Object obj) {
        String tag = null;
        if ((this.holder.message != null) && (this.holder.message.nickname != null)) {
            tag = this.holder.message.nickname;
        }
        String key = (String) obj;
        if ((this.holder.avatar != null) && (key != null) && key.equals(tag)) {
            this.holder.avatar.setAvatarUrl(smallUrl, largeUrl);
        }
    }
    
}
