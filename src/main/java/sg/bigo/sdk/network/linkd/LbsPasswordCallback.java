package sg.bigo.sdk.network.linkd;

import android.os.Bundle;

import sg.bigo.svcapi.LoginCallback;

/**
 * Gets the answer to a relogin with the saved password hash: the new cookie is stored and the
 * manager connects; a failure reaches the pending login callbacks.
 */
class LbsPasswordCallback implements LoginCallback {
    private final LinkdManager manager;
    private final String passwordMd5;
    private final long startTime;

    LbsPasswordCallback(LinkdManager manager, String passwordMd5, long startTime) {
        this.manager = manager;
        this.passwordMd5 = passwordMd5;
        this.startTime = startTime;
    }

    @Override
    public void onResult(Bundle result) {
        int code = result.getInt("result_code", 13);
        byte[] cookie = result.getByteArray("cookie");
        // A success without a cookie is reported as failure 22.
        if (code == 0 && cookie != null && cookie.length > 0) {
            manager.getLoginData().setCookie(cookie);
            // Saved before connecting, so the connection and any later restart use the new cookie.
            manager.getLoginData().save();
            manager.doConnect(startTime, true);
        } else {
            manager.onLbsFailed(code == 0 ? 22 : code);
        }
    }

    @Override
    public String toString() {
        // Logs only the hash's length, never the hash itself.
        return "LbsPasswordCallback(md5 " + (passwordMd5 == null ? 0 : passwordMd5.length()) + " chars)";
    }
}
