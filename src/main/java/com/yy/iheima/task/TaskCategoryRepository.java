/*
 * Contract for an ordered collection of task categories that can be looked up by key or by
 * position, with tasks fetched by category key and child index.
 */
package com.yy.iheima.task;

import com.yy.iheima.fgservice.task.BaseTask;

public interface TaskCategoryRepository {

    void clearCategories();

    void addCategory(TaskCategory category);

    boolean hasCategory(String key);

    TaskCategory getCategoryByKey(String key);

    TaskCategory getCategoryAt(int position);

    BaseTask getTask(String category, int childPosition);

    String getCategoryName(int groupPosition);

    int getCategoryCount();

    boolean containsTask(BaseTask task);
}
