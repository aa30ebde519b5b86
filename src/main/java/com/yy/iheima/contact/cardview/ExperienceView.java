package com.yy.iheima.contact.cardview;

import android.content.Context;
import android.util.AttributeSet;

/** The card of a user's work or education entries. */
public class ExperienceView extends CardView {

    public ExperienceView(Context context) {
        super(context);
    }

    public ExperienceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExperienceItemView addItem() {
        return addItemRow(new ExperienceItemView(getContext()));
    }

    public ExperienceItemView addItemView() {
        return addItem();
    }
}
