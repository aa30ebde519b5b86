/*
 * Runnable that reports a failure code to a GetAuthTokenListener via onFailure; a RemoteException
 * is printed and swallowed, and other exceptions propagate to the thread running it.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.service.GetAuthTokenListener;

final class ServiceIntNotifyTask implements Runnable {
    private GetAuthTokenListener cb;
    private int errCode;

    ServiceIntNotifyTask(GetAuthTokenListener cb, int errCode) {
        this.cb = cb;
        this.errCode = errCode;
    }

    @Override
    public void run() {
        try {
            cb.onFailure(errCode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
