package sg.bigo.xhalo.iheima.login;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * The answer of a QQ sign-in: its openid and access token log in to the module as a QQ account
 * (type 2); an error is shown, a cancel ends quietly.
 */
final class RebindResultCallback implements IUiListener {
    final LoginBaseActivity activity;

    RebindResultCallback(LoginBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
        // Anything but a JSONObject is handled as an error with code -1.
        if (!(response instanceof JSONObject)) {
            onError(new UiError(-1, "bad response", String.valueOf(response)));
            return;
        }
        JSONObject json = (JSONObject) response;
        // optString gives "" for a missing key, so isEmpty also covers absent fields.
        String openId = json.optString("openid");
        String token = json.optString("access_token");
        if (openId.isEmpty() || token.isEmpty()) {
            onError(new UiError(-1, "no openid or token", json.toString()));
            return;
        }
        // Arguments are openid, then token; the YY sign-in passes the token first.
        activity.loginByType(2, openId, token);
    }

    @Override
    public void onError(UiError error) {
        LevelLogUtil.error(LoginBaseActivity.TAG, "qq login error: " + error);
        Toast.makeText(activity, R.string.xhalo_tip_login_or_register_again, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        LevelLogUtil.debug(LoginBaseActivity.TAG, "qq login cancelled");
    }
}
