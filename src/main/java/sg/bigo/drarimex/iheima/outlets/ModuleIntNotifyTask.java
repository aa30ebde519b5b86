/*
 * Runnable that delivers one result code to an IInviteListener's onResult; a RemoteException is
 * printed and swallowed. The fields are declared after run but are set by the constructor.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.smsinvite.IInviteListener;

final class ModuleIntNotifyTask implements Runnable {
    @Override
    public void run() {
        try {
            cb.onResult(code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private IInviteListener cb;
    private int code;

    ModuleIntNotifyTask(IInviteListener cb, int code) {
        this.cb = cb;
        this.code = code;
    }
}
