package com.yy.mobile.ui.shenqu.tanmu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Barrage over the video: lines fly from the right edge to the left across a number of lanes,
 * each taking its given duration to cross; a new line takes the first lane whose last line has
 * moved a gap clear of the right edge, or waits until one has.
 */
public class BarrageView extends View {

    /** A line on its way. */
    static final class Shell {
        final Bitmap bitmap;
        final long duration;
        int lane = -1;
        long start;
        float x;

        Shell(Bitmap bitmap, long duration) {
            this.bitmap = bitmap;
            // At least 1 ms, so speed never divides by zero.
            this.duration = Math.max(1, duration);
        }

        /** Pixels per ms to cross a view of width. */
        float speed(int width) {
            // A line travels the view width plus its own width, so it has fully left the view when
            // its time is up. Example: a 100 px line in a 500 px view over 3000 ms moves 0.2 px
            // per ms.
            return (width + bitmap.getWidth()) / (float) duration;
        }
    }

    private final ShellBuilder builder = new ShellBuilder();
    private final List<Shell> flying = new ArrayList<Shell>();
    private final LinkedList<Shell> waiting = new LinkedList<Shell>();
    /**
     * Never below 1, so freeLane always has at least lane 0 to try.
     */
    private int lines = 1;
    private int shellGapPx;
    private int laneHeightPx;

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPowerTextSize(14);
        setShellGap(12);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setCurruntDanmuType(ShellBuilder.DanmuType type) {
        builder.setType(type);
    }

    public void setLines(int lines) {
        this.lines = Math.max(1, lines);
    }

    public int getLines() {
        return lines;
    }

    public void setShowMedal(boolean show) {
        builder.setShowMedal(show);
    }

    /** The text size, in sp. */
    public void setPowerTextSize(int sp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        builder.setTextSize(px);
        builder.setPadding(dp(4));
        // A lane is 1.4 times the text size plus 8dp above and below. The bitmap padding stays 4dp
        // whatever the text size.
        laneHeightPx = (int) (px * 1.4f) + dp(8) * 2;
    }

    /** The gap between lines of a lane, in dp. */
    public void setShellGap(int dp) {
        shellGapPx = dp(dp);
    }

    /** A plain line (white) that crosses in durationMs; an empty text only wakes the view. */
    public void addText(String text, int durationMs) {
        // An empty text adds no line, but it still invalidates, so waiting lines get another try
        // at launch.
        if (text != null && text.length() > 0) {
            enqueue(new Shell(builder.build(text, Color.WHITE, null), durationMs));
        }
        invalidate();
    }

    /** A noble's line in its colour, after its medals, crossing in durationMs. */
    public void addNobleBarrage(String text, int durationMs, int textColor, List<Bitmap> medals) {
        // Unlike addText, an empty text still makes a line (its band and medals).
        enqueue(new Shell(builder.build(text == null ? "" : text, textColor, medals), durationMs));
        invalidate();
    }

    private void enqueue(Shell shell) {
        waiting.add(shell);
        // Tries to start at once. With no free lane, or no width yet, the line waits for a later
        // frame or a size change.
        launch(SystemClock.uptimeMillis());
    }

    /** Whether no line is flying or waiting. */
    public boolean isBarrageFinished() {
        return flying.isEmpty() && waiting.isEmpty();
    }

    /** Clears every line. */
    public void clear() {
        flying.clear();
        waiting.clear();
        invalidate();
    }

    /** Starts waiting lines on lanes that are free. */
    void launch(long now) {
        int width = getWidth();
        // Before layout the width is 0, so lines wait and onSizeChanged starts them.
        if (width <= 0) {
            return;
        }
        Iterator<Shell> it = waiting.iterator();
        while (it.hasNext()) {
            Shell shell = it.next();
            int lane = freeLane(width);
            // Stops at the first line that finds no lane, which keeps the order: a later line
            // never overtakes one that is waiting.
            if (lane < 0) {
                return;
            }
            shell.lane = lane;
            shell.start = now;
            shell.x = width;
            flying.add(shell);
            it.remove();
        }
    }

    /** The first lane whose last line has cleared the right edge by the gap, or -1. */
    int freeLane(int width) {
        for (int lane = 0; lane < lines; lane++) {
            boolean free = true;
            for (Shell s : flying) {
                // A lane is busy while any of its lines has its tail plus the gap past the right
                // edge. Example: width 500, gap 24, a 100 px line leaves its lane free once x is
                // below 376.
                if (s.lane == lane && s.x + s.bitmap.getWidth() + shellGapPx > width) {
                    free = false;
                    break;
                }
            }
            if (free) {
                return lane;
            }
        }
        return -1;
    }

    /** Moves the lines to where they are at now and drops those gone past the left edge. */
    void advance(long now) {
        int width = getWidth();
        Iterator<Shell> it = flying.iterator();
        while (it.hasNext()) {
            Shell s = it.next();
            // The position comes from elapsed time, not from per-frame steps, so skipped frames do
            // not slow the lines.
            s.x = width - s.speed(width) * (now - s.start);
            if (s.x + s.bitmap.getWidth() < 0) {
                it.remove();
            }
        }
        // Launches after the moves and drops, so lanes freed in this frame take waiting lines
        // straight away.
        launch(now);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        advance(now);
        for (Shell s : flying) {
            canvas.drawBitmap(s.bitmap, s.x, s.lane * laneHeightPx, null);
        }
        // Frames are requested only while a line flies or waits, so an idle view stops drawing.
        if (!isBarrageFinished()) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        launch(SystemClock.uptimeMillis());
        invalidate();
    }
}
