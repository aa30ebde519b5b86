/*
 * Holds the tasks that share one invite status and exposes them as a TaskCategory. The enum gives
 * each status a stable string key, used for lookup in a category repository, and a localized
 * title. Tasks are kept in insertion order until sortTasks orders them with
 * InviteContactTimeComparator.
 */
package com.yy.iheima.task;

import android.content.Context;

import com.yy.iheima.fgservice.task.BaseTask;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 按照邀请任务状态绘定分类
 */
public class InviteCommonContactTaskCategory implements TaskCategory {

	/**
	 * The declaration order sets the ordinals that CategoryComparator ranks by, so reordering the
	 * constants changes the order of groups on screen.
	 */
	public static enum InviteCommonContactCategoryKey {
		VALID, FINISHED, EXPIRED, DELETED;

		public String getCategoryKey() {
			String key;
			switch (this) {
			case VALID:
				key = "ICC_VALIDED";
				break;
			case FINISHED:
				key = "ICC_FINISHED";
				break;
			case EXPIRED:
				key = "ICC_EXPIRED";
				break;
			case DELETED:
				key = "ICC_DELETED";
				break;
			default:
				// Reached only if a constant is added without a matching case here.
				throw new RuntimeException("unkown category:" + this);
			}

			return key;
		}
	}

	private InviteCommonContactCategoryKey category;
	private List<BaseTask> tasks;

	public InviteCommonContactTaskCategory(InviteCommonContactCategoryKey category) {
		this.category = category;
		// Each category starts empty. Tasks arrive through addTask or through a repository merge.
		this.tasks = new ArrayList<BaseTask>();
	}

	@Override
	public String getKey() {
		return category.getCategoryKey();
	}

	@Override
	public String getTitle(Context context){
		// A null category value would throw in the switch, and the empty title is returned only
		// when no case matches.
		String title = "";

		switch (category) {
		case VALID:
			title = context.getString(R.string.task_category_valid_description);
			break;

		case FINISHED:
			title = context.getString(R.string.task_category_finish_description);
			break;

		case EXPIRED:
			title = context.getString(R.string.task_category_expired_description);
			break;

		case DELETED:
			title = context.getString(R.string.task_category_deleted_description);
			break;

		default:
			break;
		}

		return title;
	}

	@Override
	public int getTaskCount() {
		return tasks.size();
	}

	@Override
	public BaseTask getTask(int position) {
		return tasks.get(position);
	}

	@Override
	public void addTask(BaseTask task) {
		tasks.add(task);
	}

	@Override
	public boolean containsTask(BaseTask task) {
		// This removes the task and reports whether it was present, and
		// TaskCategoryList.containsTask depends on that removal to delete tasks.
		return tasks.remove(task);
	}

	@Override
	public void sortTasks() {
		Collections.sort(tasks, new InviteContactTimeComparator(this));
	}

	public InviteCommonContactCategoryKey getCategory() {
		return category;
	}
}
