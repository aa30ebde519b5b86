package com.yy.iheima.contact.cardview;

import android.content.Context;
import android.util.AttributeSet;

/** A card whose rows hold one text each (address, birthday, hometown, source, ...). */
public class SingleTextCardView extends CardView {

    public SingleTextCardView(Context context) {
        super(context);
    }

    public SingleTextCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Always appends a new row. Cards that show one value use getItemView(), so repeated calls do
     * not stack rows.
     */
    public SingleTextItemView addItem() {
        return addItemRow(new SingleTextItemView(getContext()));
    }

    /** The first row, made when the card has none yet (cards that show one value). */
    public SingleTextItemView getItemView() {
        if (getItemCount() == 0) {
            return addItem();
        }
        // Assumes row 0 came from addItem(); any other view in front makes this cast throw.
        return (SingleTextItemView) getItemAt(0);
    }
}
