/*
 * Holds one task record's state and, once at construction, marks a VALID task as EXPIRED when its
 * creation time plus expiry span is before the current clock. isExpired only reports the stored
 * status. The base isAvailable accepts any arguments; subclasses such as InviteCommonContactTask
 * can override it.
 */
package sg.bigo.xhalo.iheima.fgservice.task;

import java.util.Date;

import sg.bigo.drarimex.sdk.module.task.TaskManager;
import sg.bigo.drarimex.sdk.util.AppLog;

public class BaseTask {

    protected long taskId;
    protected TaskManager.TaskType taskType;
    protected TaskManager.TaskStatus taskStatus;
    protected long createTime;
    protected long expireTime;
    protected String extra;
    protected boolean needShowGain;
    protected int fee;

    public BaseTask(long taskId, TaskManager.TaskType taskType, TaskManager.TaskStatus taskStatus, long createTime, long expireTime, String extra, boolean needShowGain, int fee) {
        this.taskId = taskId;
        this.taskType = taskType;
        this.taskStatus = taskStatus;
        this.createTime = createTime;
        this.expireTime = expireTime;
        this.extra = extra;
        this.needShowGain = needShowGain;
        this.fee = fee;

        // This class checks expiry only here, so a task object kept in memory past its deadline
        // still reports VALID until it is rebuilt.
        updateExpiredStatus();
    }

    /**
     * Only VALID tasks are checked, and both times are in milliseconds. Example: createTime
     * 1,000,000 and expireTime 3,600,000 give a deadline of 4,600,000; a clock reading of
     * 4,600,001 sets EXPIRED, while 4,600,000 keeps VALID.
     */
    private void updateExpiredStatus() {
        if (taskStatus == TaskManager.TaskStatus.VALID) {
            final long now = System.currentTimeMillis();

            AppLog.debug("KEVIN", "fixedTaskStatus() : now = " + new Date(now)
                    + "\uff0c mTaskCreateTime = " + createTime + ", mExpireTime = " + expireTime
                    + ", mTaskCreateTime + mExpireTime = " + new Date(createTime + expireTime));

            if (createTime + expireTime < now) {
                this.taskStatus = TaskManager.TaskStatus.EXPIRED;
            }
        }
    }

    public long getTaskId() {
        return taskId;
    }

    public TaskManager.TaskStatus getTaskStatus() {
        return taskStatus;
    }

    public long getCreateTime() {
        return createTime;
    }
    
    /**
     * Overrides receive whatever the caller passes; TaskModel.runTask passes a Context and a JSON
     * string.
     */
    public boolean isAvailable(Object... args) {
        return true;
    }

    /**
     * True for EXPIRED status, whether it came from the stored row or from the constructor's clock
     * check.
     */
    public boolean isExpired() {
        if (taskStatus == TaskManager.TaskStatus.EXPIRED) {
            return true;
        }

        return false;
    }
}
