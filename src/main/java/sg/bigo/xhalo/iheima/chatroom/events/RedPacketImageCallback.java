/*
 * Finishes a red-packet danmaku once its image load settles, passing the bitmap, or null on error,
 * to DanmakuManager with the notification and position captured at construction.
 */
package sg.bigo.xhalo.iheima.chatroom.events;

import android.graphics.Bitmap;

import sg.bigo.drarimex.sdk.protocol.redpacket.RedPacketNotification;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class RedPacketImageCallback implements ImageLoader.ImageListener {
    final DanmakuManager view;
    final RedPacketNotification notification;
    final int position;

    RedPacketImageCallback(DanmakuManager view, RedPacketNotification notification, int position) {
        this.view = view;
        this.notification = notification;
        this.position = position;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley can call this at once with a null bitmap for an uncached image and again when it
        // loads, so buildRedPacketDanmaku may run twice for one notification.
        if (response != null) {
            Bitmap bitmap = response.getBitmap();
            view.buildRedPacketDanmaku(bitmap, notification, position);
        } else {
            view.buildRedPacketDanmaku(null, notification, position);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        view.buildRedPacketDanmaku(null, notification, position);
    }
}
