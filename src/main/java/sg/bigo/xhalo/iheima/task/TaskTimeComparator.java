/*
 * Orders tasks by creation time, oldest first; equal times compare as 0.
 */
package sg.bigo.xhalo.iheima.task;

import java.util.Comparator;

import sg.bigo.xhalo.iheima.fgservice.task.BaseTask;

class TaskTimeComparator implements Comparator<BaseTask> {

    final InviteCommonContactTaskCategory category;

    TaskTimeComparator(InviteCommonContactTaskCategory category) {
        this.category = category;
    }

    @Override
    public int compare(BaseTask lhs, BaseTask rhs) {
        return compareTasks(lhs, rhs);
    }

    public int compareTasks(BaseTask lhs, BaseTask rhs) {
        int result = 0;
        // For example, lhs created at 200 and rhs at 100 gives 1, so lhs sorts after rhs. Explicit
        // comparisons avoid the overflow that subtracting longs could cause.
        if (lhs.getCreateTime() > rhs.getCreateTime()) {
            result = 1;
        } else if (lhs.getCreateTime() < rhs.getCreateTime()) {
            result = -1;
        }
        return result;
    }

}
