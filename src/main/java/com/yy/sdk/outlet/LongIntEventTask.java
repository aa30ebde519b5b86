/*
 * Runnable that carries a group id and an int setting and, when run, forwards them to the
 * dispatcher's service as onGroupSettingChanged, printing any RemoteException.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class LongIntEventTask implements Runnable {
    final GroupCallbackDispatcher dispatcher;
    final long groupId;
    final int setting;

    LongIntEventTask(GroupCallbackDispatcher dispatcher, long groupId, int setting) {
        this.dispatcher = dispatcher;
        this.groupId = groupId;
        this.setting = setting;
    }

    @Override
    public void run() {
        try {
            this.dispatcher.service.onGroupSettingChanged(this.groupId, this.setting);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }
}
