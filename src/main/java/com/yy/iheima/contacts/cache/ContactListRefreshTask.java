/*
 * Run on the loader's main handler, passes the loader's current group requests to its listeners
 * after user infos load.
 */
package com.yy.iheima.contacts.cache;

class ContactListRefreshTask implements Runnable {
    final ContactListCallback outer;

    ContactListRefreshTask(ContactListCallback contactListCallback) {
        outer = contactListCallback;
    }

    @Override
    public void run() {
        outer.loader.notifyListeners(outer.loader.groupRequests);
    }
}
