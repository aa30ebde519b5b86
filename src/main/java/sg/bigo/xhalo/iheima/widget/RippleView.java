/*
 * Draws up to three white right-half discs (arcs from 270 degrees sweeping 180) centered on the
 * point given to start. Each grows one pixel per frame and fades once it reaches maxRingRadius.
 * Each onDraw advances the rings and calls invalidate, so frames keep coming until all three are
 * done; onDraw then posts animationTask on the main-thread handler after one second instead. Ring
 * 2 starts on the frame ring 1 reaches maxRingRadius, and ring 3 on the frame ring 2 does, which
 * staggers them. stop clears running and drops any pending task, so no rings are drawn.
 */
package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import sg.bigo.xhalo.iheima.util.DisplayUtils;

/**
 * 水波纹效果
 *
 */
public class RippleView extends View {
    static final int baseRadius = DisplayUtils.dpToPx(14);
    private static final int ringStep = DisplayUtils.dpToPx(5);
    private static final int minRingRadius = baseRadius + ringStep;
    private static final int maxRingRadius = baseRadius + ringStep * 2;
    private static final int outerRingRadius = baseRadius + ringStep * 3;
    int ring1Radius;
    private float centerX;
    private float centerY;
    int ring2Radius;
    int ring3Radius;
    int ring1Alpha;
    int ring2Alpha;
    int ring3Alpha;
    private Paint ring1Paint = new Paint();
    private Paint ring2Paint = new Paint();
    private Paint ring3Paint = new Paint();
    private RectF ring1Bounds = new RectF();
    private RectF ring2Bounds = new RectF();
    private RectF ring3Bounds = new RectF();
    /**
     * While false, onDraw draws no rings and start may begin a new run; start is ignored while it
     * is true.
     */
    boolean running = false;
    /**
     * A done flag keeps its ring from changing until restartRings clears it.
     */
    boolean ring1Done = false;
    boolean ring2Done = false;
    boolean ring3Done = false;

    /**
     * Bound to the main looper, so animationTask runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable animationTask = new LazyAdapter(this);

    public RippleView(Context context) {
        super(context);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) {
            super.onDraw(canvas);
        } else if (ring1Done && ring2Done && ring3Done) {
            // This path does not invalidate, so the frame loop pauses here until something
            // invalidates the view again.
            handler.postDelayed(animationTask, 1000);
        } else {
            if (!ring1Done) {
                ring1Radius += 1;
                if (ring1Radius >= maxRingRadius) {
                    // With alpha starting at 40, a ring fades out over 40 frames after reaching
                    // maxRingRadius and keeps growing the whole time.
                    ring1Alpha -= 1;
                }
                if (ring1Alpha <= 0) {
                    // Reset to baseRadius, which also keeps it from matching maxRingRadius and
                    // starting ring 2 again.
                    ring1Radius = baseRadius;
                    ring1Alpha = 0;
                    ring1Done = true;
                }
                ring1Paint.setAlpha(ring1Alpha);
                ring1Bounds.set(centerX - ring1Radius, centerY - ring1Radius, centerX + ring1Radius, centerY + ring1Radius);
                canvas.drawArc(ring1Bounds, 270, 180, true, ring1Paint);
            }

            if (!ring2Done) {
                // Runs after ring 1 has been updated this frame, so it sees ring 1's new radius;
                // ring 1 equals maxRingRadius for exactly one frame per cycle.
                if (ring1Radius == maxRingRadius) {
                    ring2Radius = baseRadius + 1;
                    ring2Alpha = 40;
                }
                // A radius of 0 or baseRadius means ring 2 has not started, so nothing is drawn
                // for it.
                if (ring2Radius > baseRadius) {
                    ring2Radius += 1;
                    if (ring2Radius >= maxRingRadius) {
                        ring2Alpha -= 1;
                    }
                    if (ring2Alpha <= 0) {
                        // Reset to 0 rather than baseRadius; either value fails the start check
                        // above, so the ring stays undrawn.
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
                if (ring2Radius == maxRingRadius) {
                    ring3Radius = baseRadius + 1;
                    ring3Alpha = 40;
                }
                if (ring3Radius > baseRadius) {
                    ring3Radius += 1;
                    if (ring3Radius >= maxRingRadius) {
                        ring3Alpha -= 1;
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
            invalidate();
        }
    }

    public void start(int centerX, int centerY) {
        if (!running) {
            running = true;
            this.centerX = centerX;
            this.centerY = centerY;

            ring1Radius = baseRadius;
            ring2Radius = 0;
            ring3Radius = 0;

            ring1Done = false;
            ring2Done = false;
            ring3Done = false;

            ring1Paint.setAntiAlias(true);
            // setColor replaces the whole ARGB value, so the alpha of 40 must be set after it.
            ring1Paint.setColor(Color.WHITE);
            ring1Paint.setStrokeWidth(1);
            ring1Paint.setAlpha(40);
            ring1Paint.setStyle(Style.FILL_AND_STROKE);

            ring2Paint.setAntiAlias(true);
            ring2Paint.setColor(Color.WHITE);
            ring2Paint.setStrokeWidth(1);
            ring2Paint.setAlpha(40);
            ring2Paint.setStyle(Style.FILL_AND_STROKE);

            ring3Paint.setAntiAlias(true);
            ring3Paint.setColor(Color.WHITE);
            ring3Paint.setStrokeWidth(1);
            ring3Paint.setAlpha(40);
            ring3Paint.setStyle(Style.FILL_AND_STROKE);

            // Removing the task first leaves at most one pending copy of it.
            handler.removeCallbacks(animationTask);
            handler.postDelayed(animationTask, 500);
        }
    }

    /** Begins the next cycle of the rings from the centre. */
    final void restartRings() {
        ring1Radius = baseRadius;
        ring1Alpha = 40;
        ring2Radius = 0;
        ring3Radius = 0;
        ring1Done = false;
        ring2Done = false;
        ring3Done = false;
        // Rings 2 and 3 are parked at radius 0, so only ring 1 grows until it reaches
        // maxRingRadius.
        ring1Paint.setAlpha(40);
        ring2Paint.setAlpha(40);
        ring3Paint.setAlpha(40);
        invalidate();
    }

    public void stop() {
        running = false;

        // The redraw takes the not-running branch of onDraw, which clears the rings from the
        // screen.
        invalidate();
        handler.removeCallbacks(animationTask);
    }

}
