/*
 * Runnable that passes an error code and a phones array to IInviteListener.onPhonesResult; the
 * array is held by reference, not copied, until run. A RemoteException is printed and swallowed.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.smsinvite.IInviteListener;

final class ModuleIntStringArrayNotifyTask implements Runnable {
    private IInviteListener cb;
    private int errCode;
    private String[] phones;

    ModuleIntStringArrayNotifyTask(IInviteListener cb, int errCode, String[] phones) {
        this.cb = cb;
        this.errCode = errCode;
        this.phones = phones;
    }

    @Override
    public void run() {
        try {
            cb.onPhonesResult(errCode, phones);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
