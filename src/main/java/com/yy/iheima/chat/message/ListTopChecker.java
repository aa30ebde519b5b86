/*
 * Reports to MMPullDownView whether the timeline list sits at its top edge.
 */
package com.yy.iheima.chat.message;

import android.view.View;

import com.yy.iheima.widget.listview.MMPullDownView;

class ListTopChecker implements MMPullDownView.TopChecker {

    final TimelineFragment fragment;

    ListTopChecker(final TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isAtTop() {
        // Returns true only when this child exists and its top edge is exactly 0. A null child
        // gives false.
        final View view = fragment.listView.getChildAt(fragment.listView.getFirstVisiblePosition());
        return (view != null) && (view.getTop() == 0);
    }

}
