/*
 * Draws a single horizontal line across the view. Its color comes from the styled attribute, and
 * its thickness is the view's height minus vertical padding.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.yy.yymeet.R;

/**
 * 横向的分割线
 */
public class DividerView extends View {

    public static enum DividerType {
        ITEM_DIVIDER,

        NORMAL_DIVIDER
    }

    /**
     * Default color, used by the one-argument constructor and whenever the attribute is absent.
     */
    private int color = 0xffdfe4e5;

    private Paint paint;
    
    public DividerView(Context context) {
        super(context);
        initPaint();
    }

    public DividerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DividerView, defStyle, 0);
        // Read before initPaint so that the paint gets the styled color.
        color = a.getColor(0, 0xffdfe4e5);
        a.recycle();
        initPaint(); 
    }

    public DividerView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDivider(canvas);
    }

    private void drawDivider(Canvas canvas) {
        int px_paddingLeft = getPaddingLeft();
        int px_paddingRight = getPaddingRight();
        int px_paddingTop = getPaddingTop();
        int px_paddingBottom = getPaddingBottom();
        int px_width = getWidth();
        int px_height = getHeight();

        // The stroke is the height left after vertical padding: a view 5 px tall with 2 px of top
        // and bottom padding draws a 1 px line.
        float strokeWidth = getHeight() - px_paddingTop - px_paddingBottom;
        paint.setStrokeWidth(strokeWidth);

        // The line sits on the vertical midpoint of the whole view and runs from the left padding
        // to the width minus the right padding.
        canvas.drawLine(px_paddingLeft, px_height * 0.5f, px_width - px_paddingRight, px_height * 0.5f, paint);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(color);
    }
}
