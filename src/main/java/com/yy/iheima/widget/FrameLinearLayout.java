/*
 * A linear layout that paints a stroked rectangle, in the list divider color and width, around its
 * full bounds.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.yy.yymeet.R;

public class FrameLinearLayout extends LinearLayout {
    
    private Paint borderPaint;
    private Rect borderRect;

    public FrameLinearLayout(Context context) {
        super(context);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderRect = new Rect();
        initBorder();
    }

    public FrameLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderRect = new Rect();
        initBorder();
    }


    private void initBorder(){
        borderPaint.setColor(getResources().getColor(R.color.list_div_color));
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke width comes from the list divider dimension, already in pixels.
        borderPaint.setStrokeWidth(getResources().getDimensionPixelSize(
                R.dimen.list_divider_height));
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The border is drawn after the children so it lies on top of them. The rect is refilled
        // on each draw, so it follows size changes without a layout hook.
        super.dispatchDraw(canvas);
        borderRect.left = 0;
        borderRect.top = 0;
        borderRect.right = getWidth();
        borderRect.bottom = getHeight();
        canvas.drawRect(borderRect, borderPaint);
    }
}
