/*
 * Plays the background bling, then posts FadeOutAnimStartRunnable on the service's handler to fade
 * the window out.
 */
package com.yy.iheima.incallfloatwindow;

class FadeOutBlingRunnable implements Runnable {
    final InCallFloatService service;

    FadeOutBlingRunnable(InCallFloatService service) {
        this.service = service;
    }

    @Override
    public void run() {
        InCallFloatManager.playBling();
        // The 400 ms delay matches the bling's length, which is four frames of 100 ms each.
        service.handler.postDelayed(new FadeOutAnimStartRunnable(this), 400);
    }
}
