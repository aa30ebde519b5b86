/*
 * Stores analytics event records in a single SQLite table, through one shared helper per process.
 * Callers save records with saveAll, read them in batches with queryByType, and remove them with
 * deleteRecord or deleteAll once they are done with them. Every data method locks on the singleton
 * and gets a database from the helper. It closes that database before returning, so each call
 * works on its own connection. Failures are swallowed and reported only as false or null.
 */
package app.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.analytics.hash.Md5Hasher;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class EventDatabase extends SQLiteOpenHelper {


    private static final String TABLE_NAME = "a";
    private static final String TABLE_ID = "_id";
    private static final String TYPE = "a";
    private static final String CONTENT = "b";
    private static final String TIME = "c";
    private static final String SIGN = "d";
    /**
     * Raising this version runs onUpgrade, which drops the table, so any stored records are lost.
     */
    private static final int DB_VERSION = 2;
    private static final String CREATE_TABLE_SQL = String.format(Locale.US,
            "create table %s (%s integer primary key autoincrement, %s TINYINT, %s varchar(1024), %s BIGINT, %s varchar(64)) ",
            TABLE_NAME, TABLE_ID, TYPE, CONTENT, TIME, SIGN);

    private static EventDatabase instance;

    private EventDatabase(Context context) {
        super(context, buildDatabaseName(context), null, DB_VERSION);
    }

    private static String buildDatabaseName(Context context) {
        // The trailing + 1 is string concatenation, so the text hashed a second time is "and", the
        // inner 32-digit hex digest, and the character "1".
        String md5 = "and" + Md5Hasher.md5("roid" + context.getApplicationContext().getPackageName() + "db") + 1;
        return Md5Hasher.md5(md5);
    }

    /**
     * Uses the application context so that the singleton does not hold on to an Activity. Later
     * calls return the first instance whatever context they pass.
     */
    static synchronized EventDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new EventDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(" drop table if exists " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Records with a positive id update their existing row and all others are inserted; null
     * entries are skipped. Returns false for a null or empty list, an unavailable database, or any
     * exception. An early return in the catch still runs the finally block. That block ends the
     * transaction without marking it successful, so every write in the batch is rolled back.
     */
    public boolean saveAll(List<EventRecord> records) {
        if (records != null && records.size() > 0) {
            synchronized (this) {
                SQLiteDatabase db = getWritableDatabase();
                if (db == null) {
                    return false;
                }
                if (!db.isOpen()) {
                    return false;
                }
                db.beginTransaction();
                try {
                    for (int i = 0; i < records.size(); i++) {
                        EventRecord record = records.get(i);
                        if (record != null) {
                            ContentValues values = new ContentValues();
                            values.put(CONTENT, record.getContent());
                            values.put(TIME, record.getTime());
                            values.put(TYPE, record.getType());
                            values.put(SIGN, record.getSign());
                            if (record.getId() > 0) {
                                db.update(TABLE_NAME, values, TABLE_ID + "=?", new String[]{"" + record.getId()});
                            } else {
                                db.insert(TABLE_NAME, null, values);
                            }
                        }
                    }
                    db.setTransactionSuccessful();
                } catch (Throwable t) {
                    return false;
                } finally {
                    try {
                        db.endTransaction();
                        db.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns up to limit records of the given type, or null when there are no rows or any error
     * occurs, never an empty list. The limit is passed as text into the query's LIMIT clause.
     */
    public List<EventRecord> queryByType(int type, int limit) {
        synchronized (this) {
            SQLiteDatabase db = getReadableDatabase();
            if (db == null) {
                return null;
            }
            if (!db.isOpen()) {
                return null;
            }
            Cursor cursor = null;
            try {
                // The literal selection column is the same name as TYPE. The projection order here
                // (id, content, type, time, sign) must match the cursor indexes 0 to 4 read below.
                cursor = db.query(TABLE_NAME,
                        new String[]{TABLE_ID, CONTENT, TYPE, TIME, SIGN},
                        "a" + "=?",
                        new String[]{Integer.toString(type)},
                        null, null, null, Integer.toString(limit));

                if (cursor.getCount() > 0) {
                    List<EventRecord> records = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        EventRecord record = new EventRecord();
                        record.setId(cursor.getInt(0));
                        record.setContent(cursor.getString(1));
                        record.setType(cursor.getInt(2));
                        record.setTime(cursor.getLong(3));
                        record.setSign(cursor.getString(4));
                        records.add(record);
                    }
                    return records;
                }
                return null;
            } catch (Throwable t) {
                return null;
            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Throwable ignored) {
                }
                try {
                    db.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Deletes by id only and returns true only if at least one row was removed. Null records and
     * records with an id of zero or less return false without touching the database.
     */
    public boolean deleteRecord(EventRecord record) {
        if (record == null || record.getId() <= 0 ) {
            return false;
        }

        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            if (db == null || !db.isOpen()) {
                return false;
            }
            try {
                int count = db.delete(TABLE_NAME, "_id=?", new String[]{"" + record.getId()});
                if (count > 0) {
                    return true;
                }
                return false;
            } catch (Throwable t) {
                return false;
            } finally {
                try {
                    db.close();
                } catch (Throwable ignored) {
                }
            }

        }
    }

    /**
     * Deletes the records in one transaction and commits only if every record with a positive id
     * removed a row. Records without an id are skipped. For ids 5, 0 and 7 where row 7 is already
     * gone, deleted is 2 and dels is 1, so nothing is committed and the result is false. A null
     * entry throws inside the try, which also leaves the transaction uncommitted and returns
     * false.
     */
    public boolean deleteAll(List<EventRecord> records) {
        if (records == null || records.size() <= 0) {
            return false;
        }

        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            if (db == null) {
                return false;
            }
            if (!db.isOpen()) {
                return false;
            }
            boolean result = false;
            db.beginTransaction();
            try {
                int dels = 0;
                int deleted = 0;
                for (int i = 0; i < records.size(); i++) {
                    EventRecord record = records.get(i);
                    if (record.getId() > 0) {
                        deleted++;
                        int count = db.delete(TABLE_NAME, TABLE_ID + "=?", new String[]{"" + record.getId()});
                        if (count > 0) {
                            dels++;
                        }
                    }
                }
                // Commit only when every record with an id was actually deleted
                if (deleted > 0 && deleted == dels) {
                    db.setTransactionSuccessful();
                    result = true;
                }
            } catch (Throwable t) {
                result = false;
            } finally {
                try {
                    db.endTransaction();
                    db.close();
                } catch (Throwable ignored) {
                }
            }
            return result;
        }
    }
}
