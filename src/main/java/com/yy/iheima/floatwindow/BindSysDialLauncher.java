/*
 * Runnable that opens the activity for the system-dial binding dialog from the context given at
 * construction. The launch happens only when the holder of this object runs it, not when the
 * object is built.
 */
package com.yy.iheima.floatwindow;

import android.content.Context;
import android.content.Intent;

import com.yy.iheima.settings.BindSysDialDialogActivity;

class BindSysDialLauncher implements Runnable {
    final ServiceReceiver receiver;
    final Context context;

    BindSysDialLauncher(ServiceReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.context, BindSysDialDialogActivity.class);
        // FLAG_ACTIVITY_NEW_TASK, needed when starting from a non-activity context
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }
}
