/*
 * Refreshes the tabs activity's entrance, and does nothing while that entrance field is null.
 */
package com.yy.iheima;

class HeaderRefreshRunnable implements Runnable {
    final CommonSwitchReceiver receiver;

    HeaderRefreshRunnable(CommonSwitchReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (this.receiver.registrar.tabsActivity.toutiaoEntrance != null) {
            this.receiver.registrar.tabsActivity.toutiaoEntrance.updateToutiaoEntrance();
        }
    }
}
