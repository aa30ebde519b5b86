/*
 * Runnable that makes the floating window invisible but leaves it attached, so showFloat can
 * reveal it again.
 */
package com.yy.iheima.incallfloatwindow;

class HideFloatRunnable implements Runnable{
    final InCallFloatService service;

    HideFloatRunnable(InCallFloatService service){
        this.service = service;
    }

    @Override
    public void run() {
        InCallFloatManager.hideFloat();
    }
}
