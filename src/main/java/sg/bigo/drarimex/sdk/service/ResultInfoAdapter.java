package sg.bigo.drarimex.sdk.service;

import sg.bigo.drarimex.iheima.outlets.CallbackPoster;

/**
 * Forwards a disconnect outcome once, then releases the listener.
 */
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
    public void onResult(int uri, String ip, int port, int code) {
        // Clearing the field after posting releases the wrapped listener for collection.
        CallbackPoster.postCodeRangeResult(this.listener, uri, ip, port, code);
        this.listener = null;
    }
}
