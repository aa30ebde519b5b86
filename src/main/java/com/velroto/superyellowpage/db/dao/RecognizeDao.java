/*
 * Keeps recognized phone numbers in the "recognize" table, one row of shop and number details per
 * record. Each number also has a history timestamp and a favorites flag. Every lookup or update by
 * number matches tel_number against the value Utils.trimTelNum returns for the input. addHistory
 * and addFavoriteTelephone call find first and update only existing rows, so neither creates rows.
 * Clearing history writes 0 to history_time rather than deleting the row.
 */
package com.velroto.superyellowpage.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.pelnerix.android.common.db.SQLiteOpenHelperBaseDAO;
import com.velroto.superyellowpage.db.SQLiteOpenHelperFactory;
import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.velroto.superyellowpage.utils.Utils;

public class RecognizeDao extends SQLiteOpenHelperBaseDAO<RecognitionTelephone> {

    private String tableName = "recognize";

    private Context context;

    public RecognizeDao(Context context) {
        this.context = context;
    }

    @Override
    protected SQLiteOpenHelper getSQLiteOpenHelper() {
        return SQLiteOpenHelperFactory.createSQLiteOpenHelper(context);
    }

    @Override
    protected String getTableName() {
        return tableName;
    }

    @Override
    protected ContentValues beanToContentValues(RecognitionTelephone bean) {
        ContentValues values = new ContentValues();
        values.put("shop_id", bean.getId());
        values.put("shop_name", bean.getName());
        values.put("tel_number", bean.getTel().getTelNum());
        values.put("tel_desc", bean.getTel().getTelDesc());
        values.put("tel_source", bean.getTel().getTelSource());
        values.put("tel_type", bean.getTel().getTelType());
        values.put("tel_flag", bean.getTel().getTelFlag());
        values.put("tel_ranking", bean.getTel().getTelRanking());
        values.put("tel_location", bean.getLocation());
        // A null logo or large image is stored as an empty string, while the other fields are put
        // exactly as their getters return them.
        String logo = bean.getLogo() == null ? "" : bean.getLogo();
        values.put("logo", logo);
        String largeImage = bean.getLargeImage() == null ? "" : bean.getLargeImage();
        values.put("image", largeImage);
        values.put("website", bean.getWebsite());
        values.put("address", bean.getAddress());
        // weibo is written as an empty string whatever the bean holds.
        values.put("weibo", "");
        values.put("city_name", bean.getCityName());
        values.put("city_id", bean.getCityId());
        values.put("district_name", bean.getDistrictName());
        values.put("district_id", bean.getDistrictId());
        values.put("intro", bean.getIntro());
        values.put("url", bean.getUrl());

        // flag_type and flag_num are set only when a Flag is present; otherwise both are left out
        // of these values.
        if (bean.getFlag() != null) {
            values.put("flag_type", bean.getFlag().getType());
            values.put("flag_num", bean.getFlag().getNum());
        }

        values.put("auth", bean.getAuth());
        values.put("highrisk", bean.getHighRisk());
        values.put("slogan", bean.getSlogan());
        // date_time is the time these values were built, in epoch milliseconds, not a time taken
        // from the bean.
        values.put("date_time", System.currentTimeMillis());
        values.put("lat", bean.getLat());
        values.put("lng", bean.getLng());
        values.put("price", bean.getPrice());
        values.put("score", bean.getScore());
        values.put("slogan_img", bean.getSloganImg());
        return values;
    }

    /**
     * Stamps history_time with the current epoch milliseconds on an existing number. Returns false
     * when the trimmed number is empty, the context is null, find sees no row, or the update
     * changes nothing. An unknown number therefore returns false and adds no row.
     */
    public boolean addHistory(String telephone) {
        boolean result = false;
        if (!TextUtils.isEmpty(Utils.trimTelNum(telephone)) && context != null && find(telephone)) {
            ContentValues values = new ContentValues();
            values.put("history_time", System.currentTimeMillis());
            int update = getSQLiteOpenHelper().getWritableDatabase().update(getTableName(), values,
                    "tel_number = ?", new String[] {
                            Utils.trimTelNum(telephone)
                    });
            if (update > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * True when at least one row has the trimmed number. A query exception is caught and treated
     * as not found, and the cursor is closed in finally.
     */
    public boolean find(String telephone) {
        boolean result = false;
        Cursor cursor = null;
        if (!TextUtils.isEmpty(Utils.trimTelNum(telephone)) && context != null) {
            SQLiteDatabase db = getSQLiteOpenHelper().getReadableDatabase();
            try {
                cursor = db.query(getTableName(), new String[] {
                        "tel_number"
                }, "tel_number = ?", new String[] {
                        Utils.trimTelNum(telephone)
                }, null, null, null);
                if (null != cursor) {
                    int count = cursor.getCount();
                    if (count > 0) {
                        result = true;
                    }
                }
            } catch (Exception e) {
                // a failed query counts as not found
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * The empty check here tests the raw argument, while find and the update use the trimmed
     * number. favorites is set to 1, the value isFavorited tests for.
     */
    public boolean addFavoriteTelephone(String telephone) {
        boolean result = false;
        if (!TextUtils.isEmpty(telephone) && context != null) {
            Log.d("addFavoriteTelephone", "TextUtils.isEmpty(number) || context == null");
            if (find(telephone)) {
                Log.d("addFavoriteTelephone", "!find(number))");
                ContentValues values = new ContentValues();
                values.put("favorites", 1);
                int update = getSQLiteOpenHelper().getWritableDatabase().update(getTableName(), values,
                        "tel_number = ?", new String[] {
                                Utils.trimTelNum(telephone)
                        });
                Log.d("addFavoriteTelephone", "update : " + update);
                if (update > 0) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Reads favorites from the first matching row only and returns true only when it is exactly 1.
     * A value of 0, a missing row or a failed query all give false.
     */
    public boolean isFavorited(String telephone) {
        boolean result = false;
        Cursor cursor = null;
        if (!TextUtils.isEmpty(Utils.trimTelNum(telephone)) && context != null) {
            SQLiteDatabase db = getSQLiteOpenHelper().getWritableDatabase();
            try {
                cursor = db.query(getTableName(), new String[] {
                        "favorites"
                }, "tel_number = ?", new String[] {
                        Utils.trimTelNum(telephone)
                }, null, null, null);
                if (null != cursor) {
                    if (cursor.moveToNext()) {
                        int flag = cursor.getInt(cursor.getColumnIndex("favorites"));
                        if (flag == 1) {
                            result = true;
                        } else {
                            result = false;
                        }
                    }
                }
            } catch (Exception e) {
                // a failed query counts as not favorited
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Resets favorites to 0 on every row with this number; true if any row was matched.
     */
    public boolean cancelFav(String telephone) {
        boolean result = false;
        if (!TextUtils.isEmpty(Utils.trimTelNum(telephone)) && context != null) {
            ContentValues values = new ContentValues();
            values.put("favorites", 0);
            SQLiteDatabase db = getSQLiteOpenHelper().getWritableDatabase();
            int count = db.update(getTableName(), values, "tel_number = ?", new String[] {
                    Utils.trimTelNum(telephone)
            });
            if (count > 0) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Sets history_time to 0 instead of deleting, so the row and its favorites flag stay.
     */
    public boolean clearHistoryByNumber(String telephone) {
        boolean result = false;
        if (!TextUtils.isEmpty(Utils.trimTelNum(telephone)) && context != null) {
            ContentValues values = new ContentValues();
            values.put("history_time", 0);
            SQLiteDatabase db = getSQLiteOpenHelper().getWritableDatabase();
            int count = db.update(getTableName(), values, "tel_number = ?", new String[] {
                    Utils.trimTelNum(telephone)
            });
            if (count > 0) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Clears history_time on every row whose tel_number compares unequal to 0 in SQLite. Returns
     * true if any row matched, including rows already at 0. Unlike the other methods, this one has
     * no context check.
     */
    public boolean clearAllHistories() {
        boolean result = false;
        ContentValues values = new ContentValues();
        values.put("history_time", 0);
        SQLiteDatabase db = getSQLiteOpenHelper().getWritableDatabase();
        int count = db.update(getTableName(), values, "tel_number != 0 ", null);
        if (count > 0) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

}
