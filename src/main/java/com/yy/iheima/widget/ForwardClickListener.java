/*
 * Click listener that forwards clicks to the owning OperationView's leftClickListener. The field
 * is read on each click, so a listener set later still applies.
 */
package com.yy.iheima.widget;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    final OperationView view;

    ForwardClickListener(final OperationView view) {
        super();

        this.view = view;
    }

    @Override
    public void onClick(final View v) {
        if (view.leftClickListener != null) {
            view.leftClickListener.onClick(v);
        }
    }
}
