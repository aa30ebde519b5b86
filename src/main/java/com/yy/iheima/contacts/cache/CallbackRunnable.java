/*
 * Forwards a fixed progress position to the syncher's listener, reading the listener at run time
 * and doing nothing if it is null.
 */
package com.yy.iheima.contacts.cache;

class CallbackRunnable implements Runnable {

    final PhonebookSyncher owner;
    final int position;

    CallbackRunnable(PhonebookSyncher owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        if (owner.listener != null)
            owner.listener.onProgress(position);
    }

}
