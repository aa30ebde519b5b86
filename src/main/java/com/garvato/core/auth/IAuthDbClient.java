package com.garvato.core.auth;

import com.garvato.core.CoreError;
import com.garvato.core.ICoreClient;

import java.util.List;

/**
 * Answers of the account store.
 */
public interface IAuthDbClient extends ICoreClient {
    /**
     * The answer to IAuthDb.queryAllAccounts.
     */
    void onQueryAllAccounts(List<AccountInfo> accounts, CoreError error);
}
