/*
 * Finish callback that sets the owning ContactPool's ready flag once the pool cache reports
 * completion.
 */
package com.yy.iheima.contacts.cache;

class ReadyCallback implements ContactPoolCache.FinishCallback {
    final ContactPool owner;

    ReadyCallback(ContactPool owner) {
        this.owner = owner;
    }

    @Override
    public void onFinished() {
        owner.ready = true;
    }
}
