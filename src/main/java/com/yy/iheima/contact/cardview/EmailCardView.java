package com.yy.iheima.contact.cardview;

import android.content.Context;
import android.util.AttributeSet;

/** The card of a contact's email addresses. */
public class EmailCardView extends CardView {

    public EmailCardView(Context context) {
        super(context);
    }

    public EmailCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmailItemView addItem() {
        // The row gets the card's current enabled state and is added below the existing rows.
        return addItemRow(new EmailItemView(getContext()));
    }
}
