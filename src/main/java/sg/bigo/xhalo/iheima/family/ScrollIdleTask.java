/*
 * Run 150 ms after the member list goes idle: clears the adapter's scrolling flag and redraws the
 * rows with that flag off.
 */
package sg.bigo.xhalo.iheima.family;

class ScrollIdleTask implements Runnable {
    final FamilyDetailScrollListener listener;

    ScrollIdleTask(FamilyDetailScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.memberAdapter.setScrolling(false);
        listener.activity.memberAdapter.notifyDataSetChanged();
    }
}
