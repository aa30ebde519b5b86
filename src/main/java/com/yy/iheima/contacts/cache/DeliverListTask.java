/*
 * Carries a loaded list to a GroupRequestLoadTask and calls its onLoaded when run, so delivery
 * happens on whatever thread the runnable is posted to.
 */
package com.yy.iheima.contacts.cache;

import java.util.List;

class DeliverListTask implements Runnable {
    final  GroupRequestHelper.GroupRequestLoadTask callback;
    final List contacts;

    DeliverListTask(GroupRequestHelper.GroupRequestLoadTask task,  List list) {
        super();
        callback = task;
        contacts = list;
    }

    @Override
    public void run() {
        callback.onLoaded(contacts);
    }
}
