/*
 * Screen that lists invite tasks grouped by status in an expandable list. Once the service is
 * bound, a background task loads the monthly invite tasks, groups them into a TaskCategoryList,
 * sorts tasks and groups, and hands them to the adapter. The adapter then expands every group and
 * scrolls to the last child. Tapping an invite task runs it with a progress indicator.
 * TaskListResultListener clears pendingTask and triggers a reload, and onResume posts a delayed
 * SMS-sent check while an invite is still pending. A long press opens a delete dialog, and
 * DeleteTaskCallback refreshes the list after a delete and closes the screen when no groups
 * remain.
 */
package com.yy.iheima.task;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.content.ContactSyncHelper;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.fgservice.task.BaseTask;
import com.yy.iheima.fgservice.task.InviteCommonContactTask;
import com.yy.iheima.fgservice.task.TaskModel;
import com.yy.iheima.stats.HiidoConfig;
import com.yy.iheima.task.InviteCommonContactTaskCategory.InviteCommonContactCategoryKey;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.http.HttpConfig;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.module.task.TaskManager.TaskStatus;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.Utils;
import com.yy.yymeet.R;

import java.util.List;

/**
 * 任务列表
 * 
 */
public class TaskListActivity extends BaseActivity implements TaskExpandableAdapter.OnItemLongClickListener,
		TaskExpandableAdapter.OnItemClickListener {

	static final String TAG = TaskListActivity.class.getSimpleName();

	private ExpandableListView listView;
	
	/**
	 * Package-visible because DeleteTaskCallback reads and refreshes it.
	 */
	TaskExpandableAdapter adapter;

	private DefaultRightTopBar topBar;

	/**
	 * Set when an invite starts. It is cleared by TaskListResultListener when the result arrives,
	 * or by onDestroy.
	 */
	InviteCommonContactTask pendingTask;
	
	//启动次界面的入口标示，注意在onCreate方法里赋值
	private int entrySource = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_list_main);
		
		Intent intent = getIntent();
		if(intent != null) {
			// A missing extra keeps the default of 3.
			entrySource = intent.getIntExtra("enter_source", 3);
		}
		BaseLogger.debug(TAG, "onCreate() : mEntrySource = " + entrySource);

		topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
		topBar.setTitle(R.string.task_invite_common_contact_title);

		initViews();
	}

	private void initViews() {
		listView = (ExpandableListView) findViewById(R.id.task_list_listview);
		// Starts with no data source, and the list is filled in onPostExecute after the first
		// query.
		adapter = new TaskExpandableAdapter(this, null);
		listView.setAdapter(adapter);

		adapter.setOnItemClickListener(this);
		adapter.setOnItemLongClickListener(this);

		// Group taps are swallowed so the groups expanded here cannot be collapsed by the user.
		listView.setOnGroupClickListener(new GroupClickBlocker(this));
		expandAllGroups();
	}

	private void expandAllGroups() {
		int groupCount = adapter.getGroupCount();
		for (int position = 0; position < groupCount; ++position) {
			listView.expandGroup(position);
		}
	}

	@Override
	protected void onServiceBound() {
		super.onServiceBound();
		
		topBar.setShowConnectionEnabled(true);
		
		ContactSyncHelper.setSyncEnabled(TaskListActivity.this, 20002L);
		NotificationHelper.cancelNotification(this, 1020);

		// Tasks are first queried here, after binding rather than in onCreate, and again after
		// each invite result.
		queryTasks();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A pending invite means its result has not arrived yet, for example when the user comes
		// back from sending the SMS.
		if (pendingTask != null) {
			BaseLogger.debug("KEVIN", "onResume()");
			final InviteCommonContactTask taskMaybeSendSms = pendingTask;
			// The runnable gets the task reference now, so clearing pendingTask during the
			// one-second delay does not stop the check.
			handler.postDelayed(new PendingTaskRunnable(this, taskMaybeSendSms), 1 * 1000);
			hideProgress();
		}
	}

	@Override
	public void onItemClick(View view, BaseTask task, int group, int childPosition) {
		// Only invite tasks react to a tap. Other task types are ignored.
		if (task instanceof InviteCommonContactTask) {
			
			//上报数据打点
			reportEntrySource();
			
			// The SMS body comes from the "contentsms" config value, falling back to the bundled
			// string.
			String contentBody = HttpConfig.getInstance().getString("contentsms", getString(R.string.wx_share_content_sms));
			InviteCommonContactTask taskInvate = (InviteCommonContactTask) task;
			// The listener is attached before the task runs so the result reaches this screen.
			taskInvate.setResultListener(new TaskListResultListener(this));

			pendingTask = taskInvate;

			//1.执行邀请任务；2.更新界面
			TaskModel.getInstance().runCommonContactTask(taskInvate, contentBody);

			showProgress(R.string.task_invite_common_contact_waiting);
		}
	}

	/**
	 * 上报用户从"哪个入口"点击了"发短信"
	 */
	private void reportEntrySource() {
		// This local shadows the field. Values 1, 2 and 3 map to names, and any other value
		// reports a null property.
		String entrySource = null;
		if(this.entrySource == 1) {
			entrySource = "SysPush";
		} else if(this.entrySource == 2) {
			entrySource = "SplashScreen";
		} else if(this.entrySource == 3) {
			entrySource = "ChatList";
		}

		Property property = new Property();
		property.putString("InvitingFrequenters", entrySource);
		HiidoSDK.getInstance().reportEvent(HiidoConfig.uid/*uid*/, "InvitingFrequenters"/*事件id*/, null/*UI Tag*/, property);
	}
	
	/**
	 * Success and failure are handled alike: reward flags are cleared and the list is reloaded to
	 * show the task's new status.
	 */
	void handleInviteResult(boolean success, InviteCommonContactTask.Result result, int errorCode) {
		BaseLogger.debug(TAG, "handleInviteCommonContactTaskResult() : success = " + success + ", result = "
				+ result.ordinal());

		if (isActivityDestroyed() || isFinishing()) {
			return;
		}

		// 清除已领取的标示
		TaskModel.getInstance().clearGainFlags();

		// 更新
		queryTasks();
	}

	@Override
	public void onItemLongClick(View view, BaseTask task, int group, int childPosition) {
		BaseLogger.debug(TAG, "onTaskItemLongClick() : view = " + view + ", task = " + task + ", group = " + group
				+ ", childPosition = " + childPosition);
		showTaskOptions(task);
	}

	private void queryTasks() {
		// Each call starts a new query with this activity as the Context, so overlapping calls can
		// finish in any order.
		new QueryInviteCommonContactTaskAsyncTask().execute(TaskListActivity.this);
	}

	private void showTaskOptions(BaseTask task) {
		// The content view is set after show(), because showing an AlertDialog installs its
		// default content, which would replace a layout set earlier.
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.layout_task_item_op);

		DeleteTaskClickListener listener = new DeleteTaskClickListener(this, task, dialog);
		window.findViewById(R.id.tv_del_task).setOnClickListener(listener);

		// Tapping outside closes the dialog without deleting anything.
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Non-static so that onPostExecute can reach the adapter, the list view and the activity's
	 * lifecycle state.
	 */
	private class QueryInviteCommonContactTaskAsyncTask extends AsyncTask<Context, Void, TaskCategoryRepository> {

		@Override
		protected String getTaskName() {
			return "TestDataActivity$QueryInvateCommonContactTaskAsyncTask";
		}

		@Override
		protected TaskCategoryRepository doInBackground(Context... params) {
			Context ctx = Utils.cast_or_null(params[0], Context.class);
			// A null context gives a null repository, which onPostExecute still passes to the
			// adapter.
			return ctx == null ? null : buildCategories(TaskModel.getInstance().getMonthlyInviteTasks());
		}

		private TaskCategoryRepository buildCategories(List<BaseTask> monthlyInviteTasks) {
			TaskCategoryRepository categories = new TaskCategoryList();

			// No tasks gives an empty repository, so the adapter shows no groups.
			if (monthlyInviteTasks == null || monthlyInviteTasks.size() == 0) {
				return categories;
			}

			for (BaseTask task : monthlyInviteTasks) {
				String taskType = toCategoryKey(task);

				// Tasks are grouped by status in the order they arrive. For example, statuses
				// VALID, FINISH, VALID give a VALID group of two tasks and a FINISHED group of
				// one.
				if (categories.hasCategory(taskType)) {
					TaskCategory category = categories.getCategoryByKey(taskType);
					category.addTask(task);
				} else {
					InviteCommonContactCategoryKey categoryKey = toCategoryKeyEnum(task);
					InviteCommonContactTaskCategory newCategory = new InviteCommonContactTaskCategory(categoryKey);
					newCategory.addTask(task);
					categories.addCategory(newCategory);
				}
			}

			// Each group's tasks are sorted before the groups themselves are ordered.
			final int count = categories.getCategoryCount();
			for (int pos = 0; pos < count; pos++) {
				TaskCategory category = categories.getCategoryAt(pos);
				category.sortTasks();
			}

			// This sorts the groups into DELETED, EXPIRED, FINISHED, VALID order.
			categories.clearCategories();
			return categories;
		}

		/**
		 * This mapping must match toCategoryKeyEnum, so the lookup key equals the key of the
		 * category created for the same status. Note that the FINISH status maps to FINISHED.
		 */
		private String toCategoryKey(BaseTask task) {
			String key = null;

			TaskStatus status = task.getStatus();
			switch (status) {
			case VALID:
				key = InviteCommonContactCategoryKey.VALID.getCategoryKey();
				break;

			case FINISH:
				key = InviteCommonContactCategoryKey.FINISHED.getCategoryKey();
				break;

			case EXPIRED:
				key = InviteCommonContactCategoryKey.EXPIRED.getCategoryKey();
				break;

			case DELETED:
				key = InviteCommonContactCategoryKey.DELETED.getCategoryKey();
				break;

			default:
				break;
			}

			return key;
		}

		private InviteCommonContactCategoryKey toCategoryKeyEnum(BaseTask task) {
			InviteCommonContactCategoryKey key = null;

			TaskStatus status = task.getStatus();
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

			default:
				break;
			}

			return key;
		}

		@Override
		protected void onPostExecute(TaskCategoryRepository categories) {
			// The result is dropped if the screen closed while the query ran.
			if (isFinishing() || isActivityDestroyed()) {
				return;
			}

			adapter.setDataSource(categories);
			adapter.notifyDataSetChanged();

			// Groups are expanded again after every reload, so all tasks stay visible.
			expandAllGroups();

			int groupCount = adapter.getGroupCount();
			if (groupCount <= 0) {
				return;
			}

			// 定位到最后
			int childCount = adapter.getChildrenCount(groupCount - 1);
			listView.setSelectedChild(groupCount - 1, childCount - 1, true);
		}
	}

	/**
	 * Progress is shown here and hidden by DeleteTaskCallback when the delete result arrives.
	 */
	void deleteTask(BaseTask task) {
		if (isActivityDestroyed() || isFinishing())
			return;

		showProgress(R.string.task_invite_common_contact_waiting);
		TaskModel.getInstance().deleteTask(task.getTaskId(), new DeleteTaskCallback(this, task));
	}

	final void recordInviteDone() {
		// Called by DeleteTaskCallback when the last group has been deleted, just before the
		// screen finishes.
		MessageUtils.deleteChatMessages(TaskListActivity.this, 20002L);
	}

	@Override
	protected void onDestroy() {
		BaseLogger.debug(TAG, "onDestory()");

		// Detaching the listener stops a late invite result from calling into this destroyed
		// activity.
		if (pendingTask != null) {
			BaseLogger.debug(TAG, "onDestory() : mPendingInviteCommonContactTask != null");

			pendingTask.setResultListener(null);
			pendingTask = null;

			hideProgress();
		}

		super.onDestroy();
	}

}
