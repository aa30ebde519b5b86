package com.yy.iheima.contact.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of an experience card: the place (company, school) over the role and the period. */
public class ExperienceItemView extends LinearLayout {
    private TextView rightFirstView;
    private TextView rightSecondView;

    public ExperienceItemView(Context context) {
        super(context);
        init(context);
    }

    public ExperienceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // 12 dp of padding on every side, converted to px at the screen density.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        rightFirstView = new TextView(context);
        rightFirstView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The first line at 16 sp sits over the second at 13 sp, and both span the full width.
        addView(rightFirstView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rightSecondView = new TextView(context);
        rightSecondView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(rightSecondView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Callers fill both lines. Nothing here sets their text.
     */
    public TextView getRightFirstView() {
        return rightFirstView;
    }

    public TextView getRightSecondView() {
        return rightSecondView;
    }
}
