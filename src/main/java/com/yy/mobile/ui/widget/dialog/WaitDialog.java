package com.yy.mobile.ui.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A "please wait" spinner dialog that closes itself when the work it waits for takes longer than
 * its timeout.
 */
public class WaitDialog extends ProgressDialog {
    private final long timeoutMs;
    /**
     * Bound to the main looper, so the timeout runs on the UI thread whichever thread made the
     * dialog.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            dismissDialog();
        }
    };

    public WaitDialog(Context context, String message, long timeoutMs) {
        super(context);
        this.timeoutMs = timeoutMs;
        setMessage(message);
        setIndeterminate(true);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // Drops a timeout left from an earlier show, so each show waits the full timeoutMs again.
        handler.removeCallbacks(timeoutTask);
        // A timeoutMs of 0 or less never closes the dialog on its own.
        if (timeoutMs > 0) {
            handler.postDelayed(timeoutTask, timeoutMs);
        }
    }

    @Override
    public void dismiss() {
        // Removed first, so a timeout cannot fire after the dialog was dismissed.
        handler.removeCallbacks(timeoutTask);
        if (isShowing()) {
            try {
                super.dismiss();
            } catch (IllegalArgumentException e) {
                // the window was already gone with its activity
            }
        }
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }
}
