/*
 * Scrolls the timeline list so that a given row sits at a set distance below the pull-down view's
 * top area.
 */
package com.yy.iheima.chat.message;

class ScrollToPositionRunnable implements Runnable {

    final TimelineFragment fragment;

    final int position;
    final int offset;

    ScrollToPositionRunnable(final TimelineFragment fragment,
                             final int position,
                             final int offset) {
        this.fragment = fragment;
        this.position = position;
        this.offset = offset;
    }

    @Override
    public void run() {
        // The top view's height is added to the offset. A height of 40 and an offset of 10 put the
        // row's top 50 pixels below the list's top.
        fragment.listView.setSelectionFromTop(position,
                fragment.pullDownView.getTopViewHeight() + offset);
    }

}
