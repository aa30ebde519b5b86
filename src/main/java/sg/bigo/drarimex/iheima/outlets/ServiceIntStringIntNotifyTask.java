/*
 * Runnable that delivers a token result to a GetAuthTokenListener's onTokenResult as request id,
 * token string and state, in the constructor's order; a RemoteException is printed and swallowed,
 * and other exceptions propagate.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.service.GetAuthTokenListener;

final class ServiceIntStringIntNotifyTask implements Runnable {
    private GetAuthTokenListener cb;
    private int reqId;
    private String token;
    private int state;

    ServiceIntStringIntNotifyTask(GetAuthTokenListener cb, int reqId, String token, int state) {
        this.cb = cb;
        this.reqId = reqId;
        this.token = token;
        this.state = state;
    }

    @Override
    public void run() {
        try {
            cb.onTokenResult(reqId, token, state);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
