/*
 * Gives the bitmap produced by a blur-behind operation to the activity's full-screen notify view
 * as its background, and does nothing when that view is not set.
 */
package com.yy.iheima.chatroom.random;

import android.graphics.Bitmap;

import com.faradaj.blurbehind.OnBlurCompleteListener;
import com.yy.sdk.util.BaseLogger;

class BlurCompleteListener implements OnBlurCompleteListener {
    final RandomChatRoomActivity activity;

    BlurCompleteListener(RandomChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBlurComplete(Bitmap bitmap) {
        if (activity.fullScreenNotify != null) {
            // A null bitmap is only logged as a warning and is still passed on, so the background
            // is then set to null.
            if (bitmap == null) {
                BaseLogger.warn(RandomChatRoomActivity.TAG, "performMinOrExitRoom onBlurComplete bitmap null");
            }
            activity.fullScreenNotify.setBackgroundBitmap(bitmap);
        }
    }
}
