package com.yy.mobile.ui.profile.subscribe;

import android.view.View;
import android.widget.AdapterView;

import com.garvato.core.subscribe.SubscribeInfo;

/**
 * A row of the own list tapped: in edit mode it asks to unsubscribe, otherwise it opens as in
 * any list.
 */
class MyItemClickListener extends ItemClickListener {
    private final SubscribeAdapter.OnItemActionListener actions;

    MyItemClickListener(SubscribeFragment fragment) {
        super(fragment);
        this.actions = new ItemActionListener(fragment);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof SubscribeInfo)) {
            return;
        }
        if (fragment.adapter.isEditMode()) {
            actions.onUnsubscribe((SubscribeInfo) item);
        } else {
            open((SubscribeInfo) item);
        }
    }
}
