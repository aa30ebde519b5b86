package sg.bigo.xhalo.iheima;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Base of the module's picture screens: the content grows and fades in from the middle when the
 * screen opens, onEnterAnimationEnd follows once it is in place, and the screen fades out when it
 * closes.
 */
public class BaseScaleAplhaActivity extends BaseActivity {
    /**
     * In milliseconds, the unit Animation.setDuration takes.
     */
    static final long ENTER_DURATION = 250L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the window's open transition, so only the content animation below plays.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        View content = findViewById(android.R.id.content);
        // A screen restored from saved state, or one without a content view, skips the animation
        // and gets the hook at once.
        if (content == null || savedInstanceState != null) {
            onEnterAnimationEnd();
            return;
        }
        AnimationSet enter = new AnimationSet(true);
        // Scales from 80% to full size around the view's centre (pivot 0.5 of its own width and
        // height).
        enter.addAnimation(new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        enter.addAnimation(new AlphaAnimation(0f, 1f));
        enter.setDuration(ENTER_DURATION);
        enter.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A screen closed during the 250 ms animation never gets the hook.
                if (!isFinishedOrFinishing()) {
                    onEnterAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        content.startAnimation(enter);
    }

    /** The content is in place: the screen may start loading what it shows. */
    protected void onEnterAnimationEnd() {
        LevelLogUtil.debug(TAG, getClass().getSimpleName() + "#onEnterAnimationEnd");
    }

    @Override
    public void finish() {
        super.finish();
        // Has to follow finish(): no animation for the screen below, a fade-out for this one.
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
