/*
 * Acts as the timer task that scheduleWelcome posts. When run while a welcome is still pending, it
 * posts a welcome or welcome-back message for each uid from the last sync request, then clears
 * both flags so no other path repeats them.
 */
package sg.bigo.drarimex.sdk.module.message;

import sg.bigo.drarimex.sdk.util.AppLog;

class WelcomeRunnable implements Runnable {
    final OfficialMsgManager manager;

    WelcomeRunnable(OfficialMsgManager officialMsgManager) {
        this.manager = officialMsgManager;
    }

    @Override
    public void run() {
        if (this.manager.welcomePending) {
            AppLog.warn("OfficalMsgManager", "run mWelcomeRunnable.");
            // uids is null until a sync request has gone out. In that case nothing is posted, but
            // the flags are still cleared.
            if (this.manager.uids != null) {
                for (int i = 0; i < this.manager.uids.size(); i++) {
                    int uid = this.manager.uids.get(i).intValue();
                    if (this.manager.isFirstRegist) {
                        this.manager.sendWelcomeMessage(uid);
                    } else {
                        this.manager.sendWelcomeBackMessage(uid);
                    }
                }
            }
            this.manager.welcomePending = false;
            this.manager.isFirstRegist = false;
        }
    }
}
