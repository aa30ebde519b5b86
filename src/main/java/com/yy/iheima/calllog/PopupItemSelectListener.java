package com.yy.iheima.calllog;

import android.view.View;
import android.widget.AdapterView;

/**
 * A pick in the top-bar menu closes the menu; the menu adapter starts the action.
 */
class PopupItemSelectListener implements AdapterView.OnItemClickListener {
    final CallLogFragment fragment;

    PopupItemSelectListener(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // popupMenu may be null here; then there is nothing to close and the click is ignored.
        if (fragment.popupMenu != null) {
            fragment.popupMenu.dismiss();
        }
    }
}
