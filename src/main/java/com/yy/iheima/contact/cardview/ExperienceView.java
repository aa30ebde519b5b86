package com.yy.iheima.contact.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/** The card of a user's work or education entries. */
public class ExperienceView extends CardView {

    public ExperienceView(Context context) {
        super(context);
    }

    public ExperienceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call makes and adds a new row; no row is ever reused.
     */
    public ExperienceItemView addItem() {
        return addItemRow(new ExperienceItemView(getContext()));
    }

    /**
     * Same as addItem(), so it also adds a new row on every call.
     */
    public ExperienceItemView addItemView() {
        return addItem();
    }

    /**
     * Shows one grey line in place of the entries, for a card with nothing in it. The next
     * clearItems() removes it with the rows.
     */
    public TextView setEmptyHint(String hint) {
        // The hint is added as a row like the entries, so calling this twice shows two hints.
        TextView hintView = new TextView(getContext());
        hintView.setText(hint);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintView.setTextColor(0xff999999);
        hintView.setPadding(dp(15), dp(10), dp(15), dp(10));
        return addItemRow(hintView);
    }
}
