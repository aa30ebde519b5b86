/*
 * One countdown step for an OperationView, which shares its retry count, label, handler and
 * scheduled runnable. With retryCount at 3, the label reads leftText + "(3)". Each step shows the
 * current count, schedules hideRunnable one second later and then decrements. At 0 the label shows
 * plain leftText. Once the count is below zero, the view is hidden, but only if it is pending.
 */
package com.yy.iheima.widget;

import android.view.View;

class CountdownRunnable implements Runnable {
    final OperationView view;

    CountdownRunnable(final OperationView view) {
        super();

        this.view = view;
    }

    @Override
    public void run() {
        if (view.retryCount < 0) {
            if (view.pending) {
                view.setVisibility(View.GONE);
            }
            return;
        }

        if (view.retryCount == 0) {
            view.leftView.setText(view.leftText);
        } else {
            final String text = view.leftText + "(" + view.retryCount + ")";
            view.leftView.setText(text);
        }

        view.handler.postDelayed(view.hideRunnable, 1000);

        --view.retryCount;
    }
}
