package com.yy.iheima.contact.add;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/** Hides the keyboard when the user starts scrolling the add-friend list. */
class FriendListScrollListener implements AbsListView.OnScrollListener {
    final AddFriendFragment fragment;

    FriendListScrollListener(AddFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any non-idle state, touch scroll or fling, hides the keyboard. getActivity() is null
        // once the fragment is detached, and the check guards the calls below.
        if (scrollState != SCROLL_STATE_IDLE && fragment.getActivity() != null) {
            View focus = fragment.getActivity().getCurrentFocus();
            // With no focused view there is no window token to hide the keyboard from.
            if (focus != null) {
                InputMethodManager imm = (InputMethodManager) fragment.getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
