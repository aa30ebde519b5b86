/*
 * Runs the owner's loadStats while holding the owner's lock, so it cannot overlap other code
 * synchronized on that lock.
 */
package com.yy.sdk.stat;

class FlushTask implements Runnable {
    final ImStatManager owner;
    
    FlushTask(ImStatManager owner) {
        this.owner = owner;
    }
    
    public void run() {
        synchronized (owner.lock) {
            owner.loadStats();
        }
    }
}
