package sg.bigo.sdk.network.linkd;

import android.os.Bundle;

import sg.bigo.sdk.network.util.NetLog;
import sg.bigo.svcapi.LoginCallback;

/**
 * The login callback of a connect the client starts itself: it only logs the result.
 */
class LoggingLoginCallback implements LoginCallback {
    private final String what;

    LoggingLoginCallback(String what) {
        this.what = what;
    }

    @Override
    public void onResult(Bundle result) {
        // -1 in the log means the result bundle carried no result_code.
        NetLog.info("LinkdClient", what + " result=" + result.getInt("result_code", -1));
    }
}
