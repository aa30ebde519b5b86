package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.MotionEvent;
import android.view.View;

/**
 * Closes the share activity on any touch. Returning false leaves the event unconsumed, so the
 * view's own touch handling still runs.
 */
class ActivityFinishTouchListener implements View.OnTouchListener {
    final VideoLinkShareActivity activity;

    ActivityFinishTouchListener(VideoLinkShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.finish();
        return false;
    }
}
