/*
 * Keeps the shield table behind HarassShieldProvider and the user service's blocked-uid list in
 * step for contacts, and also stores room and inviter shields. Contact shields use shield_type 1.
 * When a uid is known, the row is written only after ShieldContactCallback or
 * BlockedUidForeverCallback reports success; with uid 0 it is inserted directly. Inviter shields
 * (type 2) and room shields (type 3) are local only and carry an expiry, with -1 meaning forever,
 * which isRoomShielded and isInviterShielded compare with the current time. Each add first runs
 * the matching is...Shielded query, so an existing active shield is not inserted twice.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import sg.bigo.drarimex.content.HarassShieldProvider;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

/**
 * 骚扰屏蔽工具
 */
public class HarassShieldUtils {

    /**
     * Receives outcomes of contact shield operations; it may be null, since every call goes
     * through notifyResult.
     */
    public static interface ShieldResultListener {
        public void onResult(boolean success);
    }

    /**
     * Null-safe dispatch used here and by the three callback classes, so callers may pass a null
     * listener.
     */
    static void notifyResult(ShieldResultListener resultListener, boolean success) {
        if (resultListener != null)
            resultListener.onResult(success);
    }

    // 屏蔽指定联系人
    public static void shieldContact(final Context context, final int uid, final String phone,
            final ShieldResultListener callback) {
        // A contact that is already shielded returns at once, without touching the listener.
        boolean isContactShielded = isContactShielded(context, uid, phone);
        if (isContactShielded) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("date", System.currentTimeMillis());
        cv.put("in_call_number", phone);
        cv.put("in_call_uid", uid);
        cv.put("shield_type", 1);
        // A uid of 0 means there is no account to block on the service, so the row is stored
        // locally with no service call.
        if (uid != 0) {
            try {
                notifyResult(callback, true);
                int[] blockedUids = new int[] {};
                // The row is not inserted here; ShieldContactCallback inserts cv only when the
                // service reports success.
                UserServiceOutlets.addBlockedUid(
                        blockedUids, new ShieldContactCallback(uid, context, cv, callback));
            } catch (YYServiceUnboundException e) {
                // The service is not bound: the listener is notified and no row is written.
                e.printStackTrace();
                notifyResult(callback, false);
            } // add to blacklist
        } else {
            context.getContentResolver().insert(HarassShieldProvider.CONTENT_URI, cv);
        }
    }

    /**
     * Same flow as shieldContact, but it sends the uid itself to addBlockedUids and completes
     * through BlockedUidForeverCallback.
     */
    public static void shieldContactForever(final Context context, final int uid, final String phone,
            final ShieldResultListener callback) {
        boolean isContactShielded = isContactShielded(context, uid, phone);
        if (isContactShielded) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("date", System.currentTimeMillis());
        cv.put("in_call_number", phone);
        cv.put("in_call_uid", uid);
        cv.put("shield_type", 1);
        if (uid != 0) {
            try {
                notifyResult(callback, true);
                UserServiceOutlets.addBlockedUids(
                        new int[] {
                            uid
                        }, new BlockedUidForeverCallback(uid, context, cv, callback));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                notifyResult(callback, false);
            } // add to blacklist
        } else {
            context.getContentResolver().insert(HarassShieldProvider.CONTENT_URI, cv);
        }
    }

    public static void unshieldContact(Context context, int uid, String phone, ShieldResultListener callback) {
        String selection = buildContactSelection(uid, phone);
        // The selection is empty only when uid is 0 and phone is empty; this is just logged and
        // the listener is never called.
        if (TextUtils.isEmpty(selection)) {
            LogUtil.error("HarassShieldUtils", "unShieldContact selection=" + selection + "; uid=" + uid + "; number="
                    + phone);
        } else {
            // Unlike the shield path, the local row is deleted before the service call, so it is
            // gone even if removeBlockedUid later fails.
            context.getContentResolver().delete(HarassShieldProvider.CONTENT_URI, selection, null);
            // Phone-only shields have no service entry, so they end with the local delete.
            if (uid != 0) {
                try {
                    notifyResult(callback, true);
                    UserServiceOutlets.removeBlockedUid(new int[] {
                            uid
                    }, new RemoveBlockedUidCallback(uid, callback, context));
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                    notifyResult(callback, false);
                } // remove from blacklist
            }
        }
    }

    /**
     * Builds a WHERE clause for type-1 contact rows. Example: uid 42 with phone 123 gives
     * in_call_uid=42 AND in_call_number='123' AND shield_type=1, the number being quoted by
     * sqlEscapeString. Uid 0 with phone 123 drops the uid term. Uid 0 with an empty phone returns
     * "", which callers treat as invalid.
     */
    private static String buildContactSelection(int uid, String phone) {
        StringBuilder selectionBuilder = new StringBuilder();
        if (uid != 0) {
            selectionBuilder.append("in_call_uid").append("=").append(uid);
            if (!TextUtils.isEmpty(phone)) {
                selectionBuilder.append(" AND ").append("in_call_number").append("=")
                        .append(DatabaseUtils.sqlEscapeString(phone));
            }
        } else {
            if (!TextUtils.isEmpty(phone)) {
                selectionBuilder.append("in_call_number").append("=").append(DatabaseUtils.sqlEscapeString(phone));
            }
        }
        if (selectionBuilder.length() > 0) {
            final String shieldTypeSelection = selectionBuilder.append(" AND ").append("shield_type")
                    .append("=").append(1).toString();
            return shieldTypeSelection;
        }
        return "";
    }

    /**
     * 验证联系人是否已被屏蔽
     * @return true on shielded; false on not shielded / unknown case / error case;
     */
    public static boolean isContactShielded(Context context, int uid, String phone) {
        Cursor cursor = null;
        try {
            // When only one of uid or phone is given, the other is looked up in ContactPool so the
            // selection can match on both.
            if (uid == 0 && !TextUtils.isEmpty(phone)) {
                uid = ContactPool.getInstance().getRankByFormatPhone(phone);
            }
            if (TextUtils.isEmpty(phone) && uid != 0) {
                phone = ContactPool.getInstance().getLabel(uid);
            }
            String selection = buildContactSelection(uid, phone);
            if (TextUtils.isEmpty(selection)) {
                // A new Throwable is passed so the log records the caller's stack.
                LogUtil.errorWithThrowable("HarassShieldUtils", "isShieldContact selection=" + selection + "; uid="
                        + uid + "; number=" + phone, new Throwable());
                return false;
            } else {
                cursor = context.getContentResolver().query(HarassShieldProvider.CONTENT_URI, null, selection, null,
                        null);
                // Any matching row counts; contact shields have no expiry check.
                return cursor.getCount() > 0 ? true : false;
            }
        } catch (Throwable t) {
            LogUtil.errorWithThrowable("HarassShieldUtils", "isShieldContact", t);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // 屏蔽指定聊天房间
    public static void shieldRoomForever(final Context context, final RoomInfo roomInfo, final int inviteUid) {
        insertRoomShield(context, roomInfo, inviteUid, -1L);
    }

    public static void shieldRoomForOneDay(final Context context, final RoomInfo roomInfo, final int inviteUid) {
        // The expiry is 24 hours ahead: 86400000 ms = 24 * 60 * 60 * 1000.
        insertRoomShield(context, roomInfo, inviteUid, System.currentTimeMillis() + 86400000L);
    }

    private static void insertRoomShield(Context context, RoomInfo roomInfo, int inviteUid, long expiry) {
        // Only an active shield for this room blocks the insert, so an expired row stays in the
        // table and a new row is added beside it.
        boolean shielded = HarassShieldUtils.isRoomShielded(context, roomInfo.roomId);
        if (!shielded) {
            ContentValues cv = new ContentValues();
            cv.put("date", System.currentTimeMillis());
            cv.put("invite_uid", inviteUid);
            cv.put("room_id", roomInfo.roomId);
            cv.put("expiry", expiry); // -1 means forever
            cv.put("shield_type", 3);
            context.getContentResolver().insert(HarassShieldProvider.CONTENT_URI, cv);
        }
    }

    /**
     * unshield room
     */
    public static void unshieldRoom(Context context, long roomId) {
        // Deletes every type-3 row for the room, whether it is expired or active.
        String selection = "room_id=" + roomId + " AND shield_type=3";
        context.getContentResolver().delete(HarassShieldProvider.CONTENT_URI, selection, null);
    }

    // 屏蔽邀请人员及房间
    public static void shieldInviterForever(final Context context, final RoomInfo roomInfo, final int inviteUid) {
        insertInviterShield(context, roomInfo, inviteUid, -1L);
    }

    public static void shieldInviterForOneDay(final Context context, final RoomInfo roomInfo, final int inviteUid) {
        insertInviterShield(context, roomInfo, inviteUid, System.currentTimeMillis() + 86400000L);
    }

    /**
     * The check looks only at the inviter: roomInfo's room is stored but not compared, so while
     * one shield for an inviter is active, a request for a second room adds no row.
     */
    private static void insertInviterShield(Context context, RoomInfo roomInfo, int inviteUid, long expiry) {
        boolean shielded = HarassShieldUtils.isInviterShielded(context, inviteUid);
        if (!shielded) {
            ContentValues cv = new ContentValues();
            cv.put("date", System.currentTimeMillis());
            cv.put("invite_uid", inviteUid);
            cv.put("room_id", roomInfo.roomId);
            cv.put("expiry", expiry); // -1 means forever
            cv.put("shield_type", 2);
            context.getContentResolver().insert(HarassShieldProvider.CONTENT_URI, cv);
        }
    }

    /**
     * unshield inviter
     * @param inviteUid the uid of inviter
     */
    public static void unshieldInviter(Context context, int inviteUid) {
        // Deletes every type-2 row for this inviter, across all rooms and expiries.
        String selection = "invite_uid=" + inviteUid + " AND shield_type=2";
        context.getContentResolver().delete(HarassShieldProvider.CONTENT_URI, selection, null);
    }

    public static boolean isRoomShielded(Context context, long roomId) {
        Cursor cursor = null;
        try {
            // Example: a row written by shieldRoomForOneDay at time T has expiry T+86400000 and
            // matches until the current time reaches that value; forever rows match through
            // expiry=-1.
            String selection = "room_id=" + roomId + " AND shield_type=3 AND (expiry>"
                    + System.currentTimeMillis() + " OR expiry=-1)"; // greater than current time || forever
            cursor = context.getContentResolver().query(HarassShieldProvider.CONTENT_URI, null, selection, null, null);
            return cursor.getCount() > 0 ? true : false;
        } catch (Throwable t) {
            LogUtil.errorWithThrowable("HarassShieldUtils", "isShieldContact", t);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static boolean isInviterShielded(Context context, int inviteUid) {
        Cursor cursor = null;
        try {
            // Same expiry rule as isRoomShielded, keyed on invite_uid with shield_type 2.
            String selection = "invite_uid=" + inviteUid + " AND shield_type=2 AND (expiry>"
                    + System.currentTimeMillis() + " OR expiry=-1)"; // greater than current time || forever
            cursor = context.getContentResolver().query(HarassShieldProvider.CONTENT_URI, null, selection, null, null);
            return cursor.getCount() > 0 ? true : false;
        } catch (Throwable t) {
            LogUtil.errorWithThrowable("HarassShieldUtils", "isShieldContact", t);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The roomId argument is matched against the row's _id column, and the method returns the
     * count of rows the provider reports as updated.
     */
    public static int updateShield(Context context, long roomId, ContentValues contentValues) {
        String selection = "_id=" + roomId;
        int updated = context.getContentResolver().update(HarassShieldProvider.CONTENT_URI, contentValues, selection,
                null);
        return updated;
    }
}
