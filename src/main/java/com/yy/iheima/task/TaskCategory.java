/*
 * Contract for a keyed group of tasks: a localized title, plus task storage that can be indexed,
 * queried and sorted.
 */
package com.yy.iheima.task;

import android.content.Context;

import com.yy.iheima.fgservice.task.BaseTask;

public interface TaskCategory {

    String getKey();

    String getTitle(Context context);

    void addTask(BaseTask task);

    BaseTask getTask(int position);

    int getTaskCount();

    boolean containsTask(BaseTask task);

    void sortTasks();
}
