package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame whose first child scrolls from right to left in a loop while started: children wider
 * than the frame run through it like a marquee, the rest stay still.
 */
public class MarqueeLayout extends FrameLayout {
    /** Pixels moved each frame. */
    static final int STEP = 2;
    /** Time between frames, ms. */
    static final long FRAME_MS = 16;

    /**
     * At STEP 2 px every 16 ms the content moves about 125 px per second.
     */
    private boolean running;
    private int offset;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            step();
            // The task reposts itself; only running going false or removeCallbacks ends the loop.
            postDelayed(this, FRAME_MS);
        }
    };

    public MarqueeLayout(Context context) {
        super(context);
    }

    public MarqueeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts scrolling; calling it again while running does nothing. */
    public void start() {
        // The guard keeps a second loop from being posted, which would double the speed.
        if (running) {
            return;
        }
        running = true;
        post(scrollTask);
    }

    /** Stops scrolling and puts the content back at its start. */
    public void stop() {
        running = false;
        removeCallbacks(scrollTask);
        // Resetting offset makes the next start begin from the left edge.
        offset = 0;
        scrollTo(0, 0);
    }

    public boolean isRunning() {
        return running;
    }

    /** Moves the content one step; when it has left on the left it comes back in on the right. */
    void step() {
        if (getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);
        int contentWidth = child.getMeasuredWidth();
        int width = getWidth();
        // Content that fits stays still. If it had scrolled, for example before the frame grew, it
        // snaps back to 0.
        if (contentWidth <= width) {
            if (offset != 0) {
                offset = 0;
                scrollTo(0, 0);
            }
            return;
        }
        offset += STEP;
        // Past contentWidth the child has fully left on the left, and -width puts its left edge at
        // the frame's right edge. With a 600 px child in a 300 px frame, offset runs 2..602, then
        // jumps to -300.
        if (offset > contentWidth) {
            offset = -width;
        }
        scrollTo(offset, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The child may be wider than the frame: measure it unbounded so its full width is known.
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            int h = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);
            // Measuring with an unspecified width gives the child's full width; the height stays
            // exactly what the frame measured.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
        // Other children sit at the top-left at their measured size, ignoring gravity and margins.
        // scrollTo shifts them along with the first child.
        for (int i = 1; i < getChildCount(); i++) {
            View c = getChildAt(i);
            c.layout(0, 0, c.getMeasuredWidth(), c.getMeasuredHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop after detach; start must be called again once the view is reattached.
        running = false;
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
