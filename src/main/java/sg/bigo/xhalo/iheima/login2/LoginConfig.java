/*
 * Holds the host-supplied account provider and ready checker in one lazily created shared
 * instance, which `AppSession` fills and `LoginManager` reads during login.
 */
package sg.bigo.xhalo.iheima.login2;

import sg.bigo.xhalo.iheima.login2.AppSession.AccountProvider;
import sg.bigo.xhalo.iheima.login2.AppSession.ReadyChecker;
import sg.bigo.xhalo.iheima.login2.AppSession.UserInfo2;

public class LoginConfig {
    private static LoginConfig instance;
    public ReadyChecker readyChecker;
    public AccountProvider accountProvider;

    public static LoginConfig getInstance() {
        if (instance == null) {
            instance = new LoginConfig();
        }
        return instance;
    }

    private LoginConfig() {
    }

    public boolean isHostReady() {
        // Reports not ready when no checker has been registered.
        return this.readyChecker != null ? this.readyChecker.isReady() : false;
    }

    public UserInfo2 getUserInfo() {
        // Throws `NullPointerException` if no account provider has been set.
        return this.accountProvider.getUserInfo();
    }
}
