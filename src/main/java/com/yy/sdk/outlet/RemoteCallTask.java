/*
 * Runnable that forwards a full group-info change to the dispatcher's service through
 * onGroupFullInfoChanged, so the remote call can be queued and run later. The change carries the
 * group id, code, name, detail and three long values. All values are captured at construction and
 * passed in the same order. A RemoteException is printed and not rethrown.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class RemoteCallTask implements Runnable {
    final long groupId;
    final int code;
    final String name;
    final String detail;
    final long firstValue;
    final long secondValue;
    final long thirdValue;
    final GroupCallbackDispatcher dispatcher;

    RemoteCallTask(GroupCallbackDispatcher groupCallbackDispatcher, long groupId, int code, String name, String detail, long firstValue, long secondValue, long thirdValue) {
        this.dispatcher = groupCallbackDispatcher;
        this.groupId = groupId;
        this.code = code;
        this.name = name;
        this.detail = detail;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }

    @Override
    public void run() {
        try {
            this.dispatcher.service.onGroupFullInfoChanged(this.groupId, this.code, this.name, this.detail, this.firstValue, this.secondValue, this.thirdValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
