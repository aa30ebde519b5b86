/*
 * Keeps task categories in a list for position order and in a map for key lookup, and every add
 * and remove updates both so they name the same categories. Adding a category whose key already
 * exists merges its tasks into the stored one instead of adding a second entry. Sorting reorders
 * only the list.
 */
package sg.bigo.xhalo.iheima.task;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalo.iheima.fgservice.task.BaseTask;

public class DefaultTaskCategories implements TaskCategories {

    private List<TaskCategory> categoryList = new ArrayList<TaskCategory>();
    private Map<String, TaskCategory> categoryMap = new HashMap<String, TaskCategory>();

    public DefaultTaskCategories() {
    }

    /**
     * Returns sub TaskCategory Count
     */
    public int getCategoryCount() {
        return this.categoryList.size();
    }

    /**
     * Returns sub TaskCategory by key
     */
    public TaskCategory getCategory(String key) {
        return this.categoryMap.containsKey(key) ? this.categoryMap.get(key): null;
    }

    /**
     * Returns the Task at taskIndex of the sub TaskCategory with the given key
     */
    public BaseTask getTask(String key, int taskIndex) {
        BaseTask task = null;
        TaskCategory category = getCategory(key);
        if (category != null) {
            int size = category.getTaskCount();
            // An unknown key or an index outside 0..count-1 yields null; for example, index 3 in a
            // category of 3 tasks returns null.
            if (taskIndex >= 0 && taskIndex < size) {
                task = category.getTask(taskIndex);
            }
        }
        return task;
    }

    /**
     *  Returns sub TaskCategory Key by position
     */
    public String getCategoryTitle(int position) {
        String title = null;
        int size = this.categoryList.size();
        if (position >= 0 && position < size) {
            TaskCategory category = this.categoryList.get(position);
            // The key is returned as the title, and InviteTaskAdapter passes it back into
            // getCategory.
            title = category.getKey();
        }
        return title;
    }

    /**
     * Adds sub TaskCategory to categories
     */
    public void addCategory(TaskCategory category) {
        if (category != null) {
            String key = category.getKey();
            // Null categories and empty keys are ignored.
            if (!TextUtils.isEmpty(key)) {
                if (this.categoryMap.containsKey(key)) {
                    TaskCategory exist = this.categoryMap.get(key);
                    // On a duplicate key, the tasks of the new category are appended to the
                    // existing one in order, and the new object itself is not kept.
                    int taskCount = category.getTaskCount();
                    for (int i = 0; i < taskCount; i++) {
                        exist.addTask(category.getTask(i));
                    }
                } else {
                    this.categoryList.add(category);
                    this.categoryMap.put(key, category);
                }
            }
        }
    }

    public boolean hasCategory(String key) {
        return this.categoryMap.containsKey(key);
    }

    public void sortCategories() {
        // Only the list order changes; the comparator is given this collection, and key lookups
        // are unaffected.
        Collections.sort(categoryList, new TaskCategoryComparator(this));
    }

    public TaskCategory getCategoryAt(int groupPosition) {
        int size = getCategoryCount();
        return groupPosition >= 0 && groupPosition < size ? this.categoryList.get(groupPosition) : null;
    }

    /**
     * Deletes task
     */
    public boolean removeTask(BaseTask task) {
        // Stops at the first category whose containsTask returns true. That category is removed
        // only if its task count is zero at that point, and true is returned either way.
        boolean deleted = false;
        for (TaskCategory category : categoryList) {
            if (category.containsTask(task)) {
                if (category.getTaskCount() == 0) {
                    removeCategory(category.getKey());
                }
                deleted = true;
                break;
            }
        }
        return deleted;
    }

    /**
     * Deletes sub TaskCategory by its key
     */
    public void removeCategory(String key) {
        // Removes the category from both structures so list positions and key lookups stay
        // consistent.
        if (this.categoryMap.containsKey(key)) {
            TaskCategory category = this.categoryMap.get(key);
            this.categoryList.remove(category);
            this.categoryMap.remove(key);
        }
    }

}
