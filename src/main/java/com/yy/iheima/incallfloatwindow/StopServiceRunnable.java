/*
 * Runnable that calls stopSelf on the InCallFloatService it was built with.
 */
package com.yy.iheima.incallfloatwindow;

class StopServiceRunnable implements Runnable {
    final InCallFloatService service;

    StopServiceRunnable(InCallFloatService service){
        this.service = service;
    }

    @Override
    public void run() {
        service.stopSelf();
    }
}
