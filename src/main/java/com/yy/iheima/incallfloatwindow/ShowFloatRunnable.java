/*
 * Reveals a hidden floating window with a fade-in, then refreshes its state text, icon and
 * animations from the service's floatMode.
 */
package com.yy.iheima.incallfloatwindow;

class ShowFloatRunnable implements Runnable {
    final InCallFloatService service;

    ShowFloatRunnable(InCallFloatService service){
        this.service = service;
    }

    @Override
    public void run() {
        InCallFloatManager.showFloat();

        //update text and icon
        InCallFloatManager.updateCallState2(service.floatMode);
    }
}
