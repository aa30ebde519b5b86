/*
 * Hands the ranking list from RankDataCallback to the member adapter; it runs through the
 * activity's handler.
 */
package sg.bigo.xhalo.iheima.family;

import java.util.List;

class RankDataUpdateTask implements Runnable {
    final RankDataCallback callback;
    final List ranks;

    RankDataUpdateTask(RankDataCallback callback, List ranks) {
        this.callback = callback;
        this.ranks = ranks;
    }

    @Override
    public void run() {
        callback.activity.memberAdapter.setRankData(ranks);
    }
}
