/*
 * Acts as the process-wide store and sync point for monthly-invite tasks, backed by TaskProvider's
 * content URI. init must run before getInstance. Reads select MONTHLY_INVITE rows that are not
 * DELETED and build InviteCommonContactTask objects from them. Local writes change status, fee or
 * the gain flag by task_id. Remote changes and syncs go through TaskOutlet with callback objects
 * that receive this model. syncIfStale blocks its caller on a latch while a monthly-invite query
 * runs, when the last sync is more than an hour old.
 */
package sg.bigo.xhalo.iheima.fgservice.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import sg.bigo.xhalo.iheima.prefs.AccountPrefs;
import sg.bigo.xhalo.util.SimpleCallback;
import sg.bigo.drarimex.content.TaskProvider;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.drarimex.sdk.module.task.EmptyTaskListener;
import sg.bigo.drarimex.sdk.module.task.TaskManager;
import sg.bigo.drarimex.sdk.outlet.TaskOutlet;
import sg.bigo.drarimex.sdk.protocol.task.TaskInfo;

public class TaskModel {
    static final String TAG = TaskModel.class.getSimpleName();
    
    private static TaskModel sInstance;
    /**
     * Does not create the instance; it throws RuntimeException until init has run.
     */
    public static TaskModel getInstance() {
        if (sInstance == null) {
            throw new RuntimeException("TaskModel has not init");
        }
        return sInstance;
    }

    /**
     * Synchronized so that concurrent first calls build one instance; later calls ignore their
     * context.
     */
    public synchronized static void init(Context ctx) {
        if (sInstance == null) {
            sInstance = new TaskModel(ctx);
        }
    }
    
    public static long lastSyncTime = 0L;

    Context context;
    private Handler mainHandler;

    private TaskModel(Context ctx) {
        // Keeps the application context, so the long-lived singleton does not retain a
        // shorter-lived context passed in.
        this.context = ctx.getApplicationContext();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * If the service is unbound, pc receives 9 at once on the calling thread; otherwise
     * TaskSyncCallback gets both this model and pc.
     */
    private void requestMonthlyInvite(SimpleCallback pc) {
        try {
            TaskOutlet.queryTasks(0, TaskManager.TaskType.MONTHLY_INVITE, null,
                    new TaskSyncCallback(this, pc));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            pc.onResult(9);
        }
    }

    /**
     * Clears the gain flag only on monthly-invite rows where it is non-zero; rows of other types
     * are left as they are.
     */
    public void resetNeedShowGain() {

        ContentValues values = new ContentValues();
        values.put("need_show_gain", 0);
        String selection = "need_show_gain!=? and task_type=?";
        String[] selectArgs = { String.valueOf(0),
                String.valueOf(TaskManager.TaskType.MONTHLY_INVITE.getTaskType()) };

        context.getContentResolver().update(TaskProvider.CONTENT_URI, values, selection, selectArgs);
    }
    
    public void runTask(InviteCommonContactTask task, String json) {
        task.isAvailable(context, json);
    }

    /**
     * Returns 0 for a null cursor, no matching rows, or any exception, since errors are only
     * printed.
     */
    public int getActiveTaskCount() {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(TaskProvider.CONTENT_URI, new String[] { "task_id" },
                    "task_type =? and task_status !=? ", new String[] {
                            String.valueOf(TaskManager.TaskType.MONTHLY_INVITE.getTaskType()),
                            String.valueOf(TaskManager.TaskStatus.DELETED.getTaskStatus()) }, null);
            if (cursor != null && cursor.getCount() > 0) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Never returns null. Rows for which parseTask gives null are skipped, and an exception
     * mid-scan keeps the tasks already added.
     */
    public List<BaseTask> getTaskList() {
        List<BaseTask> taskList = new ArrayList<BaseTask>();

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(TaskProvider.CONTENT_URI, null,
                    "task_type =? and task_status !=? ", new String[] {
                            String.valueOf(TaskManager.TaskType.MONTHLY_INVITE.getTaskType()),
                            String.valueOf(TaskManager.TaskStatus.DELETED.getTaskStatus()) }, null);
            if (cursor != null && cursor.getCount() > 0) {
                // moveToFirst is needed because the do-while reads a row before its first
                // moveToNext.
                cursor.moveToFirst();
                do {
                    BaseTask task = parseTask(cursor);
                    if (task != null) {
                        taskList.add(task);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return taskList;
    }

    private BaseTask parseTask(Cursor cursor) {
        long taskId = cursor.getLong(cursor.getColumnIndex("task_id"));
        int taskType = cursor.getInt(cursor.getColumnIndex("task_type"));
        int taskState = cursor.getInt(cursor.getColumnIndex("task_status"));
        // Stored times are seconds, scaled here to match System.currentTimeMillis in BaseTask. For
        // example, a stored expire_time of 3600 becomes 3,600,000 ms.
        long taskCreateTime = cursor.getLong(cursor.getColumnIndex("create_time")) * 1000L;
        long taskExpireTime = cursor.getLong(cursor.getColumnIndex("expire_time")) * 1000L;
        String extra = cursor.getString(cursor.getColumnIndex("extra"));
        int needShowGain = cursor.getInt(cursor.getColumnIndex("need_show_gain"));
        int fee = cursor.getInt(cursor.getColumnIndex("fee"));

        // A WAITING_APPLY row is presented as FINISH, and the stored value is not changed.
        if (taskState == TaskManager.TaskStatus.WAITING_APPLY.getTaskStatus()) {
            taskState = TaskManager.TaskStatus.FINISH.getTaskStatus();
        }

        BaseTask task = null;
        // Rows of any other type yield null, which getTaskList drops.
        if (taskType == TaskManager.TaskType.MONTHLY_INVITE.getTaskType()) {
            task = new InviteCommonContactTask(taskId, TaskManager.TaskType.valueOf(taskType), TaskManager.TaskStatus.valueOf(taskState), taskCreateTime, taskExpireTime,
                    extra, (needShowGain == 1 ? true : false), fee);
        }

        return task;
    }

    /**
     * Asks the server to change the status. When the service is unbound, a non-null callback
     * receives a failure with code 12 and extra -1 synchronously, and any RemoteException from it
     * is ignored.
     */
    public void updateTaskStatusRemote(long taskId, TaskManager.TaskStatus taskStatus, EmptyTaskListener callback) {
        try {
            TaskOutlet.queryTasksFrom(taskId, taskStatus, new TaskStateCallback(this, taskId, taskStatus, callback));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            if (callback != null) {
                try {
                    callback.onUpdateResult(false, 12, -1, null);
                } catch (RemoteException re) {}
            }
        }
    }
    
    /**
     * Overwrites both fields and returns true when at least one row with this id was updated.
     */
    public boolean updateGainAndFee(long taskId, boolean needShowGain, int fee) {
        ContentValues values = new ContentValues();
        values.put("need_show_gain", needShowGain ? 1 : 0);
        values.put("fee", fee);
        
        return context.getContentResolver().update(TaskProvider.CONTENT_URI, values, "task_id=?", new String[] {
                String.valueOf(taskId) }) > 0;
    }

    /**
     * Local only; when no row matches, the miss is logged and nothing else happens.
     */
    public void updateTaskStatusLocal(long taskId, TaskManager.TaskStatus taskState) {
        ContentValues values = new ContentValues();
        values.put("task_status", taskState.getTaskStatus());

        int ret = context.getContentResolver().update(TaskProvider.CONTENT_URI, values, "task_id=?", new String[] {
                String.valueOf(taskId) });
        if (ret < 1) {
            LevelLogUtil.debug(TAG, "updateTaskStateToDb() : updateTaskStateToDb failed");
        }
    }

    /**
     * Deletion is a remote status change to DELETED; no row is removed here.
     */
    public void deleteTask(long taskId, EmptyTaskListener callback) {
        updateTaskStatusRemote(taskId, TaskManager.TaskStatus.DELETED, callback);
    }

    /**
     * Time fields are copied as received; parseTask later multiplies them by 1000.
     */
    ContentValues toContentValues(TaskInfo task) {
        ContentValues v = new ContentValues();
        v.put("task_id", task.mTaskId);
        v.put("task_type", task.mTaskType);
        v.put("task_status", task.mStatus);
        v.put("create_time", task.mCreateTime);
        v.put("expire_time", task.mExpireTime);
        v.put("extra", task.mExtra);
        v.put("need_show_gain", 0); // default is false(0)
        v.put("fee", 0);
        
        return v;
    }

    /**
     * Returns null, not an empty list, when there are no rows or an error occurs. It covers every
     * type and status, including DELETED, and column 0 is task_id because that is the only column
     * projected.
     */
    final List<Long> getAllTaskIds() {
        List<Long> lst = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(TaskProvider.CONTENT_URI, new String[] { "task_id" }, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                lst = new ArrayList<Long>();
                cursor.moveToFirst();
                do {
                    lst.add(cursor.getLong(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lst;
    }

    /**
     * A null list throws NullPointerException. Numbers that convert to 0 are dropped, so three
     * inputs with one unparsable number give an array of length 2.
     */
    public static long[] phonesToNumbers(List<String> phoneStrs) {
        List<Long> uids = new ArrayList<Long>();

        for (String phoneStr : phoneStrs) {
            String inter_phoneStr = phoneStr;
            // if inter phoneStr ,no need to convert to inter code
            if (!inter_phoneStr.startsWith("+")) {
                inter_phoneStr = PhoneNumUtil.toInternationalPhone(phoneStr);
            }

            long phoneUin = PhoneNumUtil.phoneStrToLong(inter_phoneStr);

            if (phoneUin != 0) {
                uids.add(phoneUin);
            }
        }

        int size = uids.size();
        long[] uidsArray = new long[size];

        for (int i = 0; i < size; i++) {
            uidsArray[i] = uids.get(i);
        }

        return uidsArray;
    }

    /**
     * Math.abs makes a stored timestamp more than an hour in the future also trigger a sync.
     * Example: a last sync at 10,000,000 and now 13,600,001 differ by 3,600,001, which exceeds
     * 3,600,000, so it syncs; a difference of exactly 3,600,000 does not.
     */
    public void syncIfStale() {
        long lastSyncTs = AccountPrefs.getLastSyncTaskTs(context);

        long nowTimeIntervalMillis = System.currentTimeMillis();
        if (Math.abs(nowTimeIntervalMillis - lastSyncTs) > TimeUnit.HOURS.toMillis(1)) {
            // update taskList
            CountDownLatch latch = new CountDownLatch(1);
            // The callback receives the latch and the time read above.
            this.requestMonthlyInvite(new LatchCallback(this, latch, nowTimeIntervalMillis));

            try {
                // No timeout is set, so the calling thread, even the main one, waits until the
                // latch is released; an interrupt ends the wait early and is only printed.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
