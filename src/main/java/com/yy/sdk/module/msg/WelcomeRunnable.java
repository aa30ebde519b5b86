/*
 * Fallback posted by scheduleWelcome: if welcomePending is still set, it sends a welcome or
 * welcome-back suggestion, chosen by firstRegistFlag, for each uid of the last sync request, then
 * clears both flags. If pendingUids is still null, nothing is sent but the flags are still
 * cleared.
 */
package com.yy.sdk.module.msg;

import com.yy.sdk.util.BaseLogger;

class WelcomeRunnable implements Runnable {
    final OfficialMsgManager manager;

    WelcomeRunnable(OfficialMsgManager officialMsgManager) {
        this.manager = officialMsgManager;
    }

    @Override
    public void run() {
        if (this.manager.welcomePending) {
            BaseLogger.e("OfficalMsgManager", "run mWelcomeRunnable.");
            if (this.manager.pendingUids != null) {
                for (int i = 0; i < this.manager.pendingUids.size(); i++) {
                    int uid = this.manager.pendingUids.get(i).intValue();
                    if (this.manager.firstRegistFlag) {
                        this.manager.sendWelcomeSuggest(uid);
                    } else {
                        this.manager.sendWelcomeBackSuggest(uid);
                    }
                }
            }
            this.manager.welcomePending = false;
            this.manager.firstRegistFlag = false;
        }
    }
}
