/*
 * Runnable posted to the main-thread handler that delivers a loaded list, the more-pages flag and
 * the first-page timestamp to the manager's listener.
 */
package sg.bigo.xhalo.iheima.follows.list;

import java.util.List;

class PageLoadedTask implements Runnable {
    final List list;
    final boolean hasMore;
    final long pageTimestamp;
    final FollowManager manager;

    PageLoadedTask(FollowManager manager, List list, boolean hasMore, long pageTimestamp) {
        this.manager = manager;
        this.list = list;
        this.hasMore = hasMore;
        this.pageTimestamp = pageTimestamp;
    }

    @Override
    public void run() {
        this.manager.mListener.onPageLoaded(this.list, this.hasMore, this.pageTimestamp);
    }
}
