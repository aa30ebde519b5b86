/*
 * Copies entries from the Android system call log into the app's call record store as
 * ChatMessageInfo rows. importSysCallLogs first marks stored unread calls as read when the system
 * log now reports them read. It then reads system entries newer than the last stored missed-call
 * date through CallLogReader, drops numbers isCallableNumber rejects, and bulk-inserts the rest. A
 * successful insert is announced with a local broadcast. The import method is synchronized on the
 * class, so concurrent imports run one after another.
 */
package com.yy.iheima.fgservice;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.CallLog;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.yymeet.content.CallLogProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CallLogImporter {
	/**
	 * A last date of zero or less skips the unread sync and makes readFullCallLogs read without a
	 * date filter. The result is true when the sync updated rows, but a bulk insert, when one
	 * happens, replaces it with its own outcome.
	 */
	public static synchronized boolean importSysCallLogs(Context context) {
		long nLastDateInDb = CallRecordUtils.getLastMissedDate(context);
		boolean result = false;
		if (nLastDateInDb > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			result = syncUnreadCallLogs(context);
		}
		List<CallLogReader.CallLogEntry> sysCallLogs = CallLogReader.readFullCallLogs(context, nLastDateInDb);
		if (sysCallLogs != null && !sysCallLogs.isEmpty()) {
			Date startOfDay = Calendar.getInstance().getTime();
			long todayStart = startOfDay.getTime();
			BaseLogger.debug("yymeet-biz", "start of day:" + startOfDay);

			List<ChatMessageInfo> chatMessageInfoList = new ArrayList<>();

			for (CallLogReader.CallLogEntry sysCalllog : sysCallLogs) {
				if (isCallableNumber(sysCalllog.phone)) {
					ChatMessageInfo chatInfo = new ChatMessageInfo();
					chatInfo.index = 0;
					chatInfo.height = 0;
					// The system call log _ID is kept as text in avatarUrl.
					chatInfo.avatarUrl = String.valueOf(sysCalllog.id);
					// width is 0 for outgoing calls and 1 for every other call type.
					chatInfo.width = (sysCalllog.callType == CallLog.Calls.OUTGOING_TYPE) ? 0 : 1;
					// An entry is left visible (isDeleted false) only when it is unread and dated
					// no more than 86,400,000 ms before todayStart; for example, an unread missed
					// call 30 hours older than todayStart is stored as deleted. Only missed calls
					// can be unread, because CallLogReader sets isRead true for all other types.
					if (!sysCalllog.isRead && sysCalllog.date >= (todayStart - 24 * 60 * 60 * 1000)) {
						chatInfo.isDeleted = false;
					} else {
						chatInfo.isDeleted = true;
					}
					chatInfo.sendState = 3;
					chatInfo.count = (int) sysCalllog.duration;
					// type is 6 for missed calls and 1 for everything else; endTime is derived
					// from index, which is always 0 here.
					chatInfo.type = (sysCalllog.callType == CallLog.Calls.MISSED_TYPE) ? 6 : 1;
					chatInfo.endTime = ChatUtils.toUnsignedLong(chatInfo.index);
					chatInfo.startTime = sysCalllog.date;
					chatInfo.content = sysCalllog.phone;

					// The formatted number becomes the nickname, with a fallback to the raw number
					// when formatting gives null or only whitespace.
					String calledName = PhoneNumUtil.formatPhoneNumber(context, sysCalllog.phone);
					if (calledName == null || calledName.trim().length() == 0) {
						chatInfo.nickname = sysCalllog.phone;
					} else {
						chatInfo.nickname = calledName;
					}
					chatMessageInfoList.add(chatInfo);
				}
			}

			if (!chatMessageInfoList.isEmpty()) {
				// Only a lone imported entry whose nickname is classified as a mobile number gets
				// a predicted name; an empty name or "0" is ignored, and any other name is set and
				// the entry pinned.
				if (chatMessageInfoList.size() == 1) {
					ChatMessageInfo chatMessageInfo = chatMessageInfoList.get(0);
					PhoneNumUtil.YYPhoneNumberType type = PhoneNumUtil.getPhoneNumberType(context, chatMessageInfo.nickname);
					if (type == PhoneNumUtil.YYPhoneNumberType.MOBILE) {
						String name = CallRecordUtils.getPredictNameByPhone(context, chatMessageInfo.nickname);
						if (!TextUtils.isEmpty(name) && !"0".equals(name)) {
							chatMessageInfo.name = name;
							chatMessageInfo.isPinned = true;
						}
					}
				}

				result = CallRecordUtils.bulkInsertItems(context, chatMessageInfoList);

				if (result) {
					LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.yy.yymeet.ui.sys_calllog_imported"));
				}
			}

			BaseLogger.debug("calllog", "SysCallLogImporter importSysCallLogs return = " + result);
		}
		return result;

	}

	/**
	 * Takes the ids the app store lists as unread and asks the system log for their read state. It
	 * drops the ids the system still reports unread and marks the rest read in CallLogProvider
	 * with one update. Ids absent from the system log get no map entry, so they stay in the list
	 * and are marked read too. Returns true only if at least one row changed; an update exception
	 * is logged and counts as zero rows.
	 */
	private static boolean syncUnreadCallLogs(Context context) {
		boolean result = false;
		List<String> lstBillIds = CallRecordUtils.getUnreadBillIds(context);
		if (lstBillIds != null && !lstBillIds.isEmpty()) {
			Map<String, Boolean> mapBillIdForStatus = CallLogReader.readCallLogStatus(context, lstBillIds);
			for (Map.Entry<String, Boolean> entry : mapBillIdForStatus.entrySet()) {
				if (!entry.getValue()) {
					lstBillIds.remove(entry.getKey());
				}
			}

			if (!lstBillIds.isEmpty()) {
				// For ids "12" and "15" the clause becomes "cb_bill_id IN (12, 15)"; ids are
				// appended without quotes.
				StringBuilder updateBillIdSb = new StringBuilder(" IN (");
				int length = lstBillIds.size();
				int index = 0;
				for (String billId : lstBillIds) {
					updateBillIdSb.append(billId);
					++index;
					if (index < length) {
						updateBillIdSb.append(", ");
					}
				}

				updateBillIdSb.append(")");

				ContentValues values = new ContentValues();
				values.put("is_read", true);
				int update = 0;
				try {
					update = context.getContentResolver()
					                   .update(CallLogProvider.CONTENT_URI, values, "cb_bill_id" + updateBillIdSb.toString(), null);
				} catch (Exception ex) {
					BaseLogger.errorWithThrowable("yymeet-database", "syncUnreadSysCallLogs update fail", ex);
				}
				BaseLogger.info("mark", "call log: update to read status " + updateBillIdSb.toString());
				if (update > 0) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Rejects null or blank input and any value whose trimmed form starts with "-". Otherwise it
	 * keeps only digits, plus a '+' only when nothing has been kept yet, so "+86 (10) 1" becomes
	 * "+86101". At least two kept characters are required.
	 */
	public static boolean isCallableNumber(String nickname) {
		boolean result = false;
		if (nickname == null || nickname.trim().length() == 0) {
			BaseLogger.warn("yymeet-biz", "ignore empty number");
		} else if (nickname.trim().indexOf("-") == 0) {
			BaseLogger.warn("yymeet-biz", "ignore number :" + nickname);
		} else {
			StringBuilder strNickname = new StringBuilder();

			for (int i = 0; i < nickname.length(); i++) {
				char c = nickname.charAt(i);
				if (c == '+' && strNickname.length() == 0) {
					strNickname.append(c);
				} else if (Character.isDigit(c)) {
					strNickname.append(c);
				}
			}
			String number = strNickname.toString();
			// For example "+" or "5" leaves one character and "abc" none, so both are rejected,
			// while "12" passes.
			if (number.trim().length() <= 1) {
				BaseLogger.warn("yymeet-biz", "ignore one number:" + number);
			} else {
				result = true;
			}
		}
		return result;
	}
}
