/*
 * A relative layout that draws a thin border in the default frame color on top of its children. It
 * pads itself by the border width so the children stay inside the border.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.yy.yymeet.R;

public class FrameRelativeLayout extends RelativeLayout {

    private Paint borderPaint;
    private int borderWidth = 1;
    private int borderColorRes = R.color.default_frame_color;

    public FrameRelativeLayout(Context context) {
        super(context);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initBorder();
    }

    public FrameRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initBorder();
    }

    public FrameRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initBorder();
    }

    private void initBorder() {
        // Three quarters of a dp, truncated, with a minimum of 1 px: density 2 gives 1, and
        // density 4 gives 3.
        borderWidth = Math.max((int)(0.75f * getResources().getDisplayMetrics().density), 1);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(getResources().getColor(borderColorRes));

        // Adds the border width to each side on top of the existing padding. Padding set later
        // replaces this.
        setPadding(getPaddingLeft() + borderWidth, getPaddingTop() + borderWidth, getPaddingRight() + borderWidth, getPaddingBottom() + borderWidth);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The right and bottom edges are pulled in by the border width so those strokes stay
        // inside the view's area.
        canvas.drawRect(0, 0, getWidth() - borderWidth, getHeight() - borderWidth, borderPaint);
    }


}
