package com.yy.iheima.chatroom.random;

import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.SdkLogger;

/**
 * Posts the call notification with the loaded avatar, but only while the notification is meant to
 * be showing.
 */
class NotificationAvatarLoadListener implements ImageLoader.ImageListener {
    final RandomChatRoomActivity activity;

    NotificationAvatarLoadListener(RandomChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if (SdkLogger.debuggable) {
            BaseLogger.debug("RandomRoom", "onResponse mIsNotifyShowing=" + activity.notifyShowing);
        }
        Bitmap avatar = response.getBitmap();
        // A null bitmap can arrive, for example as an immediate cache-miss response, so nothing is
        // posted then.
        if (avatar != null) {
            NotificationCompat.Builder builder = activity.buildCallNotification();
            // notifyShowing is read when the image arrives, not when the load started. onResume
            // may have cleared it and cancelled the notification meanwhile, and posting here would
            // bring the notification back.
            if(activity.notifyShowing){
                RandomChatRoomActivity.postNotification(activity, avatar, RandomChatRoomActivity.NOTIFY_ID, builder.build());
            }
        }
    }

    /**
     * A failed load posts nothing, so the notification posted in onStop keeps no large icon.
     */
    @Override
    public void onErrorResponse(VolleyError error) {}
}
