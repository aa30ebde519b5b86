/*
 * Receives the blurred bitmap from BlurBehind and passes it, with the URL captured by the owning
 * ImageLoadCallback, to the activity's updateRoomBackground.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.graphics.Bitmap;

class ImageBlurCallback implements com.faradaj.blurbehind.OnBlurCompleteListener {

    final ImageLoadCallback listener;

    ImageBlurCallback(ImageLoadCallback cb) {
        this.listener = cb;
    }

    @Override
    public void onBlurComplete(Bitmap result) {
        this.listener.listener.activity.updateRoomBackground(result, this.listener.url);
    }
}
