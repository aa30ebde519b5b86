package com.yy.iheima.contact.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of a card with one text (and a right-hand text, empty unless set). */
public class SingleTextItemView extends LinearLayout {
    private TextView textView;
    private TextView rightTextView;

    public SingleTextItemView(Context context) {
        super(context);
        init(context);
    }

    public SingleTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp in pixels for the screen density, truncated to int. For example, 24 px at density
        // 2.0 and 18 px at 1.5.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Zero width with weight 1 gives the left text all the width the right text leaves, so a
        // long value cannot push the right text off the row.
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        rightTextView = new TextView(context);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightTextView.setGravity(Gravity.END);
        // Wraps its content, so with no text set it takes no width and the left text fills the
        // row.
        addView(rightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getTextView() {
        return textView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }
}
