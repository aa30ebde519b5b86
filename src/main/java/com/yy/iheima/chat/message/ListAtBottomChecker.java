/*
 * Tells the pull-down view whether the timeline list is scrolled fully to its end; an empty list,
 * or one with no adapter, counts as not at the bottom.
 */
package com.yy.iheima.chat.message;

import android.view.View;
import android.widget.ListAdapter;

import com.yy.iheima.widget.listview.MMPullDownView;

final class ListAtBottomChecker implements MMPullDownView.BottomChecker {
    final TimelineFragment fragment;

    ListAtBottomChecker(TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isAtBottom() {
        View child = fragment.listView.getChildAt(fragment.listView.getChildCount() - 1);
        ListAdapter adapter = fragment.listView.getAdapter();

        // Both conditions must hold: the last attached child must end within the list's height,
        // and it must be the adapter's final item; for example, 20 items, last visible position 19
        // and child bottom 800 in an 800-pixel list gives true.
        if (child != null && adapter != null) {
            return (child.getBottom() <= fragment.listView.getHeight() &&
                    fragment.listView.getLastVisiblePosition() == adapter.getCount() - 1);
        }

        return false;
    }
}
