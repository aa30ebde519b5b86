/*
 * Handles the Volley image download of a room background. A loaded bitmap is blurred with
 * BlurBehind unless the activity is finishing, and ImageBlurCallback applies the result. A missing
 * bitmap or a request error is only logged.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.graphics.Bitmap;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

import com.faradaj.blurbehind.BlurBehind;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class ImageLoadCallback implements ImageLoader.ImageListener {

    final RoomBackgroundContactCallback listener;
    final String url;

    ImageLoadCallback(RoomBackgroundContactCallback cb, String imageUrl) {
        this.listener = cb;
        this.url = imageUrl;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        Bitmap bitmap = response.getBitmap();
        // Volley's ImageLoader can answer first with isImmediate true and no bitmap while the
        // download is pending. That call falls through to the error log below, and the actual
        // bitmap arrives in a later onResponse.
        if (bitmap != null) {
            LevelLogUtil.debug(ChatRoomActivity.TAG, "getImageLoader onResponse isImmediate=" + isImmediate);
            if (!this.listener.activity.isFinishing()) {
                BlurBehind.getInstance().execute(this.listener.activity, bitmap, bitmap.getWidth(), bitmap.getHeight(), new ImageBlurCallback(this), 3, 0);
                return;
            }
            return;
        }
        LevelLogUtil.error(ChatRoomActivity.TAG, "getImageLoader onResponse response.getBitmap == null");
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LevelLogUtil.error(ChatRoomActivity.TAG, "getImageLoader onErrorResponse.");
    }
}
