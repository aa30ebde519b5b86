package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Schema of search_messages: the full-text index of chat messages the overall search matches.
 */
public class SearchMessagesTable implements BaseColumns {

    public static void createTable(SQLiteDatabase db) {
        // FTS3 ignores the column types and constraints, so NOT NULL is not enforced, every column
        // is full-text, and _id is an ordinary column, not the rowid.
        db.execSQL("CREATE VIRTUAL TABLE search_messages USING FTS3 ("
                + "_id INTEGER NOT NULL, "
                + "content TEXT, "
                + "search TEXT, "
                + "chat_name TEXT, "
                + "chat_id INTEGER NOT NULL, "
                + "uid INTEGER, "
                + "type INTEGER NOT NULL, "
                + "time INTEGER "
                + ");");
    }
}
