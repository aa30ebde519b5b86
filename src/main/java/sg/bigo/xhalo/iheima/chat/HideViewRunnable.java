/*
 * Hides the right-side layout of the timeline activity with View.GONE, so the layout takes no
 * space.
 */
package sg.bigo.xhalo.iheima.chat;

import android.view.View;

class HideViewRunnable implements Runnable {
    final TimelineActivity activity;

    HideViewRunnable(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.mRightAllLayout.setVisibility(View.GONE);
    }
}
