/*
 * Defines the task table, with a unique task_id, required type, status and time fields, and
 * optional extra, need_show_gain and fee; upgrades create it only for databases older than 32.
 */
package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * 任务数据表的表结构
 */

public class TaskTable implements BaseColumns {

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE task("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "task_id INTEGER NOT NULL UNIQUE, " // 任务id,唯一索引
                + "task_type INTEGER NOT NULL, " // 任务类型
                + "task_status INTEGER NOT NULL, " // 任务状态
                + "create_time INTEGER NOT NULL, " // 任务创建时间
                + "expire_time INTEGER NOT NULL, " // 任务过期时间
                + "extra TEXT, " // 任务的额外信息，如任务名，内容等信息
                + "need_show_gain INTEGER," // 是否需要显示收益，1显示，0不显示
                + "fee INTEGER" // 红包额度
                + ");");
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // From version 32 on the table already exists, so nothing changes.
        if (oldVersion < 32) {
            createTable(db);
        }
    }
}
