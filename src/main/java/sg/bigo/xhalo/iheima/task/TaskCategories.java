/*
 * An ordered set of task categories reachable by key or position, with task lookup and removal.
 * DefaultTaskCategories implements it, and InviteTaskAdapter reads groups and children through it.
 */
package sg.bigo.xhalo.iheima.task;

import sg.bigo.xhalo.iheima.fgservice.task.BaseTask;

public interface TaskCategories {

    public int getCategoryCount();

    public TaskCategory getCategory(String key);

    public BaseTask getTask(String key, int taskIndex);

    public String getCategoryTitle(int position);

    public void addCategory(TaskCategory category);

    public boolean removeTask(BaseTask task);

    public boolean hasCategory(String key);

    public void sortCategories();

    public TaskCategory getCategoryAt(int position);

}
