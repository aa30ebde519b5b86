package sg.bigo.xhalo.iheima.chat.call;

/**
 * Posted when the call screen comes back to a call that is still going on: lays the screen out
 * for the state the call is in.
 */
class ResumeLayoutTask implements Runnable {
    final P2pCallActivity activity;

    ResumeLayoutTask(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishedOrFinishing()) {
            activity.refreshCallLayout();
        }
    }
}
