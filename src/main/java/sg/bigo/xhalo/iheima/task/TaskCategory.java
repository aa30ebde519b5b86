/*
 * A keyed group of tasks with a display title; DefaultTaskCategories merges categories that share
 * a key by calling addTask with each task.
 */
package sg.bigo.xhalo.iheima.task;

import android.content.Context;

import sg.bigo.xhalo.iheima.fgservice.task.BaseTask;

public interface TaskCategory {

    public int getTaskCount();

    public String getKey();

    /**
     * Returns title for display.
     */
    public String getTitle(Context context);

    public BaseTask getTask(int position);

    public void addTask(BaseTask task);

    public boolean containsTask(BaseTask task);

    public void clear();

}
