package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The round avatar of a speaking member: while the ripple runs, rings spread out from the
 * avatar and fade, one cycle every second.
 */
public class CircledRippleImageView extends ImageView {
    static final long CYCLE_MS = 1000;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean rippling = false;
    private long rippleStart;

    public CircledRippleImageView(Context context) {
        super(context);
        init();
    }

    public CircledRippleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircledRippleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2);
    }

    public void startRipple() {
        if (!rippling) {
            rippling = true;
            // Phase is measured from this start, so each new ripple begins with the smallest ring.
            rippleStart = System.currentTimeMillis();
            invalidate();
        }
    }

    public void stopRipple() {
        if (rippling) {
            rippling = false;
            invalidate();
        }
    }

    public boolean isRippling() {
        return rippling;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!rippling) {
            return;
        }
        // Phase runs from 0 to 1 every second. At 250 ms on a 100-px view, the ring radius is 40 +
        // 10 * 0.25 = 42.5 px at alpha 191.
        float phase = ((System.currentTimeMillis() - rippleStart) % CYCLE_MS) / (float) CYCLE_MS;
        float inner = Math.min(getWidth(), getHeight()) / 2f * 0.8f;
        float outer = Math.min(getWidth(), getHeight()) / 2f;
        ringPaint.setAlpha((int) (255 * (1 - phase)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, inner + (outer - inner) * phase, ringPaint);
        // Redraws about 25 times a second. stopRipple ends the loop because onDraw then returns
        // before posting again.
        postInvalidateDelayed(40);
    }
}
