/*
 * Reads type and content from cursor rows into NecessaryLogs beans, reading every remaining row
 * when num is zero or less and at most num rows when it is positive.
 */
package com.velroto.superyellowpage.db.handler;

import android.database.Cursor;
import android.database.SQLException;

import com.pelnerix.android.common.db.handler.CursorHandler;
import com.velroto.superyellowpage.modelbean.NecessaryLogs;

import java.util.ArrayList;
import java.util.List;

public class NecessaryLogsHandlerList implements CursorHandler<List<NecessaryLogs>> {

	public NecessaryLogsHandlerList() {
		this.num = 0;
	}

	/**
	 * Row cap kept between calls; the factory returns one shared instance, so a value set once
	 * applies to every later handle call until it is changed.
	 */
	private int num = 0;

	public void setNum(int num) {
		this.num = num;
	}

	@Override
	public List<NecessaryLogs> handle(Cursor cursor) throws SQLException {
		List<NecessaryLogs> necessaryList = new ArrayList<NecessaryLogs>();
		// A zero or negative num takes this branch and reads every remaining row, so setNum(0) or
		// setNum(-1) both mean no cap.
		if (0 >= num) {
			while (null != cursor && cursor.moveToNext()) {
				NecessaryLogs necessaryLogs = new NecessaryLogs();
				necessaryLogs.setType(cursor.getString(cursor.getColumnIndex("type")));
				necessaryLogs.setContent(cursor.getString(cursor.getColumnIndex("content")));
				necessaryList.add(necessaryLogs);
			}
		} else {
			// With num 3 and five rows left, the loop stops after three and leaves the cursor on
			// the third row; with only two rows left, moveToNext fails and two beans come back.
			for (int i = 0; i < num && null != cursor && cursor.moveToNext(); ++i) {
				NecessaryLogs necessaryLogs = new NecessaryLogs();
				necessaryLogs.setType(cursor.getString(cursor.getColumnIndex("type")));
				necessaryLogs.setContent(cursor.getString(cursor.getColumnIndex("content")));
				necessaryList.add(necessaryLogs);
			}
		}
		return necessaryList;
	}
}
