package com.yy.iheima.chat.call.view;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The status line of a dial-back call: a text view that steps through its status texts one after
 * another (the marquee), sliding each new text in from the right.
 */
public class MarqueeTextSwitcher extends FrameLayout {

    /**
     * Delay between two texts while the marquee runs.
     */
    private static final long SWITCH_INTERVAL_MS = 2000;
    /**
     * Length of the slide-in of a new text.
     */
    private static final long SLIDE_MS = 300;

    final TextView textView;
    /**
     * Bound to the main looper, so the scheduled step runs on the UI thread whichever thread
     * posted it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextTask = new SwitcherNextTask(this);
    private final List<CharSequence> texts = new ArrayList<CharSequence>();
    private int index;
    private boolean marqueeRunning;

    public MarqueeTextSwitcher(Context context) {
        this(context, null);
    }

    public MarqueeTextSwitcher(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextSwitcher(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    /**
     * The texts the switcher steps through; the first one is shown at once.
     */
    public void setTexts(CharSequence... items) {
        texts.clear();
        // With no items the list is empty and reset() shows an empty text.
        texts.addAll(Arrays.asList(items));
        reset();
    }

    /**
     * Back to the first text, resting and opaque.
     */
    public void reset() {
        index = 0;
        textView.setTranslationX(0);
        textView.setAlpha(1);
        textView.setText(texts.isEmpty() ? "" : texts.get(0));
    }

    /**
     * Shows the next text, sliding it in from the right, and schedules the one after it while the
     * marquee runs.
     */
    public void showNext() {
        // Drops a pending step first, so a direct call never leaves two steps queued and doubles
        // the pace.
        handler.removeCallbacks(nextTask);
        // With one text or none there is nothing to switch to. The next step is still scheduled
        // while the marquee runs.
        if (texts.size() > 1) {
            index = (index + 1) % texts.size();
            textView.setText(texts.get(index));
            // Before layout the switcher's width is 0, so the text view's width is tried. If both
            // are 0 the text only fades in.
            int width = getWidth() > 0 ? getWidth() : textView.getWidth();
            // Example: width 600 starts the text 300 px to the right and moves it to 0 over 300 ms
            // while alpha goes 0 to 1.
            ObjectAnimator.ofPropertyValuesHolder(textView,
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_X, width / 2f, 0f),
                    PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)).setDuration(SLIDE_MS).start();
        }
        if (marqueeRunning) {
            handler.postDelayed(nextTask, SWITCH_INTERVAL_MS);
        }
    }

    public void startMarquee() {
        // Repeated starts replace the pending step instead of adding one.
        handler.removeCallbacks(nextTask);
        marqueeRunning = true;
        handler.postDelayed(nextTask, SWITCH_INTERVAL_MS);
    }

    public void stopMarquee() {
        marqueeRunning = false;
        handler.removeCallbacks(nextTask);
    }

    /**
     * Shows the first text and starts stepping through the texts.
     */
    public void start() {
        setVisibility(VISIBLE);
        setAlpha(1);
        reset();
        startMarquee();
    }

    /**
     * Shows the first text and stays on it.
     */
    public void startWithoutAnimation() {
        stopMarquee();
        setVisibility(VISIBLE);
        setAlpha(1);
        reset();
    }

    public void stop() {
        stopMarquee();
        reset();
    }

    /**
     * An animator that slides the current text out to the left and fades it; at its end the
     * switcher hides, resets and hands the end to endListener.
     */
    public ObjectAnimator createExitAnimator(AnimatorListenerAdapter endListener) {
        // Stops stepping first, so no new text slides in while this one leaves.
        stopMarquee();
        int width = getWidth() > 0 ? getWidth() : textView.getWidth();
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(textView,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0f, -width / 2f),
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f));
        animator.setDuration(180);
        animator.addListener(new SwitcherHideListener(this, endListener));
        return animator;
    }

    @Override
    protected void onDetachedFromWindow() {
        // A step left pending would run on the detached view and keep it referenced by the
        // handler.
        stopMarquee();
        super.onDetachedFromWindow();
    }
}
