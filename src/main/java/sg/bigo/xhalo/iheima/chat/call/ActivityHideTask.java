/*
 * Runnable that, when run, calls answerCall(false) on the activity's call manager.
 */
package sg.bigo.xhalo.iheima.chat.call;

class ActivityHideTask implements Runnable {
    final P2pCallActivity activity;

    ActivityHideTask(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.callManager.answerCall(false);
    }
}
