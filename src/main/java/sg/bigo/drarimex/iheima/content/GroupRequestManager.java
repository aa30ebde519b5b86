package sg.bigo.drarimex.iheima.content;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sg.bigo.drarimex.R;
import sg.bigo.drarimex.content.GroupRequestProvider;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.datatypes.YYGroupRequestMessage;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;
import sg.bigo.drarimex.iheima.group.GroupRequestData;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.drarimex.sdk.outlet.UnreadOutlet;
import sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecordV2;

/**
 * Helpers over the group request table: reading rows, keeping one row per requester and group, and
 * building the summary message for chat 20003.
 */
public class GroupRequestManager {
    /**
     * Expects a row whose columns are named as in loadRecentGroupRequests; a missing column other
     * than default_display_name gives index -1 and the get call fails.
     */
    public static GroupRequestData parseCursor(Cursor c) {
        GroupRequestData data = new GroupRequestData();
        data.mUid = c.getInt(c.getColumnIndex("uid"));
        data.mName = c.getString(c.getColumnIndex("name"));
        data.mLeaveMsg = c.getString(c.getColumnIndex("leavemsg"));
        data.option = c.getInt(c.getColumnIndex("final_option"));
        data.sid = c.getInt(c.getColumnIndex("sid"));
        data.groupTimeStamp = c.getInt(c.getColumnIndex("group_timestamp"));
        // The group id is rebuilt from sid and group timestamp, the reverse of the low and high
        // split used when saving.
        data.gid = ChatUtils.combineToLong(data.sid, data.groupTimeStamp);
        data.isReaded = c.getInt(c.getColumnIndex("isReaded"));
        data.admin_uid = c.getInt(c.getColumnIndex("admin_uid"));
        data.reqSeqid = c.getInt(c.getColumnIndex("seqid"));
        data.admin_name = c.getString(c.getColumnIndex("admin_name"));
        data.groupName = c.getString(c.getColumnIndex("groupname"));
        // This column only comes from the join, so it is looked up separately and may be absent in
        // plain provider queries.
        int displayNameIdx = c.getColumnIndex("default_display_name");
        if (displayNameIdx >= 0) {
            String displayName = c.getString(displayNameIdx);
            // A blank display name keeps the stored group name, so whitespace never replaces a
            // real name.
            if (displayName != null && displayName.trim().length() > 0) {
                data.groupName = displayName;
            }
        }
        data.groupAttr = c.getInt(c.getColumnIndex("group_attr"));
        data.parentId = c.getLong(c.getColumnIndex("parent_id"));
        return data;
    }

    /**
     * Returns null when the context is null or the query yields no cursor, and an empty list when
     * nothing matches.
     */
    public static List<GroupRequestData> loadRecentGroupRequests(Context cxt) {
        List<GroupRequestData> list = null;
        if (cxt != null) {
            // The cutoff goes straight into the SQL text; it is a long, so only digits are
            // formatted in.
            String sql = String.format(
                "SELECT t1._id AS _id, t1.uid AS uid, t1.name AS name, t1.seqid AS seqid, t1.sid AS sid," +
                " t1.group_timestamp AS group_timestamp, t2.name AS groupname, t1.leavemsg AS leavemsg, t1.isReaded AS isReaded," +
                " t1.final_option AS final_option, t1.admin_uid AS admin_uid, t1.option_timestamp AS option_timestamp," +
                " t1.admin_name AS admin_name, t2.default_display_name as default_display_name," +
                " t1.group_attr AS group_attr, t1.parent_id  AS parent_id" +
                " FROM def_groups AS t2 LEFT JOIN grouprequest AS t1 ON t1.sid = t2.sid" +
                " WHERE t1.option_timestamp > %s ORDER BY t1.option_timestamp DESC", getCutoffTime() );

            Cursor c = DatabaseHelper.getDatabase().rawQuery(sql, null);
            if (c != null) {
                list = new ArrayList<GroupRequestData>();

                // Rows both handled and read go after the others; each part keeps the newest-first
                // order from the query.
                ArrayList<GroupRequestData> ignoredGroups = new ArrayList<GroupRequestData>();
                while (c.moveToNext()) {
                    GroupRequestData data = parseCursor(c);
                    if (data.hasHandled() && data.hasReaded()) {
                        ignoredGroups.add(data);
                    } else {
                        list.add(data);
                    }
                }
                c.close();
                // Appended only after the loop, so pending or unread requests always head the
                // list.
                list.addAll(ignoredGroups);
            }
        }
        return list;
    }

    /**
     * Writes only when no row exists for this uid and sid or its seqid differs; a repeat of the
     * same seqid is ignored and returns false.
     */
    public static boolean addGroupRequestIfNew(int uid, String name, int reqSeqid, long gid, String leavemsg, String groupName, long opTime, int groupAttr, long parentId, Context cxt) {
        // sid is the low 32 bits of gid and the group timestamp the high 32 bits; both are stored
        // so parseCursor can rebuild gid.
        int sid = ChatUtils.getLowUnsignedInt(gid);
        GroupRequestData orign = findRequest(cxt, uid, sid);
        boolean addnew = orign == null || orign.reqSeqid != reqSeqid;

        if (addnew) {
            GroupRequestData data = new GroupRequestData();
            data.mUid = uid;
            data.mName = name;

            data.reqSeqid = reqSeqid;
            data.gid = gid;
            data.sid = sid;
            data.groupTimeStamp = ChatUtils.getHighInt(gid);
            data.mLeaveMsg = leavemsg;
            data.groupName = groupName;
            data.optionTimeStamp = opTime;
            // A new request starts with option 0, unlike insertOrUpdateGroupRequest which takes
            // the option given.
            data.option = 0;
            data.groupAttr = groupAttr;
            data.parentId = parentId;
            replaceGroupRequest(data, cxt);
        }
        return addnew;
    }

    public static void updateRequestOption(int uid, long gid, int op, int admin_uid, String admin_name, Context cxt) {
        String __sql_where;
        int sid = ChatUtils.getLowUnsignedInt(gid);
        ContentValues values = new ContentValues();
        values.put("admin_uid", admin_uid);
        values.put("final_option", op);
        values.put("admin_name", admin_name);
        // Matches every row for this uid and sid, whatever its seqid.
        __sql_where = "uid = " + uid + " AND sid=\"" + sid + "\"";
        ContentResolver resolver = cxt.getContentResolver();
        resolver.update(GroupRequestProvider.CONTENT_URI, values, __sql_where, null);
    }

    /**
     * Same duplicate rule as addGroupRequestIfNew, but also stores the option and admin fields; a
     * matching seqid leaves the row unchanged.
     */
    public static void insertOrUpdateGroupRequest(int uid, String name, int reqSeqid, long gid, String leavemsg, String groupName, int option, int admin_uid, String admin_name, long opTime, int groupAttr, long parentId, Context cxt) {
        int sid = ChatUtils.getLowUnsignedInt(gid);
        GroupRequestData orign = findRequest(cxt, uid, sid);
        boolean addnew = orign == null || orign.reqSeqid != reqSeqid;

        if (addnew) {
            GroupRequestData data = new GroupRequestData();
            data.mUid = uid;
            data.mName = name;

            data.reqSeqid = reqSeqid;
            data.gid = gid;
            data.sid = sid;
            data.groupTimeStamp = ChatUtils.getHighInt(gid);
            data.mLeaveMsg = leavemsg;
            data.groupName = groupName;
            data.optionTimeStamp = opTime;
            data.option = option;
            data.admin_uid = admin_uid;
            data.admin_name = admin_name;
            data.groupAttr = groupAttr;
            data.parentId = parentId;
            replaceGroupRequest(data, cxt);
        }
    }

    /**
     * Delete then insert keeps at most one row per uid and sid; the two steps are not in one
     * batch, so a failed insert leaves no row.
     */
    public static void replaceGroupRequest(GroupRequestData data, Context context) {
        deleteGroupRequest(context, data.mUid, data.sid);
        insertRequest(context, data);
    }

    public static void deleteGroupRequest (Context context, int uid, long sid) {
        String sql = "uid = " + uid + " AND sid=\"" + sid + "\"";
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(GroupRequestProvider.CONTENT_URI, sql, null);
    }

    /**
     * Counts by fetching all unread rows; queryUnreadCount does the same with COUNT(_id).
     */
    public static int countUnreadRequests(Context cxt) {
        int count = 0;
        if (cxt != null) {
            ContentResolver resolver = cxt.getContentResolver();
            Cursor cursor = resolver.query(GroupRequestProvider.CONTENT_URI, null, "isReaded = 0 ", null, null);
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }
        }
        return count;
    }

    public static void markAllRead(Context context) {
        ContentValues values = new ContentValues();
        values.put("isReaded", 1);
        ContentResolver resolver = context.getContentResolver();
        resolver.update(GroupRequestProvider.CONTENT_URI, values, "isReaded = ?", new String[] {String.valueOf(0)});
    }

    /**
     * Insert errors are printed and swallowed, so callers cannot tell a failed write.
     */
    public static void insertRequest(Context cxt, GroupRequestData data) {
        if (cxt != null) {
            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
            ops.add(ContentProviderOperation.newInsert(GroupRequestProvider.CONTENT_URI)
                    .withValue("uid", data.mUid)
                    .withValue("name", data.mName)
                    .withValue("leavemsg", data.mLeaveMsg)
                    .withValue("seqid", data.reqSeqid)
                    .withValue("sid", data.sid)
                    .withValue("group_timestamp", data.groupTimeStamp)
                    .withValue("groupname", data.groupName)
                    .withValue("isReaded", data.isReaded)
                    .withValue("final_option", data.option)
                    .withValue("admin_uid", data.admin_uid)
                    .withValue("admin_name", data.admin_name)
                    .withValue("option_timestamp", data.optionTimeStamp)
                    .withValue("group_attr", data.groupAttr)
                    .withValue("parent_id", data.parentId)
                    .build());
            try {
                cxt.getContentResolver().applyBatch("sg.bigo.xhalo.weihui.provider.grouprequest", ops);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Remark wins over contact name, which wins over the name in the message; blank strings are
     * skipped at each step.
     */
    public static String buildDisplayText(Context cxt, YYGroupRequestMessage msg) {
        String result = "";
        if (cxt != null && msg != null) {
            ContactInfoStruct struct = ContactInfoUtils.getContactInfoByUid(cxt, msg.uid);
            // The group is looked up by the requester uid from the message.
            GroupInfo groupInfo = GroupDBUtils.queryGroup(cxt, msg.uid);
            String name = msg.name;
            if (struct != null) {
                if (struct.remark != null && struct.remark.trim().length() > 0) {
                    name = struct.remark;
                } else if (struct.name != null && struct.name.trim().length() > 0) {
                    name = struct.name;
                }
            }
            String groupName = msg.groupName;
            if (groupInfo != null) {
                if (groupInfo.groupDisplayName != null && groupInfo.groupDisplayName.trim().length() > 0) {
                    groupName = groupInfo.groupDisplayName;
                } else if (groupInfo.groupName != null && groupInfo.groupName.trim().length() > 0) {
                    groupName = groupInfo.groupName;
                }
            }
            // Names flagged as unnamed have their prefix stripped before display.
            if (GroupDBUtils.isUnnamedGroupName(groupName)) {
                groupName = GroupDBUtils.stripNamePrefix(groupName);
            }
            // Type 0 with a count of 0 or below gives an empty string; others give the passed text.
            if (msg.type == 0) {
                if (msg.count > 1) {
                    result = cxt.getString(R.string.xhalo_msg_multi_group_request, msg.count);
                } else if (msg.count == 1) {
                    result = cxt.getString(R.string.xhalo_msg_add_group_request, name, groupName);
                }
            } else if (msg.type != 0) {
                result = cxt.getString(R.string.xhalo_msg_add_group_multy_passed, name, groupName);
            }
        }
        return result;
    }

    /**
     * Same text rules as buildDisplayText but using the names stored in the message, with no
     * lookups.
     */
    public static String buildPlainText(Context cxt, YYGroupRequestMessage msg) {
        String plainText = "";
        if (cxt != null && msg != null) {
            if (msg.type == 0) {
                if (msg.count > 1) {
                    plainText = cxt.getString(R.string.xhalo_msg_multi_group_request, msg.count);
                } else if (msg.count == 1) {
                    plainText = cxt.getString(R.string.xhalo_msg_add_group_request, msg.name, msg.groupName);
                }
            } else if (msg.type != 0) {
                plainText = cxt.getString(R.string.xhalo_msg_add_group_multy_passed, msg.name, msg.groupName);
            }
        }
        return plainText;
    }

    public static void clearAll(Context cxt) {
        if (cxt != null) {
            ContentResolver resolver = cxt.getContentResolver();
            resolver.delete(GroupRequestProvider.CONTENT_URI, null, null);
        }
    }

    /**
     * Removes all rows for this group, then either refreshes or deletes the chat 20003 summary,
     * and broadcasts the matching action; returns the number of rows removed.
     */
    public static int clearGroupRequestMessages(Context cxt, int sid) {
        int count = 0;
        if (cxt != null) {
            // The last summary message is read before the delete, while it still describes the
            // earlier state.
            YYMessage msg = MessageUtils.getLastMessageOfChat(cxt, 20003L);
            YYGroupRequestMessage gReq = new YYGroupRequestMessage();
            gReq.parse(msg);
            ContentResolver resolver = cxt.getContentResolver();
            count = resolver.delete(GroupRequestProvider.CONTENT_URI, "sid = ? ", new String[] {String.valueOf(sid)});
            GroupRequestData req = GroupRequestManager.getLatestRequest(cxt);
            Intent intent = new Intent();
            if (req != null) {
                // When the summary names a single request from another group, that summary is
                // still valid and no refresh or broadcast is sent.
                if (gReq.count == 1 && ChatUtils.getLowUnsignedInt(gReq.groupid) != sid) {
                    return count;
                }
                MessageUtils.updateContentByChatId(cxt, 20003L, "");
                UnreadOutlet.removeChatUnread(cxt, 20003L, true);
                intent.setAction("sg.bigo.xhalo.weihui.action.NOTIFY_UPDATE_MSG");
            } else {
                MessageUtils.deleteChatMessages(cxt, 20003L);
                intent.setAction("sg.bigo.xhalo.weihui.action.NOTIFY_CLEAR_MESSAGES_BY_CHAT_ID");
            }
            intent.putExtra("key_chat_id", 20003);
            cxt.sendBroadcast(intent);
        }
        return count;
    }

    /**
     * Highest _id is taken as the latest insert; since replaceGroupRequest deletes and reinserts,
     * a replaced row counts as newest.
     */
    public static GroupRequestData getLatestRequest(Context cxt) {
        GroupRequestData req = null;
        Cursor cursor = cxt.getContentResolver().query(GroupRequestProvider.CONTENT_URI, null, null, null, "_id DESC LIMIT 1");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                req = parseCursor(cursor);
            }
            cursor.close();
        }
        return req;
    }

    public static GroupRequestData findRequest(Context cxt, int uid, int sid) {
        GroupRequestData req = null;
        // sid and uid are ints, so the concatenated selection holds only digits.
        Cursor cursor = cxt.getContentResolver().query(GroupRequestProvider.CONTENT_URI, null, " sid = " + sid + " and uid = " + uid, null, "_id DESC LIMIT 1");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                req = parseCursor(cursor);
            }
            cursor.close();
        }
        return req;
    }

    public static int queryUnreadCount(final Context context) {
        int count = 0;
        if (context != null) {
            Cursor cursor = context.getContentResolver().query(
                    GroupRequestProvider.CONTENT_URI,
                    new String[] {"COUNT(_id)"},
                    "isReaded = 0", null, null
            );
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Builds the summary only when chat 20003 has no message yet; otherwise the existing one is
     * returned unchanged.
     */
    public static YYMessage buildSummaryMessage(Context context) {
        YYMessage updatedMsg = MessageUtils.getFirstMessageOfChat(context, 20003L);
        if (updatedMsg == null) {
            GroupRequestData latest = getLatestRequest(context);
            if (latest != null) {
                String content = "";
                // A handled latest request leaves the content empty but a summary is still
                // written.
                if (!latest.hasHandled()) {
                    int count = GroupRequestManager.countUnreadRequests(context);
                    // Without unread requests no summary is made and null is returned.
                    if (count == 0) { return null; }  // stop here, return if we have no message.
                    if (count > 1) {
                        content = context.getString(R.string.xhalo_msg_multi_group_request, count);
                    } else {
                        content = context.getString(R.string.xhalo_msg_add_group_request, latest.mName, latest.groupName);
                    }
                }
                updatedMsg = YYMessage.getInstance("");
                if (updatedMsg != null) {
                    updatedMsg.uid = 20003;
                    updatedMsg.chatId = 20003L;
                    // The millisecond time is cut to an int to serve as a sequence number.
                    updatedMsg.seq = (int) System.currentTimeMillis();
                    updatedMsg.direction = 1;
                    updatedMsg.content = content;
                    updatedMsg.time = System.currentTimeMillis();
                    updatedMsg.totalMsgs = queryUnreadCount(context);
                    // Status 8 when unread requests exist, 7 otherwise.
                    updatedMsg.status = updatedMsg.totalMsgs > 0 ? 8 : 7;
                    // Unread is cleared before being set again, so the chat ends with exactly the
                    // current count.
                    UnreadOutlet.removeChatUnread(context, updatedMsg.chatId, false);
                    ChatUtils.ensureChatExists(context, updatedMsg.chatId, updatedMsg.uid);
                    MessageUtils.replaceMessage(context, updatedMsg);
                    UnreadOutlet.addChatUnread(updatedMsg.chatId, updatedMsg.totalMsgs, content, true);
                }
            }
        }
        return updatedMsg;
    }

    // Only requests from the last 30 days are listed.
    private static long getCutoffTime() {
        // 30 days in milliseconds: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000, which needs the long
        // suffix to avoid int overflow.
        return System.currentTimeMillis() - 30l * 24 * 60 * 60 * 1000;
    }

    /**
     * Returns 0 when the table is empty.
     */
    public static long getLastOptionTime(Context cxt) {
        long lastTime = 0;
        Cursor c = cxt.getContentResolver().query(GroupRequestProvider.CONTENT_URI, null, null, null, "option_timestamp DESC LIMIT 1");
        if (c != null) {
            if (c.moveToFirst()) {
                lastTime = c.getLong(c.getColumnIndex("option_timestamp"));
            }
            c.close();
        }
        return lastTime;
    }

    /**
     * Saves at once when every requester and admin is already a known contact; otherwise pulls the
     * unknown users first and saves from the callback.
     */
    public static void fetchNamesThenSave(List<ApplyJoinGroupRecordV2> requests, final Context context) {
        if (requests == null || requests.isEmpty() || context == null) { return; }

        List<Integer> uids = new ArrayList<Integer>();
        for (ApplyJoinGroupRecordV2 r : requests) {
            if (!uids.contains(r.uid)) {
                uids.add(r.uid);
            }
            // An admin uid of 0 means none and is never fetched.
            if (r.finalAdmin != 0 && !uids.contains(r.finalAdmin)) {
                uids.add(r.finalAdmin);
            }
        }
        uids.removeAll(ContactInfoUtils.getAllUids(context));

        if (uids.isEmpty()) {
            GroupRequestManager.saveJoinRecords(requests, context);
        } else {
            int[] u = new int[uids.size()];
            int i = 0;
            for (int uid : uids) { u[i++] = uid; }

            try {
                UserInfoPuller.getInstance(context).pullUsersByUids(u, new ContactsLoadedListener(requests, context));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Names are resolved per uid once per call and cached in the map; a uid with no contact entry
     * keeps the name copied from the record.
     */
    static void saveJoinRecords(List<ApplyJoinGroupRecordV2> requests, Context context) {
        if (requests == null || requests.isEmpty() || context == null) { return; }

        // This list is built but not read later in the method.
        List<Integer> uids = new ArrayList<Integer>();
        for (ApplyJoinGroupRecordV2 r : requests) {
            if (!uids.contains(r.uid)) {
                uids.add(r.uid);
            }
            if (r.finalAdmin != 0 && !uids.contains(r.finalAdmin)) {
                uids.add(r.finalAdmin);
            }
        }

        HashMap<Integer, String> uidNameMap = new HashMap<Integer, String>();
        List<GroupRequestData> saved = new ArrayList<GroupRequestData>();
        for (ApplyJoinGroupRecordV2 request : requests) {
            GroupRequestData data = new GroupRequestData();
            data.copyFromRecord(request);
            if (uidNameMap.containsKey(request.uid)) {
                data.mName = uidNameMap.get(request.uid);
            } else {
                ContactInfoStruct contactInfoStruct = ContactInfoUtils.getBasicInfoByUid(context, request.uid);
                if (contactInfoStruct != null) {
                    uidNameMap.put(request.uid, contactInfoStruct.name);
                    data.mName = contactInfoStruct.name;
                }
            }
            if (request.finalAdmin != 0) {
                if (uidNameMap.containsKey(request.finalAdmin)) {
                    data.admin_name = uidNameMap.get(request.finalAdmin);
                } else {
                    ContactInfoStruct contactInfoStruct = ContactInfoUtils.getBasicInfoByUid(context, request.finalAdmin);
                    if (contactInfoStruct != null) {
                        uidNameMap.put(request.finalAdmin, contactInfoStruct.name);
                        data.admin_name = contactInfoStruct.name;
                    }
                }
            }
            GroupRequestManager.replaceGroupRequest(data, context);
            saved.add(data);
        }
        sg.bigo.drarimex.iheima.contacts.grouprequest.GroupRequestManager.getInstance().notifyRequestsChanged(saved);
    }

}
