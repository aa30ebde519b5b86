/*
 * Runnable that makes the activity's VIP icons visible and then refreshes the VIP state shown in
 * them.
 */
package sg.bigo.xhalo.iheima.chat.call;

class StartCallTask implements Runnable {
    final P2pCallActivity activity;
    StartCallTask(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setVipIconsVisible(true);
        activity.onVipStateRefresh();
    }
}
