/*
 * Posted task that sets the activity list's selection to a position fixed when the task is
 * created.
 */
package sg.bigo.xhalo.iheima.calllog;

class CallLogInImScrollToRunnable implements Runnable {
    final CallLogInImActivity activity;
    final int position;

    CallLogInImScrollToRunnable(CallLogInImActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        this.activity.listView.setSelection(this.position);
    }
}
