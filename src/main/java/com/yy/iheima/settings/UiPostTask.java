/*
 * Runs on the UI thread from DelayedUiUpdate and calls RelationLet.getSnsCompleteRate only when
 * ConfigOutlet reports SDK version 0; an unbound service is printed and skipped.
 */
package com.yy.iheima.settings;

import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.outlet.RelationLet;

class UiPostTask implements Runnable {
    final DelayedUiUpdate owner;

    UiPostTask(DelayedUiUpdate update) {
        this.owner = update;
    }

    public void run() {
        try {
            if (ConfigOutlet.getSdkVersion() == 0)
                RelationLet.getSnsCompleteRate();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
