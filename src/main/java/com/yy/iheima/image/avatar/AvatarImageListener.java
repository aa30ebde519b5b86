/*
 * Volley listener that puts a downloaded bitmap into one avatar view, keeps the request container
 * on that view and adds the bitmap to DialbackCallAnimator's cache under its URL.
 */
package com.yy.iheima.image.avatar;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.yy.iheima.chat.call.view.DialbackCallAnimator;

class AvatarImageListener implements ImageLoader.ImageListener {
    final CallInCircleNotificationYYAvatar avatar;
    final String url;

    AvatarImageListener(CallInCircleNotificationYYAvatar avatar, String url) {
        this.avatar = avatar;
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        Bitmap bitmap = response.getBitmap();
        // The view may have been given another URL since the request started, so the bitmap is
        // applied only if the URL captured here still matches; null bitmaps are skipped as well.
        if (TextUtils.equals(avatar.getUrl(), url) && bitmap != null) {
            avatar.setImageBitmap(bitmap);
            avatar.setImageContainer(response);
            DialbackCallAnimator.putCachedBitmap(url, bitmap);
        }
    }
}
