/*
 * Stores task categories in display order, in a list plus a map by key that are kept in step.
 * Adding a category whose key already exists merges its tasks into the stored one. clearCategories
 * sorts the list with CategoryComparator. containsTask removes a task and drops its category once
 * it is empty.
 */
package com.yy.iheima.task;

import android.text.TextUtils;

import com.yy.iheima.fgservice.task.BaseTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskCategoryList implements TaskCategoryRepository {
	/**
	 * The list and the map always hold the same category objects. Every add or removal updates
	 * both.
	 */
	private List<TaskCategory> categories;
	private Map<String, TaskCategory> categoriesByKey;

	public TaskCategoryList() {
		this.categories = new ArrayList<TaskCategory>();
		this.categoriesByKey = new HashMap<String, TaskCategory>();
	}

	@Override
	public int getCategoryCount() {
		return categories.size();
	}

	@Override
	public TaskCategory getCategoryByKey(String key) {
		// An unknown key gives null rather than throwing.
		return categoriesByKey.containsKey(key) ? categoriesByKey.get(key) : null;
	}

	@Override
	public BaseTask getTask(String key, int postion) {
		TaskCategory category = getCategoryByKey(key);
		if (category != null) {
			int taskCount = category.getTaskCount();
			// Out-of-range positions give null instead of an index exception.
			if (postion >= 0 && postion < taskCount) {
				return category.getTask(postion);
			}
		}

		return null;
	}

	@Override
	public String getCategoryName(int position) {
		int categoryCount = categories.size();
		if (position >= 0 && position < categoryCount) {
			return categories.get(position).getKey();
		} else {
			return null;
		}
	}

	@Override
	public void addCategory(TaskCategory category) {
		if (category == null)
			return;

		String key = category.getKey();
		// A category with an empty or null key is ignored and never stored.
		if (TextUtils.isEmpty(key)) {
			return;
		}

		// On a duplicate key the incoming category object is not stored. Only its tasks are
		// appended to the cached one, after that category's existing tasks.
		if (categoriesByKey.containsKey(key)) {
			TaskCategory cacheCategory = categoriesByKey.get(key);
			int taskCount = category.getTaskCount();
			for (int pos = 0; pos < taskCount; pos++) {
				BaseTask task = category.getTask(pos);
				cacheCategory.addTask(task);
			}
		} else {
			categories.add(category);
			categoriesByKey.put(key, category);
		}
	}

	@Override
	public boolean hasCategory(String category) {
		return categoriesByKey.containsKey(category);
	}

	@Override
	public void clearCategories() {
		// This sorts rather than clears. For example, EXPIRED, VALID and DELETED groups end up
		// ordered DELETED, EXPIRED, VALID.
		Collections.sort(categories, new CategoryComparator(this));
	}

	@Override
	public TaskCategory getCategoryAt(int pos) {
		int count = getCategoryCount();
		return pos >= 0 && pos < count ? categories.get(pos) : null;
	}

	@Override
	public boolean containsTask(BaseTask task) {
		for (TaskCategory category : categories) {
			// The category call removes the task, so the search stops at the first category that
			// held it. A category left with no tasks is dropped so that it is no longer shown as a
			// group.
			if (category.containsTask(task)) {
				
				if(category.getTaskCount()==0){
					removeCategory(category.getKey());
				}
				
				return true;
			}
		}

		return false;
	}

	public void removeCategory(String categoryKey) {
		if (categoriesByKey.containsKey(categoryKey)) {
			TaskCategory category = categoriesByKey.get(categoryKey);
			
			// The category is removed from the list and the map together, keeping both in step.
			categories.remove(category);
			categoriesByKey.remove(categoryKey);
		}
	}
}
