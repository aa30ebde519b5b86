/*
 * Touch listener that shows the video bottom bar again when the video layout is visible (0) and
 * the bar is missing or hidden. It returns false, so the touch still reaches other handlers.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.view.MotionEvent;
import android.view.View;

class ControlsTouchListener implements View.OnTouchListener {
    final P2pCallActivity activity;

    ControlsTouchListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.activity.videoCallLayout.getVisibility() == 0 && (this.activity.videoBottomLayout == null || this.activity.videoBottomLayout.getVisibility() != 0)) {
            this.activity.showVideoBottomBar(true);
        }
        return false;
    }
}
