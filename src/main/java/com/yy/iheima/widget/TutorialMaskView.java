package com.yy.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A tutorial over the whole screen: a dark veil with the tutorial picture drawn at the place and
 * size given, pointing at the part of the screen it explains.
 */
public class TutorialMaskView extends View {
    /**
     * Alpha 0xB3 = 179/255, which is about 70% opaque black.
     */
    private static final int VEIL_COLOR = 0xB3000000;

    private Drawable maskImage;
    private final Rect imageBounds = new Rect();

    public TutorialMaskView(Context context) {
        super(context);
        // A clickable view consumes the touches it receives, so taps on the veil are not handled
        // by the views beneath it.
        setClickable(true);
    }

    /** Shows the picture with its top-left corner at (left, top) and the given size. */
    public void setMask(int drawableId, int left, int top, int width, int height) {
        maskImage = getResources().getDrawable(drawableId);
        // The last two arguments are a size, not a corner. Example: (20, 40, 100, 50) gives
        // Rect(20, 40, 120, 90).
        imageBounds.set(left, top, left + width, top + height);
        invalidate();
    }

    public void setMaskImage(int drawableId, int left, int top, int width, int height) {
        setMask(drawableId, left, top, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(VEIL_COLOR);
        if (maskImage != null) {
            // Bounds are applied on every draw, so a later setMask takes effect on the next frame.
            maskImage.setBounds(imageBounds);
            maskImage.draw(canvas);
        }
    }
}
