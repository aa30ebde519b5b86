/*
 * Shows a non-cancelable wait dialog on the main thread and stores it in the shared slot, so
 * several in-progress steps produce only one dialog.
 */
package sg.bigo.xhalo.iheima.login2;

import android.app.ProgressDialog;

class ProgressDialogTask implements Runnable {
    final LoginProgressCallback holder;

    ProgressDialogTask(LoginProgressCallback loginProgressCallback) {
        this.holder = loginProgressCallback;
    }

    @Override
    public void run() {
        // An existing dialog is reused, so repeated steps 1 to 4 do not stack dialogs.
        if (this.holder.dialogs[0] == null) {
            ProgressDialog dlg = new ProgressDialog(this.holder.activity);
            dlg.setMessage("请稍等");
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.show();
            this.holder.dialogs[0] = dlg;
        }
    }
}
