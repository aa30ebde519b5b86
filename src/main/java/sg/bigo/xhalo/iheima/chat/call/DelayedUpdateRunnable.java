/*
 * When run, asks the activity's bottomBarHelper to update its level, reading that field at run
 * time.
 */
package sg.bigo.xhalo.iheima.chat.call;

class DelayedUpdateRunnable implements Runnable {
    final P2pCallActivity activity;

    DelayedUpdateRunnable(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.bottomBarHelper.updateLevel();
    }
}
