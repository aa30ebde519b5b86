/*
 * Defers the fragment's scroll to the end of the list until its frame has a real height.
 */
package com.yy.iheima.chat.message;

import android.view.ViewTreeObserver;

import com.yy.iheima.widget.TouchFrameLayout;

final class TimelineLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TimelineFragment fragment;
    final TouchFrameLayout layout;

    TimelineLayoutListener(TimelineFragment fragment, TouchFrameLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        // While the frame measures 0 high, the flag is set, so the scroll waits for a layout pass
        // with a real size.
        if (layout.getHeight() == 0) {
            fragment.needsScrollToBottom = true;

        } else if (fragment.needsScrollToBottom) {
            // The flag is cleared before scrolling, so the jump happens once per zero-height
            // period, not on every later layout.
            fragment.needsScrollToBottom = false;

            if (fragment.listView != null && fragment.messageAdapter != null) {
                // Asks for the position equal to the adapter count, one past the last index; for
                // example, 30 messages gives setSelection(30).
                fragment.listView.setSelection(fragment.messageAdapter.getCount());
            }
        }
    }
}
