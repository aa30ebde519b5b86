/*
 * Draws three white right-hand half-discs that grow outward from a point by one pixel per frame
 * and then fade; each one starts when the one before it reaches maxRadius. startRipple resets the
 * state and schedules animationRunnable 500 ms later on a main-thread handler. onDraw steps the
 * rings and invalidates itself until all three are done, then schedules animationRunnable again
 * after 1 s. stopRipple stops drawing and removes pending callbacks.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.yy.iheima.util.SystemUtils;

public class RippleView extends View {

    /**
     * Radii are converted from dp to px; the rings begin fading once they reach maxRadius, 14 + 2
     * * 5 = 24 dp.
     */
    static final int baseRadius = SystemUtils.dipToPx(14);
    private static final int ringStep = SystemUtils.dipToPx(5);
    private static final int ringOneRadius = baseRadius + ringStep;
    private static final int maxRadius = baseRadius + ringStep * 2;
    private static final int outerRingRadius = baseRadius + ringStep * 3;


    // 圆圈动画实现
    private float centerX;
    private float centerY;

    private Paint ring1Paint = new Paint();
    private Paint ring2Paint = new Paint();
    private Paint ring3Paint = new Paint();

    private RectF ring1Bounds = new RectF();
    private RectF ring2Bounds = new RectF();
    private RectF ring3Bounds = new RectF();

    /**
     * Current radius and alpha of each ring; a radius of 0 for ring 2 or 3 means that ring has not
     * started.
     */
    int ring1Radius;
    int ring2Radius;
    int ring3Radius;
    int ring1Alpha;
    int ring2Alpha;
    int ring3Alpha;

    public RippleView(Context context) {
        super(context);
    }

    public RippleView(Context context, AttributeSet set) {
        super(context, set);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!animating) {
            super.onDraw(canvas);
            return;
        }
        // With all rings done, this frame draws nothing and skips invalidate, so the loop pauses
        // until animationRunnable runs 1 s later.
        if (ring1Done && ring2Done && ring3Done) {
            handler.postDelayed(animationRunnable, 1000);
            return;
        }

        if (!ring1Done) {
            // The radius grows by 1 px per frame, and from maxRadius on the alpha drops by 1 per
            // frame. At alpha 0 the ring resets and is marked done, so an alpha of 40 gives 40
            // fading frames.
            ring1Radius++;
            if (ring1Radius >= maxRadius) {
                ring1Alpha--;
            }
            if (ring1Alpha <= 0) {
                ring1Radius = baseRadius;
                ring1Alpha = 0;
                ring1Done = true;
            }
            ring1Paint.setAlpha(ring1Alpha);
            ring1Bounds.set(centerX - ring1Radius, centerY - ring1Radius, centerX + ring1Radius, centerY + ring1Radius);
            // Draws a wedge starting at 270 degrees (the top) and sweeping 180 degrees clockwise,
            // which is the right half of the disc.
            canvas.drawArc(ring1Bounds, 270, 180, true, ring1Paint);
        }

        if (!ring2Done) {
            // Ring 2 starts only on the frame where ring 1's radius equals maxRadius exactly;
            // since the radius rises by 1 each frame, this happens once per pass.
            if (ring1Radius == maxRadius) {
                ring2Radius = baseRadius + 1;
                ring2Alpha = 40;
            }
            // A radius above baseRadius marks a running ring; 0 means the ring is idle.
            if (ring2Radius > baseRadius) {
                ring2Radius++;
                if (ring2Radius >= maxRadius) {
                    ring2Alpha--;
                }
                if (ring2Alpha <= 0) {
                    ring2Radius = 0;
                    ring2Alpha = 0;
                    ring2Done = true;
                }
                ring2Paint.setAlpha(ring2Alpha);
                ring2Bounds.set(centerX - ring2Radius, centerY - ring2Radius, centerX + ring2Radius, centerY + ring2Radius);
                canvas.drawArc(ring2Bounds, 270, 180, true, ring2Paint);
            }
        }

        if (!ring3Done) {
            // Ring 3 is started by ring 2 in the same way that ring 2 is started by ring 1.
            if (ring2Radius == maxRadius) {
                ring3Radius = baseRadius + 1;
                ring3Alpha = 40;
            }
            if (ring3Radius > baseRadius) {
                ring3Radius++;
                if (ring3Radius >= maxRadius) {
                    ring3Alpha--;
                }
                if (ring3Alpha <= 0) {
                    ring3Radius = 0;
                    ring3Alpha = 0;
                    ring3Done = true;
                }
                ring3Paint.setAlpha(ring3Alpha);
                ring3Bounds.set(centerX - ring3Radius, centerY - ring3Radius, centerX + ring3Radius, centerY + ring3Radius);
                canvas.drawArc(ring3Bounds, 270, 180, true, ring3Paint);
            }
        }

        // Requests the next frame immediately, so the rings advance once per draw.
        invalidate();
    }

    boolean animating = false;
    boolean ring1Done = false;
    boolean ring2Done = false;
    boolean ring3Done = false;

    /**
     * Ignored while animating; otherwise it resets every ring and sets each paint to white at
     * alpha 40.
     */
    public void startRipple(int x, int y) {
        if (!animating) {
            animating = true;
            centerX = x;
            centerY = y;
            ring1Radius = baseRadius;
            ring2Radius = 0;
            ring3Radius = 0;

            ring1Done = false;
            ring2Done = false;
            ring3Done = false;

            ring1Paint.setAntiAlias(true);
            ring1Paint.setColor(Color.WHITE);
            ring1Paint.setStrokeWidth(1);
            ring1Paint.setAlpha(40);
            ring1Paint.setStyle(Paint.Style.FILL_AND_STROKE);

            ring2Paint.setAntiAlias(true);
            ring2Paint.setColor(Color.WHITE);
            ring2Paint.setStrokeWidth(1);
            ring2Paint.setAlpha(40);
            ring2Paint.setStyle(Paint.Style.FILL_AND_STROKE);

            ring3Paint.setAntiAlias(true);
            ring3Paint.setColor(Color.WHITE);
            ring3Paint.setStrokeWidth(1);
            ring3Paint.setAlpha(40);
            ring3Paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Removing any pending run before posting keeps repeated starts from stacking
            // runnables.
            handler.removeCallbacks(animationRunnable);
            handler.postDelayed(animationRunnable, 500);

        }
    }

    public void stopRipple() {
        animating = false;
        invalidate();
        // Removes the runnable as well, so a pending run cannot resume the animation after a stop.
        handler.removeCallbacks(animationRunnable);
    }

    /**
     * Bound to the main looper, so animationRunnable runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable animationRunnable = new RippleTicker(this);
}
