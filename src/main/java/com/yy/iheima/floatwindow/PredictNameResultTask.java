/*
 * Runs on the service's handler to show a predicted name and schedule the window. It does nothing
 * if the handler was cleared after posting.
 */
package com.yy.iheima.floatwindow;

class PredictNameResultTask implements Runnable {
    final PredictNameCallback outer;
    final String data;

    PredictNameResultTask(PredictNameCallback outer, String data) {
        this.outer = outer;
        this.data = data;
    }

    @Override
    public void run() {
        if (this.outer.service.handler != null) {
            this.outer.service.fillPredictedName(this.outer.avatar, this.outer.phone, this.data);
            this.outer.service.postShowMessage();
        }
    }
}
