/*
 * Detaches the floating window using the service's application context; InCallFloatManager skips
 * this when no window exists.
 */
package com.yy.iheima.incallfloatwindow;

class RemoveFloatRunnable implements Runnable {
    final InCallFloatService service;

    RemoveFloatRunnable(InCallFloatService service){
        this.service = service;
    }

    @Override
    public void run() {
        InCallFloatManager.removeFloat(service.getApplicationContext());
    }
}
