/*
 * Dialog callback for the two-entry menu (call history, copy phone number) that
 * showBriefSearchDialog builds for contact results. Index 0 opens the call log for the stored
 * result. Index 1 copies the normalized nickname as the phone, prefixed by the display name when
 * that differs. Its indices must stay in step with the added menu items.
 */
package com.yy.iheima.search.overall;

import android.app.Activity;

import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.widget.dialog.ActionDialog;

final class PhoneMenuListener implements ActionDialog.ItemClickCallback {
    final Activity activity;
    final SearchResultItem item;
    final ChatMessageInfo dataItem;
    final String displayName;
    String phone;

    PhoneMenuListener(final Activity activity, SearchResultItem item, ChatMessageInfo info, String displayName) {
        this.activity = activity;
        this.item = item;
        this.dataItem = info;
        this.displayName = displayName;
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
         case 1: {
             // copy phone number
             phone = PhoneNumUtil.normalizePhone(activity, dataItem.nickname);
             ResultDialogs.copyNameAndNumber(activity, displayName, phone);
             break;
         }
         
     }
    }
}
