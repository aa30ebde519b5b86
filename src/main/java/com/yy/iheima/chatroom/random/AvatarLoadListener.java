/*
 * Stores the bitmap from a Volley image load on the random chat room activity as its topic bitmap.
 * Errors are ignored, so a failed load leaves the previous bitmap in place.
 */
package com.yy.iheima.chatroom.random;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class AvatarLoadListener implements ImageLoader.ImageListener {
    final RandomChatRoomActivity activity;

    AvatarLoadListener(RandomChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean fromMemCache) {
        if (response != null) {
            // Volley's ImageLoader can first call back with a container whose bitmap is still
            // null, so topicBitmap may be null until the real image arrives.
            activity.topicBitmap = response.getBitmap();
        }
    }
}
