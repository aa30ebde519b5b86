package com.yy.iheima.fgservice.task;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.yy.iheima.MyApplication;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.TaskOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.module.task.EmptyTaskListener;
import com.yy.sdk.protocol.task.TaskInfo;
import com.yy.sdk.module.task.TaskManager;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.content.TaskProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The tasks that earn call minutes (the monthly invitation of the contacts the user calls most),
 * kept in the task table as the server hands them out: the list of tasks, their state and the
 * minutes they gained, the suggestion of the contacts to invite (once a month), and the updates
 * of a task's state to the server.
 */
public class TaskModel {
    static final String TAG = TaskModel.class.getSimpleName();
    static final String PREFS = "task_pref";
    static final int PAGE_SIZE = 20;
    /**
     * 30 days in milliseconds: 2,592,000,000. One hour below is 3,600,000.
     */
    static final long SUGGEST_INTERVAL = TimeUnit.DAYS.toMillis(30);
    static final long SYNC_INTERVAL = TimeUnit.HOURS.toMillis(1);

    private static TaskModel instance;

    final Context context;
    final Handler mainHandler;

    private TaskModel(Context context) {
        this.context = context.getApplicationContext();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * One model for the process, built lazily on the application context; synchronized so two
     * threads cannot build two.
     */
    public static synchronized TaskModel getInstance() {
        if (instance == null) {
            instance = new TaskModel(MyApplication.getContext());
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---- the server ----

    /**
     * Fetches the task list from the server when the last fetch is older than an hour and waits
     * for it, so it runs off the main thread; tasks that wait for their minutes are applied.
     */
    public void syncIfStale() {
        long now = System.currentTimeMillis();
        // Math.abs also treats a last sync more than an hour in the future as stale, so a clock
        // set back does not stop syncing for long.
        if (Math.abs(now - prefs().getLong("last_sync", 0)) <= SYNC_INTERVAL) {
            return;
        }
        CountDownLatch latch = new CountDownLatch(1);
        try {
            // Only the first page is fetched: index 0, up to 20 tasks.
            TaskOutlet.fetchTask(TaskManager.TaskType.MONTHLY_INVITE.getTaskType(), 0, PAGE_SIZE,
                    new TaskSyncCallback(this, new LatchedSaveCallback(this, latch, now)));
        } catch (YYServiceUnboundException e) {
            // The sync time is left as it was, so the next call tries again.
            return;
        }
        try {
            // The time saved is the start of this attempt, and only when the answer came within 30
            // s; after a timeout the next call fetches again.
            if (latch.await(30, TimeUnit.SECONDS)) {
                prefs().edit().putLong("last_sync", now).apply();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            // When interrupted, no tasks are applied.
            return;
        }
        // This also runs after a timeout, using the rows already in the table. Each task is a
        // separate server call.
        for (Long taskId : getTaskIdsWithStatus(TaskManager.TaskStatus.WAITING_APPLY)) {
            applyFinishedTask(taskId);
        }
    }

    /** Fetches a page of tasks of the type; they are stored before the listener hears of them. */
    public void queryTasks(int index, TaskManager.TaskType type, String unused, EmptyTaskListener listener) {
        try {
            TaskOutlet.fetchTask(type.getTaskType(), index, PAGE_SIZE, new FetchTaskCallback(this, listener));
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "queryTasks: service unbound");
        }
    }

    /** Tells the server the task's new state; stored here once the server took it. */
    public void requestTaskByUid(long taskId, TaskManager.TaskStatus status, EmptyTaskListener listener) {
        try {
            TaskOutlet.updateTask(taskId, status.getTaskStatus(),
                    new UpdateTaskStateCallback(this, taskId, status, listener));
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "update task state: service unbound");
        }
    }

    /** Deletes the task on the server; the row is marked deleted once the server took it. */
    public void deleteTask(long taskId, EmptyTaskListener listener) {
        // On the server, deleting is just the state update to DELETED.
        requestTaskByUid(taskId, TaskManager.TaskStatus.DELETED, listener);
    }

    /** Asks for the minutes of a task done but not yet paid. */
    public void applyFinishedTask(long taskId) {
        try {
            TaskOutlet.updateTask(taskId, TaskManager.TaskStatus.FINISH.getTaskStatus(),
                    new ApplyFinishedTaskCallback(this, taskId));
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "apply finished task: service unbound");
        }
    }

    /** Runs the invitation of the task with the SMS text the user typed. */
    public void runCommonContactTask(InviteCommonContactTask task, String smsBody) {
        task.isValid(context, smsBody);
    }

    /**
     * Once a month, the contacts the user calls most that are no users yet are offered for
     * inviting: they go to the server, which makes a task of them.
     */
    public void suggestCommonContactTask() {
        long last = prefs().getLong("last_suggest", 0);
        // A stored time of 0 means never suggested.
        if (last > 0 && System.currentTimeMillis() - last < SUGGEST_INTERVAL) {
            return;
        }
        FilteredPhoneManager filter = new FilteredPhoneManager(context);
        List<String> phones = filter.getSuggestPhones();
        if (phones == null || phones.isEmpty()) {
            return;
        }
        try {
            OutletsApi.queryUserUidViaPhone(toPhoneUids(phones), new UidQueryCallback(this, filter, phones));
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "suggest common contacts: service unbound");
        }
    }

    /** Sends the contacts to invite to the server. */
    void throttleCommonContactTask(List phones, UploadCallback callback) {
        // The list is raw, and each element goes through String.valueOf; a null element becomes
        // the text "null".
        String[] array = new String[phones.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = String.valueOf(phones.get(i));
        }
        try {
            TaskOutlet.uploadCommonContacts(array, new UploadContactCallback(this, callback));
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "upload common contacts: service unbound");
        }
    }

    void saveMonthlyInviteCount(int count) {
        prefs().edit().putInt("monthly_invite_count", count).apply();
    }

    void saveSuggestTime() {
        prefs().edit().putLong("last_suggest", System.currentTimeMillis()).apply();
    }

    // ---- the task table ----

    void saveFetchedTaskInfos(TaskInfo[] infos) {
        // A null list stores nothing.
        if (infos == null) {
            return;
        }
        for (TaskInfo info : infos) {
            saveTaskToDb(info);
        }
    }

    /** Stores the task, replacing the row of the same task id but keeping its gained minutes. */
    void saveTaskToDb(TaskInfo info) {
        ContentValues values = toContentValues(info);
        // The copy without need_show_gain and fee updates an existing row and keeps its gained
        // minutes. Only a new row gets the zeros from toContentValues.
        ContentValues updated = new ContentValues(values);
        updated.remove("need_show_gain");
        updated.remove("fee");
        int rows = context.getContentResolver().update(TaskProvider.CONTENT_URI, updated, "task_id=?",
                new String[]{String.valueOf(info.mTaskId)});
        // The row is inserted only when no row has this task id, so the same id twice in one fetch
        // updates the first row.
        if (rows < 1) {
            context.getContentResolver().insert(TaskProvider.CONTENT_URI, values);
        }
    }

    /** A new row starts without minutes to show. */
    ContentValues toContentValues(TaskInfo info) {
        ContentValues v = new ContentValues();
        v.put("task_id", info.mTaskId);
        v.put("task_type", info.mTaskType);
        v.put("task_status", info.mStatus);
        v.put("create_time", info.mCreateTime);
        v.put("expire_time", info.mExpireTime);
        v.put("extra", info.mExtra);
        v.put("need_show_gain", 0);
        v.put("fee", 0);
        return v;
    }

    /** Every task id of the table; null when there is none. */
    List<Long> getAllTaskIds() {
        List<Long> ids = queryTaskIds(null, null);
        // Callers get null, never an empty list, and must check for it.
        return ids.isEmpty() ? null : ids;
    }

    private List<Long> getTaskIdsWithStatus(TaskManager.TaskStatus status) {
        return queryTaskIds("task_status=?", new String[]{String.valueOf(status.getTaskStatus())});
    }

    private List<Long> queryTaskIds(String selection, String[] args) {
        List<Long> ids = new ArrayList<Long>();
        Cursor cursor = context.getContentResolver().query(TaskProvider.CONTENT_URI, new String[]{"task_id"},
                selection, args, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
            cursor.close();
        }
        return ids;
    }

    /** The monthly-invite tasks that are not deleted. */
    public int getMonthlyInviteTaskCount() {
        // The rows are read in full only to count them.
        return getMonthlyInviteTasks().size();
    }

    public List<BaseTask> getMonthlyInviteTasks() {
        return queryTasks("task_type=? and task_status!=?", new String[]{
                String.valueOf(TaskManager.TaskType.MONTHLY_INVITE.getTaskType()),
                String.valueOf(TaskManager.TaskStatus.DELETED.getTaskStatus())});
    }

    /** The tasks whose gained minutes were not shown yet. */
    public List<BaseTask> getGainTasks() {
        return queryTasks("task_type=? and need_show_gain=?", new String[]{
                String.valueOf(TaskManager.TaskType.MONTHLY_INVITE.getTaskType()), "1"});
    }

    /** The gained minutes were shown: they are not shown again. */
    public void clearGainFlags() {
        ContentValues values = new ContentValues();
        values.put("need_show_gain", 0);
        // Only the rows still flagged are written.
        context.getContentResolver().update(TaskProvider.CONTENT_URI, values, "need_show_gain!=?",
                new String[]{"0"});
    }

    void updateTaskGain(long taskId, boolean needShowGain, int fee) {
        ContentValues values = new ContentValues();
        values.put("need_show_gain", needShowGain ? 1 : 0);
        values.put("fee", fee);
        context.getContentResolver().update(TaskProvider.CONTENT_URI, values, "task_id=?",
                new String[]{String.valueOf(taskId)});
    }

    void updateTaskStatusToDb(long taskId, TaskManager.TaskStatus status) {
        ContentValues values = new ContentValues();
        values.put("task_status", status.getTaskStatus());
        if (context.getContentResolver().update(TaskProvider.CONTENT_URI, values, "task_id=?",
                new String[]{String.valueOf(taskId)}) < 1) {
            BaseLogger.debug(TAG, "no task " + taskId + " to update");
        }
    }

    private List<BaseTask> queryTasks(String selection, String[] args) {
        List<BaseTask> tasks = new ArrayList<BaseTask>();
        Cursor cursor = context.getContentResolver().query(TaskProvider.CONTENT_URI, null, selection, args, null);
        if (cursor == null) {
            return tasks;
        }
        try {
            while (cursor.moveToNext()) {
                int status = cursor.getInt(cursor.getColumnIndex("task_status"));
                // a task waiting for its minutes shows as done
                if (status == TaskManager.TaskStatus.WAITING_APPLY.getTaskStatus()) {
                    status = TaskManager.TaskStatus.FINISH.getTaskStatus();
                }
                // Both callers select monthly-invite rows, so every row is built as that kind of
                // task.
                tasks.add(new InviteCommonContactTask(cursor.getLong(cursor.getColumnIndex("task_id")),
                        TaskManager.TaskType.MONTHLY_INVITE, TaskManager.TaskStatus.valueOf(status),
                        cursor.getLong(cursor.getColumnIndex("create_time")) * 1000L,
                        cursor.getLong(cursor.getColumnIndex("expire_time")) * 1000L,
                        cursor.getString(cursor.getColumnIndex("extra")),
                        cursor.getInt(cursor.getColumnIndex("need_show_gain")) == 1,
                        cursor.getInt(cursor.getColumnIndex("fee"))));
            }
        } finally {
            cursor.close();
        }
        return tasks;
    }

    /** The numbers as the server takes them (e.g. 8613800138000); unreadable ones are left out. */
    public static long[] toPhoneUids(List<String> phones) {
        List<Long> numbers = new ArrayList<Long>();
        for (String phone : phones) {
            long number = PhoneNumUtil.phoneToLong(phone);
            // A result of 0 means the number could not be read. The other numbers keep their
            // order.
            if (number != 0) {
                numbers.add(number);
            }
        }
        long[] array = new long[numbers.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = numbers.get(i);
        }
        return array;
    }
}
