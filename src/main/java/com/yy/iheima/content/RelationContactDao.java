/*
 * Moves relationship profile data between the shared SQLite table data and in-memory structs. Work
 * experience, education, a per-uid relation summary and social contacts all share that table, told
 * apart by the type column, which the converters here set to 0, 1, 2 and 3, and spread over
 * generic data1 to data15 columns. Reads go through RelationProvider URIs and the fill/read
 * helpers. Writes build ContentValues with the to-helpers and tag them with the
 * __sql_insert_or_replace__ marker, which insertValuesBatch turns into an INSERT OR REPLACE.
 * clearAllRelationData and updatePartOfRelation work on DatabaseHelper's database directly instead
 * of going through the provider.
 */
package com.yy.iheima.content;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.yy.iheima.contacts.BusinessCard;
import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.relationship.data.ContactQueryParams;
import com.yy.sdk.module.relationship.data.EducationStruct;
import com.yy.sdk.module.relationship.data.ExperienceHolder;
import com.yy.sdk.module.relationship.data.RelationSnsContactStruct;
import com.yy.sdk.module.relationship.data.WorkExperienceStruct;
import com.yy.sdk.protocol.relationship.CareerInfo;
import com.yy.sdk.protocol.relationship.EducationInfo;
import com.yy.sdk.util.FileUtil2;
import com.yy.yymeet.content.RelationProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class RelationContactDao {
    /**
     * Empties the whole data table for every type and uid, then resets its AUTOINCREMENT counter
     * so the next inserted row id starts again from 1.
     */
    public static final void clearAllRelationData(Context context) {
        DatabaseHelper.init(context);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        db.execSQL("Delete from data");
        db.execSQL("UPDATE sqlite_sequence set seq=0 where name='data'"); // Set
                                                                          // autoincrement
                                                                          // id
                                                                          // to
                                                                          // zero
    }

    public static WorkExperienceStruct readWorkExperience(Cursor cr) {
        WorkExperienceStruct w = new WorkExperienceStruct();
        fillWorkExperience(cr, w);
        return w;
    }

    /**
     * Reads columns by name, so their order in the cursor does not matter: data1 to data3 are
     * company, department and position, and data4/data5 hold the start and end times as decimal
     * text.
     */
    public static void fillWorkExperience(Cursor cr, WorkExperienceStruct val) {
        val.uid = cr.getInt(cr.getColumnIndex("uid"));
        val.dataId = cr.getInt(cr.getColumnIndex("data_id"));
        val.type = cr.getInt(cr.getColumnIndex("type"));
        val.company = cr.getString(cr.getColumnIndex("data1")); // 1
        val.department = cr.getString(cr.getColumnIndex("data2")); // 2
        val.position = cr.getString(cr.getColumnIndex("data3")); // 3
        // startTime is required: a null or non-numeric data4 makes Integer.parseInt throw
        // NumberFormatException out of this method.
        val.startTime = Integer.parseInt(cr.getString(cr.getColumnIndex("data4"))); // 4
        String endTime = cr.getString(cr.getColumnIndex("data5")); // 5
        // endTime is optional: when the column is empty or not a number, the field keeps whatever
        // value val already held, so a reused struct can carry over an old end time.
        if (!FileUtil2.isEmpty(endTime)) {
            try {
                int t = Integer.parseInt(endTime);
                val.endTime = t;
            } catch (Exception e) {
            }
        }
    }

    public static EducationStruct readEducation(Cursor cr) {
        EducationStruct v = new EducationStruct();
        fillEducation(cr, v);
        return v;
    }

    /**
     * Unlike fillWorkExperience, every numeric column here is parsed strictly, so a null or
     * non-numeric data2, data3 or data4 throws; data4 must also fit a byte (-128 to 127) for
     * eduLevel.
     */
    public static void fillEducation(Cursor cr, EducationStruct val) {
        val.uid = cr.getInt(cr.getColumnIndex("uid"));
        val.dataId = cr.getInt(cr.getColumnIndex("data_id"));
        val.type = cr.getInt(cr.getColumnIndex("type"));
        val.school = cr.getString(cr.getColumnIndex("data1")); // 1
        val.startTime = Integer.parseInt(cr.getString(cr.getColumnIndex("data2"))); // 2
        val.endTime = Integer.parseInt(cr.getString(cr.getColumnIndex("data3"))); // 3
        val.eduLevel = Byte.parseByte(cr.getString(cr.getColumnIndex("data4"))); // 4
        val.faculty = cr.getString(cr.getColumnIndex("data5")); // 5
        val.major = cr.getString(cr.getColumnIndex("data6")); // 6
        val.version = cr.getInt(cr.getColumnIndex("version"));
    }

    public static ContactQueryParams readRelationStruct(Cursor cr) {
        ContactQueryParams rs = new ContactQueryParams();
        fillRelationStruct(cr, rs);
        return rs;
    }
    
    /**
     * Decodes the relation summary row by reusing the generic columns: uid becomes queryType, type
     * becomes scope, and data1 to data4 become sortOrder, pageSize, keyword and pageIndex, the
     * inverse of toRelationValues.
     */
    public static void fillRelationStruct(Cursor cr, ContactQueryParams rs) {
        rs.queryType = cr.getInt(cr.getColumnIndex("uid"));
        rs.scope = cr.getInt(cr.getColumnIndex("type"));
        rs.sortOrder = cr.getInt(cr.getColumnIndex("data1"));
        rs.pageSize = cr.getInt(cr.getColumnIndex("data2"));
        rs.keyword = cr.getString(cr.getColumnIndex("data3"));
        rs.pageIndex = cr.getInt(cr.getColumnIndex("data4"));
    }

    /**
     * Builds the column map for a work row without the replace marker, which the callers add. The
     * times are stored as integers and come back as text, which fillWorkExperience parses.
     */
    private static ContentValues toWorkExperienceValues(Context ctx, WorkExperienceStruct val) {
        ContentValues cv = new ContentValues();
        cv.put("uid", val.uid);
        cv.put("data_id", val.dataId);
        cv.put("type", val.type);
        cv.put("data1", val.company);
        cv.put("data2", val.department);
        cv.put("data5", val.endTime);
        cv.put("data3", val.position);
        cv.put("data4", val.startTime);
        return cv;
    }

    private static ContentValues toEducationValues(Context ctx, EducationStruct val) {
        ContentValues cv = new ContentValues();
        cv.put("uid", val.uid);
        cv.put("data_id", val.dataId);
        cv.put("type", val.type);
        cv.put("version", val.version);
        cv.put("data1", val.school);
        cv.put("data2", val.startTime);
        cv.put("data3", val.endTime);
        cv.put("data4", val.eduLevel);
        cv.put("data5", val.faculty);
        cv.put("data6", val.major);
        return cv;
    }

    /**
     * queryType is written to both uid and data_id, so a relation row that is read back and
     * re-encoded keeps data_id equal to uid, matching the new rows that updatePartOfRelation
     * creates.
     */
    private static ContentValues toRelationValues(Context ctx, ContactQueryParams val) {
        ContentValues cv = new ContentValues();
        cv.put("uid", val.queryType);
        cv.put("data_id", val.queryType);
        cv.put("type", val.scope);
        cv.put("data1", val.sortOrder);
        cv.put("data2", val.pageSize);
        cv.put("data3", val.keyword);
        cv.put("data4", val.pageIndex);
        return cv;
    }

    /**
     * Load work experiences and educations by uid
     */
    public static ExperienceHolder loadRelationDetails(Context ctx, int uid) {
        // uid is an int, so concatenating it gives a plain numeric comparison such as uid = 42.
        String selection = "uid" + " = " + uid;
        Cursor cr = ctx.getContentResolver().query(RelationProvider.WORK_EXPERIENCE_URI, null, selection, null,
                null);
        ExperienceHolder holder = new ExperienceHolder();
        if (cr != null) {
            while (cr.moveToNext()) {
                WorkExperienceStruct w = readWorkExperience(cr);
                holder.workExperiences.add(w);
            }
            cr.close();
        }
        // Sorted newest first: later start times come before earlier ones, and on equal starts an
        // end of 0 counts as open-ended and goes first.
        Collections.sort(holder.workExperiences, new WorkExperienceComparator());
        cr = ctx.getContentResolver().query(RelationProvider.EDUCATION_URI, null, selection, null,
                null);
        if (cr != null) {
            while (cr.moveToNext()) {
                EducationStruct e = readEducation(cr);
                holder.educations.add(e);
            }
            cr.close();
        }
        Collections.sort(holder.educations, new EducationComparator());
        // If several relation rows match, each one overwrites the holder fields and the last row
        // read wins; with none, the holder keeps its initial counts and tag.
        cr = ctx.getContentResolver().query(RelationProvider.RELATION_URI, null, selection, null,
                null);
        if (cr != null) {
            while (cr.moveToNext()) {
                ContactQueryParams rs = readRelationStruct(cr);
                // Mapping: data2 gives educationCount, data1 gives workCount, data3 gives
                // holderTag and data4 gives totalCount.
                holder.educationCount = rs.pageSize;
                holder.workCount = rs.sortOrder;
                holder.holderTag = rs.keyword;
                holder.totalCount = rs.pageIndex;
            }
            cr.close();
        }
        return holder;
    }

    /**
     * A null or empty collection returns before any provider call is made.
     */
    public static void saveWorkExperiences(Context ctx, Collection<WorkExperienceStruct> workExperiences) {
        if (workExperiences == null || workExperiences.isEmpty()) {
            return;
        }
        ContentValues[] we = new ContentValues[workExperiences.size()];
        int i = 0;
        for (WorkExperienceStruct w : workExperiences) {
            ContentValues cv = toWorkExperienceValues(ctx, w);
            // Tags each row with the marker key that insertValuesBatch reads to choose INSERT OR
            // REPLACE over a plain insert.
            cv.put("__sql_insert_or_replace__", true);
            we[i++] = cv;
        }
        ctx.getContentResolver().bulkInsert(RelationProvider.WORK_EXPERIENCE_URI, we);
    }

    public static void saveEducations(Context ctx, Collection<EducationStruct> educations) {
        if (educations == null || educations.isEmpty()) {
            return;
        }
        ContentValues[] e = new ContentValues[educations.size()];
        int i = 0;
        for (EducationStruct ed : educations) {
            ContentValues cv = toEducationValues(ctx, ed);
            cv.put("__sql_insert_or_replace__", true);
            e[i++] = cv;
        }
        ctx.getContentResolver().bulkInsert(RelationProvider.EDUCATION_URI, e);
    }

    /**
     * Deletes a single row by appending dataId to the URI as its id segment, with no extra
     * selection.
     */
    public static void deleteWorkExperience(Context ctx, int dataId) {
        ctx.getContentResolver().delete(
                ContentUris.withAppendedId(RelationProvider.WORK_EXPERIENCE_URI, dataId), null,
                null);
    }

    public static void deleteEducation(Context ctx, int dataId) {
        ctx.getContentResolver().delete(
                ContentUris.withAppendedId(RelationProvider.EDUCATION_URI, dataId), null,
                null);
    }

    /**
     * Deletes every work row of one uid; the uid goes in as a bound argument rather than being
     * concatenated into the selection.
     */
    public static void deleteWorkExperiencesByUid(Context ctx, int uid) {
        ctx.getContentResolver().delete(RelationProvider.WORK_EXPERIENCE_URI, "uid" + "=?", new String[] { String.valueOf(uid) });
    }

    public static void deleteEducationsByUid(Context ctx, int uid) {
        ctx.getContentResolver().delete(RelationProvider.EDUCATION_URI, "uid" + "=?", new String[] { String.valueOf(uid) });
    }

    /**
     * Merges cv into uid's type 2 relation row inside one transaction and returns how many rows
     * insertValuesBatch wrote (0 or 1). ret stays 0 when getDatabase yields null or when
     * insertValuesBatch throws.
     */
    public static int updatePartOfRelation(final Context ctx, final int uid, final ContentValues cv) {
        int ret = 0;
        DatabaseHelper.init(ctx);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        if (db != null) {
            db.beginTransaction();
            try {
                boolean exists = false;
                // Only the first matching row is used, because moveToFirst below reads just that
                // one.
                Cursor cursor = db.query("data",
                        null,
                        "uid" + " = " + uid + " and type = " +  2,
                        null, null, null, null);                
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // Round-tripping through ContactQueryParams keeps only uid, data_id, type
                        // and data1 to data4 of the old row, and caller keys then override them.
                        // The replace statement rewrites any other column as NULL unless cv
                        // carries it. Example: old data1 3 and data2 7 with cv {data2: 9} give
                        // data1 3, data2 9.
                        ContentValues oldCv = toRelationValues(ctx, readRelationStruct(cursor));
                        oldCv.putAll(cv);
                        oldCv.put("__sql_insert_or_replace__", true);
                        // insertValuesBatch opens its own transaction nested inside this one;
                        // Android commits only if every level marks success, so a failure inside
                        // rolls back the whole merge.
                        ret = insertValuesBatch(db, new ContentValues[] { oldCv });
                        exists = true;
                    }
                    cursor.close();
                }
                if (!exists) {
                    // No row exists yet, so the caller's own cv is filled with the key columns,
                    // which means the map passed in is modified.
                    cv.put("uid", uid);
                    cv.put("data_id", uid);
                    cv.put("type", 2);
                    cv.put("__sql_insert_or_replace__", true);
                    ret = insertValuesBatch(db, new ContentValues[] { cv });
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // Errors are logged instead of thrown; endTransaction then rolls back because
                // setTransactionSuccessful was never reached.
                BaseLogger.errorWithThrowable("yymeet-database", "updatePartOfContactRelationRaw failed", e);
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    BaseLogger.errorWithThrowable("yymeet-database", "updatePartOfContactRelationRaw failed", e);
                }
            }
        }
        return ret;
    }

    /**
     * Sets only data2 of uid's relation row through the provider; loadRelationDetails reads that
     * column back as educationCount.
     */
    public static void updateRelationData2(Context ctx, int uid, int v) {
        ContentValues cv = new ContentValues();
        cv.put("data2", v);
        updateRelationRow(ctx, uid, cv);
    }

    public static void updateRelationData1(Context ctx, int uid, int v) {
        ContentValues cv = new ContentValues();
        cv.put("data1", v);
        updateRelationRow(ctx, uid, cv);
    }

    /**
     * Updates the row whose id is uid, appended to RELATION_URI. Any exception is printed and 0 is
     * returned, so a failed update looks the same as one that matched nothing.
     */
    public static int updateRelationRow(Context ctx, int uid, ContentValues cv) {
        int ret = 0;
        try {
            ret = ctx.getContentResolver().update(ContentUris.withAppendedId(RelationProvider.RELATION_URI, uid), cv, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Writes values inside one transaction and returns how many inserts produced a row id above 0.
     * A map whose marker key is true goes through a shared INSERT OR REPLACE statement; any other
     * map goes through db.insert. Example: three replace rows, one of them lacking data_id, return
     * 2.
     */
    public static int insertValuesBatch(SQLiteDatabase db, ContentValues[] values) throws SQLException {
        int i = 0;
        SQLiteStatement replaceDataStatement = null;
        try {
            db.beginTransaction();
            for (ContentValues cv : values) {
                boolean keyReplace = false;
                if (cv.containsKey("__sql_insert_or_replace__")) {
                    keyReplace = cv.getAsBoolean("__sql_insert_or_replace__");
                    // Works on a copy, so removing the marker leaves the caller's map unchanged;
                    // the marker is not a column of data and must not reach the insert.
                    cv = new ContentValues(cv);
                    cv.remove("__sql_insert_or_replace__");
                }

                long id = 0;
                if (keyReplace) {
                    // Compiled once on first use, then reused for every later replace row in this
                    // batch.
                    if (replaceDataStatement == null) {
                        replaceDataStatement = db
                                .compileStatement("INSERT OR REPLACE INTO data("
                                        + "uid"
                                        + ","
                                        + "data_id"
                                        + ","
                                        + "type,"
                                        + "data1,"
                                        + "data2,"
                                        + "data3,"
                                        + "data4,"
                                        + "data5,"
                                        + "data6,"
                                        + "data7,"
                                        + "data8,"
                                        + "data9,"
                                        + "data10,"
                                        + "data11,"
                                        + "data12,"
                                        + "data13,"
                                        + "data14,"
                                        + "data15,"
                                        + "version,"
                                        + "daily_new"
                                        + ")"
                                        + "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                    }
                    id = bindAndInsert(replaceDataStatement, cv);
                } else {
                    id = db.insert("data", null, cv);
                }
                // bindAndInsert and db.insert both give -1 when no row was written, so such rows
                // are not counted.
                if (id > 0) {
                    i++;
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            throw e;
        } finally {
            try {
                db.endTransaction();
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        return i;
    }

    /**
     * Binds all 20 placeholders of the replace statement, runs it and returns the new row id, or
     * -1 for a map with no data_id. uid and type must be present, because their Long values are
     * unboxed for bindLong. Every position is bound on each call, with NULL for missing keys, so
     * nothing from the previous row stays bound on the reused statement.
     */
    private static long bindAndInsert(SQLiteStatement stmt, ContentValues cv) {
        long id = -1;
        if (!cv.containsKey("data_id"))
            return id;
        stmt.bindLong(1, cv.getAsLong("uid"));
        stmt.bindLong(2, cv.getAsLong("data_id"));
        stmt.bindLong(3, cv.getAsLong("type"));
        // data1 to data15 take placeholders 4 to 18 and are bound as text through getAsString, so
        // an integer put into ContentValues, such as a start time, is passed as its decimal
        // string.
        bindStringColumn(stmt, cv, 4, "data1");
        bindStringColumn(stmt, cv, 5, "data2");
        bindStringColumn(stmt, cv, 6, "data3");
        bindStringColumn(stmt, cv, 7, "data4");
        bindStringColumn(stmt, cv, 8, "data5");
        bindStringColumn(stmt, cv, 9, "data6");
        bindStringColumn(stmt, cv, 10, "data7");
        bindStringColumn(stmt, cv, 11, "data8");
        bindStringColumn(stmt, cv, 12, "data9");
        bindStringColumn(stmt, cv, 13, "data10");
        bindStringColumn(stmt, cv, 14, "data11");
        bindStringColumn(stmt, cv, 15, "data12");
        bindStringColumn(stmt, cv, 16, "data13");
        bindStringColumn(stmt, cv, 17, "data14");
        bindStringColumn(stmt, cv, 18, "data15");
        // version and daily_new are the optional columns bound as integers, at placeholders 19 and
        // 20.
        Long version = cv.getAsLong("version");
        if (version != null) {
            stmt.bindLong(19, version);
        } else {
            stmt.bindNull(19);
        }
        Long dailyNew = cv.getAsLong("daily_new");
        if (dailyNew != null) {
            stmt.bindLong(20, dailyNew);
        } else {
            stmt.bindNull(20);
        }

        id = stmt.executeInsert();
        return id;
    }

    /**
     * Binds the value at index as text, or binds NULL when the key is absent or holds null.
     */
    private static void bindStringColumn(SQLiteStatement stmt, ContentValues cv, int index, String key) {
        String val = cv.getAsString(key);
        if (val != null) {
            stmt.bindString(index++, val);
        } else {
            stmt.bindNull(index++);
        }
    }

    /**
     * Stores each contact as a type 3 row. The dailyNew argument replaces the data_id that
     * toSnsContactValues set from itemType, so readSnsContact later reports that argument as
     * itemType, and loadSnsContacts selects on it through its month argument.
     */
    public static void saveSnsContacts(Context ctx, Collection<RelationSnsContactStruct> relations, int dailyNew) {
        if (relations == null || relations.isEmpty()) {
            return;
        }
        ContentValues[] r = new ContentValues[relations.size()];
        int i = 0;
        for (RelationSnsContactStruct rs : relations) {
            ContentValues cv = toSnsContactValues(rs);
            cv.put("data_id", dailyNew);
            cv.put("__sql_insert_or_replace__", true);
            r[i++] = cv;
        }
        ctx.getContentResolver().bulkInsert(RelationProvider.SNS_CONTACT_URI, r);
    }

    /**
     * showPhone is stored as 1 or 0 to match the "1" test in readSnsContact. The business card
     * columns data7 to data13 are left out when businessCard is null, and the replace path then
     * writes them as NULL.
     */
    public static ContentValues toSnsContactValues(RelationSnsContactStruct val) {
        ContentValues cv = new ContentValues();
        cv.put("uid", val.uid);
        cv.put("data_id", val.itemType);
        cv.put("type", 3);
        cv.put("data1", val.phone);
        cv.put("data2", val.name);
        cv.put("data3", val.gender);
        cv.put("data4", val.headIconUrl);
        cv.put("data5", val.birthday);
        cv.put("data6", val.showPhone ? 1 : 0);
        cv.put("data14", val.relation);
        BusinessCard bc = val.businessCard;
        if (bc != null) {
            cv.put("data7", bc.company);
            cv.put("data8", bc.department);
            cv.put("data9", bc.post);
            cv.put("data10", bc.industry);
            cv.put("data11", bc.industryDomain);
            cv.put("data12", bc.hometown);
            cv.put("data13", bc.site);
        }
        cv.put("daily_new", val.isDailyNew);
        return cv;
    }

    /**
     * Inverse of toSnsContactValues, except that a BusinessCard is always created, with null
     * fields when its columns are empty, and age is derived rather than stored.
     */
    private static RelationSnsContactStruct readSnsContact(Cursor cursor) {
        RelationSnsContactStruct rs = new RelationSnsContactStruct();
        rs.uid = cursor.getInt(cursor.getColumnIndex("uid"));
        rs.itemType = cursor.getInt(cursor.getColumnIndex("data_id"));
        rs.phone = cursor.getString(cursor.getColumnIndex("data1"));
        rs.name = cursor.getString(cursor.getColumnIndex("data2"));
        rs.gender = cursor.getString(cursor.getColumnIndex("data3"));
        rs.headIconUrl = cursor.getString(cursor.getColumnIndex("data4"));
        rs.birthday = cursor.getString(cursor.getColumnIndex("data5"));
        // Age is the current calendar year minus the first four characters of birthday read as a
        // year. It is set only when birthday is longer than four characters, and a non-numeric
        // prefix throws NumberFormatException.
        if (!TextUtils.isEmpty(rs.birthday) && rs.birthday.length() > 4) {
            int birthyear = Integer.parseInt(rs.birthday.substring(0, 4));
            rs.age = String
                    .valueOf(Calendar.getInstance().get(Calendar.YEAR)
                            - birthyear);
        }
        rs.showPhone = "1".equals(cursor.getString(cursor
                .getColumnIndex("data6")));
        rs.relation = cursor.getString(cursor.getColumnIndex("data14"));

        BusinessCard businessCard = new BusinessCard();
        businessCard.company = cursor.getString(cursor.getColumnIndex("data7"));
        businessCard.department = cursor.getString(cursor.getColumnIndex("data8"));
        businessCard.post = cursor.getString(cursor.getColumnIndex("data9"));
        businessCard.industry = cursor.getString(cursor.getColumnIndex("data10"));
        businessCard.industryDomain = cursor.getString(cursor.getColumnIndex("data11"));
        businessCard.hometown = cursor.getString(cursor.getColumnIndex("data12"));
        businessCard.site = cursor.getString(cursor.getColumnIndex("data13"));
        rs.isDailyNew = cursor.getInt(cursor.getColumnIndex("daily_new"));
        rs.businessCard = businessCard;

        return rs;
    }

    /**
     * A dailyNew of -1 drops the daily_new filter. Example: month 5 with dailyNew 1 gives the
     * selection data_id = 5 and daily_new = 1, while month 5 with dailyNew -1 gives data_id = 5.
     */
    public static List<RelationSnsContactStruct> loadSnsContacts(Context ctx, int month, int dailyNew) {
        String selection = "data_id" + " = " + month;
        if (dailyNew != -1) {
            selection = selection + " and " + "daily_new" + " = " + dailyNew;
        }
        Cursor cr = ctx.getContentResolver().query(RelationProvider.SNS_CONTACT_URI, null, selection, null, null);
        List<RelationSnsContactStruct> relations = new ArrayList<RelationSnsContactStruct>();
        if (cr != null) {
            while (cr.moveToNext()) {
                RelationSnsContactStruct rs = readSnsContact(cr);
                relations.add(rs);
            }
            cr.close();
        }
        return relations;
    }

    /**
     * Returns the last matching relation row, or a fresh ContactQueryParams when the cursor is
     * null or empty, so the result is never null.
     */
    public static ContactQueryParams loadRelationStruct(Context ctx, int uid) {
        String selection = "uid" + " = " + uid;
        Cursor cr = ctx.getContentResolver().query(RelationProvider.RELATION_URI, null, selection, null,
                null);
        ContactQueryParams rs = new ContactQueryParams();
        if (cr != null) {
            while (cr.moveToNext()) {
                rs = readRelationStruct(cr);
            }
            cr.close();
        }
        return rs;
    }

    /**
     * Builds a work entry with type 0 whose owner is myUid; the protocol object supplies only the
     * data id and the job fields.
     */
    public static WorkExperienceStruct workExperienceFromInfo(int myUid, CareerInfo c) {
        WorkExperienceStruct w = new WorkExperienceStruct();
        w.uid = myUid;
        w.dataId = c.dataId;
        w.type = 0;
        w.company = c.company;
        w.department = c.department;
        w.position = c.position;
        w.startTime = c.startTime;
        w.endTime = c.endTime;
        return w;
    }

    /**
     * Works like workExperienceFromInfo but sets type 1; version is not copied, so it keeps the
     * struct's default.
     */
    public static EducationStruct educationFromInfo(int myUid, EducationInfo c) {
        EducationStruct e = new EducationStruct();
        e.uid = myUid;
        e.dataId = c.dataId;
        e.type = 1;
        e.school = c.school;
        e.startTime = c.startTime;
        e.endTime = c.endTime;
        e.eduLevel = c.eduLevel;
        e.faculty = c.faculty;
        e.major = c.major;
        return e;
    }
}
