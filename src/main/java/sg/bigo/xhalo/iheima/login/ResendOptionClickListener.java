package sg.bigo.xhalo.iheima.login;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * The QQ profile of a first QQ log-in: its nick name, picture and gender prefill the profile
 * screen; without it the user goes straight to the main screen.
 */
final class ResendOptionClickListener implements IUiListener {
    final LoginBaseActivity activity;
    final String username;
    final String password;

    ResendOptionClickListener(LoginBaseActivity activity, String username, String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    /** QQ's "gender" is 男 (male) or 女 (female): 0 male, 1 female, 2 unknown. */
    static int genderOf(String qqGender) {
        if ("男".equals(qqGender)) {
            return 0;
        }
        if ("女".equals(qqGender)) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onComplete(Object response) {
        // A non-JSON answer, an error and a cancel all skip the profile screen and go straight to
        // the main screen.
        if (!(response instanceof JSONObject)) {
            activity.goToMainAndFinish();
            return;
        }
        JSONObject json = (JSONObject) response;
        String nickName = json.optString("nickname");
        // figureurl_qq_2 is preferred, figureurl_qq_1 is used when it is missing, and both missing
        // give "".
        String headUrl = json.optString("figureurl_qq_2", json.optString("figureurl_qq_1"));
        int gender = genderOf(json.optString("gender"));
        // Loading is dismissed only on the way to the profile screen.
        activity.dismissLoading();
        activity.startEnterUserInfo(username, password, nickName, headUrl, gender, null, 2, username);
    }

    @Override
    public void onError(UiError error) {
        LevelLogUtil.error(LoginBaseActivity.TAG, "qq user info error: " + error);
        activity.goToMainAndFinish();
    }

    @Override
    public void onCancel() {
        activity.goToMainAndFinish();
    }
}
