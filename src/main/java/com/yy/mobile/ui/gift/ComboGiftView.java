package com.yy.mobile.ui.gift;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * The combo notice of the channel screen (the view viewId of the activity): its blinking runs
 * while the screen shows, and it may be hidden; it keeps its place in both orientations.
 */
public class ComboGiftView {
    /**
     * Half a blink: alpha falls to 0.3 over 600 ms, then REVERSE brings it back over 600 ms.
     */
    static final long BLINK_MS = 600;

    private final Activity activity;
    private final int viewId;
    private boolean paused;
    private boolean landscape;

    public ComboGiftView(Activity activity, int viewId) {
        this.activity = activity;
        this.viewId = viewId;
    }

    /**
     * Looked up on every call, so when the view is absent (null) each method simply does nothing.
     */
    private View view() {
        return activity.findViewById(viewId);
    }

    public void hideNotify() {
        View v = view();
        if (v != null) {
            v.clearAnimation();
            v.setVisibility(View.GONE);
        }
    }

    /** Shows the notice, blinking unless paused. */
    public void showNotify() {
        View v = view();
        if (v == null) {
            return;
        }
        v.setVisibility(View.VISIBLE);
        // While paused, the notice shows without blinking until resumeAnim starts the blink.
        if (!paused) {
            blink(v);
        }
    }

    private static void blink(View v) {
        AlphaAnimation a = new AlphaAnimation(1f, 0.3f);
        a.setDuration(BLINK_MS);
        a.setRepeatMode(Animation.REVERSE);
        a.setRepeatCount(Animation.INFINITE);
        v.startAnimation(a);
    }

    public void pauseAnim() {
        paused = true;
        View v = view();
        if (v != null) {
            v.clearAnimation();
        }
    }

    public void resumeAnim() {
        paused = false;
        View v = view();
        // Resuming never shows a hidden notice. It only restarts the blink of a visible one.
        if (v != null && v.getVisibility() == View.VISIBLE) {
            blink(v);
        }
    }

    /**
     * This only records the orientation. The view itself is not moved here.
     */
    public void switchToLandscape() {
        landscape = true;
    }

    public void switchToPortrait() {
        landscape = false;
    }

    public boolean isLandscape() {
        return landscape;
    }
}
