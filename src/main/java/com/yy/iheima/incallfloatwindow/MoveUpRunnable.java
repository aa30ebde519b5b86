/*
 * Runnable that asks InCallFloatManager to slide the floating window up to one third of the screen
 * height.
 */
package com.yy.iheima.incallfloatwindow;

class MoveUpRunnable implements Runnable{

    final InCallFloatService service;

    MoveUpRunnable(InCallFloatService service){
        this.service = service;
    }

    @Override
    public void run() {
        InCallFloatManager.moveUpFloat();
    }
}
