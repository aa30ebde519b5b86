/*
 * Groups invite tasks under one of four status keys and keeps them in an insertion-ordered list.
 * Callers fill the list through addTask and then order it by calling clear, which sorts with
 * TaskTimeComparator. The enum maps each status to the string key used for lookups, and getTitle
 * maps it to a localized heading. A category's key is fixed at construction, and its task list
 * starts empty.
 */
package sg.bigo.xhalo.iheima.task;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.fgservice.task.BaseTask;

/**
 * Default implement of {@link TaskCategory}, defined all status
 * as a category.
 */
public class InviteCommonContactTaskCategory implements TaskCategory {

    /**
     * Declaration order matters because TaskCategoryComparator compares ordinals, so reordering
     * these constants changes the order of groups on screen.
     */
    public enum InviteCommonContactCategoryKey {
        VALID, FINISHED, EXPIRED, DELETED;

        public String toKeyString() {
            String category = null;
            switch (this) {
                case VALID:
                    category = "ICC_VALIDED";
                    break;
                case FINISHED:
                    category = "ICC_FINISHED";
                    break;
                case EXPIRED:
                    category = "ICC_EXPIRED";
                    break;
                case DELETED:
                    category = "ICC_DELETED";
                    break;
                default:
                    // Reached only by a constant that has no case above.
                    throw new RuntimeException("unkown category:" + this);
            }
            return category;
        }
    };

    /**
     * Set once in the constructor; both getKey and getTitle switch on it.
     */
    private InviteCommonContactCategoryKey key;
    private List<BaseTask> tasks;

    public InviteCommonContactTaskCategory(InviteCommonContactCategoryKey key) {
        this.key = key;
        tasks = new ArrayList<BaseTask>();
    }

    @Override
    public String getKey() {
        return key.toKeyString();
    }

    @Override
    public String getTitle(Context context) {
        // Stays empty for a key that matches none of the cases.
        String title = "";
        switch (key) {
            case VALID:
                title = context.getString(R.string.xhalo_task_category_valid_description);
                break;
            case FINISHED:
                title = context.getString(R.string.xhalo_task_category_finish_description);
                break;
            case EXPIRED:
                title = context.getString(R.string.xhalo_task_category_expired_description);
                break;
            case DELETED:
                title = context.getString(R.string.xhalo_task_category_deleted_description);
                break;
        }
        return title;
    }

    @Override
    public int getTaskCount() {
        return tasks.size();
    }

    @Override
    public BaseTask getTask(int index) {
        return tasks.get(index);
    }

    @Override
    public void addTask(BaseTask task) {
        tasks.add(task);
    }

    @Override
    public boolean containsTask(BaseTask task) {
        // Returns true only if an equal task was present, and removes the first such task from the
        // list as it does so.
        return tasks.remove(task);
    }

    /**
     * Leaves the task count unchanged; the loader in TaskListActivity calls it once per category
     * after all tasks have been added.
     */
    @Override
    public void clear() {
        // sorts the tasks of this category
        Collections.sort(tasks, new TaskTimeComparator(this));
    }

    public InviteCommonContactCategoryKey getCategoryKey() {
        return key;
    }

}
