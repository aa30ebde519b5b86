/*
 * Carries the charge-free and renew-free maps from ChargeInfoCallback and, when run, passes them
 * unchanged to the fragment's showChargeInfo.
 */
package com.yy.iheima.vip;

import java.util.Map;

class ChargeInfoRunnable implements Runnable {
    final Map chargeFree;
    final ChargeInfoCallback callback;
    final Map renewFree;

    ChargeInfoRunnable(ChargeInfoCallback callback, Map chargeFree, Map renewFree) {
        this.callback = callback;
        this.chargeFree = chargeFree;
        this.renewFree = renewFree;
    }

    @Override
    public void run() {
        this.callback.fragment.showChargeInfo(this.chargeFree, this.renewFree);
    }
}
