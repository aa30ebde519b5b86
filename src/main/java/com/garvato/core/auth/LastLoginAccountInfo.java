package com.garvato.core.auth;

/**
 * The account saved as the last login; autoLogin says whether the next start signs it in.
 */
public class LastLoginAccountInfo extends AccountInfo {
    /**
     * A new or reset account signs in automatically at the next start.
     */
    public boolean autoLogin = true;

    public LastLoginAccountInfo() {
    }

    public LastLoginAccountInfo(AccountInfo other) {
        super(other);
        // autoLogin is copied only from another LastLoginAccountInfo; a plain AccountInfo leaves
        // it true.
        if (other instanceof LastLoginAccountInfo) {
            autoLogin = ((LastLoginAccountInfo) other).autoLogin;
        }
    }

    @Override
    public void reset() {
        super.reset();
        autoLogin = true;
    }
}
