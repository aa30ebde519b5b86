/*
 * Hands a finished blur result to the activity: when blurring completes, the bitmap goes, with the
 * type and tag stored at construction, to the activity's full-screen animation.
 */
package com.yy.iheima.chatroom.random;

import android.graphics.Bitmap;

class BlurBitmapCallback implements com.faradaj.blurbehind.OnBlurCompleteListener {
    final RandomChatRoomActivity activity;
    final String tag;
    final int type;

    BlurBitmapCallback(RandomChatRoomActivity activity, int type, String tag) {
        this.activity = activity;
        this.type = type;
        this.tag = tag;
    }

    @Override
    public void onBlurComplete(Bitmap bitmap) {
        RandomChatRoomActivity.showFullScreenAnimation(activity, this.type, this.tag, bitmap);
    }
}
