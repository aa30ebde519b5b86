package com.garvato.core.auth;

/**
 * The saved accounts. queryAllAccounts answers through IAuthDbClient.
 */
public interface IAuthDb {
    LastLoginAccountInfo queryLastLoginAccount();

    void saveLastLoginAccount(LastLoginAccountInfo account);

    void updateAccount(LastLoginAccountInfo account);

    void deleteAccount(AccountInfo account);

    void clearLastLoginAccount();

    /**
     * Returns nothing; the list arrives in IAuthDbClient.onQueryAllAccounts.
     */
    void queryAllAccounts();
}
