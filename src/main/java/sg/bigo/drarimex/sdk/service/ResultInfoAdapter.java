/*
 * Receives a DisconnectCallback outcome as a Binder stub. Success goes to CallbackPoster with no
 * data, and failure with its code, reason and the two time values.
 */
package sg.bigo.drarimex.sdk.service;

import sg.bigo.drarimex.iheima.outlets.CallbackPoster;

public class ResultInfoAdapter extends DisconnectCallback.DisconnectCallbackStub {
    private DisconnectCallback listener;

    public ResultInfoAdapter(DisconnectCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        CallbackPoster.postEmptyResult(this.listener);
        this.listener = null;
    }

    @Override
    public void onFailure(int resCode, String reason, int timeLeft, int limitSec) {
        CallbackPoster.postCodeRangeResult(this.listener, resCode, reason, timeLeft, limitSec);
        // Released after one result.
        this.listener = null;
    }
}
