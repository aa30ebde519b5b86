/*
 * Runnable that passes an error code together with a phones array and a uids array to
 * IInviteListener.onUidsResult; both arrays are kept by reference, not copied, until run. A
 * RemoteException is printed and swallowed.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.smsinvite.IInviteListener;

final class ModuleStringArrayIntArrayNotifyTask implements Runnable {
    private IInviteListener cb;
    private int errCode;
    private String[] phones;
    private int[] uids;

    ModuleStringArrayIntArrayNotifyTask(IInviteListener cb, int errCode, String[] phones, int[] uids) {
        this.cb = cb;
        this.errCode = errCode;
        this.phones = phones;
        this.uids = uids;
    }

    @Override
    public void run() {
        try {
            cb.onUidsResult(errCode, phones, uids);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
