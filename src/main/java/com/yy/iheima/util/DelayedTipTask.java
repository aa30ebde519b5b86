/*
 * A Runnable that, when run, asks its VipRedTipHelper to refresh the red tip.
 */
package com.yy.iheima.util;

class DelayedTipTask implements Runnable {

    final VipRedTipHelper owner;

    DelayedTipTask(final VipRedTipHelper owner)  {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshVipRedTip();
    }
}
