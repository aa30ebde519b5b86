/*
 * Runnable that plays the floating window's established animation, which InCallFloatManager skips
 * while no window exists.
 */
package com.yy.iheima.incallfloatwindow;

class EstablishedRunnable implements Runnable{
    final InCallFloatService service;

    EstablishedRunnable(InCallFloatService service){
        this.service = service;
    }

    @Override
    public void run() {
        InCallFloatManager.playEstablished();
    }
}
