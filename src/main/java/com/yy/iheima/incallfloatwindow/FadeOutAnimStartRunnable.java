/*
 * Starts the window's fade-out with a FadeOutEndListener bound to this runnable, so the listener
 * can reach the service and remove the window.
 */
package com.yy.iheima.incallfloatwindow;

class FadeOutAnimStartRunnable implements Runnable {
    final FadeOutBlingRunnable parent;

    FadeOutAnimStartRunnable(FadeOutBlingRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        InCallFloatManager.playFadeOut(new FadeOutEndListener(this));
    }

}
