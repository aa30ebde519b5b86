package sg.bigo.xhalo.iheima.login;

/**
 * The step after a successful log-in, on the UI thread: a password log-in goes to the main
 * screen; a first WeiHui, QQ or YY log-in first fetches the profile to fill in.
 */
final class RebindConfirmListener implements Runnable {
    final LoginBaseActivity activity;
    final int type;
    final String username;
    final String password;

    RebindConfirmListener(LoginBaseActivity activity, int type, String username, String password) {
        this.activity = activity;
        this.type = type;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        // Type 1 logs in with the cached session, 2 and 3 fetch the QQ or YY data first; any other
        // type goes straight to the main screen.
        switch (type) {
            case 1:
                activity.loginWithCachedSession(username, password);
                break;
            case 2:
                activity.fetchQQUserInfo(username, password);
                break;
            case 3:
                activity.fetchYYAccessToken(username, password);
                break;
            default:
                activity.goToMainAndFinish();
                break;
        }
    }
}
