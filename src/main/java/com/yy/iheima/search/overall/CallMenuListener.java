/*
 * Dialog callback for the three-entry menu (call history, add contact, copy phone number) that
 * showBriefSearchDialog builds for non-contact results. The switch indices must match the order in
 * which ResultDialogs adds the menu items. Adding a contact and copying both take the record's
 * nickname as the phone number and normalize it first.
 */
package com.yy.iheima.search.overall;

import android.app.Activity;

import com.yy.iheima.calllog.CallLogDialogHelper;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.widget.dialog.ActionDialog;

final class CallMenuListener implements ActionDialog.ItemClickCallback {
    final Activity activity;
    final SearchResultItem item;
    final ChatMessageInfo dataItem;
    final String displayName;
    String phone;

    CallMenuListener(final Activity activity, SearchResultItem item, ChatMessageInfo info, String displayName) {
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
             // add contact
             PhoneNumUtil.normalizePhone(activity, dataItem.nickname);
             // The phone field holds the last normalized number and is reassigned on every add or
             // copy click.
             phone = dataItem.nickname;
             phone = PhoneNumUtil.normalizePhone(activity, phone);
             // Starts the create-contact flow with an empty name and passes the record's extra and
             // path through.
             CallLogDialogHelper.showCreateContactTypeDialog(
                     activity, phone, "", false, "", dataItem.extra, dataItem.path, null, null);
             break;
         }
         case 2: {
             // copy phone number
             phone = dataItem.nickname;
             phone = PhoneNumUtil.normalizePhone(activity, phone);
             // The display name was built with its tag suffix when this callback was created.
             ResultDialogs.copyNameAndNumber(activity, displayName, phone);
             break;
         }
     }
    }
}
