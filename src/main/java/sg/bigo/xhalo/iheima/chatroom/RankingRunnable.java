/*
 * Applies a new top-ranked user on the activity handler, and does nothing if the activity is
 * finishing. Otherwise the rank list fragment, if present, is marked as not loaded and
 * ChatRoomActivity.updateTopRanking receives the uid.
 */
package sg.bigo.xhalo.iheima.chatroom;

class RankingRunnable implements Runnable {

    final RankingCallback listener;
    final int uid;

    RankingRunnable(RankingCallback callback, int topUid) {
        this.listener = callback;
        this.uid = topUid;
    }

    @Override
    public void run() {
        if (!this.listener.activity.isFinishing()) {
            if (this.listener.activity.rankListFragment != null) {
                this.listener.activity.rankListFragment.setLoaded(false);
            }
            ChatRoomActivity.updateTopRanking(this.listener.activity, this.uid);
        }
    }
}
