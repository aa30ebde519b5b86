package com.yy.iheima.chat.call.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yy.yymeet.R;

/**
 * Ends the top fade of the incoming-call screen: the screen is hidden and its top part, back
 * button, slipper and signal level are put back to rest for the next time it is shown.
 */
class MainVoiceAnimListener extends AnimatorListenerAdapter {
    final DialbackCallAnimator owner;
    final RelativeLayout topLayout;
    final LinearLayout bottomLayout;
    final ImageView backButton;
    final ImageButton slipperButton;
    final LinearLayout signalLayout;

    MainVoiceAnimListener(DialbackCallAnimator owner, RelativeLayout topLayout, LinearLayout bottomLayout,
                          ImageView backButton, ImageButton slipperButton, LinearLayout signalLayout) {
        this.owner = owner;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.backButton = backButton;
        this.slipperButton = slipperButton;
        this.signalLayout = signalLayout;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        topLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        topLayout.setLayerType(View.LAYER_TYPE_NONE, null);
        // The listeners are removed, so a reused animator does not hide the screen again.
        animation.removeAllListeners();
        // The whole screen is gone first. Its parts are then reset while hidden, so nothing
        // flashes.
        owner.voiceLayout.setVisibility(View.GONE);
        topLayout.setTranslationY(0);
        topLayout.setAlpha(1);
        // The bottom part is made visible again, ready for the next time the screen is shown.
        bottomLayout.setVisibility(View.VISIBLE);
        backButton.setAlpha(1.0f);
        slipperButton.setAlpha(1.0f);
        signalLayout.setAlpha(1.0f);
        owner.runningAnimators.remove(R.id.rl_top);
    }
}
