package com.yy.iheima.callRemind;

import android.view.View;

/**
 * Long press on the sample remind shown under an empty list: hides the sample.
 */
class RemindItemLongClickListener implements View.OnLongClickListener {

    final CallRemindListActivity activity;
    final View tipsItem;

    RemindItemLongClickListener(CallRemindListActivity activity, View tipsItem) {
        this.activity = activity;
        this.tipsItem = tipsItem;
    }

    @Override
    public boolean onLongClick(View v) {
        tipsItem.setVisibility(View.GONE);
        // With the sample gone, the list's own empty view shows when there are no reminds; true
        // consumes the press.
        activity.listView.setEmptyView(activity.emptyView);
        return true;
    }
}
