package com.yy.iheima.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.yy.iheima.util.location.LocationHelper;
import com.yy.iheima.util.location.LocationInfo;
import com.yy.sdk.util.BaseLogger;

import java.io.File;

/**
 * Telephone area codes of cities ("北京" gives "010"), kept in a small database in the app's
 * database folder that {@link #unpackDatabase} writes on first start. The city the device was
 * last located in is remembered; its code is the default for calls to fixed lines.
 */
public final class CityCodeResolver {

    private static final String TAG = "CityCodeResolver";
    private static final String DB_NAME = "tel_area_code.db";
    private static final String TABLE = "area_code";
    private static final String PREFS = "city_code";
    private static final String KEY_CITY = "located_city";

    /** City and area code of the mainland's main cities. */
    private static final String[][] AREA_CODES = {
            {"北京", "010"}, {"上海", "021"}, {"天津", "022"}, {"重庆", "023"},
            {"广州", "020"}, {"深圳", "0755"}, {"珠海", "0756"}, {"佛山", "0757"},
            {"东莞", "0769"}, {"中山", "0760"}, {"汕头", "0754"}, {"沈阳", "024"},
            {"大连", "0411"}, {"哈尔滨", "0451"}, {"长春", "0431"}, {"石家庄", "0311"},
            {"太原", "0351"}, {"呼和浩特", "0471"}, {"济南", "0531"}, {"青岛", "0532"},
            {"南京", "025"}, {"苏州", "0512"}, {"无锡", "0510"}, {"杭州", "0571"},
            {"宁波", "0574"}, {"温州", "0577"}, {"合肥", "0551"}, {"福州", "0591"},
            {"厦门", "0592"}, {"南昌", "0791"}, {"郑州", "0371"}, {"武汉", "027"},
            {"长沙", "0731"}, {"南宁", "0771"}, {"海口", "0898"}, {"成都", "028"},
            {"贵阳", "0851"}, {"昆明", "0871"}, {"拉萨", "0891"}, {"西安", "029"},
            {"兰州", "0931"}, {"西宁", "0971"}, {"银川", "0951"}, {"乌鲁木齐", "0991"},
    };

    private CityCodeResolver() {
    }

    /** The table of {city, area code}. */
    static String[][] areaCodes() {
        return AREA_CODES;
    }

    private static File databaseFile(Context context) {
        return context.getDatabasePath(DB_NAME);
    }

    /**
     * Writes the area code database unless it is there already; false when it cannot be
     * written.
     */
    public static synchronized boolean unpackDatabase(Context context) {
        File file = databaseFile(context);
        if (file.exists()) {
            return true;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openOrCreateDatabase(file, null);
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (city TEXT PRIMARY KEY, code TEXT NOT NULL)");
            db.beginTransaction();
            try {
                for (String[] row : AREA_CODES) {
                    ContentValues values = new ContentValues();
                    values.put("city", row[0]);
                    values.put("code", row[1]);
                    db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return true;
        } catch (SQLiteException e) {
            BaseLogger.error(TAG, "write area code database failed", e);
            file.delete();
            return false;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /** The city as the table names it: without the "市" of "北京市". */
    private static String cityKey(String city) {
        String key = city.trim();
        if (key.endsWith("市") && key.length() > 1) {
            key = key.substring(0, key.length() - 1);
        }
        return key;
    }

    /** The area code of a city, or null when the city is not in the table. */
    public static String getCityCode(Context context, String city) {
        if (TextUtils.isEmpty(city) || !unpackDatabase(context)) {
            return null;
        }
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = SQLiteDatabase.openDatabase(databaseFile(context).getPath(), null, SQLiteDatabase.OPEN_READONLY);
            c = db.query(TABLE, new String[] {"code"}, "city = ?", new String[] {cityKey(city)}, null, null, null);
            return c.moveToFirst() ? c.getString(0) : null;
        } catch (SQLiteException e) {
            BaseLogger.error(TAG, "read area code failed", e);
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /** Remembers the city the device was located in. */
    public static void saveCity(Context context, String city) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_CITY, city).apply();
    }

    /** The area code of the city last located in, or null when none is known. */
    public static String getDefaultCityCode(Context context) {
        String city = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CITY, null);
        return getCityCode(context, city);
    }

    /** The device's last location fix, or null before the first. */
    public static LocationInfo getLocation(Context context) {
        return LocationHelper.getInstance().getLastLocation();
    }
}
