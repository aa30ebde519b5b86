/*
 * Receives a string-with-code or code-only result as a Binder stub and forwards each to
 * CallbackPoster together with the wrapped listener.
 */
package sg.bigo.drarimex.sdk.service;

import sg.bigo.drarimex.iheima.outlets.CallbackPoster;

public class ResultListenerExAdapter extends ResultListenerEx.ResultListenerExStub {
    private ResultListenerEx listener;

    public ResultListenerExAdapter(ResultListenerEx listener) {
        this.listener = listener;
    }

    @Override
    public void onResultWithInfo(String info, int code) {
        CallbackPoster.postStringResult(this.listener, info, code);
        this.listener = null;
    }

    @Override
    public void onResultCode(int code) {
        CallbackPoster.postErrorResult(this.listener, code);
        // Dropped after the first result, so a later call passes null.
        this.listener = null;
    }
}
