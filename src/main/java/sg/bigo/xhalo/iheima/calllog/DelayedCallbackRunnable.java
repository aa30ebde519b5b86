/*
 * Main-thread task for a DelayedCallback, run when the 500 ms handler delay ends; it skips a null
 * callback.
 */
package sg.bigo.xhalo.iheima.calllog;

import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper.DelayedCallback;

final class DelayedCallbackRunnable implements Runnable {
    final DelayedCallback callback;

    DelayedCallbackRunnable(DelayedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onDelayed();
        }
    }
}
