package com.yy.iheima.chat;

import android.view.View;
import android.widget.AdapterView;

class PopupDismissListener implements AdapterView.OnItemClickListener {
    final ChatHistoryFragment fragment;

    PopupDismissListener(ChatHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.popupWindow.isShowing()) {
            fragment.popupWindow.dismiss();
        }
    }
}
