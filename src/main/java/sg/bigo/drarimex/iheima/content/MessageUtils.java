/*
 * Reads and writes chat messages in the history content provider, and builds statuses, counts and
 * system notices from them. readMessage reads positions 0–12, while the insert, update, replace
 * and batch methods write the same twelve named columns, so a column change must touch all of
 * them. Received messages go through saveReceivedMessages to sendMessageToChat or
 * createMessageInChat. Those pick the target chat by ChatUtils.hasBothHalves and then call
 * insertMessageIfAbsent or insertMessage. A fixed set of reserved chat ids is left out of the
 * normal counts, limits content rewrites and receives the notices built by the create methods,
 * which keep unread state in step through UnreadOutlet. Each delete path also updates
 * SearchMsgManager, so its index follows the table.
 */
package sg.bigo.drarimex.iheima.content;

import android.app.PendingIntent;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import sg.bigo.drarimex.R;
import sg.bigo.drarimex.ResourceStrings;
import sg.bigo.drarimex.content.GroupProvider;
import sg.bigo.drarimex.content.HarassShieldProvider;
import sg.bigo.drarimex.content.HistoryProvider;
import sg.bigo.drarimex.iheima.chatroom.RoomSnapshot;
import sg.bigo.drarimex.iheima.content.db.InvalidDataException;
import sg.bigo.drarimex.iheima.datatypes.YYChat;
import sg.bigo.drarimex.iheima.datatypes.YYHistoryItem;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.datatypes.YYUnionMessage;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.message.SearchMsgManager;
import sg.bigo.drarimex.sdk.module.unread.UnreadManager;
import sg.bigo.drarimex.sdk.outlet.UnreadOutlet;
import sg.bigo.drarimex.sdk.service.NotifyUtil;

/**
 * Message util methods for the whole application.
 */
public class MessageUtils {
	/**
	 * Holds the same ten ids that isSpecialChatId tests. The countNormal methods build their NOT
	 * IN list from this array. getSpecialChatIds returns this array itself, so a caller that
	 * writes into it changes those counts.
	 */
	private static final int[] specialChatIds = new int[] {20001, 20002, 20003, 20004, 20005, 10002, 20006, 20007,
		20008, 20009};

	/**
	 * Matches only the ten ids in specialChatIds. updateContentByChatId rewrites content only for
	 * chats that pass this test.
	 */
	public static boolean isSpecialChatId(long chatId) {
		return chatId == 20001L ||
			chatId == 20002L ||
			chatId == 20003L ||
			chatId == 20004L ||
			chatId == 20005L ||
			chatId == 10002L ||
			chatId == 20006L ||
			chatId == 20007L ||
			chatId == 20008L ||
			chatId == 20009L;
	}

	/**
	 * 是否为普通的聊天
	 * @param chatId : 聊天ID
	 * @return 如果为特殊聊天，返回false，否则，返回true
	 */
	public static boolean isRegularChatId(long chatId) {
		// Rejects the ten special ids and also 10000 and 10001. Those two are therefore neither
		// regular nor special: 10000 gets false here and false from isSpecialChatId.
		return chatId != 10000L &&
				chatId != 10001L &&
				chatId != 10002L &&
				chatId != 20001L &&
				chatId != 20003L &&
				chatId != 20002L &&
				chatId != 20004L &&
				chatId != 20005L &&
				chatId != 20006L &&
				chatId != 20007L &&
				chatId != 20008L &&
			chatId != 20009L;
	}

	public static int[] getSpecialChatIds() {
		return specialChatIds;
	}

	/**
	 * Reads the message at the cursor's current position.
	 * @return yym
	 */
	public static YYMessage readMessage(final Cursor c) {
		// Column 6 is read first because YYMessage.getInstance picks the subclass from the content
		// string, which is then also kept as content. Every field is read by position, not by
		// column name, so positions 0–12 must match the provider's column order.
		String type = c.getString(6);
		YYMessage yym = YYMessage.getInstance(type);
		yym.id        = c.getLong(0);
		yym.chatId    = c.getLong(1);
		yym.uid       = c.getInt(2);
		yym.seq       = c.getInt(3);
		yym.direction = c.getInt(4);
		yym.status    = c.getInt(5);
		yym.content   = type;
		yym.path      = c.getString(7);
		yym.thumbPath = c.getString(8);
		yym.time      = c.getLong(9);
		yym.prevSeq   = c.getInt(10);
		yym.serverSeq = c.getInt(11);
		yym.totalMsgs = c.getInt(12);
		return yym;
	}
	
	/**
	 * Inserts without any duplicate check and writes the new row id back into message.id. A zero
	 * chatId throws before anything is written. A null Uri from the provider makes
	 * ContentUris.parseId throw, where insertMessageIfAbsent checks for null.
	 */
	public static long insertMessage(final Context context, final YYMessage message) {
		// Prepare data to insert.
		long chatId = message.chatId;
		if (chatId == 0) {
			throw new IllegalArgumentException("Chat id must not be 0!");
		}
		ContentValues cv = new ContentValues();
		cv.put("chat_id", message.chatId);
		cv.put("uid", message.uid);
		cv.put("seq", message.seq);
		cv.put("direction", message.direction);
		cv.put("status", message.status);
		cv.put("content", message.content);
		// path is stored in the column shared_2, and readMessage reads it back from position 7.
		cv.put("shared_2", message.path);
		cv.put("thumb_path", message.thumbPath);
		cv.put("time", message.time);
		cv.put("prev_seq", message.prevSeq);
		cv.put("server_seq", message.serverSeq);
		cv.put("total_msgs", message.totalMsgs);
		
		ContentResolver cr = context.getContentResolver();
		Uri uri = cr.insert(HistoryProvider.CONTENT_URI, cv);
		message.id = ContentUris.parseId(uri);
		return message.id;
	}

	/**
	 * Returns the new row id, or -1 when a duplicate is found or the provider returns no Uri.
	 * message.id is set only on a successful insert.
	 */
	public static long insertMessageIfAbsent(final Context context, final YYMessage message) {
		long result = -1;
		// Prepare data to insert.
		long chatId = message.chatId;
		if (chatId == 0) {
			throw new IllegalArgumentException("Chat id must not be 0!");
		}

		boolean msgExists;
		// Chats that pass hasBothHalves are deduplicated on time, uid and chat_id, or on the
		// startTs/endTs range for union messages. All other chats are checked on seq and uid
		// alone, across every chat.
		if (ChatUtils.hasBothHalves(message.chatId)) {
			msgExists = existsMessage(context, message);
		} else {
			msgExists = existsBySeqAndUid(context, message);
		}

		if (!msgExists) {
			ContentValues cv = new ContentValues();
			cv.put("chat_id", message.chatId);
			cv.put("uid", message.uid);
			cv.put("seq", message.seq);
			cv.put("direction", message.direction);
			cv.put("status", message.status);
			cv.put("content", message.content);
			cv.put("shared_2", message.path);
			cv.put("thumb_path", message.thumbPath);
			cv.put("time", message.time);
			cv.put("prev_seq", message.prevSeq);
			cv.put("server_seq", message.serverSeq);
			cv.put("total_msgs", message.totalMsgs);

			ContentResolver cr = context.getContentResolver();
			Uri uri = cr.insert(HistoryProvider.CONTENT_URI, cv);
			if (uri != null) {
				// A showing type of 2 also saves a notice built from the sender's uid through
				// createAndSaveNotice, which goes into chat 20007. This happens only after the
				// insert succeeds.
				if (message.chatShowingType == 2) {
					createAndSaveNotice(context, message.uid + "向你打了一个招呼");
				}
				result = ContentUris.parseId(uri);
				message.id = result;
			}
		}
		return result;
	}
	
	/**
	 * Overwrites all twelve columns of the row with id message.id. A null context is a silent
	 * no-op, while a zero chatId throws. An update that touches no rows is only logged.
	 */
	public static void updateMessage(final Context context, final YYMessage message) {
		if (context == null) {
			return;
		}
		long chatId = message.chatId;
		if (chatId == 0) {
			throw new IllegalArgumentException("Chat id must not be 0!");
		}
		ContentValues cv = new ContentValues();
		cv.put("chat_id", message.chatId);
		cv.put("uid", message.uid);
		cv.put("seq", message.seq);
		cv.put("direction", message.direction);
		cv.put("status", message.status);
		cv.put("content", message.content);
		cv.put("shared_2", message.path);
		cv.put("thumb_path", message.thumbPath);
		cv.put("time", message.time);
		cv.put("prev_seq", message.prevSeq);
		cv.put("server_seq", message.serverSeq);
		cv.put("total_msgs", message.totalMsgs);
		
		Uri uri = ContentUris.withAppendedId(HistoryProvider.CONTENT_ITEM_URI, message.id);
		int ret = context.getContentResolver().update(uri, cv, null, null);
		if (ret <= 0) {
			LevelLogUtil.warn("xhalo-database", "MessageUtils.update failed, ret:" + ret + ",msg:" + message);
		}

		// Status 15 also calls SearchMsgManager.updateStatus(id, 1), the same call
		// deleteHistoryItem makes after it removes a row.
		if(message.status == 15){
			SearchMsgManager.getInstance().setContext(context).updateStatus(message.id, 1);
		}
	}

	/**
	 * Changes only the status column of row message.id. An id of -1 throws; -1 is also the value
	 * insertMessageIfAbsent returns when it inserts nothing.
	 */
	public static void updateMessageStatus(final Context context, final YYMessage message, int status) {
		if (context == null) {
			return;
		}
		if (message.chatId == 0) {
			throw new IllegalArgumentException("Chat id must not be 0");
		}
		if (message.id == -1) {
			throw new IllegalArgumentException("insert fail in previous");
		}

		ContentValues cv = new ContentValues();
		cv.put("status", Integer.valueOf(status));

		Uri uri = ContentUris.withAppendedId(HistoryProvider.CONTENT_ITEM_URI, message.id);
		int ret = context.getContentResolver().update(uri, cv, null, null);
		if (ret <= 0) {
			LevelLogUtil.warn("xhalo-database", "MessageUtils status update fail, ret:" + ret + ", msg:" + message);
		}
	}

	/**
	 * Use query on server seqs to update status.
	 */
	public static void updateStatusBySeqs(final Context context, long chatId, List<Integer> seqs) {
		// A null or empty seqs returns before the chatId check, so chatId 0 with no seqs does not
		// throw.
		if (context == null || seqs == null || seqs.size() <= 0) {
			return;
		}
		if (chatId == 0) {
			throw new IllegalArgumentException("Chat id must not be 0");
		}

		// For chatId 7 and seqs [3, 5] the clause becomes: chat_id = 7 AND direction = 0 AND
		// status <> 19 AND server_seq IN ('3','5'). The status test keeps rows that
		// updateStatusUpToSeq already set to 19 from being changed to 18.
		StringBuilder where = new StringBuilder();
		// chat id and direction
		where.append("chat_id").append(" = ").append(chatId);
		where.append(" AND ").append("direction").append(" = ").append(0);
		where.append(" AND ").append("status").append(" <> ")
			.append(19);
		// in seqs
		where.append(" AND ").append("server_seq").append(" IN ('")
			.append(seqs.get(0)).append("'");
		// Starts at index 1 because seqs.get(0) was appended together with the opening
		// parenthesis.
		for (int i = 1; i < seqs.size(); i++) {
			where.append(",'").append(seqs.get(i)).append("'");
		}
		where.append(")");

		// update now
		ContentValues cv = new ContentValues();
		cv.put("status", 18);
		int ret = context.getContentResolver().update(HistoryProvider.CONTENT_URI, cv, where.toString(), null);
		if (ret <= 0) {
			LevelLogUtil.warn("xhalo-database", "MessageUtils status update fail, ret:" + ret + ", seqs:" + seqs);
		}
	}

	/**
	 * Use max read seq to update status.
	 * @return affected rows
	 */
	public static int updateStatusUpToSeq(Context context, long chatId, int lastSeq) {
		// A null context returns 0 rows. Otherwise the chat's stored remote read seq is the lower
		// bound of the update.
		if (context == null) {
			return 0;
		}
		if (chatId == 0) {
			throw new IllegalArgumentException("Chat id must not be 0");
		}

		int ret = 0;
		// update in seq range
		int lastUpdateSeq = ChatUtils.getRemoteReadSeq(context, chatId);
		// The old bound is read before lastSeq replaces it, so only rows with lastUpdateSeq <
		// server_seq <= lastSeq change. For example, stored 10 and lastSeq 15 updates seqs 11 to
		// 15, and a repeat call with 15 matches nothing. The new value is stored even when the
		// update changes no rows or lastSeq is lower than before.
		ChatUtils.setRemoteReadSeq(context, chatId, lastSeq);

		StringBuilder where = new StringBuilder();
		// chat id and direction
		where.append("chat_id").append(" = ").append(chatId);
		where.append(" AND ").append("direction").append(" = ").append(0);
		where.append(" AND ").append("server_seq")
			.append(" <= ").append(lastSeq);
		where.append(" AND ").append("server_seq")
			.append(" > ").append(lastUpdateSeq);

		// update now
		ContentValues cv = new ContentValues();
		cv.put("status", 19);
		ret = context.getContentResolver().update(HistoryProvider.CONTENT_URI, cv, where.toString(), null);
		if (ret <= 0) {
			LevelLogUtil.warn("xhalo-database", "MessageUtils status update fail, ret:" + ret + ", last_seq:" + lastSeq);
		}
		// Returns the number of rows the provider reports as updated. 0 is logged but not treated
		// as an error.
		return ret;
	}

	/**
	 * Sets status 16 on every listed _id in one update. Ids [4, 9] give the clause _id IN (4,9). A
	 * null or empty list returns without querying.
	 */
	public static void updateStatusByIds(Context context, List<Long> msgIds) {
		if (context == null || msgIds == null || msgIds.isEmpty()) {
			return;
		}

		// ids builder
		StringBuilder where = new StringBuilder();
		for (Long id : msgIds) {
			// Unboxing here throws NullPointerException if the list holds a null element.
			long value = id;
			if (where.length() > 0) {
				where.append(",");
			}
			where.append(value);
		}
		ContentValues cv = new ContentValues();
		cv.put("status", 16);
		int ret = context.getContentResolver().update(HistoryProvider.CONTENT_URI, cv, "_id IN (" + where.toString() + ")", null);
		if (ret <= 0) {
			LevelLogUtil.warn("xhalo-database", "MessageUtils status update fail, ret:" + ret + ", ids:" + msgIds);
		}
	}

	/**
	 * Counts rows with status 17, direction 1, time above 0 and chat_id above 4294967295, which
	 * are ids that do not fit in 32 bits. A null cursor or an empty result gives 0.
	 */
	public static int countStatus17Messages(Context context) {
		if (context == null) {
			return 0;
		}
		int count = 0;
		Cursor c = context.getContentResolver().query(HistoryProvider.CONTENT_URI,
				new String[] {"count(*)"},
				"status = " + 17 + " AND "
						+ "direction = " + 1
						+ " AND " + "time > 0 "
						+ " AND " + "chat_id > 4294967295", null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				count = c.getInt(0);
			}
			c.close();
		}
		return count;
	}

	/**
	 * Same query as countStatus17Messages, with status 16.
	 */
	public static int countStatus16Messages(Context context) {
		if (context == null) {
			return 0;
		}
		int count = 0;
		Cursor c = context.getContentResolver().query(HistoryProvider.CONTENT_URI,
				new String[] {"count(*)"},
				"status = " + 16 + " AND "
						+ "direction = " + 1
						+ " AND " + "time > 0 "
						+ " AND " + "chat_id > 4294967295", null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				count = c.getInt(0);
			}
			c.close();
		}
		return count;
	}

	/**
	 * Counts status-17, direction-1 rows in chats whose id fits in 32 bits. It skips the special
	 * ids and the inclusive ranges 500000–999999 and 10000–20000. For example, chats 600000 and
	 * 15000 are excluded, while 1000000 and 9999 are counted. The NOT IN list is still needed for
	 * the 2000x ids, which lie above 20000.
	 */
	public static int countNormalStatus17Messages(Context context) {
		if (context == null) {
			return 0;
		}
		int count = 0;
		// The comma list is rebuilt from specialChatIds on each call, giving 20001,20002,… in
		// array order.
		StringBuffer chatSB = new StringBuffer();
		for (int chatId : specialChatIds) {
			if (chatSB.length() > 0) {
				chatSB.append(",");
			}
			chatSB.append(chatId);
		}
		Cursor c = context.getContentResolver().query(HistoryProvider.CONTENT_URI,
				new String[] {"count(*)"},
				"status = " + 17 + " AND "
						+ "direction = " + 1
						+ " AND " + "chat_id <= 4294967295" +
						" AND " + "chat_id NOT IN (" + chatSB.toString() + ")" +
						" AND (" + "chat_id > 999999 OR " + "chat_id < 500000) " +
						" AND (" + "chat_id > 20000 OR " + "chat_id < 10000) ",
				null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				count = c.getInt(0);
			}
			c.close();
		}
		return count;
	}

	/**
	 * Same filter as countNormalStatus17Messages, with status 16.
	 */
	public static int countNormalStatus16Messages(Context context) {
		if (context == null) {
			return 0;
		}
		int count = 0;
		StringBuffer chatSB = new StringBuffer();
		for (int chatId : specialChatIds) {
			if (chatSB.length() > 0) {
				chatSB.append(",");
			}
			chatSB.append(chatId);
		}
		Cursor c = context.getContentResolver().query(HistoryProvider.CONTENT_URI,
				new String[] {"count(*)"},
				"status = " + 16 + " AND "
						+ "direction = " + 1
						+ " AND " + "chat_id <= 4294967295" +
						" AND " + "chat_id NOT IN (" + chatSB.toString() + ")" +
						" AND (" + "chat_id > 999999 OR " + "chat_id < 500000) " +
						" AND (" + "chat_id > 20000 OR " + "chat_id < 10000) ",
				null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				count = c.getInt(0);
			}
			c.close();
		}
		return count;
	}

	/**
	 * Matches on seq and uid in any chat, so equal seq and uid in two different chats count as a
	 * duplicate. A null cursor counts as not found.
	 */
	public static boolean existsBySeqAndUid(Context context, YYMessage message) {
		Cursor c = context.getContentResolver().query(HistoryProvider.CONTENT_URI,
				null, "seq = ? AND uid = ?", new String[] {
				String.valueOf(message.seq), String.valueOf(message.uid)
		}, null);
		boolean exists = (c != null && c.getCount() != 0);
		if (c != null) {
			c.close();
		}
		return exists;
	}

	/**
	 * Query on messages to check duplication.
	 */
	public static boolean existsByServerSeqAndUid(Context context, YYMessage message) {
		// Works like existsBySeqAndUid but compares server_seq instead of seq.
		Cursor c = context.getContentResolver().query(HistoryProvider.CONTENT_URI,
				null, "server_seq = ? AND uid = ?", new String[] {
				String.valueOf(message.serverSeq), String.valueOf(message.uid)
		}, null);
		boolean exists = (c != null && c.getCount() != 0);
		if (c != null) {
			c.close();
		}
		return exists;
	}

	/**
	 * Check whether a message is already existed.
	 * @param context       context
	 * @param message       message to check for existence
	 * @return              existence result
	 */
	private static boolean existsMessage(Context context, YYMessage message) {
		// duplication check
		boolean exists;
		// Union messages are matched by their startTs/endTs range, not by time, uid and chatId.
		if (message instanceof YYUnionMessage) {
			exists = unionMessageExists(context, (YYUnionMessage) message);
		} else {
			Cursor c = context.getContentResolver().query(HistoryProvider.CONTENT_URI,
					null, "time = ? AND uid = ? AND chat_id = ?", new String[] {
							String.valueOf(message.time), String.valueOf(message.uid), String.valueOf(message.chatId)
					}, null);
			exists = (c != null && c.getCount() != 0);
			if (c != null) {
				c.close();
			}
		}
		return exists;
	}

	/**
	 * Check whether a message is already existed with uid and time.
	 * @param context       context
	 * @param uid           sender uid
	 * @param time          message time
	 * @return              existence result
	 */
	public static boolean existsByTimeAndUid(Context context, int uid, long time) {
		// duplication check
		Cursor c = context.getContentResolver().query(HistoryProvider.CONTENT_URI,
				null, "time = ? AND uid = ?", new String[] {
						String.valueOf(time), String.valueOf(uid)
				}, null);
		boolean exists = (c != null && c.getCount() != 0);
		if (c != null) {
			c.close();
		}
		return exists;
	}

	/**
	 * Check whether a type4 message from this uid is already existed with seq, time and uid.
	 * Only chats with both halves are checked.
	 */
	public static boolean hasType4Message(Context context, long chatId, int uid, long seq, long time) {
		boolean exists = false;
		// Chats that fail hasBothHalves return false without querying.
		if (!ChatUtils.hasBothHalves(chatId)) {
			return exists;
		}
		// duplication check
		Cursor c = context.getContentResolver().query(HistoryProvider.CONTENT_URI,
				null, "chat_id = ? AND seq = ? AND "
						+ "time = ? AND uid = ? ", new String[] {
						String.valueOf(chatId), String.valueOf((int) seq), String.valueOf(time),
						String.valueOf(uid)
				}, "_id DESC limit " + 10);
		// seq is cast to int before it becomes a query argument, so a long seq above
		// Integer.MAX_VALUE wraps to a different value.
		if (c == null) {
			return exists;
		}

		// scan messages to check type
		while (c.moveToNext()) {
			// Scans at most the 10 newest matching rows by _id. The first row whose content has
			// message type 4 ends the loop with true.
			YYMessage msg = readMessage(c);
			if (YYMessage.typeOfMessage(msg.content) == 4) {
				exists = true;
				break;
			}
		}
		c.close();
		return exists;
	}

	/**
	 * Check whether a type4 message from this uid is already existed with uid and SEQ.
	 * Only chats with both halves are checked.
	 */
	public static boolean hasType4MessageFromUid(Context context, long chatId, int uid, long seq) {
		// Same as hasType4Message but without the time condition, so any time at that seq and uid
		// matches.
		boolean exists = false;
		if (!ChatUtils.hasBothHalves(chatId)) {
		    return exists;
		}

		// duplication check
		Cursor c = context.getContentResolver().query(HistoryProvider.CONTENT_URI,
				null, "chat_id = ? AND seq = ? AND "
						+ "uid = ? ", new String[] {
						String.valueOf(chatId), String.valueOf((int) seq),
						String.valueOf(uid)
				}, "_id DESC limit " + 10);
		if (c == null) {
		    return exists;
		}

		// scan messages to check type
		while (c.moveToNext()) {
			if (YYMessage.typeOfMessage(readMessage(c).content) == 4) {
			    exists = true;
			    break;
			}
		}
		c.close();
		return exists;
	}

	/**
	 * Check whether a message with the same content is already existed with chatId, seq, time and uid.
	 * @param context       context
	 * @param chatId        chatId
	 * @param uid           uid
	 * @param seq           seq
	 * @param time          time
	 * @param content       content
	 * @return              existed
	 */
	public static boolean hasMessageWithContent(Context context, long chatId, int uid, long seq, long time, String content) {
		// duplication check
		Cursor c = context.getContentResolver().query(HistoryProvider.CONTENT_URI,
				null, "chat_id = ? AND seq = ? AND "
						+ "time = ? AND uid = ? ", new String[] {
						String.valueOf(chatId), String.valueOf((int) seq), String.valueOf(time), String.valueOf(uid)
				}, "_id DESC limit " + 10);
		// Unlike the type-4 checks, this runs for any chat id, with no hasBothHalves test.
		if (c == null) {
			return false;
		}

		// scan items
		boolean exists = false;
		while (c.moveToNext()) {
			YYMessage msg = readMessage(c);
			// A null stored content never matches, even when the content passed in is also null.
			// The first equal match among the 10 newest rows ends the scan.
			if (msg.content != null && msg.content.equals(content)) {
				exists = true;
				break;
			}
		}
		c.close();
		return exists;
	}

	/**
	 * Remove a history item.
	 */
	public static void deleteHistoryItem(final Context context, final YYHistoryItem item)
			throws RemoteException, OperationApplicationException, InvalidDataException {
		// Deletes the single row item.id through a one-element batch. A null context returns
		// quietly, and chatId 0 throws before anything is deleted.
		if (context == null) {
			return;
		}
		long chatId = item.chatId;
		if (chatId == 0) {
			throw new IllegalArgumentException("Chat id must not be 0!");
		}
		
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		Uri uri = ContentUris.withAppendedId(HistoryProvider.CONTENT_ITEM_URI, item.id);
		operations.add(ContentProviderOperation.newDelete(uri).build());
		
		context.getContentResolver().applyBatch("sg.bigo.xhalo.weihui.provider.history", operations);

		// Runs only after applyBatch returns; if the batch throws, SearchMsgManager is not
		// updated.
		SearchMsgManager.getInstance().setContext(context).updateStatus(item.id, 1);
	}

	/**
	 * Delete all messages belong to chat.
	 */
	public static void deleteChatMessages(Context context, long chatId) {
		// Chats 20004 and 20005 are never cleared here. They are the same two ids that
		// clearAllExceptSpecial keeps.
		if (context == null) {
			return;
		} else if (chatId == 20004L
				|| chatId == 20005L) {
			return;
		}
		// delete unread of this chat
		UnreadOutlet.removeChatUnread(context, chatId, true);
		
		// Unread state is dropped first, then the rows, then the chat's entries in the search
		// index.
		context.getContentResolver().delete(HistoryProvider.CONTENT_URI, "chat_id = ?", new String[] {
		    String.valueOf(chatId)
		});
		// The singleton gets the context before deleteMessage runs, matching the chained
		// setContext calls elsewhere in this class.
		SearchMsgManager.getInstance().setContext(context);
		SearchMsgManager.getInstance().deleteMessage(chatId);
	}

	/**
	 * Saves a message to the chat if it is not stored yet.
	 */
	public static long sendMessageToChat(Context context, YYMessage message, long chatId)
			throws RemoteException, OperationApplicationException {
		// Both branches go through insertMessageIfAbsent, so a duplicate yields -1 rather than a
		// second row.
		long id;
		if (ChatUtils.hasBothHalves(chatId)) {
			// send message with 64bit chat id.
			message.chatId = chatId;
			id = insertMessageIfAbsent(context, message);
		} else {
			// send message with 32bit chat id.
			YYChat chat = ChatUtils.getOrCreateChat(context, chatId, ChatUtils.getUidFromChatId(chatId));
			// The showing type is synced before the null check; syncChatShowingType does nothing
			// for a null chat, and then this method throws IllegalStateException.
			syncChatShowingType(context, message, chatId, chat);
			if (chat == null) {
				throw new IllegalStateException("Create chat failed!");
			}
			// The stored chat id comes from the chat record returned by getOrCreateChat, not from
			// the chatId argument.
			message.chatId = chat.chatId;
			id = insertMessageIfAbsent(context, message);
		}
		return id;
	}

	/**
	 * New message insert for both 32bit and 64bit chat id;
	 * append to the end of history.
	 */
	public static long createMessageInChat(Context context, YYMessage message, long chatId)
			throws RemoteException, OperationApplicationException {
		// Uses the same split as sendMessageToChat but always inserts. A failed chat lookup is
		// logged and returns -1 instead of throwing.
		long id;
		if (ChatUtils.hasBothHalves(chatId)) {
			// send message with 64bit chat id.
			message.chatId = chatId;
			id = insertMessage(context, message);
		} else {
			// send message with 32bit chat id.
			YYChat chat = ChatUtils.getOrCreateChat(context, chatId, ChatUtils.getUidFromChatId(chatId));
			syncChatShowingType(context, message, chatId, chat);
			if (chat != null) {
				message.chatId = chat.chatId;
				id = insertMessage(context, message);
			} else {
				id = -1;
				LevelLogUtil.error("MessageUtils", "createNewMsgWithChatId create 1v1 chat failed:" + chatId);
			}
		}
		return id;
	}

	private static void syncChatShowingType(Context context, final YYMessage message, long chatId,
			final YYChat chat) {
		// Acts only when the chat's showing type differs from the message's. The unread call
		// depends on the chat's old type: leaving 2 shows the chat's unread, and leaving 3 hides
		// it. The message's type is then copied onto the chat and saved. For example, chat type 3
		// with message type 1 calls hideChatUnread and then saves the chat with type 1.
		if (message != null && chat != null && chat.showingType != message.chatShowingType) {
			if (chat.showingType == 2) {
				UnreadManager.getInstance().showChatUnread(chatId);
			} else if (chat.showingType == 3) {
				UnreadManager.getInstance().hideChatUnread(chatId);
			}
			chat.showingType = message.chatShowingType;
			ChatUtils.updateChat(context, chat);
		}
	}

	/**
	 * No id of message will be set!!!
	 */
	public static void batchInsertMessages(Context context, Collection<YYMessage> messages, long chatId)
			throws RemoteException, OperationApplicationException {
		// All rows go in one applyBatch with no duplicate check, and each row keeps its own
		// msg.chatId. A null or empty collection does nothing.
		if (messages != null && messages.size() > 0) {
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			for (YYMessage msg : messages) {
				operations.add(ContentProviderOperation.newInsert(HistoryProvider.CONTENT_URI)
						.withValue("chat_id", msg.chatId)
						.withValue("uid", msg.uid)
						.withValue("seq", msg.seq)
						.withValue("direction", msg.direction)
						.withValue("status", msg.status)
						.withValue("content", msg.content)
						.withValue("shared_2", msg.path)
						.withValue("thumb_path", msg.thumbPath)
						.withValue("time", msg.time)
						.withValue("prev_seq", msg.prevSeq)
						.withValue("server_seq", msg.serverSeq)
						.withValue("total_msgs", msg.totalMsgs)
						.build());
			}
			context.getContentResolver()
				.applyBatch("sg.bigo.xhalo.weihui.provider.history", operations);
		}
	}


    /**
     * Save received messages(normally insert, not replace).
     * @param context       context
     * @param messages      messages to save
     * @return              true if success
     */
    public static boolean saveReceivedMessages(Context context, Collection<YYMessage> messages)
            throws RemoteException, OperationApplicationException {
		// Returns true whenever context is non-null and the collection is non-empty, even if
		// single messages were skipped as duplicates or logged as errors.
		boolean success = false;
		if (messages != null && messages.size() > 0 && context != null) {
			for (YYMessage message : messages) {
				// Chats that pass hasBothHalves and the final else both use sendMessageToChat, and
				// only its IllegalStateException is caught.
				if (ChatUtils.hasBothHalves(message.chatId)) {
					// send message with 64bit chat id.
					try {
						sendMessageToChat(context, message, message.chatId);
					} catch (IllegalStateException e) {
						LevelLogUtil.error("MessageUtils", "saveReceivedMsgWithChatId error" + e.toString());
					}
				} else if (message.seq == 0 && message.direction == 0
						&& (message.status == 13
						|| message.status == 14)) {
					// Only messages with seq 0, direction 0 and status 13 or 14 land here. They
					// are inserted without a duplicate check, and exceptions from
					// createMessageInChat are not caught.
					createMessageInChat(context, message, message.chatId);
				} else {
					try {
						// send message with 32bit chat id.
						sendMessageToChat(context, message, message.chatId);
					} catch (IllegalStateException e) {
						LevelLogUtil.error("MessageUtils", "saveReceivedMsgWithChatId error" + e.toString());
					}
				}
			}
			// Both URIs are notified once after the loop, not after each message.
			ContentResolver resolver = context.getContentResolver();
			resolver.notifyChange(HistoryProvider.CHAT_CONTENT_URI, null);
			resolver.notifyChange(HistoryProvider.CONTENT_URI, null);
			success = true;
		}
		return success;
	}

    /**
     * Replace message.
     * @param context       context
     * @param message       message
     */
    public static void replaceMessage(Context context, YYMessage message) {
		// A null context returns quietly. Unlike the other writers, there is no chatId check, and
		// message.id is left unchanged.
		if (context == null) {
			return;
		}

        ContentValues cv = new ContentValues();
        cv.put("chat_id", message.chatId);
        cv.put("uid", message.uid);
        cv.put("seq", message.seq);
        cv.put("direction", message.direction);
        cv.put("status", message.status);
        cv.put("content", message.content);
        cv.put("shared_2", message.path);
        cv.put("thumb_path", message.thumbPath);
        cv.put("time", message.time);
        cv.put("prev_seq", message.prevSeq);
        cv.put("server_seq", message.serverSeq);
        cv.put("total_msgs", message.totalMsgs);

        // insert replace mode
        cv.put("__sql_insert_or_replace__", true);
        // replace message
        context.getContentResolver().insert(HistoryProvider.CONTENT_URI, cv);
    }

    // /////////////////////////////////////////////////////////////////////////
    // Convenience query methods
    // /////////////////////////////////////////////////////////////////////////

    public static YYMessage getMessageById(Context context, long id) {
        // Returns null when no row has that _id or the cursor is null.
        YYMessage message = null;
        Cursor cursor = context.getContentResolver().query(
                HistoryProvider.CONTENT_URI, null, "_id = ?", new String[] { String.valueOf(id) },
                null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                message = readMessage(cursor);
            }
            cursor.close();
        }
        return message;
    }

    /**
     * First and last are chosen by _id order, not by time or seq. Both return null for a chat with
     * no rows.
     */
    public static YYMessage getFirstMessageOfChat(Context context, long chatId) {
        YYMessage message = null;
        Cursor cursor = context.getContentResolver().query(
                HistoryProvider.CONTENT_URI, null, "chat_id = ?", new String[] { String.valueOf(chatId) },
                "_id ASC LIMIT 1 ");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                message = readMessage(cursor);
            }
            cursor.close();
        }
        return message;
    }

    /**
     * Uses the same query as getFirstMessageOfChat with a descending _id sort.
     */
    public static YYMessage getLastMessageOfChat(Context context, long chatId) {
        YYMessage message = null;
        Cursor cursor = context.getContentResolver().query(
                HistoryProvider.CONTENT_URI, null, "chat_id = ?", new String[] { String.valueOf(chatId) },
                "_id DESC LIMIT 1 ");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                message = readMessage(cursor);
            }
            cursor.close();
        }
        return message;
    }

	/**
	 * Adds the chat ids that mention the user and are not yet in the set.
	 * @param context       context
	 * @param uid           unused
	 * @param sessionList   set the chat ids are added to
	 * @return              size of the set
	 */
	public static int addChatIdsToSet(Context context, int uid, Set<Long> sessionList) {
		// Zero ids are skipped. The return value is the set's total size, including ids that were
		// already in it.
		long[] atmes = UnreadOutlet.getAtMeChatIds(context);
		if (atmes != null) {
			for (long chatId : atmes) {
				if (!sessionList.contains(chatId) && chatId != 0) {
					sessionList.add(chatId);
				}
			}
		}
		return sessionList.size();
    }

	/**
	 * Merge notify-on chat ids and count total unread.
	 * @param context           context
	 * @param destChatIds       destination chat list for merge
	 * @return                  number of unread messages, 0 if there are no such chats
	 */
	public static int mergeChatIdsAndCount(Context context, Set<Long> destChatIds) {
		int result = 0;
		// The total unread count is fetched only when there is at least one notify-on id, so no
		// such ids gives 0. A negative count from getAllUnreadCount also gives 0.
		long[] long_ids = UnreadOutlet.getNotifyOnChatIds();
		if (long_ids != null && long_ids.length > 0) {
			for (long lng: long_ids) {
				destChatIds.add(lng);
			}
			int count = UnreadOutlet.getAllUnreadCount(context);
			if (count >= 0) {
				result = count;
			}
		}
		return result;
	}

	/**
	 * Clear all messages except those of the reserved chats.
	 */
	public static void clearAllExceptSpecial(Context context) {
		if (context == null) {
			return;
		}
		// Only 20004 and 20005 are kept, not the whole specialChatIds list. The same array goes to
		// the delete clause, UnreadOutlet and the broadcast, so all three agree.
		long[] exceptChatIds = new long[] {
				20004L, 20005L
		};

		StringBuilder chatIdList = new StringBuilder();
		for (int i = 0; i < exceptChatIds.length; i++) {
			long id = exceptChatIds[i];
			if (chatIdList.length() > 0) {
				chatIdList.append(",");
			}
			chatIdList.append(id);
		}

		// The array is non-empty, so the else branch, which deletes every row, is reached only if
		// exceptChatIds is made empty.
		if (chatIdList.length() > 0) {
			context.getContentResolver()
				.delete(HistoryProvider.CONTENT_URI, "chat_id NOT IN (" + chatIdList.toString() + ")", null);
		} else {
			context.getContentResolver().delete(HistoryProvider.CONTENT_URI, null, null);
		}

		// The search index loses all type-1 entries, whichever chats were kept in the table.
		SearchMsgManager.getInstance().setContext(context).deleteByType(1);

		// clear YYUnread
		UnreadOutlet.clearExceptChatIds(exceptChatIds, true);
		// send clear message broadcast
		Intent broadcast = new Intent("sg.bigo.xhalo.weihui.action.NOTIFY_CLEAR_MSG");
		// key_except set to true tells receivers that key_chat_ids lists the kept chats rather
		// than the cleared ones.
		broadcast.putExtra("key_except", true);
		broadcast.putExtra("key_chat_ids", exceptChatIds);
		context.sendBroadcast(broadcast);
	}

	/**
	 * Changes only the content column of row id. RemoteException and OperationApplicationException
	 * are printed and swallowed, so callers cannot tell whether the change happened.
	 */
	public static void updateMessageContent(Context context, long id, String content) {
		if (context == null) {
			return;
		}
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		operations.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(HistoryProvider.CONTENT_ITEM_URI, id))
				.withValue("content", content).build());
		try {
			context.getContentResolver().applyBatch("sg.bigo.xhalo.weihui.provider.history", operations);
		} catch (RemoteException re) {
			re.printStackTrace();
		} catch (OperationApplicationException oae) {
			oae.printStackTrace();
		}
	}

	public static void updateContentByChatId(Context context, long chatId, String content) {
		// Only special chats are touched. Every row of that chat gets the same content, and null
		// is stored as an empty string.
		if (context == null || !isSpecialChatId(chatId)) {
			return;
		}
		if (content == null) {
			content = "";
		}

		ContentValues values = new ContentValues();
		values.put("content", content);

		int count = context.getContentResolver().update(HistoryProvider.CONTENT_URI, values, "chat_id = " + chatId, null);
		LevelLogUtil.debug("MessageUtils", "updateMessageContentByChatId count:" + count);
	}

	/**
	 * Sorts by time descending with limit 1, so the loop reads at most one row. No rows, a null
	 * cursor or a null context give 0.
	 */
	public static long getLatestTimeOfChat(Context context, long chatId) {
		long latestTime = 0L;
		if (context == null) {
			return latestTime;
		}
		Cursor cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI,
				null, "chat_id = ? ", new String[] { String.valueOf(chatId) },
				"time DESC limit 1");
		if (cursor != null && !cursor.isAfterLast()) {
			int col = cursor.getColumnIndex("time");
			while (cursor.moveToNext()) {
				latestTime = cursor.getLong(col);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return latestTime;
	}

	/**
	 * Save system notice message
	 *
	 * @param highPriority selects the message status
	 */
	public static YYMessage createSystemNotice(final Context context, boolean highPriority, String content) {
		// Writes to chat 20002 in replace mode. It then resets the chat's unread: the entry is
		// removed and re-added with message.totalMsgs and the new content.
		YYMessage message = YYMessage.getInstance(null);
		message.uid = 20002;
		message.chatId = 20002L;
		message.direction = 1;
		message.status = 8;
		// The current millis are truncated to int for seq, so seq can be negative, while time
		// keeps the full value.
		message.seq = (int) System.currentTimeMillis();
		message.time = System.currentTimeMillis();
		// Replaces the status 8 set above: highPriority gives 7, otherwise 8.
		message.status = highPriority
				? 7
				: 8;
		message.content = content;
		// make sure the chat exists
		ChatUtils.getOrCreateChat(context, message.chatId, message.uid);
		// insert or replace message
		replaceMessage(context, message);
		// repair unread
        UnreadOutlet.removeChatUnread(context, 20002L, false);
        UnreadOutlet.addChatUnread(20002L, message.totalMsgs, content, true);
		return message;
	}

	/**
	 * Builds a message for chat 20006 shaped like createSystemNotice, with fixed status 8, and
	 * leaves unread state untouched.
	 */
	public static YYMessage createAssistantMessage(final Context context, String content) {
		YYMessage message = YYMessage.getInstance(null);
		message.uid = 20006;
		message.chatId = 20006L;
		message.direction = 1;
		message.status = 8;
		message.seq = (int) System.currentTimeMillis();
		message.time = System.currentTimeMillis();
		message.content = content;
		// make sure the chat exists
		ChatUtils.getOrCreateChat(context, message.chatId, message.uid);
		// insert or replace message
		replaceMessage(context, message);
		return message;
	}

	/**
	 * Ensures chat 20007 exists before the replace-mode insert. Field values come from
	 * buildNoticeMessage.
	 */
	public static YYMessage createAndSaveNotice(final Context context, String content) {
		YYMessage message = buildNoticeMessage(content);
		ChatUtils.getOrCreateChat(context, message.chatId, message.uid);
		replaceMessage(context, message);
		return message;
	}

	/**
	 * Builds a message without saving it; showing type 1 is the one field the other notice
	 * builders do not set.
	 */
	public static YYMessage buildNoticeMessage(String content){
		YYMessage message = YYMessage.getInstance(null);
		message.uid = 20007;
		message.chatId = 20007L;
		message.direction = 1;
		message.status = 8;
		message.seq = (int) System.currentTimeMillis();
		message.time = System.currentTimeMillis();
		message.content = content;
		message.chatShowingType = 1;
		return message;
	}

	/**
	 * Save party invite notice
	 *
	 */
	public static YYMessage createInviteMessage(final Context context, RoomSnapshot roomSnapshot,
			String inviteMsg, boolean showNotification) {
		YYMessage message = YYMessage.getInstance(null);
		message.uid = 20008;
		message.chatId = 20008L;
		// The chat is ensured before the fields are filled; the order does not matter, since only
		// chatId and uid are passed.
		ChatUtils.getOrCreateChat(context, message.chatId, message.uid);
		message.direction = 1;
		message.status = 7;
		message.seq = (int) System.currentTimeMillis();
		message.time = roomSnapshot.onlineCount * 1000L;
		// count comes from ChatRoomDb.countPendingInvites. When it is above 1, or inviteMsg is
		// null or empty, the content is a summary text holding the count. For example, count 3
		// gives the summary even when inviteMsg is set, while count 1 with a non-empty inviteMsg
		// uses inviteMsg.
		int count = ChatRoomDb.countPendingInvites(context);
		if (inviteMsg == null || inviteMsg.length() <= 0 || count >1) {
			message.content = "收到" + count + "个新的邀请";
		} else {
			message.content = inviteMsg;
		}
		message.status = 7;
		// insert or replace message
		replaceMessage(context, message);
		// repair unread
		UnreadOutlet.removeChatUnread(context, message.chatId, true);
		// Unread for chat 20008 is set to count after removal, not incremented.
		UnreadOutlet.addChatUnread(message.chatId, count, message.content, true);

		Intent broadcast = new Intent("sg.bigo.xhalo.weihui.action.NOTIFY_UPDATE_MSG");
		broadcast.putExtra("key_chat_id", message.chatId);
		if(context != null){
			context.sendBroadcast(broadcast);
		}
		Intent invited = new Intent("sg.bigo.xhalo.weihui.OPEN_INVITED");
		invited.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		invited.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		invited.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// FLAG_ONE_SHOT lets the intent be sent once, and FLAG_UPDATE_CURRENT replaces the extras
		// of a matching existing PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, invited,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		// shield lists are only consulted when a notification was requested
		boolean userBlackList = !showNotification
				|| (isContactShielded(context, roomSnapshot.createTime) || isInviterShielded(context, roomSnapshot.flags));
		if (!userBlackList) {
			// Whether notifications are enabled is read one of two ways. If UnreadManager is
			// initialized, the config service proxy is asked, which may throw
			// YYServiceUnboundException (only printed). Otherwise UnreadManager's own config is
			// asked directly.
			if (UnreadManager.initialized) {
				try {
					if (ConfigServiceProxy.isMsgNotifyEnabled()) {
						NotifyUtil.notifyWithIntent(context, 20008,
								ResourceStrings.getString(context, R.string.xhalo_user_login_kickoff_title),
								message.content,
								contentIntent);
					}
				} catch (YYServiceUnboundException e) {
					e.printStackTrace();
				}
			} else {
				if (UnreadManager.getInstance().getConfig().isMsgNotifyEnabled()) {
					NotifyUtil.notifyWithIntent(context, 20008,
							ResourceStrings.getString(context, R.string.xhalo_user_login_kickoff_title),
							message.content,
							contentIntent);
				}
			}
		}

		return message;
	}

	/**
	 * Reads only the 10 newest rows of the chat whose time is 0. A row counts as a match when
	 * readMessage yields a YYUnionMessage with equal startTs and endTs. A null context gives
	 * false.
	 */
	public static boolean unionMessageExists(final Context context, final YYUnionMessage message) {
		boolean isExisted = false;
		if (context == null) {
			return isExisted;
		}
		Cursor cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI,
				null, "chat_id = ? AND "
						+ "time = ? ", new String[] {
						String.valueOf(message.chatId), String.valueOf(0)
				}, "_id DESC limit " + 10);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				YYMessage msg = readMessage(cursor);
				if (msg instanceof YYUnionMessage) {
					YYUnionMessage innerMessage = (YYUnionMessage) msg;
					if (innerMessage.startTs == message.startTs && innerMessage.endTs == message.endTs) {
						isExisted = true;
						// A match is logged at error level with the chat id and the range.
						LevelLogUtil.error("xhalo-message", "isYYUnionMessageExist isExisted chatId="
								+ message.chatId + ", startTs=" + message.startTs + ", endTs=" + message.endTs);
						break;
					}
				}
			}
			cursor.close();
		}
		return isExisted;
	}

    /**
     * Get sub-list up to seq (should be read seq), latest step to old messages.
     */
    public static List<YYMessage> getMessagesBeforeSeq(Context context, long chatId, int upToSeq, int count) {
        // Returns up to count rows with direction 0 and server_seq at most upToSeq, newest
        // server_seq first. count is appended to the sort clause, so count 20 gives server_seq
        // DESC LIMIT 20. A null cursor gives an empty list.
        Cursor cursor = context.getContentResolver().query(
            HistoryProvider.CONTENT_URI, null, "chat_id = ? AND direction = ? AND "
                + "server_seq <= ?",
            new String[] { String.valueOf(chatId), String.valueOf(0), String.valueOf(upToSeq) },
            "server_seq DESC LIMIT " + count);
        List<YYMessage> messages = new ArrayList<YYMessage>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                messages.add(readMessage(cursor));
            }
            cursor.close();
        }
        return messages;
    }

	/**
	 * Writes to chat 20009 in replace mode with status 7. Unlike the other notice builders, it
	 * does not call getOrCreateChat or change unread state.
	 */
	public static YYMessage createSpecialNotice(final Context context, String content) {
		YYMessage message = YYMessage.getInstance(null);
		message.uid = 20009;
		message.chatId = 20009L;
		message.direction = 1;
		message.status = 7;
		message.seq = (int) System.currentTimeMillis();
		message.time = System.currentTimeMillis();
		message.content = content;
		replaceMessage(context, message);
		return message;
	}

	/**
	 * Returns true when a shield row of type 3 for this room is still active, meaning its expiry
	 * is after now or is -1. Any Throwable, including a null cursor's NullPointerException, is
	 * logged and gives false.
	 */
	public static boolean isContactShielded(final Context context, long roomID) {
		Cursor cursor = null;
		try {
			String selection = "room_id=" + roomID + " AND shield_type=3 AND (expiry>"
					+ System.currentTimeMillis() + " OR expiry=-1)";
			cursor = context.getContentResolver().query(HarassShieldProvider.CONTENT_URI, null, selection, null, null);
			if (cursor.getCount() > 0) {
				return true;
			}
		} catch (Throwable e) {
			LevelLogUtil.errorWithThrowable("MessageUtils", "isShieldContact", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * Same test as isContactShielded, on invite_uid with shield type 2.
	 */
	public static boolean isInviterShielded(final Context context, int invitor) {
		Cursor cursor = null;
		try {
			String selection = "invite_uid=" + invitor + " AND shield_type=2 AND (expiry>"
					+ System.currentTimeMillis() + " OR expiry=-1)";
			cursor = context.getContentResolver().query(HarassShieldProvider.CONTENT_URI, null, selection, null, null);
			if (cursor.getCount() > 0) {
				return true;
			}
		} catch (Throwable e) {
			LevelLogUtil.errorWithThrowable("MessageUtils", "isShieldContact", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

    /**
     * A negative seq or null context does nothing and returns false. Otherwise seq is written into
     * the time column of every row whose chat_id is 20010, and the method returns true only if at
     * least one row changed.
     */
    public static boolean setRemoteReadSeqIfNeeded(Context context, long seq) {
        boolean success = false;
        if (seq >= 0 && context != null) {
            ContentValues cv = new ContentValues();
            cv.put("time", seq);
            int rows = context.getContentResolver().update(HistoryProvider.CONTENT_URI, cv,
                    "chat_id = ? ", new String[] { String.valueOf(20010) });
            success = rows > 0;
        }
        return success;
    }


    /**
     * Stores a member's flags and group nickname that the server announced; false when the member
     * has no row in the group.
     */
    public static boolean updateGroupUserInfo(Context context, long gid, int uid, int flags, String nickName) {
        // flags is always written, but remark only when nickName is non-null, so null keeps the
        // stored remark. The result is false when no row matches the group and uid.
        ContentValues values = new ContentValues();
        values.put("flags", flags);
        if (nickName != null) {
            values.put("remark", nickName);
        }
        return context.getContentResolver().update(GroupProvider.GROUP_MEMBER_CONTENT_URI, values,
                "groupid = ? AND uid = ?", new String[] { String.valueOf((int) gid), String.valueOf(uid) }) > 0;
    }
}
