/*
 * Creates stranger_info, which holds one row per phone number with details such as name, shop_id,
 * phone type and rank, high_risk and flag fields, images, address and web links; upgrade is empty.
 */
package sg.bigo.drarimex.iheima.content.db.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class StrangerInfoTable implements BaseColumns {
    
    public static void createTable(SQLiteDatabase db) {
        // phone is UNIQUE ON CONFLICT REPLACE, so saving a number that is already stored deletes
        // the old row and writes a new one with a fresh _id. Columns the new insert leaves out
        // take their defaults and do not keep the old values.
        db.execSQL("CREATE TABLE stranger_info("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "shop_id TEXT,"
                + "name TEXT,"
                + "phone_desc TEXT,"
                + "phone_type INTEGER,"
                + "phone TEXT UNIQUE ON CONFLICT REPLACE,"
                + "phone_local TEXT,"
                + "phone_rank INTEGER DEFAULT 0,"
                + "high_risk INTEGER DEFAULT 0," // 0:none high risk , 1:high risk
                + "flag_num INTEGER DEFAULT 0,"
                + "flag_type TEXT,"
                + "logo TEXT, "
                + "image TEXT, "
                + "addr TEXT, "
                + "web TEXT, "
                + "url TEXT, "
                + "intro TEXT, "
                + "last_update TEXT DEFAULT 0"
                + ");");
    }

    /**
     * Reads none of its arguments, so an existing table stays as it is.
     */
    public static void upgrade(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
