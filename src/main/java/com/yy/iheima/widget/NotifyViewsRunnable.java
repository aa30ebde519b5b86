/*
 * Runnable that first refreshes the connection monitor's state and then redraws every
 * NoConnectionView registered with it. All views then read the same updated state.
 */
package com.yy.iheima.widget;

class NotifyViewsRunnable implements Runnable {
    final NoConnectionView.ConnectionStateMonitor callback;

    NotifyViewsRunnable(final NoConnectionView.ConnectionStateMonitor callback) {
        super();

        this.callback = callback;
    }

    @Override
    public void run() {
        callback.refreshState();

        for (final NoConnectionView view : callback.views) {
            view.refreshConnectionView();
        }
    }

}
