/*
 * Dialog callback for the three-entry menu (call history, add contact, copy phone number) that
 * showSearchResultDialog builds for non-contact results, matching the order in which items are
 * added. Adding and copying both start from the record's nickname as the phone and then look up
 * contact info by the record's index. If that contact does not allow its phone to be shown, a
 * toast is shown and nothing else happens. Otherwise an empty phone is replaced by the contact's
 * stored phone before it is normalized.
 */
package com.yy.iheima.search.overall;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.yy.iheima.calllog.CallLogDialogHelper;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.widget.dialog.ActionDialog;
import com.yy.yymeet.R;

final class ContactMenuListener implements ActionDialog.ItemClickCallback {
    final Activity activity;
    final SearchResultItem item;
    final ChatMessageInfo dataItem;
    final String displayName;
    String phone;

    ContactMenuListener(final Activity activity, SearchResultItem item, ChatMessageInfo info, String displayName) {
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
             phone  = dataItem.nickname;
             // When no contact info is found, the nickname is used as it is.
             ContactInfoStruct contactStruct = ContactInfoUtils.contactInfoByUid(activity, dataItem.index);
             if (contactStruct != null) {
                 if (!contactStruct.isShowPhoneAllowed()) {
                     Toast.makeText(activity, R.string.phone_number_hide_add_toast, Toast.LENGTH_SHORT).show();
                     // This break leaves the whole switch, so normalization and the create dialog
                     // are skipped.
                     break;
                 } else {
                     if (TextUtils.isEmpty(phone)) {
                         phone = contactStruct.phone;
                     }
                 }
             }
             phone = PhoneNumUtil.normalizePhone(activity, phone);
             // Unlike CallMenuListener, this passes the display name as the name for the new
             // contact.
             CallLogDialogHelper.showCreateContactTypeDialog(
                 activity, phone, displayName, false, "", dataItem.extra, dataItem.path, null, null);
             break;
         }
         case 2: {
             // copy phone number
             phone = dataItem.nickname;
             ContactInfoStruct contactStruct = ContactInfoUtils.contactInfoByUid(activity, dataItem.index);
             if (contactStruct != null) {
                 if (!contactStruct.isShowPhoneAllowed()) {
                     Toast.makeText(activity, R.string.phone_number_hide_copy_toast, Toast.LENGTH_SHORT).show();
                     // The same hide check as for adding, but with a copy-specific toast. The
                     // break again skips copying.
                     break;
                 } else {
                     if (TextUtils.isEmpty(phone)) {
                         phone = contactStruct.phone;
                     }
                 }
             }
             phone = PhoneNumUtil.normalizePhone(activity, phone);
             ResultDialogs.copyNameAndNumber(activity, displayName, phone);
             break;
         }
     }
    }
}
