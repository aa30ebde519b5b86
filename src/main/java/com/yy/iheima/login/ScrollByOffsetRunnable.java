/*
 * Posted runnable that scrolls the scroll view down by the listener's scrollOffset, reading the
 * value when it runs.
 */
package com.yy.iheima.login;

class ScrollByOffsetRunnable implements Runnable {
    final KeyboardVisibilityListener listener;

    ScrollByOffsetRunnable(KeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.scrollView.scrollBy(0, this.listener.scrollOffset);
    }
}
