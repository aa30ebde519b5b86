package com.yy.iheima.widget;

import android.view.View;

/** Passes clicks on the right view of an {@link OperationView} to the right listener set at click time. */
public class RightClickListener implements View.OnClickListener {
    private final OperationView view;

    public RightClickListener(OperationView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at each click, so it can be replaced after this is attached; when
        // it is null, clicks do nothing.
        if (view.rightClickListener != null) {
            view.rightClickListener.onClick(v);
        }
    }
}
