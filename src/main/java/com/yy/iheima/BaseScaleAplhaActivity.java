package com.yy.iheima;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.yy.sdk.util.BaseLogger;

/**
 * Base of the full-screen picture viewers: the content grows and fades in when the screen opens
 * and fades out when it closes. setupContent is called once the content view is in place.
 */
public class BaseScaleAplhaActivity extends BaseActivity {
    static final long ENTER_DURATION = 250L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the window transition, so only the content's own animation is seen.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        View content = findViewById(android.R.id.content);
        // Skipped when restored from saved state, so a rotation does not replay the entry.
        if (content != null && savedInstanceState == null) {
            AnimationSet enter = new AnimationSet(true);
            // Grows from 80% to full size about its centre while fading in, over ENTER_DURATION
            // (250 ms).
            enter.addAnimation(new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
            enter.addAnimation(new AlphaAnimation(0f, 1f));
            enter.setDuration(ENTER_DURATION);
            content.startAnimation(enter);
        }
        setupContent();
    }

    /**
     * Fills the content once the layout set in onCreate is in place.
     */
    protected void setupContent() {
        BaseLogger.debug(TAG, getClass().getSimpleName() + "#setupContent");
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish() so the closing transition becomes a plain fade.
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
