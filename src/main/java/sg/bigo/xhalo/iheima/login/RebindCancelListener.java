package sg.bigo.xhalo.iheima.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.login.thirdparty.SNSException;
import sg.bigo.xhalo.iheima.login.thirdparty.SNSRegistry;
import sg.bigo.xhalo.iheima.login.thirdparty.SNSType;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * The end of a YY sign-in page: its access token and user id log in to the module as a YY
 * account (type 3).
 */
final class RebindCancelListener implements SNSRegistry.AuthListener {
    final LoginBaseActivity activity;
    final SNSType type;

    RebindCancelListener(LoginBaseActivity activity, SNSType type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onComplete(Bundle values) {
        String token = values.getString("access_token");
        // uid is tried first, then openid, then yyuid; a key with a null value falls through as
        // well.
        String openId = values.getString("uid", values.getString("openid", values.getString("yyuid")));
        // A missing token or id goes through onError, so the user sees the same toast as for a
        // sign-in error.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(openId)) {
            onError(new SNSException("no token or uid in the answer"));
            return;
        }
        // Arguments are token, then id; the QQ sign-in passes id first.
        activity.loginByType(3, token, openId);
    }

    @Override
    public void onError(SNSException e) {
        LevelLogUtil.error(LoginBaseActivity.TAG, type + " sign-in error: " + e.getMessage());
        Toast.makeText(activity, R.string.xhalo_tip_login_or_register_again, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        LevelLogUtil.debug(LoginBaseActivity.TAG, type + " sign-in cancelled");
    }
}
