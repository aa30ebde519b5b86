/*
 * Captures an int, a string, a second int and a list, and passes them in that order to
 * HostRsp.notifyHostResponse when run.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

final class HostRspListTask implements Runnable {

    final com.yy.sdk.dialback.HostRsp target;
    final int first;
    final String name;
    final int second;
    final List list;

    /**
     * The list is kept by reference, so the host receives its contents as they are at run time.
     */
    HostRspListTask(com.yy.sdk.dialback.HostRsp target, int first, String name, int second, List list) {
        this.target = target;
        this.first = first;
        this.name = name;
        this.second = second;
        this.list = list;
    }

    @Override
    public void run() {
        try {
            this.target.notifyHostResponse(this.first, this.name, this.second, this.list);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
