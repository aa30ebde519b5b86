/*
 * Creates search_messages as an FTS3 virtual table, so message content, pinyin search text and
 * chat names can be matched with full-text MATCH queries.
 */
package sg.bigo.drarimex.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class SearchMessagesTable implements BaseColumns {
    public static void createTable(SQLiteDatabase db) {
        // FTS3 ignores the declared types and constraints, so _id is not a key, NOT NULL is not
        // enforced and every column is full-text indexed.
        db.execSQL("CREATE VIRTUAL TABLE search_messages USING FTS3 ("
                + "_id INTEGER NOT NULL, "
                + "content TEXT, "
                + "search TEXT, " // pinyin1 pinyin2
                + "chat_name TEXT, "
                + "chat_id INTEGER NOT NULL, "
                + "uid INTEGER, "
                + "type INTEGER NOT NULL, "
                + "time INTEGER "
                + ");");
    }

    public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
