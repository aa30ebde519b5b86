/*
 * Runnable that passes one code to an AppShareInviteCallback's onError when run; a RemoteException
 * is printed and swallowed, and other exceptions propagate to the running thread.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.dialback.AppShareInviteCallback;

final class DialbackIntNotifyTask implements Runnable {
    private final AppShareInviteCallback cb;
    private int code;

    DialbackIntNotifyTask(AppShareInviteCallback cb, int code) {
        this.cb = cb;
        this.code = code;
    }

    @Override
    public void run() {
        try {
            cb.onError(code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
