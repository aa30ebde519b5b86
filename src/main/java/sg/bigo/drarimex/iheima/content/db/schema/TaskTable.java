/*
 * Creates the task table. task_id is required and unique, type, status, create and expire times
 * are required integers, and extra, need_show_gain and fee may be null.
 */
package sg.bigo.drarimex.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class TaskTable implements BaseColumns {

    public static void onCreate(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE task(" +

                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +

                "task_id INTEGER NOT NULL UNIQUE, " +

                "task_type INTEGER NOT NULL, " +

                "task_status INTEGER NOT NULL, " +

                "create_time INTEGER NOT NULL, " +

                "expire_time INTEGER NOT NULL, " +

                "extra TEXT, " +

                "need_show_gain INTEGER," +

                "fee INTEGER);"

        );

    }


    /**
     * Makes no change for any pair of versions.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
