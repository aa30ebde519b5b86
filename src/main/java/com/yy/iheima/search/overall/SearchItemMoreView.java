package com.yy.iheima.search.overall;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The "more results" row closing a section of search results. */
public class SearchItemMoreView extends LinearLayout {
    public final TextView moreText;

    public SearchItemMoreView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        moreText = new TextView(context);
        moreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 10 dp converted to pixels, truncated.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        moreText.setPadding(pad, pad, pad, pad);
        addView(moreText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
