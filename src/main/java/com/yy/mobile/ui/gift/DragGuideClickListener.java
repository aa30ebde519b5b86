package com.yy.mobile.ui.gift;

import android.view.View;

import com.yy.mobile.util.prefs.PreferenceHelper;

/**
 * A tap on the drag-to-send guide closes it for good.
 */
class DragGuideClickListener implements View.OnClickListener {
    private final GiftListFragment fragment;

    DragGuideClickListener(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The flag is saved first, so the guide stays off even when the layout is already gone.
        PreferenceHelper.getInstance().putBoolean("pref_drag_guid_need_show", false);
        if (fragment.dragGuideLayout != null) {
            fragment.dragGuideLayout.setVisibility(View.GONE);
        }
    }
}
