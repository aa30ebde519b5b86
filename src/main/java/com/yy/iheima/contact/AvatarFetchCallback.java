/*
 * Shows an avatar bitmap delivered by a Volley image loader on the big-avatar screen, unless the
 * shared done flag says the full file is already displayed.
 */
package com.yy.iheima.contact;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.yy.sdk.util.BaseLogger;

import java.util.concurrent.atomic.AtomicBoolean;

class AvatarFetchCallback implements ImageLoader.ImageListener {

    final AtomicBoolean done;

    final ShowBigAvatarActivity activity;

    AvatarFetchCallback(ShowBigAvatarActivity word1, AtomicBoolean word2) {
        activity = word1;
        done = word2;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer imagecontainer, boolean flag) {
        if (done.get())
            BaseLogger.verbose("yymeet-biz", "big avatar url already shows");
        else {
            Bitmap bitmap = imagecontainer.getBitmap();
            if (bitmap != null) {
                // When Volley's immediate flag is true, the bitmap is posted to the avatar view to
                // run later on its message queue. Otherwise it is applied at once.
                if (flag)
                    activity.avatarImage.post(new ShowBitmapRunnable(this, bitmap));
                else
                    activity.setAvatarBitmap(bitmap);
            }
        }

    }

    /**
     * Load errors are ignored, so the avatar view keeps whatever it already shows.
     */
    @Override
    public void onErrorResponse(VolleyError volleyerror) {
    }
}
