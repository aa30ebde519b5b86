/*
 * Runs the service's name prediction for the captured avatar and phone, but only while the service
 * still has a handler.
 */
package com.yy.iheima.floatwindow;

class PredictNameTask implements Runnable {
    final RecognizedNumberCallback outer;

    PredictNameTask(RecognizedNumberCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (this.outer.service.handler != null) {
            this.outer.service.tryToPredictName(this.outer.avatar, this.outer.phone);
        }
    }
}
