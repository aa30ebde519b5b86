/*
 * Finishes the activity only while its finishPending flag is set, clearing the flag first so any
 * later run of this task does nothing.
 */
package sg.bigo.xhalo.iheima.chat.call;

class FinishRunnable implements Runnable {
    final P2pCallActivity activity;

    FinishRunnable(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.finishPending) {
            activity.finishPending = false;
            activity.finish();
        }
    }
}
