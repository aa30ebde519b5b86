package com.yy.mobile.util;

import android.content.Context;

import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;

/**
 * The signed-in live account, for keys kept per account.
 */
public class AccountHelper {
    private static AccountHelper instance;

    private AccountHelper() {
    }

    /**
     * context is unused. The instance is made lazily, once, under the class lock.
     */
    public static synchronized AccountHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AccountHelper();
        }
        return instance;
    }

    /** The uid of the signed-in account, 0 when none is. */
    public long getAccountId() {
        // Asked on each call, not cached, so the value follows sign-in and sign-out; 0 also when
        // no auth core is available.
        IAuthCore auth = CoreManager.getAuthCore();
        return auth == null ? 0 : auth.getUserId();
    }
}
