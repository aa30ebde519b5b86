/*
 * Delayed retry posted by ContactSplitRunnable; it asks for another split pass through
 * scheduleSplit.
 */
package com.yy.iheima.contacts.cache;

class SplitTriggerRunnable implements Runnable {

    final ContactSplitter splitter;

    SplitTriggerRunnable(ContactSplitter owner) {
        splitter = owner;
    }

    @Override
    public void run() {
        splitter.scheduleSplit();
    }
}
