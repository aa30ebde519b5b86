/*
 * An EditText that paints a thin divider along its top edge and another along its bottom edge,
 * after the normal text drawing. Every constructor calls initDivider to load the default drawable
 * and a height of about half a dp, and the setters can replace either later. Neither setter
 * invalidates, so a change shows on the next redraw.
 */
package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import sg.bigo.xhalo.R;

public class DividerEditText extends EditText {
    private Drawable dividerDrawable;
    private int dividerHeight;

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
        dividerDrawable = getResources().getDrawable(R.drawable.xhalo_divider);
        // Half a dp rounded to whole pixels: density 2.0 gives 1 px, and density 3.0 gives
        // Math.round(1.5) = 2 px.
        dividerHeight = Math.round(0.5f * getResources().getDisplayMetrics().density);
    }

    public void setDividerDrawable(int drawableResId) {
        dividerDrawable = getResources().getDrawable(drawableResId);
    }

    /**
     * The int overload takes pixels and the float overload takes dp, so a literal such as 2 picks
     * pixels while 2f picks dp.
     */
    public void setDividerHeight(int heightPx) {
        dividerHeight = heightPx;
    }

    public void setDividerHeight(float heightDp) {
        dividerHeight = Math.round(heightDp * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        int l = getScrollX();
        // The canvas given to onDraw moves with the scrolled content, so adding the scroll offset
        // keeps both lines on the visible edges while the text scrolls.
        int t = getScrollY();
        dividerDrawable.setBounds(l, t, l + w, t + dividerHeight);
        dividerDrawable.draw(canvas);
        // The bottom divider fills the last dividerHeight rows of the visible area.
        dividerDrawable.setBounds(l, t + h - dividerHeight, l + w, t + h);
        dividerDrawable.draw(canvas);
    }
}
