/*
 * Orders task categories for sorting. Categories that are not InviteCommonContactTaskCategory
 * instances go after the others, and the rest are ordered by descending category-key ordinal.
 */
package com.yy.iheima.task;

import com.yy.sdk.util.Utils;

import java.util.Comparator;

class CategoryComparator implements Comparator<TaskCategory> {
	final TaskCategoryList owner;
	
	CategoryComparator(TaskCategoryList owner) {
		this.owner = owner;
	}

	@Override
	public int compare(TaskCategory lhs, TaskCategory rhs) {
		return compareCategories(lhs, rhs);
	}

	public int compareCategories(TaskCategory category1, TaskCategory category2) {
		InviteCommonContactTaskCategory categoryFinal1 = Utils.cast_or_null(category1, InviteCommonContactTaskCategory.class);
		InviteCommonContactTaskCategory categoryFinal2 = Utils.cast_or_null(category2, InviteCommonContactTaskCategory.class);

		// Example: DELETED (ordinal 3) against VALID (ordinal 0) gives -1, so a sort puts DELETED
		// first, then EXPIRED, FINISHED and VALID.
		return categoryFinal1 == null ? 1 : categoryFinal2 == null ? -1 : categoryFinal1.getCategory().ordinal() > categoryFinal2.getCategory().ordinal() ? -1 : categoryFinal1.getCategory().ordinal() < categoryFinal2 .getCategory().ordinal() ? 1 : 0;
	}
}
