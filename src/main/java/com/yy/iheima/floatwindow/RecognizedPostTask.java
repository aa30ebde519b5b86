/*
 * Runs on the service's handler to fill the yellow-page data of a recognized number into the
 * avatar and window, then schedule the window to show. If the handler was cleared after posting,
 * it does nothing.
 */
package com.yy.iheima.floatwindow;

import com.velroto.superyellowpage.modelbean.RecognitionTelephone;

class RecognizedPostTask implements Runnable {
    final RecognizedNumberCallback outer;
    final RecognitionTelephone telephone;

    RecognizedPostTask(RecognizedNumberCallback outer, RecognitionTelephone telephone) {
        this.outer = outer;
        this.telephone = telephone;
    }

    @Override
    public void run() {
        if (this.outer.service.handler != null) {
            this.outer.service.fillYellowPageInfo(this.outer.avatar, this.outer.phone, this.telephone);
            this.outer.service.postShowMessage();
        }
    }
}
