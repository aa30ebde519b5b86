package sg.bigo.xhalo.iheima.login;

import org.json.JSONObject;

/**
 * Runs on the request thread after a first YY log-in: reads the YY profile with the access token,
 * then, on the UI thread, prefills the profile screen with it (or goes to the main screen when it
 * could not be read).
 */
final class ContactCache implements Runnable {
    final LoginBaseActivity activity;
    final String accessToken;
    final String username;

    ContactCache(LoginBaseActivity activity, String accessToken, String username) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.username = username;
    }

    @Override
    public void run() {
        final JSONObject user = activity.queryYYUserInfo(accessToken);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    activity.goToMainAndFinish();
                    return;
                }
                activity.dismissLoading();
                String nickName = user.optString("nickname", user.optString("nick_name"));
                String headUrl = user.optString("avatar", user.optString("logo"));
                String g = user.optString("gender", user.optString("sex"));
                int gender = "0".equals(g) || "male".equalsIgnoreCase(g) ? 0
                        : ("1".equals(g) || "female".equalsIgnoreCase(g) ? 1 : 2);
                String birthday = user.optString("birthday", null);
                activity.startEnterUserInfo(username, accessToken, nickName, headUrl, gender, birthday, 3, username);
            }
        });
    }
}
