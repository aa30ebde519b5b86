/*
 * Runnable that the helper keeps as its single fetchRunnable, so removeCallbacks can cancel a
 * pending run; when it runs, it starts the batched network fetch.
 */
package com.yy.iheima.community;

class InfoFetchTask implements Runnable {
    final RelationInfoHelper owner;

    InfoFetchTask(RelationInfoHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fetchPendingFromNetwork();
    }
}
