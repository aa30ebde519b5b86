/*
 * Keeps the local table of requests to join groups and the summary chat 20003 that announces them.
 * Every write funnels into replaceRequest. It deletes any row for the same uid and group sid, then
 * inserts only if that sid is in the local group table. syncApplyRecords first makes sure
 * applicant and admin names are known, fetching unknown users and saving later through
 * GroupRequestSyncCallback. Reads go through parseRequest. buildSummaryMessage creates the summary
 * chat message, and removeGroupRequests refreshes or clears it after deletions.
 */
package com.yy.iheima.content;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.os.RemoteException;

import com.yy.iheima.R;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.datatypes.YYGroupRequestMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.iheima.group.GroupRequestData;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.group.GroupInfo;
import com.yy.sdk.outlet.UnreadOutlet;
import com.yy.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecord;
import com.yy.yymeet.content.GroupProvider;
import com.yy.yymeet.content.GroupRequestProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupRequestUtils {

    /**
     * Reads one request row by column name, so it serves both the joined query of loadRequests and
     * the plain provider rows of latestRequest. gid is rebuilt from sid and group_timestamp,
     * matching the low/high split used when saving. A non-blank default_display_name replaces
     * groupname. getColumnIndex returns -1 when the cursor lacks that column, and the >= 0 check
     * then leaves groupname as read.
     */
    public static GroupRequestData parseRequest(Cursor c) {
        GroupRequestData request = new GroupRequestData();
        request.mUid = c.getInt(c.getColumnIndex("uid"));
        request.mName = c.getString(c.getColumnIndex("name"));
        request.mLeaveMsg = c.getString(c.getColumnIndex("leavemsg"));
        request.option = c.getInt(c.getColumnIndex("final_option"));
        request.sid = c.getInt(c.getColumnIndex("sid"));
        request.groupTimeStamp = c.getInt(c.getColumnIndex("group_timestamp"));
        request.gid = ChatUtils.packIds(request.sid, request.groupTimeStamp);
        request.isReaded = c.getInt(c.getColumnIndex("isReaded"));
        request.admin_uid = c.getInt(c.getColumnIndex("admin_uid"));
        request.reqSeqid = c.getInt(c.getColumnIndex("seqid"));
        request.admin_name = c.getString(c.getColumnIndex("admin_name"));
        request.groupName = c.getString(c.getColumnIndex("groupname"));
        int defColumnIndex = c.getColumnIndex("default_display_name");
        if (defColumnIndex >= 0) {
            String defName = c.getString(defColumnIndex);
            if (defName != null && defName.trim().length() > 0) {
                request.groupName = defName;
            }
        }
        return request;
    }

    /**
     * Returns null only for a null context or a null cursor; otherwise it returns a list, possibly
     * empty. Rows come newest first by _id. They are then split so that requests that are
     * unhandled or unread stay in front, and handled-and-read ones follow in their own order.
     */
    public static List<GroupRequestData> loadRequests(Context c) {
        if (c == null) {
            return null;
        }
        // Only requests whose option_timestamp is later than thirtyDaysAgo() are listed. The WHERE
        // on t1 also drops groups with no request row, so the LEFT JOIN yields only matched pairs.
        // groupname comes from the group table t2, not from the request row.
        String selection = String.format("SELECT t1._id AS _id, t1.uid AS uid, t1.name AS name, t1.seqid AS seqid, t1.sid AS sid, t1.group_timestamp AS group_timestamp, t2.name AS groupname, t1.leavemsg AS leavemsg, t1.isReaded AS isReaded, t1.final_option AS final_option, t1.admin_uid AS admin_uid, t1.option_timestamp AS option_timestamp, t1.admin_name AS admin_name, t2.default_display_name as default_display_name FROM def_groups AS t2 LEFT JOIN grouprequest AS t1 ON t1.sid = t2.sid WHERE t1.option_timestamp > %s ORDER BY t1._id DESC", thirtyDaysAgo());
        List<GroupRequestData> dataList = null;
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery(selection, null);
        if (cursor != null) {
            dataList = new ArrayList<GroupRequestData>();
            List<GroupRequestData> handleData = new ArrayList<GroupRequestData>();
            GroupRequestData reqaData;
            while (cursor.moveToNext()) {
                reqaData = parseRequest(cursor);
                if (!reqaData.hasHandled() || !reqaData.hasReaded()) {
                    dataList.add(reqaData);
                } else {
                    handleData.add(reqaData);
                }
            }
            cursor.close();
            // handled and read requests go to the tail of the list
            dataList.addAll(handleData);
        }
        return dataList;
    }

    /**
     * Leaves option and admin fields at GroupRequestData's initial values, then replaces any
     * stored request from the same uid for the same group.
     */
    public static void saveRequestWithOptionTime(int uid, String name, int seqid, long gid, String leavemsg,
            String groupName, long optionTime, Context c) {
        GroupRequestData request = new GroupRequestData();
        request.mUid = uid;
        request.mName = name;
        request.reqSeqid = seqid;
        request.gid = gid;
        // gid packs two ints: the low int is the group sid and the high int the group timestamp;
        // rows are matched on sid alone.
        request.sid = ChatUtils.getLowInt(gid);
        request.groupTimeStamp = ChatUtils.getHighInt(gid);
        request.mLeaveMsg = leavemsg;
        request.groupName = groupName;
        request.optionTimeStamp = optionTime;
        replaceRequest(request, c);
    }

    /**
     * update group admin info of a request, matched by uid and group sid
     */
    public static void updateAdminInfo(int uid, long gid, int option, int admin_uid, String admin_name, Context c) {
        // Only the sid part of gid is used, so every row from uid for a group with that sid gets
        // the option, admin uid and admin name; isReaded and the other columns are left unchanged.
        int sid = ChatUtils.getLowInt(gid);
        ContentValues values = new ContentValues();
        values.put("admin_uid", admin_uid);
        values.put("final_option", option);
        values.put("admin_name", admin_name);
        String where = "uid = " + uid + " AND sid=\"" + sid + "\"";
        c.getContentResolver().update(GroupRequestProvider.CONTENT_URI, values, where, null);
    }

    /**
     * Same as saveRequestWithOptionTime, but it also fills the final option and the admin uid and
     * name before replacing.
     */
    public static void saveRequestWithOption(int uid, String name, int seqid, long gid, String leavemsg,
            String groupName, int option, int admin_uid, String admin_name, long optionTime, Context c) {
        GroupRequestData request = new GroupRequestData();
        request.mUid = uid;
        request.mName = name;
        request.reqSeqid = seqid;
        request.gid = gid;
        request.sid = ChatUtils.getLowInt(gid);
        request.groupTimeStamp = ChatUtils.getHighInt(gid);
        request.mLeaveMsg = leavemsg;
        request.groupName = groupName;
        request.optionTimeStamp = optionTime;
        request.option = option;
        request.admin_uid = admin_uid;
        request.admin_name = admin_name;
        replaceRequest(request, c);
    }

    /**
     * Deleting first means this path leaves at most one row per uid and group sid. The delete runs
     * even when insertIfGroupExists then skips the insert for an unknown group, so the old request
     * is removed with nothing in its place.
     */
    public static void replaceRequest(GroupRequestData req, Context c) {
        String where = "uid = " + req.mUid + " AND sid=\"" + req.sid + "\"";
        c.getContentResolver().delete(GroupRequestProvider.CONTENT_URI, where, null);
        insertIfGroupExists(c, req);
    }

    /**
     * Counts unread rows by loading them and taking the cursor's row count; returns 0 for a null
     * context or a null cursor. countUnreadRequests gives the same number with a COUNT query.
     */
    public static int getUnreadCount(Context c) {
        int count = 0;
        if (c != null) {
            Cursor mCursor = c.getContentResolver().query(GroupRequestProvider.CONTENT_URI, null, "isReaded = 0 ", null,
                    null);
            if (mCursor != null) {
                count = mCursor.getCount();
                mCursor.close();
            }
        }
        return count;
    }

    /**
     * Unlike most methods here, it needs a non-null context.
     */
    public static void markAllRead(Context c) {
        ContentValues values = new ContentValues();
        values.put("isReaded", 1);
        c.getContentResolver().update(GroupRequestProvider.CONTENT_URI, values, "isReaded = ?",
                new String[]{String.valueOf(0)});
    }

    /**
     * insert request only if the qualified group exists
     */
    public static void insertIfGroupExists(Context c, GroupRequestData req) {
        // A null context, or a sid missing from the local group table, means the request is
        // silently dropped.
        if (c == null) {
            return;
        }

        if (!hasGroup(c, req.sid)) {
            return;
        }

        // A batch of one insert, with every column written from req, so fields never set are
        // stored with GroupRequestData's initial values.
        final ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
         ops.add(ContentProviderOperation.newInsert(GroupRequestProvider.CONTENT_URI)
                .withValue("uid", req.mUid)
                .withValue("name", req.mName)
                .withValue("leavemsg", req.mLeaveMsg)
                .withValue("seqid", req.reqSeqid)
                .withValue("sid", req.sid)
                .withValue("group_timestamp", req.groupTimeStamp)
                .withValue("groupname", req.groupName)
                .withValue("isReaded", req.isReaded)
                .withValue("final_option", req.option)
                .withValue("admin_uid", req.admin_uid)
                .withValue("admin_name", req.admin_name)
                .withValue("option_timestamp", req.optionTimeStamp).build());
        // Failures are only printed and the caller gets no signal; after replaceRequest's delete,
        // the request is then gone from the table.
        try {
            c.getContentResolver().applyBatch("com.yy.yymeet.provider.grouprequest", ops);
        } catch (RemoteException x) {
            x.printStackTrace();
        } catch (OperationApplicationException x) {
            x.printStackTrace();
        } catch (SQLException x) {
            x.printStackTrace();
        }
    }

    /**
     * Prefers local names over the ones in the message. For the applicant it takes the contact's
     * non-blank remark, then its non-blank name, then msg.name. For the group it takes the
     * non-blank display name, then the non-blank group name, then msg.groupName, with any group
     * name prefix stripped. Returns an empty string for null input.
     */
    public static String buildNoticeText(Context c, YYGroupRequestMessage msg) {
        String msgContent = "";
        if ((c != null) && (msg != null)) {
            ContactInfoStruct ci = ContactInfoUtils.contactInfoByUid(c, msg.uid);
            GroupInfo gi = GroupDbUtils.loadGroupWithName(c, msg.uid);
            String name = msg.name;
            String groupName = msg.groupName;
            if (ci != null) {
                if ((ci.remark != null) && (ci.remark.trim().length() > 0))
                    name = ci.remark;
                else if ((ci.name != null) && (ci.name.trim().length() > 0))
                    name = ci.name;
            }
            if (gi != null) {
                if ((gi.groupDisplayName != null) && (gi.groupDisplayName.trim().length() > 0))
                    groupName = gi.groupDisplayName;
                else if ((gi.groupName != null) && (gi.groupName.trim().length() > 0))
                    groupName = gi.groupName;
            }
            if (GroupDbUtils.hasGroupNamePrefix(groupName))
                groupName = GroupDbUtils.stripGroupNamePrefix(groupName);
            // Type 0 picks text by count: 3 gives the multi-request text with 3, 1 gives the
            // single text with applicant and group, and 0 or below leaves the text empty. Any
            // other type uses the passed text.
            if (msg.type == 0) {
                if (msg.count > 1)
                    msgContent = c.getString(R.string.msg_multi_group_request, msg.count);
                else if (msg.count == 1)
                    msgContent = c.getString(R.string.msg_add_group_request, name, groupName);
            } else if (msg.type != 0) {
                msgContent = c.getString(R.string.msg_add_group_multy_passed, name, groupName);
            }
        }
        return msgContent;
    }

    /**
     * Same text choice as buildNoticeText, but it uses the message's own names with no contact or
     * group lookup and no prefix stripping.
     */
    public static String buildSimpleNoticeText(Context c, YYGroupRequestMessage msg) {
        String msgContent = "";
        if ((c != null) && (msg != null)) {
            String name = msg.name;
            String groupName = msg.groupName;
            if (msg.type == 0) {
                if (msg.count > 1)
                    msgContent = c.getString(R.string.msg_multi_group_request, msg.count);
                else if (msg.count == 1)
                    msgContent = c.getString(R.string.msg_add_group_request, name, groupName);
            } else if (msg.type != 0) {
                msgContent = c.getString(R.string.msg_add_group_multy_passed, name, groupName);
            }
        }

        return msgContent;
    }

    /**
     * Deletes every request row; the summary chat 20003 is not touched.
     */
    public static void clearAll(Context c) {
        if (c != null) {
            c.getContentResolver().delete(GroupRequestProvider.CONTENT_URI, null, null);
        }
    }

    /**
     * Deletes all requests for group sid and brings summary chat 20003 in line. Returns the number
     * of rows deleted, or 0 for a null context.
     */
    public static int removeGroupRequests(Context c, int sid) {
        int count = 0;
        if (c != null) {
            // The last summary message is read and parsed before the delete, so its count and
            // group id still describe what it announced.
            YYMessage msg = MessageUtils.getLastMessageInChat(c, 20003);
            YYGroupRequestMessage request = new YYGroupRequestMessage();
            request.parse(msg);
            count = c.getContentResolver().delete(GroupRequestProvider.CONTENT_URI, "sid = ? ",
                    new String[]{String.valueOf(sid)});
            // latest remaining request
            GroupRequestData reqa = latestRequest(c);
            Intent intent = new Intent();
            // Requests remain. If the summary announced exactly one request and it belongs to
            // another group, the summary is kept and no broadcast is sent.
            if (reqa != null) {
                if (request.count == 1 && ChatUtils.getLowInt(request.groupid) != sid) {
                    return count;
                }
                // update summary
                msg = MessageUtils.getLastMessageInChat(c, 20003);
                if (msg != null) {
                    msg.content = "";
                    MessageUtils.updateMessage(c, msg);
                    ChatUtils.forceUpdateChatLastMsg(c, msg);
                    UnreadOutlet.removeChatUnread(c, 20003, true);
                    intent.setAction("com.yy.yymeet.action.NOTIFY_UPDATE_MSG");
                    intent.putExtra("key_update_msg_id", msg.id);
                }
            } else {
                // remove chat
                MessageUtils.deleteChatMessages(c, 20003);
                UnreadOutlet.removeChatUnread(c, 20003, true);
                ChatUtils.removeChatLastMsg(c, 20003);
                intent.setAction("com.yy.yymeet.action.NOTIFY_CLEAR_MESSAGES_BY_CHAT_ID");
            }
            // send notification
            intent.putExtra("key_chat_id", 20003);
            // Both branches end in this broadcast keyed by chat 20003.
            c.sendBroadcast(intent);
        }
        return count;
    }

    /**
     * Returns the row with the highest _id, the most recently inserted request, or null when the
     * table is empty or the query returns null.
     */
    public static GroupRequestData latestRequest(Context c) {
        GroupRequestData r = null;
        Cursor cursor = c.getContentResolver().query(GroupRequestProvider.CONTENT_URI, null, null, null,
                "_id DESC LIMIT 1");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                r = parseRequest(cursor);
            }
            cursor.close();
        }
        return r;
    }

    /**
     * Uses a COUNT(_id) projection, so only one row comes back; returns 0 for a null context or an
     * empty result.
     */
    public static int countUnreadRequests(Context c) {
        int n = 0;
        if (c != null) {
            Cursor cursor = c.getContentResolver().query(GroupRequestProvider.CONTENT_URI, new String[]{
                    "COUNT(_id)"
            }, "isReaded = 0", null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    n = cursor.getInt(0);
                }
                cursor.close();
            }
        }
        return n;
    }

    /**
     * Returns chat 20003's existing first message when there is one, and builds a new one from
     * stored requests only when the chat has none. Returns null when no request is stored, or when
     * the latest request is unhandled and nothing is unread.
     */
    public static YYMessage buildSummaryMessage(Context c) {
        YYMessage msg = MessageUtils.getFirstMessageInChat(c, 20003);
        if (msg == null) {
            GroupRequestData req = latestRequest(c);
            if (req != null) {
                String text = "";
                // A handled latest request keeps the text empty. For an unhandled one, more than
                // one unread (say 4) gives the multi text with 4. Exactly one unread gives the
                // single text naming the latest applicant and group.
                if (!req.hasHandled()) {
                    int unread = getUnreadCount(c);
                    if (unread == 0) {
                        return null;
                    } else if (unread > 1) {
                        text = c.getString(R.string.msg_multi_group_request, unread);
                    } else
                        text = c.getString(R.string.msg_add_group_request, req.mName, req.groupName);
                }
                msg = YYMessage.getInstance("");
                msg.uid = 20003;
                msg.chatId = 20003;
                // The current time in milliseconds is cast to int, so only its low 32 bits are
                // kept.
                msg.seq = (int) System.currentTimeMillis();
                msg.direction = 1;
                msg.content = text;
                msg.time = System.currentTimeMillis();
                msg.totalMsgs = countUnreadRequests(c);
                msg.status = (msg.totalMsgs > 0 ? 8 : 7);
                // update status
                UnreadOutlet.removeChatUnread(c, msg.chatId, false);
                // The chat is created before the message is inserted. The id returned by the
                // insert is stored in msg before updateChatLastMsg uses msg.
                ChatUtils.getOrCreateChat(c, msg.chatId, msg.uid);
                msg.id = MessageUtils.insertOrReplaceMessage(c, msg);
                ChatUtils.updateChatLastMsg(c, msg);
                UnreadOutlet.addChatUnread(msg.chatId, msg.totalMsgs, text, true);
            }
        }

        return msg;
    }

    /**
     * 3,600,000 × 24 × 30 = 2,592,000,000 ms. The L suffix keeps the product in long arithmetic,
     * since it is larger than an int can hold (2,147,483,647).
     */
    private static long thirtyDaysAgo() {
        return System.currentTimeMillis() - 3600000L * 24 * 30;
    }

    /**
     * Returns the largest stored option_timestamp, or 0 when there are no rows or the query
     * returns null; the context must be non-null.
     */
    public static long latestOptionTime(Context c) {
        long v = 0;
        Cursor cursor = c.getContentResolver().query(GroupRequestProvider.CONTENT_URI, null, null, null,
                "option_timestamp DESC LIMIT 1");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                v = cursor.getLong(cursor.getColumnIndex("option_timestamp"));
            }
            cursor.close();
        }
        return v;
    }

    /**
     * Saves server apply records once the names of applicants and final admins can be found
     * locally; a finalAdmin of 0 is skipped. After each record's ids are added, ids already among
     * local contacts are removed. If none remain, the whole list is saved. Otherwise the missing
     * ids are fetched, and GroupRequestSyncCallback saves the whole list when they load. An
     * unbound service stores nothing.
     */
    public static void syncApplyRecords(List<ApplyJoinGroupRecord> records, Context c) {
        if (records == null || records.isEmpty() || c == null)
            return;
        List<Integer> uids = new ArrayList<Integer>();
        for(ApplyJoinGroupRecord record: records) {
            if(!uids.contains(record.uid))
                uids.add(record.uid);
            if(record.finalAdmin != 0 && !uids.contains(record.finalAdmin))
                uids.add(record.finalAdmin);
            uids.removeAll(ContactInfoUtils.getAllUids(c));
            if(uids.isEmpty()) {
                saveApplyRecords(records, c);
            } else {
                int[] array = new int[uids.size()];
                int i = 0;
                for(int uid: uids) {
                    array[i++] = uid;
                }
                try {
                    UserInfoPuller.getInstance(c).fetchUsers(array, new GroupRequestSyncCallback(records, c));
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Turns each record into a request and replaces the stored one. Names are cached per uid, so
     * three records from one applicant cost one contact lookup. A uid with no contact keeps the
     * name copyFromRecord set and is not cached, so it is looked up again for each record.
     */
    static void saveApplyRecords(List<ApplyJoinGroupRecord> records, Context c) {
        if (records == null || records.isEmpty() || c == null)
            return;
        List<Integer> uids = new ArrayList<Integer>();
        for(ApplyJoinGroupRecord record: records) {
            if(!uids.contains(record.uid))
                uids.add(record.uid);
            if(record.finalAdmin != 0 && !uids.contains(record.finalAdmin))
                uids.add(record.finalAdmin);
        }
        Map<Integer, String> caches = new HashMap<Integer, String>();
        for(ApplyJoinGroupRecord record: records) {
            GroupRequestData requestData = new GroupRequestData();
            requestData.copyFromRecord(record);
            if(caches.containsKey(record.uid)) {
                requestData.mName = caches.get(record.uid);
            } else {
                ContactInfoStruct contact = ContactInfoUtils.getBasicContactInfo(c, record.uid);
                if(contact != null) {
                    caches.put(record.uid, contact.name);
                    requestData.mName = contact.name;
                }
            }
            if(record.finalAdmin != 0) {
                if (caches.containsKey(record.finalAdmin)) {
                    requestData.admin_name = caches.get(record.finalAdmin);
                } else {
                    ContactInfoStruct contact = ContactInfoUtils.getBasicContactInfo(c, record.finalAdmin);
                    if (contact != null) {
                        caches.put(record.finalAdmin, contact.name);
                        requestData.admin_name = contact.name;
                    }
                }
            }
            replaceRequest(requestData, c);
        }
    }

    /**
     * True when the group table has at least one row with this sid; false also when the query
     * returns null. The context must be non-null.
     */
    public static boolean hasGroup(Context c, int sid) {
        boolean has = false;
        Cursor cursor = c.getContentResolver().query(GroupProvider.CONTENT_URI, new String[] {"_id"}, "sid = ? ",
                new String[] {String.valueOf(sid)}, null);
        has = cursor != null && cursor.getCount() != 0;
        if (cursor != null)
            cursor.close();
        return has;
    }

    /**
     * Stores a request to join a group as it comes from the group service: uid asks to join gid
     * (sid in the low int, group timestamp in the high int) with the leave message; timestamp is
     * the request time in seconds. The applicant's name comes from the name cache and the group
     * name from the local group table; nothing is stored when the group is not known locally.
     */
    public static void saveGroupRequest(int uid, long gid, int seqId, int timestamp, String leaveMsg, Context c) {
        if (c == null) {
            return;
        }
        String name = com.yy.yymeet.cache.NameCacheManagerProvider.getManager().getUserName(uid);
        String groupName = GroupDbUtils.getGroupName(c, ChatUtils.getLowInt(gid));
        // The timestamp is in seconds. Multiplying by 1000L in long arithmetic avoids int
        // overflow: 2,000,000,000 becomes 2,000,000,000,000 ms. A zero or negative timestamp falls
        // back to the current time.
        long optionTime = timestamp > 0 ? timestamp * 1000L : System.currentTimeMillis();
        // Null names are stored as empty strings.
        saveRequestWithOptionTime(uid, name == null ? "" : name, seqId, gid, leaveMsg,
                groupName == null ? "" : groupName, optionTime, c);
    }
}
