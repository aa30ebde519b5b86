/*
 * Runs once list scrolling settles: it clears the adapter's scrolling flag and redraws its rows,
 * reaching the adapter through the listener's activity.
 */
package sg.bigo.xhalo.iheima.redpacket.view;

class DelayedAdapterRefresh implements Runnable {
    final PacketListScrollListener owner;

    DelayedAdapterRefresh(PacketListScrollListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        owner.activity.adapter.setScrolling(false);
        owner.activity.adapter.notifyDataSetChanged();
    }
}
