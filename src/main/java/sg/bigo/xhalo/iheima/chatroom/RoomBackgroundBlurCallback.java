/*
 * Shows the blurred bitmap on the full-screen notify view's exit display, then recycles the source
 * bitmap.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.graphics.Bitmap;

class RoomBackgroundBlurCallback implements com.faradaj.blurbehind.OnBlurCompleteListener {

    final ChatRoomActivity activity;
    final Bitmap bitmap;

    RoomBackgroundBlurCallback(ChatRoomActivity act, Bitmap pic) {
        this.activity = act;
        this.bitmap = pic;
    }

    @Override
    public void onBlurComplete(Bitmap result) {
        if (this.activity.fullScreenNotifyView != null) {
            this.activity.fullScreenNotifyView.showExit(result);
        }
        // Recycling is skipped when the blur returned the source object itself, because recycling
        // it would invalidate the bitmap just shown.
        if (result != this.bitmap && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
    }
}
