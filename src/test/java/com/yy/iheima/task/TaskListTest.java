package com.yy.iheima.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ExpandableListView;

import com.yy.iheima.fgservice.task.BaseTask;
import com.yy.iheima.testing.SdkServiceBinding;
import com.yy.yymeet.R;
import com.yy.yymeet.content.TaskProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The task list as the user opens it: this month's invite tasks kept in the task table are grouped
 * by state; a task waiting for its minutes counts as finished and a deleted one is left out.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskListTest {

    @Before
    public void connectSdkService() {
        SdkServiceBinding.connect();
    }

    @After
    public void unbind() {
        SdkServiceBinding.disconnect();
    }

    /**
     * Inserts one task created now (in seconds) and expiring 86400 s, one day, later, so it is
     * inside this month and not yet expired; type 1 is used for every task.
     */
    private static void insertTask(long taskId, int status) {
        long now = System.currentTimeMillis() / 1000;
        ContentValues values = new ContentValues();
        values.put("task_id", taskId);
        values.put("task_type", 1);
        values.put("task_status", status);
        values.put("create_time", now);
        values.put("expire_time", now + 86400);
        values.put("extra", "{}");
        values.put("need_show_gain", 0);
        values.put("fee", 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(TaskProvider.CONTENT_URI, values);
    }

    /**
     * Waits up to 5 s of uptime for the adapter to show a group, idling the main looper every 20
     * ms; it returns the adapter even if still empty, so the counts below report the failure.
     */
    private static TaskExpandableAdapter shownTasks(TaskListActivity activity) throws InterruptedException {
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.task_list_listview);
        TaskExpandableAdapter adapter = (TaskExpandableAdapter) list.getExpandableListAdapter();
        long deadline = SystemClock.uptimeMillis() + 5000;
        while (adapter.getGroupCount() == 0 && SystemClock.uptimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return adapter;
    }

    @Test
    public void monthlyInviteTasksAreGroupedByState() throws InterruptedException {
        insertTask(1, 1);   // valid
        insertTask(2, 21);  // waiting for its minutes: shown as finished
        insertTask(3, 4);   // deleted: left out

        TaskListActivity activity = Robolectric.buildActivity(TaskListActivity.class).setup().get();
        TaskExpandableAdapter adapter = shownTasks(activity);
        // Two groups: one for the valid task and one for the finished task. The deleted task is in
        // neither, so each group holds one child.
        assertEquals(2, adapter.getGroupCount());
        assertEquals(1, adapter.getChildrenCount(0));
        assertEquals(1, adapter.getChildrenCount(1));
    }

    @Test
    public void aDeleteTheServerRefusesKeepsTheTaskAndTheScreen() throws Exception {
        insertTask(1, 1);

        TaskListActivity activity = Robolectric.buildActivity(TaskListActivity.class).setup().get();
        TaskExpandableAdapter adapter = shownTasks(activity);
        BaseTask task = (BaseTask) adapter.getChild(0, 0);
        // A refused delete (false) must leave the task listed and the screen open.
        new DeleteTaskCallback(activity, task).onTaskMapResult(false, 1, -1, null);

        assertEquals(1, adapter.getGroupCount());
        assertFalse(activity.isFinishing());
    }
}
