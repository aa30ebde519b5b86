package com.yy.iheima.search.overall;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The title row of a section of search results (contacts, groups, chats, calls). */
public class SearchItemTitleView extends LinearLayout {
    public final TextView titleText;

    public SearchItemTitleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        // 16 dp at the sides and 8 dp above and below.
        titleText.setPadding(pad * 2, pad, pad * 2, pad);
        addView(titleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
