/*
 * Receives a token result or failure as a Binder stub, passes it with the wrapped listener to
 * CallbackPoster, then drops the listener.
 */
package sg.bigo.drarimex.sdk.service;

import sg.bigo.drarimex.iheima.outlets.CallbackPoster;

public class GetAuthTokenListenerAdapter extends GetAuthTokenListener.GetAuthTokenListenerStub {
    private GetAuthTokenListener listener;

    public GetAuthTokenListenerAdapter(GetAuthTokenListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTokenResult(int uid, String authInfo, int status) {
        CallbackPoster.postAuthTokenResult(this.listener, uid, authInfo, status);
        // Cleared after one delivery, so a repeated call hands CallbackPoster null.
        this.listener = null;
    }

    @Override
    public void onFailure(int code) {
        CallbackPoster.postAuthTokenFailure(this.listener, code);
        this.listener = null;
    }
}
