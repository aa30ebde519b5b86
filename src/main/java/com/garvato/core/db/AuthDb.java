package com.garvato.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garvato.core.CoreError;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.AccountInfo;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.auth.IAuthDb;
import com.garvato.core.auth.IAuthDbClient;
import com.garvato.core.auth.LastLoginAccountInfo;
import com.garvato.core.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved accounts in the account table; one of them is marked as the last login.
 */
class AuthDb implements IAuthDb {
    static final AuthDb INSTANCE = new AuthDb();

    private SQLiteDatabase db() {
        return DbManager.helper().getWritableDatabase();
    }

    @Override
    public LastLoginAccountInfo queryLastLoginAccount() {
        // is_last marks the last login. The limit of 1 returns a single row even if several are
        // marked.
        Cursor c = db().query(CoreDbHelper.T_ACCOUNT, null, "is_last = ?", new String[]{"1"}, null, null, null, "1");
        try {
            // Null when no account is marked.
            return c.moveToFirst() ? read(c) : null;
        } finally {
            c.close();
        }
    }

    @Override
    public void saveLastLoginAccount(LastLoginAccountInfo account) {
        SQLiteDatabase db = db();
        // One transaction, so no reader sees zero or two marked accounts between the clear and the
        // insert.
        db.beginTransaction();
        try {
            ContentValues clear = new ContentValues();
            clear.put("is_last", 0);
            // The mark is cleared on every row before it is set on this one.
            db.update(CoreDbHelper.T_ACCOUNT, clear, null, null);
            ContentValues v = values(account);
            v.put("is_last", 1);
            // uid is the key, so an existing row for this account is replaced whole.
            db.insertWithOnConflict(CoreDbHelper.T_ACCOUNT, null, v, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void updateAccount(LastLoginAccountInfo account) {
        ContentValues v = values(account);
        // Leaves is_last as it was. Nothing happens if the uid has no row.
        db().update(CoreDbHelper.T_ACCOUNT, v, "uid = ?", new String[]{String.valueOf(account.userId)});
    }

    @Override
    public void deleteAccount(AccountInfo account) {
        // A null account is ignored.
        if (account != null) {
            db().delete(CoreDbHelper.T_ACCOUNT, "uid = ?", new String[]{String.valueOf(account.userId)});
        }
    }

    @Override
    public void clearLastLoginAccount() {
        ContentValues clear = new ContentValues();
        clear.put("is_last", 0);
        db().update(CoreDbHelper.T_ACCOUNT, clear, "is_last = ?", new String[]{"1"});
    }

    /** Reads every account off the calling thread and answers through IAuthDbClient. */
    @Override
    public void queryAllAccounts() {
        // Runs on the single CoreDb thread. Clients are notified from that thread, not the
        // caller's.
        DbManager.execute(() -> {
            DbResult result = new DbResult();
            try {
                List<AccountInfo> accounts = new ArrayList<>();
                Cursor c = db().query(CoreDbHelper.T_ACCOUNT, null, null, null, null, null, "login_time DESC");
                try {
                    while (c.moveToNext()) {
                        accounts.add(read(c));
                    }
                } finally {
                    c.close();
                }
                result.data = accounts;
            } catch (RuntimeException e) {
                result.resultCode = DbResult.ResultCode.Failed;
                result.error = new CoreError(CoreError.Domain.Db, 1, e.getMessage(), e);
            }
            @SuppressWarnings("unchecked")
            List<AccountInfo> accounts = result.resultCode == DbResult.ResultCode.Successful ? (List<AccountInfo>) result.data : null;
            CoreManager.notifyClients(IAuthDbClient.class, "onQueryAllAccounts", accounts, result.error);
        });
    }

    private static ContentValues values(AccountInfo a) {
        ContentValues v = new ContentValues();
        v.put("uid", a.userId);
        v.put("name", a.name);
        v.put("password", a.encryptedPassword);
        v.put("passport", a.passport);
        // Enums are stored by name. read maps a null or unknown name back to a default.
        v.put("login_type", a.loginType == null ? null : a.loginType.name());
        v.put("third_token", a.thirdPartyToken);
        v.put("third_type", a.thirdPartyType == null ? null : a.thirdPartyType.name());
        v.put("online_state", a.onlineState == null ? null : a.onlineState.name());
        v.put("icon_url", a.iconUrl);
        v.put("login_time", a.loginTime);
        // Only a LastLoginAccountInfo carries autoLogin. Any other account is stored with 0.
        v.put("auto_login", a instanceof LastLoginAccountInfo && ((LastLoginAccountInfo) a).autoLogin ? 1 : 0);
        return v;
    }

    private static LastLoginAccountInfo read(Cursor c) {
        LastLoginAccountInfo a = new LastLoginAccountInfo();
        a.userId = c.getLong(c.getColumnIndexOrThrow("uid"));
        a.name = c.getString(c.getColumnIndexOrThrow("name"));
        a.encryptedPassword = c.getString(c.getColumnIndexOrThrow("password"));
        a.passport = c.getString(c.getColumnIndexOrThrow("passport"));
        a.loginType = enumOf(IAuthCore.LoginType.class, c.getString(c.getColumnIndexOrThrow("login_type")), IAuthCore.LoginType.None);
        a.thirdPartyToken = c.getString(c.getColumnIndexOrThrow("third_token"));
        a.thirdPartyType = enumOf(IAuthCore.ThirdType.class, c.getString(c.getColumnIndexOrThrow("third_type")), IAuthCore.ThirdType.None);
        // A missing or unknown state reads as Online rather than null.
        a.onlineState = enumOf(UserInfo.OnlineState.class, c.getString(c.getColumnIndexOrThrow("online_state")), UserInfo.OnlineState.Online);
        a.iconUrl = c.getString(c.getColumnIndexOrThrow("icon_url"));
        a.loginTime = c.getLong(c.getColumnIndexOrThrow("login_time"));
        a.autoLogin = c.getInt(c.getColumnIndexOrThrow("auto_login")) != 0;
        return a;
    }

    private static <E extends Enum<E>> E enumOf(Class<E> type, String name, E def) {
        // A null column falls back to def instead of throwing.
        if (name == null) {
            return def;
        }
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }
}
