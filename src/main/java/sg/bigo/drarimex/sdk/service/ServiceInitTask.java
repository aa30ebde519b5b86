/*
 * Initializes RomInfo with the service's application context, stores whether the ROM is MIUI in
 * the shared YYService.isMiuiRom, then updates the badge.
 */
package sg.bigo.drarimex.sdk.service;

import android.content.Context;

import sg.bigo.svcapi.util.RomInfo;

class ServiceInitTask implements Runnable {
    final YYService service;

    ServiceInitTask(YYService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Context context = this.service.getApplicationContext();
        RomInfo.init(context);
        YYService.isMiuiRom = RomInfo.isMiui();
        NotifyUtil.updateBadgeNow(this.service.getApplicationContext());
    }
}
