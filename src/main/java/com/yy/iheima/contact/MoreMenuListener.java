package com.yy.iheima.contact;

import android.content.Intent;

import com.yy.iheima.contact.ContactInfoModel.MoreItemType;
import com.yy.iheima.impeach.ImpeachActivity;
import com.yy.iheima.widget.dialog.ActionSheetDialog;

import java.util.List;

/**
 * The menu of a chat-room member's page: items holds the action of each row (block or report),
 * in the order shown.
 */
class MoreMenuListener implements ActionSheetDialog.ActionSheetListener {
    final ChatRoomContactDetailActivity activity;
    final List<MoreItemType> items;

    MoreMenuListener(ChatRoomContactDetailActivity activity, List<MoreItemType> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemSelected(int index) {
        // The index counts rows in items' order. Anything outside it is ignored.
        if (index < 0 || index >= items.size()) {
            return;
        }
        switch (items.get(index)) {
        case ADD_BLACK:
            activity.addToBlacklist();
            break;
        case IMPEACH:
            Intent intent = new Intent(activity, ImpeachActivity.class);
            intent.putExtra("extra_type", 2);
            // The uid goes as unsigned, as on the contact page.
            intent.putExtra("extra_peer_uid",
                    String.valueOf(activity.contactInfoModel.getContactGroupUid() & 0xffffffffL));
            activity.startActivity(intent);
            break;
        // Only blocking and reporting are handled; other types are ignored.
        default:
            break;
        }
    }
}
