package com.yy.mobile.ui.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The view of a status page, built in code: centred, an icon (or a spinner) over a line of text.
 */
final class StatusPageView {

    private StatusPageView() {
    }

    /** iconRes 0 shows no icon; spinner shows a turning progress instead. */
    static View build(Context context, int iconRes, CharSequence text, boolean spinner) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Fills its parent, so the centred icon and text sit in the middle of the page.
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The spinner wins: with spinner true, iconRes is ignored even when it is not 0.
        if (spinner) {
            layout.addView(new ProgressBar(context));
        } else if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            layout.addView(icon);
        }
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        // A null text shows an empty line, and the text view is added in every case.
        tv.setText(text == null ? "" : text);
        layout.addView(tv);
        return layout;
    }
}
