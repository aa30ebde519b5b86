package com.yy.mobile.ui.gift;

/**
 * Places and shows the drag-to-send guide once the panel is laid out.
 */
class DragGuideRunnable implements Runnable {
    private final GiftListFragment fragment;

    DragGuideRunnable(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // It runs later. A finished activity skips placing the guide.
        if (fragment.isActivityAlive()) {
            fragment.adjustDragGuide();
        }
    }
}
