package com.yy.iheima.chat.call;

import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.yy.yymeet.R;

/**
 * Puts the caller's loaded avatar into the remote views of the call notification, keeps it in
 * the manager and posts the notification again when the bitmap came from the network.
 */
class AvatarLoadCallback implements ImageLoader.ImageListener {
    final P2pCallManager manager;
    final RemoteViews views;

    AvatarLoadCallback(P2pCallManager manager, RemoteViews views) {
        this.manager = manager;
        this.views = views;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        Bitmap bitmap = response.getBitmap();
        // A null or recycled bitmap leaves the default avatar in place.
        if (bitmap != null && !bitmap.isRecycled()) {
            manager.setCallerAvatar(bitmap);
            views.setImageViewBitmap(R.id.iv_call_in_icon, bitmap);
            // A bitmap that arrives later is shown by posting the notification again.
            if (!isImmediate && manager.isNotificationShown()) {
                manager.showCallNotification();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
