/*
 * Defines chat_room_invitation, holding the inviting uid, room_id, time and status, created on
 * upgrade from versions below 23.
 */
package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class ChatRoomInvitationTable implements BaseColumns {
    public static void createTable(SQLiteDatabase db) {
        // Without a uniqueness rule, repeated invitations are kept as separate rows.
        db.execSQL("CREATE TABLE chat_room_invitation(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "invite_uid INTEGER," + "room_id INTEGER," + "time INTEGER," + "status INTEGER"
                + ");");
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 23) {
            createTable(db);
        }
    }

}
