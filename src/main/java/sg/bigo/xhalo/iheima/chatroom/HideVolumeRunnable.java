package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

/**
 * Hides the volume level overlay a while after the last volume key press.
 */
class HideVolumeRunnable implements Runnable {
    final ChatRoomMainPageFragment fragment;

    HideVolumeRunnable(ChatRoomMainPageFragment p) {
        this.fragment = p;
    }

    @Override
    public void run() {
        // Only a null check here; the activity is not checked before hiding.
        if (fragment.volumeAdjustLayout != null) {
            fragment.volumeAdjustLayout.setVisibility(View.GONE);
        }
    }
}
