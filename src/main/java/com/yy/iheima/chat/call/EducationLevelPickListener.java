package com.yy.iheima.chat.call;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Once the ad description is laid out: a description longer than one line takes the room of the
 * download count, which is then hidden. It runs once.
 */
class EducationLevelPickListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final P2pCallResultActivity activity;

    EducationLevelPickListener(P2pCallResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed before anything else, so hiding the count, which lays the screen
        // out again, does not run this a second time.
        activity.adDescView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Only a wrapped description takes the room; a one-line description leaves the count
        // visible.
        if (activity.adDescView.getLineCount() > 1) {
            activity.adCountView.setVisibility(View.GONE);
        }
    }
}
