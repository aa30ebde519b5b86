package sg.bigo.xhalo.iheima.chatroom;

/**
 * Turns the banner pager to its next page and schedules the next turn while auto-scroll is on.
 */
class AutoScrollTask implements Runnable {
    final ChatRoomListHeaderAdapter adapter;

    AutoScrollTask(ChatRoomListHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        int count = adapter.getCount();
        if (count > 1 && adapter.viewPager != null) {
            // The pager wraps after the last page: with 3 pages, page 2 goes to 0.
            adapter.viewPager.setCurrentItem((adapter.viewPager.getCurrentItem() + 1) % count, true);
        }
        // No next turn is posted once autoScroll is off or there is only one page.
        if (adapter.autoScroll && count > 1) {
            adapter.handler.postDelayed(this, adapter.autoScrollInterval);
        }
    }
}
