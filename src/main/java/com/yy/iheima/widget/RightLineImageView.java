/*
 * Image view that draws a one-pixel vertical divider along its right edge after its normal
 * content, in the emoji panel divider color.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.yy.iheima.image.YYNormalImageView;
import com.yy.yymeet.R;

public class RightLineImageView extends YYNormalImageView {

    private Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RightLineImageView(Context context) {
        super(context);
        initDivider();
    }

    public RightLineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDivider();
    }

    public RightLineImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDivider();
    }

    private void initDivider() {
        dividerPaint.setColor(getResources().getColor(R.color.emoji_panel_selector_divider));
        dividerPaint.setStrokeWidth(1);
        dividerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Forces the right padding to 1 px, replacing any value set in XML, so the content stops
        // short of the divider.
        setPadding(getPaddingLeft(), getPaddingTop(), 1, getPaddingBottom());
    };

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The rect has zero width at x = getWidth(); only the 1 px stroke from FILL_AND_STROKE
        // makes it visible.
        canvas.drawRect(getWidth(), 0, getWidth(), getHeight(), dividerPaint);
    }

}
