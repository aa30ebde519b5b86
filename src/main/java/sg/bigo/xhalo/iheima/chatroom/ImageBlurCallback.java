package sg.bigo.xhalo.iheima.chatroom;

import android.graphics.Bitmap;

/**
 * Sets the blurred downloaded avatar as the background, using the URL held by the load callback.
 */
class ImageBlurCallback implements com.faradaj.blurbehind.z_2 {

    final ImageLoadCallback listener;

    ImageBlurCallback(ImageLoadCallback cb) {
        this.listener = cb;
    }

    @Override
    public void z(Bitmap result) {
        ChatRoomActivity.updateRoomBackground(this.listener.listener.activity, result, this.listener.url);
    }
}
