package com.yy.iheima.contact;

import android.view.View;

import com.yy.iheima.widget.AlphabetBar;

/**
 * Shows the touched letter of the friends list's side bar in the floating tip while the finger is
 * down; the side bar itself scrolls the list.
 */
class ListScrollListener implements AlphabetBar.AlphabetBarCallback {
    final YFriendFragment fragment;

    ListScrollListener(YFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLetterSelected(int index) {
        // Indexes outside the letters array are ignored rather than thrown on.
        if (fragment.floatTip != null && index >= 0 && index < AlphabetBar.LETTERS.length) {
            fragment.floatTip.setText(AlphabetBar.LETTERS[index]);
            fragment.floatTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLetterReleased() {
        if (fragment.floatTip != null) {
            // The tip is hidden, not cleared; the next touch sets its text again.
            fragment.floatTip.setVisibility(View.GONE);
        }
    }
}
