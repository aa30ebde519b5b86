package sg.bigo.xhalo.iheima.chatroom;

import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Puts the owner's avatar, once loaded, into the ongoing call notification of the room.
 */
class NotificationIconListener implements ImageLoader.ImageListener {
    final ChatRoomMainPageFragment fragment;

    NotificationIconListener(ChatRoomMainPageFragment p) {
        this.fragment = p;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley can first call back immediately with a null bitmap when the image is not cached.
        // That call is skipped here.
        Bitmap bitmap = response.getBitmap();
        // A late load must not bring back a notification that was cancelled meanwhile.
        if (bitmap == null || bitmap.isRecycled() || !fragment.notificationShown || fragment.exiting) {
            return;
        }
        // A fresh builder carries the current call content. Only the large icon is added.
        NotificationCompat.Builder builder = fragment.buildCallNotification();
        builder.setLargeIcon(bitmap);
        // This id must match the one the call notification is shown under, so the notification is
        // replaced rather than duplicated.
        fragment.postNotification(21009, builder.build());
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The gender default icon already shown stays.
        LevelLogUtil.debug(ChatRoomMainPageFragment.TAG, "notification icon load failed");
    }
}
