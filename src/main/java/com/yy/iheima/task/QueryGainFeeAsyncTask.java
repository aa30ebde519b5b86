package com.yy.iheima.task;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.fee.DailyFeeUi;
import com.yy.iheima.fgservice.task.BaseTask;
import com.yy.iheima.fgservice.task.TaskModel;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.Utils;
import com.yy.yymeet.R;

import java.util.List;

/**
 * Loads the tasks with unclaimed rewards in the background, then shows a reward dialog on the
 * given activity and clears the reward flags. The activity is captured in doInBackground, read in
 * onPostExecute, and set to null on cancel or completion so it is not held afterwards.
 */
public class QueryGainFeeAsyncTask extends AsyncTask<BaseActivity, Void, List<BaseTask>> {
	
	private BaseActivity activity;

	/** Starts the query for the screen that shows the reward dialog. */
	public final void loadTasks(BaseActivity... activities) {
		execute(activities);
	}

	@Override
	protected String getTaskName() {
		return "QueryGainFeeAsyncTask##QueryGainFeeAsyncTask";
	}

	@Override
	protected List<BaseTask> doInBackground(BaseActivity... params) {
		// Only the first activity passed to loadTasks is used. onPostExecute reads this field
		// later.
		activity = Utils.cast_or_null(params[0], BaseActivity.class);
		return TaskModel.getInstance().getGainTasks();
	}

	@Override
	protected void onCancelled() {
		activity = null;
	}

	@Override
	protected void onCancelled(List<BaseTask> result) {
		activity = null;
	}

	@Override
	protected void onPostExecute(List<BaseTask> result) {
		// The dialog is skipped when the screen is gone or the query was cancelled.
		if(activity == null || activity.isActivityDestroyed() || activity.isFinishing()) {
			return;
		}

		// With no reward tasks, the dialog is skipped and the flags stay as they are.
		if (result == null || result.size() == 0) {
			return;
		}

		
		// Integer division of the first task's priority. For example, 180 gives 3 days and 59
		// gives 0 days.
		int days = result.get(0).getPriority() / 60;
		DailyFeeUi.showCommonGainFee(activity, days, activity.getString(R.string.task_gain_fee_msg));
		// The flags are cleared only after the dialog has been shown.
		TaskModel.getInstance().clearGainFlags();

		activity = null;
	}
}
