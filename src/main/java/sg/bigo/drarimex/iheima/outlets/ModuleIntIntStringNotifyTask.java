/*
 * Runnable that reports an error to an IInviteListener through onErrorMessage with erroCode, code
 * and phone; the constructor takes code before phone, matching the call's order. A RemoteException
 * is printed and swallowed.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.smsinvite.IInviteListener;

final class ModuleIntIntStringNotifyTask implements Runnable {
    private IInviteListener cb;
    private int erroCode;

    private String phone;
    private int code;

    ModuleIntIntStringNotifyTask(IInviteListener cb, int erroCode, int code, String phone) {
        this.cb = cb;
        this.erroCode = erroCode;
        this.code = code;
        this.phone = phone;
    }

    @Override
    public void run() {
        try {
            cb.onErrorMessage(erroCode, code, phone);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
