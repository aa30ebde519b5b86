/*
 * A RelativeLayout that plays a pop-in animation each time it is attached to a window. It grows
 * from 20% to full size around a pivot with a bouncing interpolator, slides in from a styled
 * offset and holds a fixed alpha. The whole set is built once in the constructor from styled
 * attributes. Detaching clears the animation.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.yy.yymeet.R;

public class MoveAppearView extends RelativeLayout {

    int moveMode;
    int duration;
    int secondDuration;
    float startOffset;
    float bounce;
    float pivotX;
    float pivotY;
    boolean mirrored;
    boolean fillAfter;
    boolean alphaVisible;

    float translateFromX;
    float translateFromY;

    boolean attached = false;

    AnimationSet animationSet;
    Animation appearAnimation;

    public MoveAppearView(Context context) {
        this(context, null);
    }

    public MoveAppearView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveAppearView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AppearImageAttr, defStyle, 0);
        moveMode = array.getInt(12, 0);
        duration = array.getInt(0, 600);
        secondDuration = array.getInt(7, 600);
        startOffset = array.getInt(9, 0);
        bounce=array.getFloat(8, 0.1f);
        pivotX = array.getFloat(1, 0.5f);
        pivotY = array.getFloat(2, 0.5f);
        mirrored = array.getBoolean(5, false);
        fillAfter = array.getBoolean(10, false);
        alphaVisible = array.getBoolean(11, true);
        translateFromX = array.getDimension(3, 0);
        translateFromY = array.getDimension(4, 0);
        array.recycle();

        // Passing false lets each child keep its own interpolator instead of sharing the set's.
        animationSet = new AnimationSet(false);

        Animation scale = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
        // Runs 200 ms longer than the slide, so the bounce continues after the view has reached
        // its place.
        scale.setDuration(duration + 200);
        scale.setInterpolator(new BounceInterpolator());
        animationSet.addAnimation(scale);

        Animation translate = new TranslateAnimation(translateFromX, 0, translateFromY, 0);
        translate.setDuration(duration);
        translate.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(translate);

        if (alphaVisible) {
            // Start and end alpha are equal, so alpha stays at 1 (or 0 in the other branch) for
            // the whole run instead of fading.
            Animation show = new AlphaAnimation(1.0f, 1.0f);
            show.setDuration(duration);
            animationSet.addAnimation(show);
        } else {
            Animation show = new AlphaAnimation(0.0f, 0.0f);
            show.setDuration(duration);
            animationSet.addAnimation(show);
        }

        // startOffset was read with getInt, so the cast back to long loses nothing.
        animationSet.setStartOffset((long) startOffset);
        animationSet.setAnimationListener(new MoveAppearAnimationListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation(animationSet);
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        clearAnimation();
    }

    /**
     * Over the first 20% of the time the value rises linearly to 1, and over the next 20% it
     * mirrors back down to 0. For example, input 0.3 maps to 0.5, which gives a scale of 0.6. The
     * last 60% runs bounceOut.
     */
    public static class BounceInterpolator extends LinearInterpolator {
        @Override
        public float getInterpolation(float input) {
            if (input > 0.4f) {
                float t = (input - 0.4f) / 0.6f;
                return bounceOut(t);
            } else {
                if (input > 0.2f) {
                    input = 0.2f - (input - 0.2f);
                }
                float t = input / 0.2f;
                return super.getInterpolation(t);
            }
        }

        private float easeIn(float t) {
            return t * t * 8.0f;
        }

        /**
         * Stretches t by 1.1226 so that input 1.0 lands in the last segment and returns about 1.0.
         * Using easeIn = 8t², the first segment rises from 0 to about 1.0, and each later segment
         * dips from about 1.0 to 0.7, 0.9 and 0.95 at its vertex before coming back.
         */
        private float bounceOut(float t) {
            t = 1.1226f * t;
            if (t < 0.3535f) {
                return easeIn(t);
            } else if (t < 0.7408f) {
                return easeIn(t - 0.54719f) + 0.7f;
            } else if (t < 0.9644f) {
                return easeIn(t - 0.8526f) + 0.9f;
            }
            return easeIn(t - 1.0435f) + 0.95f;
        }
    }
}
