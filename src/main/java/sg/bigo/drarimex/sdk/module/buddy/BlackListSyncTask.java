package sg.bigo.drarimex.sdk.module.buddy;

import android.content.Intent;

/**
 * Tells the screens that the friends recommended to the user changed; posted with a delay so that a burst of changes is announced once.
 */
class BlackListSyncTask implements Runnable {
    final BuddyManagerImpl manager;

    BlackListSyncTask(BuddyManagerImpl manager) {
        this.manager = manager;
    }

    /**
     * Runs on the daemon handler 1500 ms after the last stored recommendation. The broadcast
     * carries no extras.
     */
    @Override
    public void run() {
        manager.context.sendBroadcast(new Intent("sg.bigo.xhalo.weihui.action.NOTIRY_RELAITON_NEW_RECOMMENT_COUNT_CHANGED"));
    }
}
