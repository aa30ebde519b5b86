/*
 * Captures a flag, two ints and a map and passes them in constructor order to
 * ITaskListener.onTaskMapResult when run.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import java.util.Map;

final class TaskListenerMapTask implements Runnable {

    final com.yy.sdk.module.task.ITaskListener target;
    final boolean flag;
    final int index;
    final int index2;
    final Map map;

    /**
     * The map is kept by reference, so the listener sees its entries as they are at run time.
     */
    TaskListenerMapTask(com.yy.sdk.module.task.ITaskListener target, boolean flag, int index, int index2, Map map) {
        this.target = target;
        this.flag = flag;
        this.index = index;
        this.index2 = index2;
        this.map = map;
    }

    @Override
    public void run() {
        try {
            this.target.onTaskMapResult(this.flag, this.index, this.index2, this.map);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
