/*
 * Runs on the main thread to finish a login attempt. It closes the wait dialog, then enters the
 * main page for codes 200 or 201, or reports a failure carrying the step code.
 */
package sg.bigo.xhalo.iheima.login2;

import java.util.HashMap;

class LoginResultTask implements Runnable {
    final LoginProgressCallback callback;
    final int resultCode;

    LoginResultTask(LoginProgressCallback callback, int resultCode) {
        this.callback = callback;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        // The slot is emptied only when the dialog was showing, so a later `ProgressDialogTask`
        // can create a fresh one.
        if (this.callback.dialogs[0] != null && this.callback.dialogs[0].isShowing()) {
            this.callback.dialogs[0].hide();
            this.callback.dialogs[0] = null;
        }
        // Success (200) reopens the existing tabs; 201 starts the tabs on the rooms tab. Both
        // report code 0 with no extras.
        if (this.resultCode == 200) {
            this.callback.session.loginManager.enterMainPage(this.callback.activity, true);
            if (this.callback.loginCallback != null) {
                this.callback.loginCallback.onResult(0, null);
            }
        } else if (this.resultCode == 201) {
            this.callback.session.loginManager.enterMainPage(this.callback.activity, false);
            if (this.callback.loginCallback != null) {
                this.callback.loginCallback.onResult(0, null);
            }
        } else if (this.callback.loginCallback != null) {
            HashMap<String, String> extra = new HashMap<>();
            extra.put("step", String.valueOf(this.resultCode));
            this.callback.loginCallback.onResult(-1, extra);
        }
    }
}
