package sg.bigo.xhalo.iheima.chatroom;

import android.graphics.Bitmap;

/**
 * Shows the full-screen effect over the blurred snapshot of the room once the blur is done.
 */
class BlurCallback implements com.faradaj.blurbehind.OnBlurCompleteListener {
    final ChatRoomMainPageFragment fragment;
    final int type;
    final String desc;
    final Bitmap source;

    BlurCallback(ChatRoomMainPageFragment p, int type, String desc, Bitmap source) {
        this.fragment = p;
        this.type = type;
        this.desc = desc;
        this.source = source;
    }

    @Override
    public void onBlurComplete(Bitmap result) {
        // The snapshot is only the blur's input; it is freed when the blur made a new bitmap.
        if (source != null && source != result && !source.isRecycled()) {
            source.recycle();
        }
        // The snapshot is freed even when the fragment has lost its activity. Only showing the
        // effect is skipped.
        if (fragment.isActivityMissing()) {
            return;
        }
        // The blurred result is handed on and never recycled here.
        fragment.showFullScreenAnimate(type, desc, result);
    }
}
