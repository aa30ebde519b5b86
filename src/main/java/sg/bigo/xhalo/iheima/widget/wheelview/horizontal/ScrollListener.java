/*
 * Receives scroller callbacks for a horizontal wheel and applies them to the wheel's shared
 * fields. Scroll steps move the wheel, while start and finish switch isScrolling and notify the
 * wheel's listeners. A target item queued during scrolling is applied once scrolling finishes.
 */
package sg.bigo.xhalo.iheima.widget.wheelview.horizontal;

/** Scrolling listener */
class ScrollListener implements AlbumUploadManager.AlbumUploadCallback {

    final WheelViewH owner;

    @Override
    public void onJustify() {

        // Fixing unscrolled value
        if (Math.abs(owner.scrollOffset) > 1) {
            owner.scroller.scroll(owner.scrollOffset, 0);
        }

    }

    /** Scrolling listener */
    ScrollListener(WheelViewH wheel) {
        owner = wheel;
    }

    @Override
    public void onScroll(int dx) {
        owner.scrollBy(dx);
        int w = owner.getWidth();
        // The offset is clamped to one view width either way, and the scroller is stopped at that
        // limit.
        if (owner.scrollOffset > w) {
            owner.scrollOffset = w;
            owner.scroller.stopScrolling();
        } else if (owner.scrollOffset < -w) {
            owner.scrollOffset = -w;
            owner.scroller.stopScrolling();
        }
    }

    @Override
    public void onStarted() {
        owner.isScrolling = true;
        owner.notifyScrollingStarted();
    }

    @Override
    public void onFinished() {
        if (owner.isScrolling) {
            if (owner.pendingItem >= 0)
            {
                // isScrolling is cleared first so the animated setCurrentItem starts a new scroll
                // instead of queueing the item again.
                owner.isScrolling = false;
                owner.setCurrentItem(owner.pendingItem, true);
                owner.pendingItem = -1;
            } else {
                owner.notifyScrollingFinished();
                owner.isScrolling = false;
            }
        }
        // The offset is reset on every finish, so the next draw is aligned to the current item.
        owner.scrollOffset = 0;
        owner.invalidate();
    }
}
