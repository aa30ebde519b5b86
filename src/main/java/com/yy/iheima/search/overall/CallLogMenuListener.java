/*
 * Dialog callback for a menu with one entry: index 0 opens the call log for the stored search
 * result. Cancel and any other index do nothing.
 */
package com.yy.iheima.search.overall;

import android.app.Activity;

import com.yy.iheima.widget.dialog.ActionDialog;

final class CallLogMenuListener implements ActionDialog.ItemClickCallback {
    final Activity activity;
    final SearchResultItem item;

    CallLogMenuListener(final Activity activity, SearchResultItem item) {
        this.activity = activity;
        this.item = item;
    }
    
    @Override
    public void onCancel() {
    }

    @Override
    public void onItemClick(int index) {
         switch (index) {
         case 0: {
             // call history
             ResultDialogs.openCallLog(activity, item);
             break;
         }
         
     }
    }
}
