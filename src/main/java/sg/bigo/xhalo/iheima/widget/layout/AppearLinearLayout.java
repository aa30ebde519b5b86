/*
 * LinearLayout that fades in from transparent and slides from an offset into its laid-out position
 * each time it is attached to a window. The constructor reads duration, delay and offsets from the
 * AppearImageAttr styleable, hides the view and builds one AnimationSet. onAttachedToWindow starts
 * that set, and AppearAnimListener makes the view visible when it begins. Detaching clears the
 * animation.
 */
package sg.bigo.xhalo.iheima.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import sg.bigo.xhalo.R;

public class AppearLinearLayout extends LinearLayout {

    AnimationSet animationSet;
    int appearDuration;
    float startDelay;
    float repeatMinAlpha;
    float moveX;
    float moveY;

    public AppearLinearLayout(final Context context) {
        this(context, null);
    }

    public AppearLinearLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppearLinearLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppearImageAttr, defStyle, 0);
        appearDuration = a.getInt(R.styleable.AppearImageAttr_ai_appear_durring, 200);
        // Read as an int and later cast to long for setStartOffset, so the value is a delay in
        // milliseconds.
        startDelay = a.getInt(R.styleable.AppearImageAttr_ai_layze, 0);
        repeatMinAlpha = a.getFloat(R.styleable.AppearImageAttr_ai_repeat_min_alpha, 0.1f);
        // getDimension converts the attribute to pixels, so moveX and moveY are the pixel offsets
        // the view slides in from.
        moveX = a.getDimension(R.styleable.AppearImageAttr_ai_appear_move_x, 0f);
        moveY = a.getDimension(R.styleable.AppearImageAttr_ai_appear_move_y, 0f);

        a.recycle();

        // Hidden until the animation starts, so the view does not show at full opacity before the
        // fade begins.
        setVisibility(View.INVISIBLE);

        // Passing false lets each child keep its own decelerate interpolator instead of sharing
        // one set on the AnimationSet.
        animationSet = new AnimationSet(false);
        final DecelerateInterpolator decIn = new DecelerateInterpolator();
        final Animation alphaAnim = new AlphaAnimation(0f, 1f);
        alphaAnim.setDuration(appearDuration);
        alphaAnim.setInterpolator(decIn);

        // Slides from (moveX, moveY) relative to the final position back to zero; with the default
        // offsets of 0, only the fade is visible.
        final Animation moveAnim = new TranslateAnimation(moveX, 0, moveY, 0);
        moveAnim.setDuration(appearDuration);
        moveAnim.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(moveAnim);

        animationSet.addAnimation(alphaAnim);

        animationSet.setStartOffset((long) startDelay);
        animationSet.setAnimationListener(new AppearAnimListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation(animationSet);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a still-running appear animation when the view leaves the window.
        clearAnimation();
    }
}
