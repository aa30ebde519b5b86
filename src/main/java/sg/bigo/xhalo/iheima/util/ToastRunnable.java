/*
 * Shows a long toast of the given string resource, using the context from AppContext, each time it
 * is run. Run it on a thread with a Looper, such as the main thread, since Toast requires one.
 */
package sg.bigo.xhalo.iheima.util;

import android.widget.Toast;

import sg.bigo.xhalo.iheima.AppContext;

final class ToastRunnable implements Runnable {
    final int messageResId;

    ToastRunnable(int resId) {
        this.messageResId = resId;
    }

    @Override
    public void run() {
        Toast.makeText(AppContext.getContext(), messageResId, Toast.LENGTH_LONG).show();
    }
}
