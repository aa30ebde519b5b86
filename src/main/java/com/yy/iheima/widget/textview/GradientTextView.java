package com.yy.iheima.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A room name that can shine: while animating, a light band sweeps over the text drawn in the
 * gradient colour; otherwise the text is drawn plainly in its text colour.
 */
public class GradientTextView extends TextView {
    private static final int SWEEP_STEP_DIVISOR = 15;
    private static final long FRAME_DELAY_MS = 60;

    private final Matrix gradientMatrix = new Matrix();
    private LinearGradient gradient;
    private int gradientColor = Color.WHITE;
    private boolean animating;
    private int translate;
    private int gradientWidth;

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The colour the shining text is drawn in (the band is a lighter tone of it). */
    public void setGradientTextColor(int color) {
        gradientColor = color;
        // Dropping the gradient makes onDraw rebuild it with the new colour on the next frame.
        gradient = null;
        invalidate();
    }

    /** Starts or stops the sweeping light band. */
    public void setGradientAnimating(boolean animating) {
        // A repeated call returns early, so the sweep position is not reset.
        if (this.animating == animating) {
            return;
        }
        this.animating = animating;
        if (!animating) {
            // The shader is removed so the text draws in its plain text colour again.
            getPaint().setShader(null);
            gradient = null;
        }
        translate = 0;
        invalidate();
    }

    public boolean isGradientAnimating() {
        return animating;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient's span equals the view width, so it has to be rebuilt when the size
        // changes.
        gradient = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before layout the width is 0. No gradient is built then, but the delayed redraw below
        // keeps trying until the view has a width.
        if (animating && getWidth() > 0) {
            if (gradient == null) {
                gradientWidth = getWidth();
                // The band is 70% of the way toward white. Pure red (255,0,0) becomes
                // (255,178,178).
                int light = blend(gradientColor, Color.WHITE, 0.7f);
                // The gradient spans -width..0, so it starts just left of the text. The matrix
                // translation moves it across.
                gradient = new LinearGradient(-gradientWidth, 0, 0, 0,
                        new int[]{gradientColor, light, gradientColor}, new float[]{0f, 0.5f, 1f},
                        Shader.TileMode.CLAMP);
                getPaint().setShader(gradient);
            }
            // Each frame moves the band width/15 px, and at least 1 px. At 300 px wide that is 20
            // px per 60 ms frame. Translate runs from -300 to 600, about 45 frames or 2.7 s per
            // sweep.
            translate += Math.max(1, gradientWidth / SWEEP_STEP_DIVISOR);
            if (translate > 2 * gradientWidth) {
                translate = -gradientWidth;
            }
            gradientMatrix.setTranslate(translate, 0);
            gradient.setLocalMatrix(gradientMatrix);
        }
        super.onDraw(canvas);
        if (animating) {
            // This is the redraw loop. It ends once animating is false, because onDraw stops
            // posting.
            postInvalidateDelayed(FRAME_DELAY_MS);
        }
    }

    private static int blend(int from, int to, float ratio) {
        float inverse = 1f - ratio;
        int r = (int) (Color.red(from) * inverse + Color.red(to) * ratio);
        int g = (int) (Color.green(from) * inverse + Color.green(to) * ratio);
        int b = (int) (Color.blue(from) * inverse + Color.blue(to) * ratio);
        // The alpha comes from the base colour only.
        return Color.argb(Color.alpha(from), r, g, b);
    }
}
