/*
 * Screen that lists invite tasks in expandable groups by status. Once the service is bound, it
 * mutes a chat, cancels a notification and loads categories on a background AsyncTask. That task
 * groups TaskModel's task list, sorts the tasks within each category, sorts the categories and
 * hands them to the adapter. Tapping an invite task runs it through TaskModel with the share SMS
 * text and keeps it in pendingInviteTask until InviteTaskResultListener reports; a long press
 * opens a dialog whose delete entry deletes through TaskModel. A reward toast that cannot show
 * while the activity is in the background is stored in pendingRunnable and posted on the next
 * resume.
 */
package sg.bigo.xhalo.iheima.task;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.yy.hiidostatis.defs.obj.Property;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.CallPopups;
import sg.bigo.xhalo.iheima.fgservice.task.BaseTask;
import sg.bigo.xhalo.iheima.fgservice.task.InviteCommonContactTask;
import sg.bigo.xhalo.iheima.fgservice.task.TaskModel;
import sg.bigo.xhalo.iheima.task.InviteCommonContactTaskCategory.InviteCommonContactCategoryKey;
import sg.bigo.xhalo.iheima.task.InviteTaskAdapter.OnTaskItemClickListener;
import sg.bigo.xhalo.iheima.task.InviteTaskAdapter.OnTaskItemLongClickListener;
import sg.bigo.xhalo.iheima.util.http.ShareContentProvider;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.content.ChatMuteUtils;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.task.TaskManager.TaskStatus;
import sg.bigo.drarimex.sdk.service.NotifyUtil;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

public class TaskListActivity extends BaseActivity implements OnTaskItemClickListener,
        OnTaskItemLongClickListener {
    /**
     * Also used as the log tag by InviteTaskResultListener and TaskDeleteCallback.
     */
    static final String TAG = TaskListActivity.class.getSimpleName();

    private DefaultRightTopBar topBar;

    private ExpandableListView taskListView;

    /**
     * Package-private so TaskDeleteCallback can remove a deleted task and read the remaining group
     * count.
     */
    InviteTaskAdapter adapter;
    /**
     * Entry point read from the enter_source extra. reportInviteSource maps 1, 2 and 3 to event
     * labels and any other value to a null label.
     */
    private int entrySource = 3;

    /**
     * Work held while the activity is not in the foreground; onResume posts it once and then
     * clears it.
     */
    private Runnable pendingRunnable;
    /**
     * Invite task currently running. It is set on item click and cleared by
     * InviteTaskResultListener or onDestroy, and while it is set each resume re-checks it for
     * pending SMS.
     */
    InviteCommonContactTask pendingInviteTask;

    @Override
    protected void onCreate(Bundle stateInfo) {
        super.onCreate(stateInfo);

        setContentView(R.layout.xhalo_activity_task_list_main);

        Intent intent = getIntent();
        if (intent != null) {
            // getIntExtra falls back to 3 when the extra is missing.
            entrySource = intent.getIntExtra("enter_source", 3);
        }
        LevelLogUtil.debug(TAG, "onCreate() : mEntrySource = " + entrySource);
        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.xhalo_task_invite_common_contact_title);

        initViews();
    }

    private void initViews() {
        taskListView = (ExpandableListView) findViewById(R.id.task_list_listview);
        // Created before any task data exists; the loader later supplies categories through
        // setCategories.
        adapter = new InviteTaskAdapter(this, null);
        taskListView.setAdapter(adapter);
        adapter.setClickListener((OnTaskItemClickListener) this);
        adapter.setLongClickListener(this);

        // Group clicks are consumed so the groups stay as expandAllGroups left them.
        taskListView.setOnGroupClickListener(new TaskGroupClickListener(this));

        // expand all group
        expandAllGroups();
    }

    /**
     * Expands every group the adapter currently reports; it runs again after each reload so newly
     * added groups are expanded too.
     */
    private void expandAllGroups() {
        int size = adapter.getGroupCount();
        for (int i = 0; i < size; ++i) {
            taskListView.expandGroup(i);
        }
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();

        topBar.setShowConnectionEnabled(true);
        // Uses the same chat id whose messages clearInviteRecord deletes.
        ChatMuteUtils.muteChat(this, 20002L);

        NotifyUtil.cancelNotification(this, 21020);
        // Loading starts only here, so the list stays empty until the service is bound.
        loadCategories();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingInviteTask != null) {
            LevelLogUtil.debug("ROWAN", "onResume()");
            // The SMS check runs one second after resume, while the progress dialog is hidden at
            // once instead of waiting for the result.
            uiHandler.postDelayed(new PendingInviteRunnable(this, pendingInviteTask), 1000);
            hideProgressDialog();
        }
        if (pendingRunnable != null) {
            // Posted instead of run inline, and cleared so it fires only once.
            uiHandler.post(pendingRunnable);
            pendingRunnable = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onItemClick(View view, BaseTask task, int group, int childPosition) {
        // Only invite tasks react to a tap; other task types are ignored.
        if (task instanceof InviteCommonContactTask) {
            reportInviteSource();

            // Takes the SMS text from the share content provider under the key "contentsms", with
            // the string resource as its default.
            String inviteSms = ShareContentProvider.getInstance().getContent(this, "contentsms",
                    getString(R.string.xhalo_wx_share_content_sms));
            InviteCommonContactTask invTask = (InviteCommonContactTask) task;
            // The listener is attached before runTask so that a result reported by this run
            // reaches the activity.
            invTask.setListener(new InviteTaskResultListener(this));
            pendingInviteTask = invTask;
            TaskModel.getInstance().runTask(invTask, inviteSms);
            showProgressDialog(R.string.xhalo_task_invite_common_contact_waiting);
        }
    }

    private void reportInviteSource() {
        String source = null;
        // Any entrySource other than 1, 2 or 3 leaves the reported label null.
        if (entrySource == 1) {
            source = "SysPush";
        } else if (entrySource == 2) {
            source = "SplashScreen";
        } else if (entrySource == 3) {
            source = "ChatList";
        }

        Property property = new Property();
        property.putString("InvitingFrequenters", source);
        HiidoSDK.getInstance().reportEvent(TaskModel.lastSyncTime, "InvitingFrequenters", null, property);
    }

    void handleInviteResult(boolean success, InviteCommonContactTask.Result result, int fee) {
        LevelLogUtil.debug(TAG, "handleInviteCommonContactTaskResult() : success = " + success
                + ", result = " + result.ordinal());
        // A result that arrives after the activity begins finishing is dropped.
        if (isFinished() || isFinishing())
            return;
        if (!success) {
            Toast.makeText(this, R.string.xhalo_task_invite_common_contact_failed,
                    Toast.LENGTH_SHORT).show();
        } else {

            // Only on success is the list reloaded, so the groups reflect each task's current
            // status, and the reward is shown.
            TaskModel.getInstance().resetNeedShowGain();

            loadCategories();
            showInviteFee(fee);
        }
    }

    /**
     * Shows the reward toast at once while the activity is in the foreground, and otherwise defers
     * the same toast through FeeDialogRunnable until onResume. Only the latest deferred toast is
     * kept, because pendingRunnable is overwritten. Example: a duration of 90 shows 1.
     */
    private void showInviteFee(int duration) {
        if (isForeground()) {
            String msg = getString(R.string.xhalo_task_gain_fee_msg);
            CallPopups.showSuggestToast(null, this, R.drawable.xhalo_invite_common_contact_fee,
                    duration / 60, msg);
        } else {
            pendingRunnable = new FeeDialogRunnable(this, duration);
        }
    }

    @Override
    public void onItemLongClick(View view, BaseTask task, int group, int childPosition) {
        LevelLogUtil.debug(TAG, "onTaskItemLongClick() : view = " + view + ", task = " + task
                + ", group = " + group + ", childPosition = " + childPosition);
        showTaskOptions(task);
    }

    private void loadCategories() {
        // A new loader is created on each call because an AsyncTask instance can be executed only
        // once.
        TaskCategoryLoader taskLoader = new TaskCategoryLoader();
        taskLoader.execute(this);
    }

    /**
     * Builds categories off the UI thread in doInBackground and applies them on the UI thread in
     * onPostExecute.
     */
    private class TaskCategoryLoader extends AsyncTask<Context, Void, TaskCategories> {

        @Override
        protected TaskCategories doInBackground(Context... params) {
            return buildCategoryList(params);
        }

        @Override
        protected void onPostExecute(TaskCategories result) {
            updateAdapter(result);
        }

        protected TaskCategories buildCategoryList(Context... context) {
            // When castOrNull yields null, no categories are built and null reaches updateAdapter.
            Context checkedContext = NetworkUtil.castOrNull(context[0], Context.class);
            if (checkedContext == null) {
                return null;
            }
            List<BaseTask> tasks = TaskModel.getInstance().getTaskList();
            return groupTasksByCategory(tasks);
        }

        private TaskCategories groupTasksByCategory(List<BaseTask> tasks) {
            TaskCategories categories = new DefaultTaskCategories();
            // A null or empty task list yields an empty categories object, not null.
            if (tasks == null || tasks.size() == 0) {
                return categories;
            }
            for (BaseTask task : tasks) {
                String key = getCategoryKeyName(task);
                // The first task seen with a given status creates that status's category; later
                // tasks with the same status join it.
                if (categories.hasCategory(key)) {
                    categories.getCategory(key).addTask(task);
                } else {
                    // Key name and enum key come from the same status switch, so the new
                    // category's getKey matches the lookup string just used.
                    TaskCategory category = new InviteCommonContactTaskCategory(getCategoryKey(task));
                    category.addTask(task);
                    categories.addCategory(category);
                }
            }
            final int categoriesCount = categories.getCategoryCount();
            for (int index = 0; index < categoriesCount; ++index) {
                // Here clear sorts each category's tasks with TaskTimeComparator instead of
                // emptying them.
                categories.getCategoryAt(index).clear();
            }
            categories.sortCategories();
            return categories;
        }

        /**
         * Maps a task status to the category lookup string, for example FINISH to "ICC_FINISHED";
         * a status outside the four cases yields null.
         */
        private String getCategoryKeyName(BaseTask task) {
            String key = null;
            TaskStatus status = task.getTaskStatus();
            switch (status) {
                case VALID:
                    key = InviteCommonContactCategoryKey.VALID.toKeyString();
                    break;
                case FINISH:
                    key = InviteCommonContactCategoryKey.FINISHED.toKeyString();
                    break;
                case EXPIRED:
                    key = InviteCommonContactCategoryKey.EXPIRED.toKeyString();
                    break;
                case DELETED:
                    key = InviteCommonContactCategoryKey.DELETED.toKeyString();
                    break;
            }
            return key;
        }

        /**
         * Same mapping as getCategoryKeyName but returns the enum constant, or null for any other
         * status.
         */
        private InviteCommonContactCategoryKey getCategoryKey(BaseTask task) {
            InviteCommonContactCategoryKey key = null;
            TaskStatus status = task.getTaskStatus();
            switch (status) {
                case VALID:
                    key = InviteCommonContactCategoryKey.VALID;
                    break;
                case FINISH:
                    key = InviteCommonContactCategoryKey.FINISHED;
                    break;
                case EXPIRED:
                    key = InviteCommonContactCategoryKey.EXPIRED;
                    break;
                case DELETED:
                    key = InviteCommonContactCategoryKey.DELETED;
                    break;
            }
            return key;
        }

        protected void updateAdapter(TaskCategories result) {
            // Results that arrive after the activity starts finishing or is destroyed are
            // discarded.
            if (isFinishing() || destroyed) {
                return;
            }
            adapter.setCategories(result);
            adapter.notifyDataSetChanged();
            expandAllGroups();
            int groupCount = adapter.getGroupCount();
            // Selects the last child of the last group. For example, with 3 groups and 2 children
            // in the last one, this calls setSelectedChild(2, 1, true).
            if (groupCount > 0) {
                int childCount = adapter.getChildrenCount(groupCount - 1);
                taskListView.setSelectedChild(groupCount - 1, childCount - 1, true);
            }
        }
    }

    private void showTaskOptions(BaseTask task) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show() comes before setting the window content because AlertDialog builds its own
        // content when first shown, which would replace a layout set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.xhalo_layout_task_item_op);

        // The listener gets the dialog so that it can dismiss it after any click.
        View.OnClickListener onClick = new DeleteTaskClickListener(this, task, dialog);
        window.findViewById(R.id.tv_del_task).setOnClickListener(onClick);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Shows progress and sends the delete request; TaskDeleteCallback hides the progress and
     * updates the list when the result comes back.
     */
    void deleteTask(BaseTask task) {
        if (isFinished() || isFinishing())
            return;
        showProgressDialog(R.string.xhalo_task_invite_common_contact_waiting);
        TaskModel.getInstance().deleteTask(task.getTaskId(), new TaskDeleteCallback(this, task));
    }

    final void clearInviteRecord() {
        // Deletes the messages of the same chat id that onServiceBound mutes.
        MessageUtils.deleteChatMessages(this, 20002L);
    }

    @Override
    protected void onDestroy() {
        LevelLogUtil.debug(TAG, "onDestory()");

        if (pendingInviteTask != null) {
            LevelLogUtil.debug(TAG, "onDestory() : mPendingInviteCommonContactTask != null");
            // Detaching the listener stops a late invite result from reaching the destroyed
            // activity.
            pendingInviteTask.setListener((InviteCommonContactTask.ResultListener) null);
            pendingInviteTask = null;
            hideProgressDialog();
        }

        super.onDestroy();
    }
}
