/*
 * Runnable that fires the owning HoldImageButton's onHold callback, if one is set, at the moment
 * it runs.
 */
package com.yy.iheima.widget;

class HoldImageButtonRunnable implements Runnable {
    final HoldImageButton button;

    HoldImageButtonRunnable(final HoldImageButton button) {
        super();

        this.button = button;
    }

    @Override
    public void run() {
        if (button.holdListener != null) {
            button.holdListener.onHold();
        }
    }
}
