/*
 * Posted runnable that scrolls the scroll view to its top; 33 is the value of View.FOCUS_UP.
 */
package com.yy.iheima.login;

class ScrollToTopRunnable implements Runnable {
    final KeyboardVisibilityListener listener;

    ScrollToTopRunnable(KeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.scrollView.fullScroll(33);
    }
}
