/*
 * Reads the Android system call log through the content resolver. readFullCallLogs returns up to
 * 200 rows with a duration of at least zero, optionally only rows after a given date, as
 * CallLogEntry objects in ascending _ID order. readCallLogStatus maps the given _ID values to
 * their read flag. Failures are only logged, so callers get an empty or partly filled collection
 * instead of an exception.
 */
package com.yy.iheima.fgservice;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.CallLog;

import com.yy.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallLogReader {

	/**
	 * One system call log row; isRead comes from the log only for missed calls on API 14 and later
	 * and is true in every other case.
	 */
	public static class CallLogEntry {
		public int id;
		public String phone;
		public boolean isRead;
		public long duration;
		public long date;
		public int callType;
		
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("[syscalllog]");
			sb.append("phone:").append(phone)
			.append(",duration:").append(duration)
			.append(",isRead:").append(isRead)
			.append(",type:").append(callType);
			return sb.toString();
		}
	}

	public static List<CallLogEntry> readFullCallLogs(Context context, long start) {
		List<CallLogEntry> ret = new ArrayList<>();
		String[] pjs_full = { CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE };
		// IS_READ joins the projection only on Ice Cream Sandwich and later; on older releases its
		// column index is -1 but is never read.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			pjs_full = new String[6];
			pjs_full[0] = CallLog.Calls._ID;
			pjs_full[1] = CallLog.Calls.NUMBER;
			pjs_full[2] = CallLog.Calls.DATE;
			pjs_full[3] = CallLog.Calls.DURATION;
			pjs_full[4] = CallLog.Calls.TYPE;
			pjs_full[5] = CallLog.Calls.IS_READ;
		}

		String query = "";
		// With start 1000 the selection is "duration >= 0  AND date > 1000"; with start 0 or less
		// only the duration condition applies.
		if (start > 0) {
			query += CallLog.Calls.DURATION + " >= 0 ";
			query += " AND " + CallLog.Calls.DATE + " > " + start;
		} else {
			query = CallLog.Calls.DURATION + " >= 0 ";
		}
		try {
			Cursor cs = context.getContentResolver()
			                   .query(CallLog.Calls.CONTENT_URI, pjs_full, query, null, CallLog.Calls._ID + " DESC  LIMIT 200 ");

			if (cs != null) {
				int idxId = cs.getColumnIndex(CallLog.Calls._ID);
				int idxNumber = cs.getColumnIndex(CallLog.Calls.NUMBER);
				int idxDuration = cs.getColumnIndex(CallLog.Calls.DURATION);
				int idxDate = cs.getColumnIndex(CallLog.Calls.DATE);
				int idxType = cs.getColumnIndex(CallLog.Calls.TYPE);
				int idxRead = cs.getColumnIndex(CallLog.Calls.IS_READ);
				while (cs.moveToNext()) {
					CallLogEntry cle = new CallLogEntry();
					cle.id = cs.getInt(idxId);
					cle.phone = cs.getString(idxNumber);
					cle.duration = cs.getLong(idxDuration);
					cle.date = cs.getLong(idxDate);
					cle.callType = cs.getInt(idxType);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						if (cle.callType == CallLog.Calls.MISSED_TYPE) {
							cle.isRead = cs.getInt(idxRead) != 0;
						} else {
							cle.isRead = true;
						}
					} else {
						cle.isRead = true;
					}

					ret.add(cle);
				}
				cs.close();
			}
		} catch (Exception e) {
			SdkLog.error("lorlator-app", "readFullCallLogs failed", e);
		} catch (Error e) {
			SdkLog.error("lorlator-app", "readFullCallLogs failed", e);
		}
		// Reversing turns the descending query order into ascending _ID order, oldest id first.
		if (!ret.isEmpty()) {
			Collections.reverse(ret);
		}
		return ret;
	}

	/**
	 * Ids are joined without quotes into "_id IN (a, b)". Each returned row maps its _ID, as a
	 * decimal string, to true only when IS_READ equals 1. Ids not found in the log get no entry,
	 * and a failed query yields an empty map.
	 */
	public static Map<String, Boolean> readCallLogStatus(Context context, List<String> billIds) {
		HashMap<String, Boolean> billIdForStatus = new HashMap<>();

		StringBuilder querySb = new StringBuilder(" IN (");
		int length = billIds.size();
		int index = 0;
		for (String id : billIds) {
			querySb.append(id);
			++index;
			if (index < length) {
				querySb.append(", ");
			}
		}

		querySb.append(")");

		String[] pjs_full = { CallLog.Calls._ID, CallLog.Calls.IS_READ };

		try {
			Cursor cs = context.getContentResolver()
			                   .query(CallLog.Calls.CONTENT_URI, pjs_full, CallLog.Calls._ID + querySb.toString(), null, CallLog.Calls._ID + " DESC  LIMIT 200 ");

			if (cs != null) {
				int idxId = cs.getColumnIndex(CallLog.Calls._ID);
				int idxRead = cs.getColumnIndex(CallLog.Calls.IS_READ);

				while (cs.moveToNext()) {
					billIdForStatus.put(String.valueOf(cs.getInt(idxId)), cs.getInt(idxRead) == 1);
				}

				cs.close();
			}
		} catch (Exception e) {
			SdkLog.error("lorlator-app", "readCallLogStatus failed", e);
		}

		return billIdForStatus;
	}
}
