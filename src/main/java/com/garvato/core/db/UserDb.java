package com.garvato.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garvato.core.user.IUserDb;
import com.garvato.core.user.UserInfo;

/**
 * Cached user profiles in the user_info table.
 */
class UserDb implements IUserDb {
    /**
     * The one instance other code uses; the class keeps no state besides it.
     */
    static final UserDb INSTANCE = new UserDb();

    private SQLiteDatabase db() {
        return DbManager.helper().getWritableDatabase();
    }

    @Override
    public void saveUserInfo(UserInfo info) {
        // A null profile or a uid of zero or below is dropped without writing anything.
        if (info == null || info.userId <= 0) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("uid", info.userId);
        v.put("nick", info.nickName);
        v.put("icon_index", info.iconIndex);
        v.put("icon_url", info.iconUrl);
        v.put("icon_url_100", info.iconUrl_100_100);
        v.put("yy_id", info.yyId);
        v.put("gender", info.gender);
        v.put("signature", info.signature);
        // Stamped with the wall clock at save time. It is never read back into UserInfo.
        v.put("update_time", System.currentTimeMillis());
        // With CONFLICT_REPLACE, a row that clashes with a stored row on a table constraint
        // overwrites it instead of failing the insert.
        db().insertWithOnConflict(CoreDbHelper.T_USER, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public UserInfo queryUserInfo(long uid) {
        Cursor c = db().query(CoreDbHelper.T_USER, null, "uid = ?", new String[]{String.valueOf(uid)}, null, null, null);
        try {
            // No stored row gives null. If several rows match, only the first is read.
            if (!c.moveToFirst()) {
                return null;
            }
            UserInfo info = new UserInfo();
            // getColumnIndexOrThrow throws if the table lacks a column, rather than reading a
            // wrong one.
            info.userId = c.getLong(c.getColumnIndexOrThrow("uid"));
            info.nickName = c.getString(c.getColumnIndexOrThrow("nick"));
            info.iconIndex = c.getInt(c.getColumnIndexOrThrow("icon_index"));
            info.iconUrl = c.getString(c.getColumnIndexOrThrow("icon_url"));
            info.iconUrl_100_100 = c.getString(c.getColumnIndexOrThrow("icon_url_100"));
            info.yyId = c.getLong(c.getColumnIndexOrThrow("yy_id"));
            info.gender = c.getInt(c.getColumnIndexOrThrow("gender"));
            info.signature = c.getString(c.getColumnIndexOrThrow("signature"));
            return info;
        } finally {
            // Closed even when a read throws, so an error leaves no cursor open.
            c.close();
        }
    }

    @Override
    public void deleteUserInfo(long uid) {
        // Deleting a uid that has no row does nothing.
        db().delete(CoreDbHelper.T_USER, "uid = ?", new String[]{String.valueOf(uid)});
    }
}
