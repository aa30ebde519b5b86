/*
 * Draws an animated radar sweep of up to three concentric circles around the point given to
 * startScan, until stopScan is called. Each onDraw derives the sweep from elapsed time modulo a 3
 * s period and places the rings RING_STEP apart. It picks one of three radial-gradient paints
 * according to the band that a ring's radius falls in, then invalidates itself to request the next
 * frame. The gradients are built lazily on the first draw with a non-zero center.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.yy.iheima.util.SystemUtils;

public class RadarView extends View {

    /**
     * Radii are converted from dp to px: a 30 dp base and 50 dp steps give band limits at 80, 130
     * and 180 dp.
     */
    private static final int BASE_RADIUS = SystemUtils.dipToPx(30);
    private static final int RING_STEP = SystemUtils.dipToPx(50);
    private static final int MIDDLE_RING_RADIUS = BASE_RADIUS + RING_STEP;
    private static final int OUTER_RING_RADIUS = BASE_RADIUS + RING_STEP * 2;
    private static final int OUTERMOST_RING_RADIUS = BASE_RADIUS + RING_STEP * 3;

    // 圆圈动画实现
    private float centerX;
    private float centerY;

    private Paint innerPaint = new Paint();
    private Paint middlePaint = new Paint();
    private Paint outerPaint = new Paint();

    private RadialGradient innerGradient;
    private RadialGradient middleGradient;
    private RadialGradient outerGradient;

    /**
     * A radius of 0 for ring 2 or 3 means the ring is not shown yet; each one is switched on when
     * the ring before it first passes the middle radius.
     */
    private int ring1Radius = BASE_RADIUS;
    private int ring2Radius = 0;
    private int ring3Radius = 0;

    private int sweepPeriodMs = 3 * 1000;

    private long startTime = 0;

    private boolean running = false;

    public RadarView(Context context) {
        super(context);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When stopped, only the default drawing runs and no invalidate is issued, so the frame
        // loop ends.
        if (!running) {
            super.onDraw(canvas);
            return;
        }

        final int progressIncrement = OUTERMOST_RING_RADIUS - BASE_RADIUS;

        // Maps elapsed time onto 0 up to just under 150 dp per period. At 1 px per dp, 1500 ms
        // elapsed gives 1500 * 150 / 3000 = 75.
        int ringRadius = (int) ((System.currentTimeMillis() - startTime) % sweepPeriodMs * progressIncrement / sweepPeriodMs);

        // draw first ring
        ring1Radius = BASE_RADIUS + ringRadius;
        if (ring1Radius > OUTERMOST_RING_RADIUS) {
            ring1Radius = BASE_RADIUS;
        }
        if (ring1Radius > OUTER_RING_RADIUS) {
            canvas.drawCircle(centerX, centerY, ring1Radius, outerPaint);
        } else if (ring1Radius > MIDDLE_RING_RADIUS) {
            // Ring 2 comes on the first time ring 1 enters the middle band and stays on until
            // startScan resets it.
            if (ring2Radius == 0) {
                ring2Radius = BASE_RADIUS;
            }
            canvas.drawCircle(centerX, centerY, ring1Radius, middlePaint);
        } else if (ring1Radius > BASE_RADIUS) {
            canvas.drawCircle(centerX, centerY, ring1Radius, innerPaint);
        }

        // draw second ring
        if (ring2Radius != 0) {
            // Keeps ring 2 one step behind ring 1, wrapping ahead when ring 1 is near the base. At
            // 1 px per dp, a sweep of 20 gives ring 1 = 50 and ring 2 = 50 + 100 = 150, while a
            // sweep of 70 gives ring 1 = 100 and ring 2 = 50.
            if (ringRadius > RING_STEP) {
                ring2Radius = ring1Radius - RING_STEP;
            } else {
                ring2Radius = ring1Radius + RING_STEP * 2;
            }
        }
        if (ring2Radius > OUTER_RING_RADIUS) {
            canvas.drawCircle(centerX, centerY, ring2Radius, outerPaint);
        } else if (ring2Radius > MIDDLE_RING_RADIUS) {
            if (ring3Radius == 0) {
                ring3Radius = BASE_RADIUS;
            }
            canvas.drawCircle(centerX, centerY, ring2Radius, middlePaint);
        } else if (ring2Radius > BASE_RADIUS) {
            canvas.drawCircle(centerX, centerY, ring2Radius, innerPaint);
        }

        // draw third ring
        if (ring3Radius != 0) {
            // Keeps ring 3 two steps behind ring 1, wrapping to one step ahead, so the three rings
            // stay spread around the 150 dp cycle.
            if (ringRadius > RING_STEP * 2) {
                ring3Radius = ring1Radius - RING_STEP * 2;
            } else {
                ring3Radius = ring1Radius + RING_STEP;
            }
        }
        if (ring3Radius > OUTER_RING_RADIUS) {
            canvas.drawCircle(centerX, centerY, ring3Radius, outerPaint);
        } else if (ring3Radius > MIDDLE_RING_RADIUS) {
            canvas.drawCircle(centerX, centerY, ring3Radius, middlePaint);
        } else if (ring3Radius > BASE_RADIUS) {
            canvas.drawCircle(centerX, centerY, ring3Radius, innerPaint);
        }

        // With centerX at 0, either before startScan or when started with x = 0, no gradients are
        // made and no invalidate is issued, so no further frames are requested.
        if (centerX != 0) {
            // Each gradient is bound to the center current at its creation and is never rebuilt
            // afterwards.
            if (innerGradient == null) {
                innerGradient = new RadialGradient(centerX, centerY, BASE_RADIUS + RING_STEP, new int[] { 0x5F0000FF, 0x3F0000FF },
                        null, Shader.TileMode.REPEAT);
                innerPaint.setShader(innerGradient);
            }
            if (middleGradient == null) {
                middleGradient = new RadialGradient(centerX, centerY, BASE_RADIUS + RING_STEP * 2, new int[] { 0x5F0000FF, 0x1F0000FF },
                        null, Shader.TileMode.REPEAT);
                middlePaint.setShader(middleGradient);
            }
            if (outerGradient == null) {
                outerGradient = new RadialGradient(centerX, centerY, BASE_RADIUS + RING_STEP * 3, new int[] { 0x5F0000FF, 0xFFE7E6FF },
                        null, Shader.TileMode.REPEAT);
                outerPaint.setShader(outerGradient);
            }
            invalidate();
        }

    }

    /**
     * Ignored while running, so the center cannot move mid-scan; a new scan restarts the clock and
     * hides rings 2 and 3.
     */
    public void startScan(int x, int y) {
        if (!running) {
            startTime = System.currentTimeMillis();
            running = true;
            centerX = x;
            centerY = y;
            ring1Radius = BASE_RADIUS;
            ring2Radius = 0;
            ring3Radius = 0;
            invalidate();
        }
    }

    /**
     * Clears running so that the next onDraw draws only the background.
     */
    public void stopScan() {
        startTime = 0;
        running = false;
        invalidate();
    }

}
