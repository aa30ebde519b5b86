package com.yy.sdk.report.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yy.sdk.report.engine.Task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runs queued tasks on this handler's looper. addTask appends to a list, and each delivered
 * message, whatever its what or contents, removes and executes the oldest task. A task therefore
 * runs only when a message arrives after it was added.
 */
public class AlternateHandler extends Handler {

	List<Task> mMission = new ArrayList<Task>();

	public AlternateHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Task task = take();
		if (task != null) {
			task.execute();
		}
	}

	public void addTask(Task mission) {
		mMission.add(mission);
	}

	public Task take() {
		Iterator<Task> iterator = mMission.iterator();
		while (iterator.hasNext()) {
			Task mission = iterator.next();
			iterator.remove();
			return mission;
		}
		return null;
	}

}
