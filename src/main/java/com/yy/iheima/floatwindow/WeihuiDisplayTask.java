/*
 * Runs on the service's handler. When skipCheck is set or the name check matched, it fills the
 * window as the official line and schedules it to show. Otherwise it falls back to the service's
 * general caller lookup.
 */
package com.yy.iheima.floatwindow;

import com.yy.sdk.util.BaseLogger;

class WeihuiDisplayTask implements Runnable {
    final WeihuiCheckTask outer;
    final boolean isWeihui;

    WeihuiDisplayTask(WeihuiCheckTask outer, boolean isWeihui) {
        this.outer = outer;
        this.isWeihui = isWeihui;
    }

    @Override
    public void run() {
        if (this.outer.skipCheck || this.isWeihui) {
            BaseLogger.info("FloatingWindowService", "checkWeihuiOfficialLine() it's weihui official line,display as weihui official line");
            this.outer.service.fillWeihuiOfficialLine(this.outer.avatar, this.outer.phone);
            this.outer.service.postShowMessage();
            return;
        }
        this.outer.service.lookupCallerInfo(this.outer.avatar, this.outer.phone);
    }
}
