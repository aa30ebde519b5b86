/*
 * Holds a task's identity, type, status, timing, name, repeat flag and priority. When the object
 * is built, a VALID status is changed to EXPIRED if the creation time plus the duration is already
 * in the past. After construction, status is never checked against the clock again.
 */
package com.yy.iheima.fgservice.task;

import com.yy.sdk.module.task.TaskManager;
import com.yy.sdk.module.task.TaskManager.TaskStatus;
import com.yy.sdk.module.task.TaskManager.TaskType;
import com.yy.sdk.util.BaseLogger;

import java.util.Date;

public class BaseTask {
    
    protected long taskId;
    protected TaskType type;
    protected TaskStatus status;
    protected long createTime;            //mCreateTime是task创建的时间
    protected long expireTime;            //mExpireTime是从创建时间开始计算的持续时长
    protected String name;                //任务名字
	protected boolean repeatable;         //任务是否可以重复做
    protected int priority;               //任务优先级
    
    public BaseTask(long taskId, TaskType type, TaskStatus status,
            long createTime, long expireTime, String name, boolean repeatable, int priority) {
        this.taskId = taskId;
        this.type = type;
        this.status = status;
        this.createTime = createTime;
        this.expireTime = expireTime;
        this.name = name;
        this.repeatable = repeatable;
        this.priority = priority;
        // This runs last, so the check sees the createTime and expireTime fields that were just
        // assigned.
        fixExpiredStatus();
    }
    
    /**
     * Only VALID is re-evaluated; other statuses are kept. For example, createTime 1000 with
     * expireTime 500 has its end at 1500, so at now=1600 the status becomes EXPIRED. At now=1500
     * it stays VALID, because the comparison is strict.
     */
    private void fixExpiredStatus() {
        if (status == TaskManager.TaskStatus.VALID) {
            long now = System.currentTimeMillis();
            BaseLogger.debug("MORGAN", "fixedTaskStatus() : now = " + new Date(now) 
                     + "， mTaskCreateTime = " + createTime 
                     + ", mExpireTime = " + expireTime
                     + ", mTaskCreateTime + mExpireTime = " + new Date(createTime + expireTime));
            if ((createTime + expireTime) < now) {
                status = TaskManager.TaskStatus.EXPIRED;
            }
        }
    }
    
    public long getTaskId() {
        return taskId;
    }

    public TaskStatus getStatus() {
        return status;
    }
    
    public long getCreateTime() {
        return createTime;
    }
    
    /**
     * Returns true for any arguments; the varargs are not read here.
     */
    public boolean isValid(Object ... args)  {
        return true;
    }
    
    /**
     * Reflects the status as fixed at construction; a task that passes its end time later still
     * reports false.
     */
    public boolean isExpired() {
        return (status == TaskStatus.EXPIRED);
    }
    
    public int getPriority() {
        return priority;
    }
}
