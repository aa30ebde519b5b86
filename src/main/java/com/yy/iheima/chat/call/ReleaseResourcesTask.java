package com.yy.iheima.chat.call;

/**
 * Releases the call session if one exists; safe to run when none was created.
 */
class ReleaseResourcesTask implements Runnable {
    final CallManager manager;

    ReleaseResourcesTask(CallManager m) {
        manager = m;
    }

    @Override
    public void run() {
        if (manager.callSession != null) {
            manager.callSession.release();
        }
    }

}
