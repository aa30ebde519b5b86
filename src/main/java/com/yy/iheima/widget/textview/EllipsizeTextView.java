package com.yy.iheima.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Always reports itself focused, so a marquee-ellipsized name keeps scrolling without focus. */
public class EllipsizeTextView extends TextView {

    public EllipsizeTextView(Context context) {
        super(context);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * TextView runs a marquee only while the view is focused or selected. Reporting focus always
     * starts it without taking real focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
