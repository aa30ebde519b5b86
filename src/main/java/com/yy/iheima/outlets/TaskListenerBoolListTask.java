/*
 * Captures a flag, two ints, a long and a list and passes them in constructor order to
 * ITaskListener.onTaskListResult when run.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

final class TaskListenerBoolListTask implements Runnable {

    final com.yy.sdk.module.task.ITaskListener target;
    final boolean flag;
    final int index;
    final int index2;
    final long time;
    final List list;

    /**
     * The list is stored by reference, so the listener receives its contents as they stand at run
     * time.
     */
    TaskListenerBoolListTask(com.yy.sdk.module.task.ITaskListener target, boolean flag, int index, int index2, long time, List list) {
        this.target = target;
        this.flag = flag;
        this.index = index;
        this.index2 = index2;
        this.time = time;
        this.list = list;
    }

    @Override
    public void run() {
        try {
            this.target.onTaskListResult(this.flag, this.index, this.index2, this.time, this.list);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
