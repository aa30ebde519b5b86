/*
 * Orders tasks by creation time, oldest first.
 */
package com.yy.iheima.task;

import com.yy.iheima.fgservice.task.BaseTask;

import java.util.Comparator;

class InviteContactTimeComparator implements Comparator {
	final InviteCommonContactTaskCategory category;

	InviteContactTimeComparator(InviteCommonContactTaskCategory category) {
		this.category = category;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		BaseTask t1 = (BaseTask) lhs;
		BaseTask t2 = (BaseTask) rhs;
		return compareByTime(t1, t2);
	}

	public int compareByTime(BaseTask lhs, BaseTask rhs) {
		// Explicit comparisons avoid the overflow that subtracting two longs into an int could
		// cause; for times 100 and 200 the result is -1.
		return lhs.getCreateTime() > rhs.getCreateTime() ? 1 : (lhs.getCreateTime() < rhs.getCreateTime() ? -1 : 0);
	}
}
