/*
 * Runnable that calls onRefreshComplete on the follow-user screen's refresh list.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

class FollowUserScrollTask implements Runnable {
    final ChooseFollowUserActivity  activity;

    FollowUserScrollTask(ChooseFollowUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshList.onRefreshComplete();
    }
}
