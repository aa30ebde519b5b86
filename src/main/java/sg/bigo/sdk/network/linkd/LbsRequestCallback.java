package sg.bigo.sdk.network.linkd;

import android.os.Bundle;

import sg.bigo.svcapi.LoginCallback;

/**
 * Gets the answer to a linkd address request: on success the manager connects to the new
 * addresses, otherwise the pending login callbacks get the failure.
 */
class LbsRequestCallback implements LoginCallback {
    private final LinkdManager manager;
    private final long startTime;

    LbsRequestCallback(LinkdManager manager, long startTime) {
        this.manager = manager;
        this.startTime = startTime;
    }

    @Override
    public void onResult(Bundle result) {
        // A missing result code counts as failure 13.
        int code = result.getInt("result_code", 13);
        if (code == 0) {
            // Timing keeps the start of the original request, so the reported cost includes the
            // LBS round trip.
            manager.doConnect(startTime, true);
        } else {
            manager.onLbsFailed(code);
        }
    }
}
