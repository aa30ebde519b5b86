/*
 * Volley image callback that gives a loaded bitmap to the frozen screen's blurred background. A
 * response without a bitmap and any load error both leave the background as it was.
 */
package com.yy.iheima.chatroom.random;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class BitmapLoadListener implements ImageLoader.ImageListener {
    final RandomChatRoomFrozenActivity activity;

    BitmapLoadListener(RandomChatRoomFrozenActivity randomChatRoomFrozenActivity) {
        this.activity = randomChatRoomFrozenActivity;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer container, boolean b) {
        Bitmap mBeiJingBitmap = container.getBitmap();
        // Volley can call onResponse at once with a null bitmap when the image is not cached yet,
        // so this check skips that call.
        if (mBeiJingBitmap != null) {
            this.activity.blurBackground.setResourseBitmap(mBeiJingBitmap);
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }
}
