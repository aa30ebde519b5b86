package com.yy.mobile.ui.gift;

import android.view.View;

/**
 * A long press on a gift starts dragging it: the phone gives a short buzz and the drag guide,
 * now shown in use, goes away.
 */
class GiftLongClickListener implements View.OnLongClickListener {
    private final GiftListFragment fragment;

    GiftLongClickListener(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        if (fragment.dragGuideLayout != null) {
            fragment.dragGuideLayout.setVisibility(View.GONE);
        }
        // vibrate's result becomes the long-click result. True consumes the press, so no click
        // follows it.
        return fragment.vibrate();
    }
}
