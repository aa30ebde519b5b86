package com.yy.iheima.task;

import android.app.AlertDialog;
import android.view.View;

import com.yy.iheima.fgservice.task.BaseTask;
import com.yy.yymeet.R;

/**
 * Handles clicks in the task options dialog. A click on the delete entry starts deletion of the
 * bound task. Every click, on any view, dismisses the dialog.
 */
class DeleteTaskClickListener implements View.OnClickListener {
	final TaskListActivity activity;
	final BaseTask task;
	final AlertDialog dialog;
	
	DeleteTaskClickListener(TaskListActivity activity, BaseTask task, AlertDialog dialog) {
		this.activity = activity;
		this.task = task;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_del_task:
			activity.deleteTask(task);
			break;

		default:
			break;
		}

		// The dialog is dismissed whatever view was clicked, so it never stays open after a
		// choice.
		dialog.dismiss();
	}
}
