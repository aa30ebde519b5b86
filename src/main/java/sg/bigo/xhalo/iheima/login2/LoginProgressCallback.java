/*
 * Adapts login progress steps into UI work posted on the session's main-thread handler. Steps 1 to
 * 4 post a task that shows a shared wait dialog. Steps 200, 201, -1 and 400 post a task that
 * closes the dialog and reports the result. Any other step is ignored. The one-element `dialogs`
 * array is the slot both tasks use to hand the dialog from one to the other.
 */
package sg.bigo.xhalo.iheima.login2;

import android.app.Activity;
import android.app.Dialog;

import sg.bigo.xhalo.iheima.login2.AppSession.LoginCallback;
import sg.bigo.xhalo.iheima.login2.AppSession.ProgressListener;

class LoginProgressCallback implements ProgressListener {
    final AppSession session;
    final Activity activity;
    final Dialog[] dialogs;
    final LoginCallback loginCallback;

    LoginProgressCallback(AppSession session, Dialog[] dialogs, Activity activity, LoginCallback loginCallback) {
        this.session = session;
        this.dialogs = dialogs;
        this.activity = activity;
        this.loginCallback = loginCallback;
    }

    @Override
    public void onProgress(int step, int extra) {
        if (this.session.isValidState(step)) {
            this.session.mainHandler.post(new ProgressDialogTask(this));
        } else if (step == 200 || step == -1 || step == 201 || step == 400) {
            this.session.mainHandler.post(new LoginResultTask(this, step));
        }
    }
}
