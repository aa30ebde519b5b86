/*
 * Captures a flag, two ints and a TaskInfo array and passes them in constructor order to
 * ITaskListener.onTaskInfosResult when run.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.protocol.task.TaskInfo;

final class TaskListenerInfosTask implements Runnable {

    final com.yy.sdk.module.task.ITaskListener target;
    final boolean flag;
    final int index;
    final int index2;
    final TaskInfo[] infos;

    /**
     * The array is kept by reference, not copied, so element changes before run reach the
     * listener.
     */
    TaskListenerInfosTask(com.yy.sdk.module.task.ITaskListener target, boolean flag, int index, int index2, TaskInfo[] infos) {
        this.target = target;
        this.flag = flag;
        this.index = index;
        this.index2 = index2;
        this.infos = infos;
    }

    @Override
    public void run() {
        try {
            this.target.onTaskInfosResult(this.flag, this.index, this.index2, this.infos);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
