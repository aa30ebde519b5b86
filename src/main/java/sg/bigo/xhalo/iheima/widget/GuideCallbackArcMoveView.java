/*
 * A View that draws a drawable and covers it with a pie-shaped wedge that shrinks over duration
 * ms, revealing the drawable. The wedge is drawn with a DST_OUT paint inside an offscreen layer,
 * so it erases pixels instead of painting white. Nothing is drawn until StartRunnable runs. From
 * then on, onDraw invalidates itself each frame until the elapsed time exceeds duration, then
 * resets startTime to 0. After that the drawable stays fully visible. gcba_left selects which side
 * the half disc sits on, and gcba_factor shapes the easing.
 */
package sg.bigo.xhalo.iheima.widget;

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

import sg.bigo.xhalo.R;

public class GuideCallbackArcMoveView extends View {

    private boolean left = true;

    private RectF rect;

    private Paint paint;

    private int duration = 200;

    private long startTime = 0;

    private int sweepAngle = 180;

    private boolean started = false;

    /**
     * Whatever posts or calls this runnable starts the reveal; it records the start time on the
     * uptime clock that onDraw also reads.
     */
    private StartRunnable startRunnable = new StartRunnable();

    private float factor = 1.0f;

    class StartRunnable implements Runnable {

        @Override public void run() {
            started = true;
            startTime = SystemClock.uptimeMillis();
            invalidate();
        }

    }

    private Drawable drawable;

    public GuideCallbackArcMoveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideCallbackArcMoveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GuideCallBackArc, defStyle, 0);
        if (a != null) {
            drawable = a.getDrawable(R.styleable.GuideCallBackArc_gcba_drawable);
            left = a.getBoolean(R.styleable.GuideCallBackArc_gcba_left, left);
            factor = a.getFloat(R.styleable.GuideCallBackArc_gcba_factor, factor);
            if (drawable != null) {
                if (!left) {
                    sweepAngle = -180;
                    // For the right-hand case, the disc is centered on the view's left edge, and
                    // the sweep of -180 runs counterclockwise from the bottom to the top. The 10
                    // px margin keeps the wedge past the drawable's edges.
                    rect = new RectF(-drawable.getIntrinsicWidth() - 10, -10, drawable.getIntrinsicWidth() + 10, (drawable
                            .getIntrinsicWidth() << 1) + 10);
                } else {
                    // For the left-hand case, the disc is centered at (width, width), on the
                    // view's right edge, and the sweep of 180 runs clockwise from the bottom
                    // through the left to the top.
                    rect = new RectF(-10, -10, (drawable.getIntrinsicWidth() << 1) + 10, (drawable
                            .getIntrinsicWidth() << 1) + 10);
                }
            }
            a.recycle();
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (drawable != null) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

            if (widthSpecMode == MeasureSpec.EXACTLY || heightSpecMode == MeasureSpec.EXACTLY) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int height = MeasureSpec.getSize(heightMeasureSpec);

                // The radius is the exact width, or half the exact height, whichever is larger.
                // For example, an exact width of 60 with a wrapped height gives a 60x120 view and,
                // in the left-hand case, a rect of (-10, -10, 130, 130).
                int radius = Math.max(widthSpecMode == MeasureSpec.EXACTLY ? width : 0,
                        heightSpecMode == MeasureSpec.EXACTLY ? height >> 1 : 0);
                setMeasuredDimension(radius, radius << 1);

                if (!left) {
                    rect.set(-radius - 10, -10, radius + 10, (radius << 1) + 10);
                } else {
                    rect.set(-10, -10, (radius << 1) + 10, (radius << 1) + 10);
                }
            } else {
                setMeasuredDimension(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * With factor 1 this eases out quadratically: an input of 0.5 gives 0.75. A factor of 2 raises
     * to the fourth power, so 0.5 gives 0.9375.
     */
    public float interpolate(float input) {
        float output;
        if (factor == 1.0f) {
            output = 1.0f - (1.0f - input) * (1.0f - input);
        } else {
            output = (float) (1.0f - Math.pow(1.0f - input, factor * 2.0f));
        }
        return output;
    }

    @Override protected void onDraw(Canvas canvas) {
        long currentTime = SystemClock.uptimeMillis() - startTime;
        if (started && drawable != null && rect != null) {

            // The layer is needed for DST_OUT. Without it, the wedge would also clear pixels drawn
            // beneath this view.
            int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);

            if (startTime != 0) {
                float angle = currentTime / (float) duration;
                // The erased sweep is sweepAngle * (1 - interpolate). At 100 ms of 200 with factor
                // 1, 180 * 0.25 = 45 degrees is still hidden.
                canvas.drawArc(rect, 90, sweepAngle + (-sweepAngle) * interpolate(angle), true, paint);
            }
            canvas.restoreToCount(saveCount);
        }

        // The redraw loop depends only on startTime. The frame after startTime is reset draws the
        // whole drawable with no wedge and stops invalidating.
        if (startTime != 0) {
            if (currentTime > duration) {
                startTime = 0;
            }
            invalidate();
        }

    }

}
