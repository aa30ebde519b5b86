/*
 * An edit text that draws a divider drawable as a thin strip along its top and bottom edges, after
 * the normal text drawing.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.yy.yymeet.R;

public class DividerEditText extends EditText {

    private int dividerHeight;
    private Drawable dividerDrawable;

    public DividerEditText(Context context) {
        super(context);
        initDivider();
    }

    public DividerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDivider();
    }

    public DividerEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDivider();
    }

    private void initDivider() {
        dividerDrawable = getResources().getDrawable(R.drawable.divider);
        // The default height is half a dp rounded to whole pixels. That is at least 1 px on
        // densities of 1 and up: density 1 gives round(0.5)=1, and density 3 gives round(1.5)=2.
        dividerHeight = Math.round(0.5f * getResources().getDisplayMetrics().density);
    }

    public void setDividerDrawable(int resId) {
        dividerDrawable = getResources().getDrawable(resId);
    }

    /**
     * Height in pixels. The float overload below takes dp, so a literal 2 picks pixels and 2f
     * picks dp.
     */
    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public void setDividerHeight(float dp) {
        this.dividerHeight = Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int w = getWidth();
        final int h = getHeight();
        // Scroll offsets are added because the canvas is in content coordinates. Without them the
        // lines would scroll away with the text.
        final int sx = getScrollX();
        final int sy = getScrollY();
        // Draw Top Divider
        dividerDrawable.setBounds(sx, sy, sx + w, sy + dividerHeight);
        dividerDrawable.draw(canvas);
        // Draw Bottom Divider
        dividerDrawable.setBounds(sx, sy + h - dividerHeight, sx + w, sy + h);
        dividerDrawable.draw(canvas);
    }

}
