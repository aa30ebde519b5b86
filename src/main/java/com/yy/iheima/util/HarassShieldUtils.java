/*
 * Records, removes and queries harass-shield rows in one content provider, where shield_type
 * separates the kinds: 1 for contacts keyed by uid and phone number, 2 for room inviters keyed by
 * invite_uid, and 3 for rooms keyed by room_id. Inviter and room rows carry an expiry in epoch
 * milliseconds, or -1 when they never expire. Each insert first checks for an existing or
 * still-active match so duplicates are skipped. Contact changes with a nonzero uid are also sent
 * to the remote blocked list through OutletsApi, and AddBlockedUidListener or
 * RemoveBlockedUidListener finishes the work when the service replies.
 */
package com.yy.iheima.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.yy.iheima.contact.ContactInfoModel;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.content.HarassShieldProvider;

public class HarassShieldUtils {

    /**
     * The callback may be null wherever it is accepted; notifyCallback and both listeners check
     * for that.
     */
    public interface ResultCallback {
        void onComplete(boolean success);
    }

    /**
     * Returns without any callback if the contact is already shielded. With uid 0 and a number,
     * the row is stored locally only. With uid 0 and no number, nothing is stored and only an
     * error is logged.
     */
    public static void shieldContact(Context context, int uid, String number,
            ResultCallback callback) {
        if (isShieldContact(context, uid, number)) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("date", System.currentTimeMillis());
        cv.put("in_call_number", number);
        cv.put("in_call_uid", uid);
        cv.put("shield_type", 1);
        if (uid != 0) {
            try {
                // The callback fires here, before the request is sent, and the listener calls it
                // again when the service replies, so callers can receive two calls.
                notifyCallback(callback, true);
                OutletsApi.addBlockedUid(new int[] {uid}, new AddBlockedUidListener(uid, context, cv,
                        callback));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                // The service is not bound, so the request is not sent and no row is stored.
                notifyCallback(callback, false);
            }
        } else if (TextUtils.isEmpty(number))
            BaseLogger.errorWithThrowable("HarassShieldUtils",
                    "shieldContact uid=0 && number=" + number, new Throwable());
        else {
            context.getContentResolver().insert(HarassShieldProvider.CONTENT_URI,
                    cv);
        }
    }

    private static void notifyCallback(ResultCallback callback, boolean success) {
        if (callback != null) {
            callback.onComplete(success);
        }
    }

    /**
     * Local rows are deleted before the remote request and stay deleted whatever the service
     * replies. No callback is made when the selection is empty or when uid is 0.
     */
    public static void unShieldContact(Context context, int uid, String number,
            ResultCallback callback) {
        String selection = buildContactSelection(uid, number);
        if (TextUtils.isEmpty(selection)) {
            BaseLogger.error("HarassShieldUtils", "unShieldContact selection=" + selection + "; uid="
                    + uid + "; number=" + number);
        } else {
            context.getContentResolver().delete(HarassShieldProvider.CONTENT_URI,
                    selection, null);
            if (uid != 0) {
                try {
                    // As in shieldContact, this early call is followed by a second one from
                    // RemoveBlockedUidListener.
                    notifyCallback(callback, true);
                    OutletsApi.removeBlockedUid(new int[] {
                        uid
                    }, new RemoveBlockedUidListener(uid, callback, context));
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                    notifyCallback(callback, false);
                }
            }
        }
    }

    /**
     * Builds a WHERE clause for contact rows, and returns an empty string when neither key is
     * usable. For example, uid 5 with number 123 gives in_call_uid=5 AND in_call_number='123' AND
     * shield_type=1. Uid 0 with an empty number gives "".
     */
    private static String buildContactSelection(int uid, String number) {
        StringBuilder selection = new StringBuilder();
        if (uid != 0) {
            selection.append("in_call_uid")
                    .append("=").append(uid);
            if (!TextUtils.isEmpty(number)) {
                // sqlEscapeString wraps the number in single quotes and doubles any quote inside
                // it, so the number can be placed directly in the SQL.
                selection.append(" AND ").append("in_call_number")
                        .append("=").append(DatabaseUtils.sqlEscapeString(number));
            }
        } else {
            if (!TextUtils.isEmpty(number)) {
                selection.append("in_call_number")
                        .append("=").append(DatabaseUtils.sqlEscapeString(number));
            }
        }
        if (selection.length() > 0) {
            selection.append(" AND ").append("shield_type").append("=").append(1);
        }
        return selection.toString();
    }

    public static boolean isShieldContact(Context context, ContactInfoModel item) {
        return isShieldContact(context, item.getContactGroupUid(), item.getTargetPhone());
    }

    /**
     * Returns false when the selection is empty and when any exception is thrown, including a null
     * cursor from the query.
     */
    public static boolean isShieldContact(Context context, int contactUid, String contactNumber) {
        Cursor cursor = null;
        try {
            // A missing uid is looked up from the phone and a missing phone from the uid, so both
            // keys can take part in the match.
            if (contactUid == 0 && !TextUtils.isEmpty(contactNumber)) {
                contactUid = ContactPool.getInstance().getUidOfPhone(contactNumber);
            }
            if (TextUtils.isEmpty(contactNumber) && contactUid != 0) {
                contactNumber = ContactPool.getInstance().getPhoneByUid(contactUid);
            }
            String selection = buildContactSelection(contactUid, contactNumber);
            if (TextUtils.isEmpty(selection)) {
                BaseLogger.errorWithThrowable("HarassShieldUtils", "isShieldContact selection=" + selection
                        + "; uid=" + contactUid + "; number=" + contactNumber, new Throwable());
            } else {
                cursor = context.getContentResolver().query(HarassShieldProvider.CONTENT_URI, null,
                        selection, null, null);
                return cursor.getCount() > 0;
            }
        } catch (Throwable e) {
            BaseLogger.errorWithThrowable("HarassShieldUtils", "isShieldContact", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public static void shieldRoom(final Context context, RoomInfo room, int uid) {
        insertRoomShield(context, room, uid, -1);
    }

    /**
     * The expiry is the current time plus 86,400,000 ms.
     */
    public static void shieldRoomTemporarily(final Context context, RoomInfo room, int uid) {
        // 24小时
        insertRoomShield(context, room, uid, System.currentTimeMillis() + 86400000);
    }

    /**
     * Only a row that is still active blocks a new insert. Expired rows are neither matched nor
     * removed here, so a room can pick up several rows over time.
     */
    private static void insertRoomShield(final Context context, RoomInfo room, int uid,
            long expiry) {
        if (isRoomShielded(context, room.roomId)) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("date",
                System.currentTimeMillis());
        cv.put("invite_uid", uid);
        cv.put("room_id", room.roomId);
        cv.put("expiry", expiry);
        cv.put("shield_type", 3);
        context.getContentResolver().insert(
                HarassShieldProvider.CONTENT_URI, cv);
    }

    public static void unshieldRoom(final Context context, long roomId) {
        // Deletes every type-3 row for the room, whether it has expired or not.
        String selection = "room_id=" + roomId + " AND shield_type=3";
        context.getContentResolver().delete(HarassShieldProvider.CONTENT_URI, selection, null);
    }

    public static void shieldInviter(final Context context, RoomInfo room, int uid) {
        insertInviterShield(context, room, uid, -1);
    }

    public static void shieldInviterTemporarily(final Context context, RoomInfo room, int uid) {
        // 24小时
        insertInviterShield(context, room, uid, System.currentTimeMillis() + 86400000);
    }

    /**
     * The duplicate check uses the uid alone. The room id is stored but plays no part in matching.
     */
    private static void insertInviterShield(final Context context, RoomInfo room, int uid,
            long expiry) {
        if (isInviterShielded(context, uid)) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("date",
                System.currentTimeMillis());
        cv.put("invite_uid", uid);
        cv.put("room_id", room.roomId);
        cv.put("expiry", expiry);
        cv.put("shield_type",
                2);
        context.getContentResolver().insert(
                HarassShieldProvider.CONTENT_URI, cv);
    }

    public static void unshieldInviter(final Context context, int uid) {
        // Deletes every type-2 row for the inviter, in any room and whatever its expiry.
        String selection = "invite_uid=" + uid + " AND shield_type=2";
        context.getContentResolver().delete(HarassShieldProvider.CONTENT_URI, selection, null);
    }

    /**
     * A row counts while its expiry is later than now or equals -1. With now = 1000, expiry 1500
     * or -1 matches, but expiry 900 does not. Any exception yields false.
     */
    public static boolean isRoomShielded(final Context context, long roomId) {
        Cursor cursor = null;
        try {
            String selection = "room_id=" + roomId + " AND shield_type=3 AND (expiry>"
                    + System.currentTimeMillis() + " OR expiry=-1)";
            cursor = context.getContentResolver().query(HarassShieldProvider.CONTENT_URI, null,
                    selection, null, null);
            return cursor.getCount() > 0;
        } catch (Throwable e) {
            BaseLogger.errorWithThrowable("HarassShieldUtils", "isShieldContact", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Uses the same active-expiry rule as isRoomShielded, keyed by invite_uid. Failures also yield
     * false.
     */
    public static boolean isInviterShielded(final Context context, int uid) {
        Cursor cursor = null;
        try {
            String selection = "invite_uid=" + uid + " AND shield_type=2 AND (expiry>"
                    + System.currentTimeMillis() + " OR expiry=-1)";
            cursor = context.getContentResolver().query(HarassShieldProvider.CONTENT_URI, null,
                    selection, null, null);
            return cursor.getCount() > 0;
        } catch (Throwable e) {
            BaseLogger.errorWithThrowable("HarassShieldUtils", "isShieldContact", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Matches the row by _id alone, whatever its shield_type, and passes the id as a bound
     * argument. Returns the number of rows updated, which is 0 when the id does not exist.
     */
    public static int updateRoomShield(final Context context, long rowId, ContentValues values) {
        String selection = "_id=?";
        return context.getContentResolver().update(
                HarassShieldProvider.CONTENT_URI, values, selection, new String[] {String.valueOf(rowId)});
    }
}
