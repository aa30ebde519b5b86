/*
 * Runs an ImmediateCallback on the main thread. It has no null check, because
 * postImmediateCallback skips null before posting.
 */
package sg.bigo.xhalo.iheima.calllog;

import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper.ImmediateCallback;

final class ImmediateCallbackRunnable implements Runnable {
    final ImmediateCallback listener;

    ImmediateCallbackRunnable(ImmediateCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onImmediate();
    }
}
