package sg.bigo.xhalo.iheima.login2;

import android.content.Context;

import java.util.Map;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.xhalo.iheima.login2.AppSession.AccountProvider;
import sg.bigo.xhalo.iheima.login2.AppSession.LoginCallback;
import sg.bigo.xhalo.iheima.login2.AppSession.ProgressListener;

/**
 * The host's answer to the token request: with code 0 the map holds "token" and "userName", and
 * the module logs in with them; any other code ends the login as failed.
 */
class VipJoinCallback implements LoginCallback {
    final LoginManager manager;
    final AccountProvider provider;
    final Context context;
    final ProgressListener callback;

    VipJoinCallback(LoginManager manager, AccountProvider provider, Context context, ProgressListener callback) {
        this.manager = manager;
        this.provider = provider;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResult(int code, Map<String, String> result) {
        LevelLogUtil.debug("YuanYuanApp", "host token result:" + code + " account:" + provider.getAccount());
        // Needs code 0, a map and a token; userName may be null. Example: code 0 with no "token"
        // goes to handleLoginFail with code 0.
        if (code == 0 && result != null && result.get("token") != null) {
            // loginByToken runs on the manager's main handler, not on the thread delivering this
            // result.
            manager.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    manager.loginByToken(context, result.get("token"), result.get("userName"), callback);
                }
            });
        } else {
            manager.handleLoginFail(context, code, "getToken fail", callback);
        }
    }
}
