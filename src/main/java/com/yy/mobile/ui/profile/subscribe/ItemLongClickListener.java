package com.yy.mobile.ui.profile.subscribe;

import android.view.View;
import android.widget.AdapterView;

import com.garvato.core.subscribe.SubscribeInfo;

/**
 * A long press on a row of the own list enters edit mode.
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final SubscribeFragment fragment;

    ItemLongClickListener(SubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!(parent.getItemAtPosition(position) instanceof SubscribeInfo)) {
            return false;
        }
        fragment.adapter.setEditMode(true);
        return true;
    }
}
