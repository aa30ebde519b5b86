/*
 * Passes the blurred cached avatar and its URL to updateRoomBackground on the activity. It is used
 * when the image was already in the cache; downloaded images go through ImageBlurCallback.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.graphics.Bitmap;

class RoomBackgroundBlurListener implements com.faradaj.blurbehind.OnBlurCompleteListener {

    final RoomBackgroundContactCallback listener;
    final String url;

    RoomBackgroundBlurListener(RoomBackgroundContactCallback cb, String imageUrl) {
        this.listener = cb;
        this.url = imageUrl;
    }

    @Override
    public void onBlurComplete(Bitmap result) {
        this.listener.activity.updateRoomBackground(result, this.url);
    }
}
