package com.yy.mobile.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks the user to sign in ("sign in for more"): the sign-in button hands over to the callback.
 * Type 0 is the plain prompt, type 1 the prompt opened from a profile page.
 */
public class LoginDialog {

    /** What the dialog's buttons do. */
    public interface LoginDialogCallback {
        /** The user chose to sign in; loginType and profileContext are the dialog's. */
        void onLogin(int loginType, Context profileContext);

        /**
         * The user chose the cancel button.
         */
        void onCancel();

        /** The screen holding the callback is gone. */
        void release();
    }

    public static final String DEFAULT_TEXT = "\u767b\u5f55\u66f4\u7cbe\u5f69\uff0c\u514d\u8d39\u9001\u9c9c\u82b1";

    private final Context context;
    private final LoginDialogCallback callback;
    /**
     * 0, the plain prompt, until set.
     */
    private int loginType;
    private Context profileContext;
    /**
     * Read only when the dialog is built, so setText after show changes the next show.
     */
    private CharSequence text = DEFAULT_TEXT;
    private AlertDialog dialog;

    public LoginDialog(Context context, LoginDialogCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setProfileContext(Context profileContext) {
        this.profileContext = profileContext;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        // A show while visible does nothing, so one instance has at most one dialog on screen.
        if (isShowing()) {
            return;
        }
        // Built anew on each show; loginType and profileContext are read at click time, so the
        // latest values go to onLogin.
        dialog = new AlertDialog.Builder(context)
                .setMessage(text)
                .setPositiveButton("\u767b\u5f55", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // With a null callback both buttons only close the dialog.
                        if (callback != null) {
                            callback.onLogin(loginType, profileContext);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .create();
        // Touching outside closes the dialog without calling onLogin or onCancel.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void dismiss() {
        // Does nothing if never shown or already closed.
        if (isShowing()) {
            dialog.dismiss();
        }
    }
}
