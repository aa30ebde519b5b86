package com.yy.iheima.widget.textview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.yy.iheima.widget.span.AnimatedImageSpan;
import com.yy.yymeet.R;

import java.util.List;

/**
 * Message text view: its text size follows the font size chosen in the settings ("font_size" of
 * "setting_pref": 0 small to 3 extra large), animated emoji spans in its text play while it is
 * shown, and it can widen another view to its own width.
 */
public class VariableFontTextView extends TextView {
    private TextView matchedView;

    private AnimatedImageSpan[] spans;
    private List<Integer>[] frameTimes;
    private long startTime;
    private long pausedAt;
    private boolean animating = true;
    private boolean attached;

    public VariableFontTextView(Context context) {
        this(context, null);
    }

    public VariableFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VariableFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The level's style is applied after the XML attributes, so it overrides any text
        // appearance the layout gives.
        applyVariableFont();
    }

    /** The font size level stored by the font size setting (1, middle, when unset). */
    public static int getFontSizeLevel(Context context) {
        // The preference is read on every call and not cached. Views built or reapplied after a
        // change pick up the new level.
        return context.getSharedPreferences("setting_pref", Context.MODE_PRIVATE).getInt("font_size", 1);
    }

    /** Applies the text size chosen in the settings. */
    public void applyVariableFont() {
        applyTextSize(getFontSizeLevel(getContext()));
    }

    /** Applies the middle text size whatever the setting (screens with a fixed layout). */
    public void applyFixedFont() {
        applyTextSize(1);
    }

    @SuppressWarnings("deprecation")
    private void applyTextSize(int level) {
        switch (level) {
            case 0:
                setTextAppearance(getContext(), R.style.xhalo_smallTextSize);
                break;
            case 2:
                setTextAppearance(getContext(), R.style.xhalo_largeTextSize);
                break;
            case 3:
                setTextAppearance(getContext(), R.style.xhaloExtraLargeTextSize);
                break;
            case 1:
            // Any unknown level falls back to the middle size.
            default:
                setTextAppearance(getContext(), R.style.xhalo_middleTextSize);
                break;
        }
    }

    /** The given view is widened to this view's width when it is narrower. */
    public void setmAt(TextView view) {
        matchedView = view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Old spans are dropped on every setText, so text without animated spans stops the
        // previous animation.
        spans = null;
        frameTimes = null;
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            AnimatedImageSpan[] found = spanned.getSpans(0, spanned.length(), AnimatedImageSpan.class);
            if (found != null && found.length > 0) {
                spans = found;
                frameTimes = new List[found.length];
                for (int i = 0; i < found.length; i++) {
                    // Each list holds cumulative frame end times, and its last entry is the cycle
                    // length. For [100, 200, 350], 420 ms into play gives 70 into the cycle, which
                    // is frame 0. 250 ms gives frame 2.
                    frameTimes[i] = found[i].getFrameTimestamps();
                }
                // New text restarts its timeline from now.
                startTime = SystemClock.uptimeMillis();
                pausedAt = 0;
                invalidate();
            }
        }
    }

    /** Stops the emoji animation on the frame it shows. */
    public void pauseAnimation() {
        animating = false;
        // A repeated pause keeps the first pause instant, so the paused time is counted once on
        // resume.
        if (pausedAt == 0) {
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    /** Lets the emoji animation go on from the frame where it stopped. */
    public void resumeAnimation() {
        animating = true;
        if (pausedAt != 0) {
            // startTime moves later by the paused length. Pausing at 5000 ms and resuming at 7000
            // ms adds 2000, so the frame continues where it stopped.
            startTime += SystemClock.uptimeMillis() - pausedAt;
            pausedAt = 0;
        }
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        attached = true;
        super.onAttachedToWindow();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean hasSpans = spans != null && spans.length > 0;
        if (hasSpans) {
            // While paused, every draw uses the pause instant, so the frame stays still.
            long now = animating ? SystemClock.uptimeMillis() : pausedAt;
            for (int i = 0; i < spans.length; i++) {
                List<Integer> times = frameTimes[i];
                if (times == null || times.isEmpty()) {
                    continue;
                }
                int cycle = times.get(times.size() - 1);
                // A cycle of 0 or less would make the modulo below divide by zero.
                if (cycle <= 0) {
                    continue;
                }
                int intoCycle = (int) ((now - startTime) % cycle);
                spans[i].seekFrame(findFrame(intoCycle, times));
            }
        }
        super.onDraw(canvas);
        // Invalidating inside onDraw redraws every frame while attached, animating and holding
        // spans. Detaching ends the loop, and onAttachedToWindow starts it again.
        if (hasSpans && attached && animating) {
            invalidate();
        }
    }

    /** The first frame whose end time is at or after the given time. */
    private static int findFrame(int time, List<Integer> times) {
        for (int i = 0; i < times.size(); i++) {
            if (time <= times.get(i)) {
                return i;
            }
        }
        // Frame 0 is the fallback when the time is past every end time.
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (ActivityNotFoundException e) {
            // A mail link with no mail app opens the mailbox instead.
            if (e.getMessage() != null && e.getMessage().contains("@")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("content://ui.email.android.com/view/mailbox"));
                // NEW_TASK is needed because the context need not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(intent);
                } catch (Exception e2) {
                    // no mail app at all
                }
            }
            // Only ActivityNotFoundException is caught here. Other exceptions from the touch still
            // propagate.
            return false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (matchedView != null) {
            int width = Math.max(matchedView.getMeasuredWidth(), getMeasuredWidth());
            // The matched view gets exactly this view's width when it is narrower. Otherwise it is
            // limited to its own width. Its height is capped at its last measured height, so it
            // should already have been measured once.
            int mode = matchedView.getMeasuredWidth() < getMeasuredWidth() ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
            matchedView.measure(MeasureSpec.makeMeasureSpec(width, mode),
                    MeasureSpec.makeMeasureSpec(matchedView.getMeasuredHeight(), MeasureSpec.AT_MOST));
        }
    }
}
