/*
 * Defines the contacts_info table, one row per contact keyed by an autoincrement _id with uid kept
 * unique, and brings older copies of it forward. onCreate builds the full current column set plus
 * an index on phone. onUpgrade adds only the columns that older schema versions lacked, choosing
 * each step by comparing oldVersion to a fixed threshold.
 */
package sg.bigo.drarimex.iheima.content.db.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class ContactsTable implements BaseColumns {
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE contacts_info(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "uid INTEGER UNIQUE,"
                + "huanju_id TEXT," + "phone TEXT," + "name TEXT NOT NULL," + "email TEXT," + "gender TEXT,"
                + "birthday TEXT," + "city TEXT," + "intro TEXT," + "version INTEGER DEFAULT 0,"
                + "report INTEGER DEFAULT -1," + "head_icon_url TEXT," + "head_icon_url_big TEXT,"
                + "type INTEGER DEFAULT 0, " + "foreign_name TEXT," + "company TEXT," + "department TEXT,"
                + "post TEXT," + "display_email TEXT," + "show_phone INTEGER DEFAULT 1,"
                + "pinyin1 TEXT," + "pinyin2 TEXT," + "friend INTEGER DEFAULT 0,"
                + "blocked INTEGER DEFAULT 0," + "remark TEXT," + "industry TEXT," + "industry_domain TEXT,"
                + "extra_json TEXT," + "site TEXT," + "hometown TEXT," + "contact_distance INTEGER,"
                + "in_contact_list INTEGER," + "name_t91 TEXT," + "name_t92 TEXT," + "remark_pinyin1 TEXT,"
                + "remark_pinyin2 TEXT," + "remark_t91 TEXT," + "remark_t92 TEXT," + "sort_pinyin_name TEXT,"
                + "sort_pinyin_remark TEXT," + "search_pinyin TEXT," + "search_remark_pinyin TEXT,"
                + "add_me_from_pub_room INTEGER DEFAULT 1," + "starred INTEGER DEFAULT 0,"
                + "friend_src INTEGER DEFAULT 0, " + "hide_phone_to_roomfriend INTEGER DEFAULT 1, "
                + "vip INTEGER DEFAULT 0, " + "vip_expire_date INTEGER DEFAULT 0, "
                + "hello_id INTEGER DEFAULT 0, " + "interest TEXT," + "personal_status TEXT, "
                + "contact_status_json TEXT, " + "pulled_timestamp INTEGER DEFAULT 0 " + ");");
        // Queries that filter on phone can use this index instead of scanning every contact row.
        db.execSQL("CREATE INDEX contacts_info_phone_index ON contacts_info (phone)");
    }

    /**
     * Both columns added here already exist in the table that onCreate builds, so these steps are
     * for tables made under an older schema. Each step runs when oldVersion is below its
     * threshold: oldVersion 1 runs both ALTERs, 3 runs only the pulled_timestamp one, and 4 or
     * more runs none.
     */
    public static void onUpgrade(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {

        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE contacts_info ADD COLUMN contact_status_json TEXT");
        }

        if (oldVersion < 4) {
            db.execSQL("ALTER TABLE contacts_info ADD COLUMN pulled_timestamp INTEGER DEFAULT 0");
        }
    }

}
