/*
 * Stops public account event reporting by calling the manager's stopReporting when run.
 */
package com.yy.sdk.module.msg;

class CacheFlushTask implements Runnable {
    final PublicAccountMsgManager cache;

    CacheFlushTask(PublicAccountMsgManager cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        cache.stopReporting();
    }
}
