/*
 * Draws its icon with a pie-shaped wedge erased from it, and shrinks the wedge to nothing over a
 * set time so the icon is uncovered by a sweeping edge. startArcMove hides the icon; after a
 * delay, a posted runnable records the start time and sets running. onDraw turns the elapsed time
 * into eased progress and keeps invalidating until the duration has passed. onMeasure sizes the
 * view at twice as tall as it is wide and rebuilds the arc bounds for that width.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.yy.yymeet.R;

public class GuideCallbackArcMoveView extends View {
    private boolean clockwise = true;

    private int durationMs = 200;
    private long startTime = 0;
    private RectF arcBounds;
    /**
     * Wedge size at the start of a run. It is negative when counter-clockwise so that drawArc
     * sweeps the other way from its start angle of 90 degrees, which points straight down.
     */
    private int sweepAngle = 180;
    private Drawable icon;
    private Paint paint;
    /**
     * False from startArcMove until the delayed start runs; onDraw draws nothing while it is
     * false.
     */
    private boolean running = false;
    private float speedFactor = 1.0f;

    class StartRunnable implements Runnable {
        @Override
        public void run() {
            running = true;
            startTime = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    private StartRunnable startRunnable = new StartRunnable();

    public GuideCallbackArcMoveView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        // Index 1 holds the icon, 0 the direction and 2 the speed factor. Arc bounds are built
        // only when an icon is present, the same condition onMeasure tests before touching them.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GuideCallBackArc,
                defStyle, 0);
        if (array != null) {
            icon = array.getDrawable(1);
            clockwise = array.getBoolean(0, clockwise);
            speedFactor = array.getFloat(2, speedFactor);

            if (icon != null) {

                if (!clockwise) {
                    sweepAngle = -180;
                    int space = 10;
                    // A circle of radius width+10 centred on the left edge at mid-height of a
                    // 2w-tall view, so the -180 sweep from straight down covers the half-disc
                    // toward the view.
                    arcBounds = new RectF(
                            -icon.getIntrinsicWidth() - space,
                            -space,
                            icon.getIntrinsicWidth() + space,
                            (icon.getIntrinsicWidth() << 1) + space);
                } else {
                    int space = 10;
                    // A circle of radius width+10 centred at (w, w), the right edge at mid-height
                    // of a 2w-tall view, so the +180 sweep from straight down covers the left
                    // half-disc.
                    arcBounds = new RectF(
                            -space,
                            -space,
                            (icon.getIntrinsicWidth() << 1) + space,
                            (icon.getIntrinsicWidth() << 1) + space
                            );
                }
            }
            array.recycle();
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

    }

    public GuideCallbackArcMoveView(Context context) {
        this(context, null);
    }

    public GuideCallbackArcMoveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (icon != null) {
            int wm = MeasureSpec.getMode(widthMeasureSpec);
            int hm = MeasureSpec.getMode(heightMeasureSpec);

            // If either side is exact, the width wins unless half the exact height is larger, and
            // the height is always twice the width. An exact width of 40 with a loose height gives
            // 40x80; an exact height of 100 with a loose width gives 50x100.
            if (wm == MeasureSpec.EXACTLY || hm == MeasureSpec.EXACTLY) {
                int wp = MeasureSpec.getSize(widthMeasureSpec);
                int hp = MeasureSpec.getSize(heightMeasureSpec);

                int w = wm == MeasureSpec.EXACTLY ? wp : 0;
                int h = hm == MeasureSpec.EXACTLY ? hp >> 1 : 0;
                w = Math.max(w, h);
                h = w << 1;

                setMeasuredDimension(w, h);

                int space = 10;

                if (!clockwise) {
                    arcBounds.set(-w - space, -space, w + space, (w << 1) + space);
                } else {
                    arcBounds.set(-space, -space, (w << 1) + space, (w << 1) + space);
                }

            } else {
                setMeasuredDimension(icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** Runs the arc animation for durationMs, starting delayMs from now. */
    public void startArcMove(int durationMs, int delayMs) {
        // Clearing running hides the icon until the delayed start. Removing the pending runnable
        // makes a second call restart the delay rather than start twice.
        this.durationMs = durationMs;
        running = false;
        removeCallbacks(startRunnable);
        postDelayed(startRunnable, delayMs);
    }

    /**
     * Maps linear progress p to 1-(1-p)^(2*speedFactor); for example, p = 0.5 with speedFactor 1
     * gives 0.75.
     */
    public float easeOut(float percent) {
        if (speedFactor == 1.0f) {
            return 1.0f - (1.0f - percent) * (1.0f - percent);
        } else {
            return (float) (1.0 - Math.pow(1.0f - percent, 2.0f * speedFactor));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        long elapsedTime = now - startTime;

        if (running && icon != null && arcBounds != null) {
            // The icon and the DST_OUT wedge go into an offscreen layer so the wedge erases only
            // icon pixels and not whatever lies behind the view.
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                    Canvas.MATRIX_SAVE_FLAG |
                            Canvas.CLIP_SAVE_FLAG |
                            Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                            Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                            Canvas.CLIP_TO_LAYER_SAVE_FLAG);

            icon.setBounds(0, 0, getWidth(), getHeight());
            icon.draw(canvas);

            if (startTime != 0) {
                float per = (float) elapsedTime / durationMs;
                per = easeOut(per);
                // The wedge shrinks from the full sweep to zero: at eased progress 0.75 and a
                // sweep of 180 it is 45 degrees from straight down, so the uncovered part grows
                // from the top round to the bottom.
                float drawSweep = sweepAngle - sweepAngle * per;

                canvas.drawArc(arcBounds, 90, drawSweep, true, paint);
            }

            canvas.restoreToCount(layer);
        }

        // The frame on which the duration is exceeded resets startTime and invalidates once more,
        // so the next frame shows the whole icon with no wedge while running stays true.
        if (startTime != 0) {
            if (elapsedTime > durationMs) {
                startTime = 0;
            }
            invalidate();
        }
    }
}
