/*
 * Runnable that, when run, forwards an int type, a group id and a string to the dispatcher's
 * service as onGroupAnnouncementChanged, printing any RemoteException.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class StringEventTask implements Runnable {
    final GroupCallbackDispatcher dispatcher;
    final int type;
    final long groupId;
    final String text;

    StringEventTask(GroupCallbackDispatcher dispatcher, int type, long groupId, String text) {
        this.dispatcher = dispatcher;
        this.type = type;
        this.groupId = groupId;
        this.text = text;
    }

    @Override
    public void run() {
        try {
            this.dispatcher.service.onGroupAnnouncementChanged(this.type, this.groupId, this.text);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }
}
