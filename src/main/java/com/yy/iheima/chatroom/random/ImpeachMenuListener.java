/*
 * Action-sheet listener for the contact activity's more menu. The list given at construction maps
 * each row position to a MoreItemType, and only the IMPEACH row does anything: it opens the report
 * dialog for the contact's user and room. Cancel dismisses the activity's moreDialog.
 */
package com.yy.iheima.chatroom.random;

import android.os.Bundle;

import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.contact.ContactInfoModel;
import com.yy.iheima.impeach.ImpeachDialog;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.yymeet.R;

import java.util.List;

class ImpeachMenuListener implements ActionSheetDialog.ActionSheetListener {
    final RandomRoomContactActivity activity;
    final List menuItems;

    ImpeachMenuListener(RandomRoomContactActivity randomRoomContactActivity, List list) {
        this.activity = randomRoomContactActivity;
        this.menuItems = list;
    }

    @Override
    public void onCancel() {
        this.activity.moreDialog.dismiss();
    }

    @Override
    public void onItemClick(int which) {
        // The cast requires every list element to be a MoreItemType, and which must be a valid
        // index into that list.
        switch ((ContactInfoModel.MoreItemType) this.menuItems.get(which)) {
            case IMPEACH:
                // A user already reported (by uid, masked to unsigned) is not offered again.
                if (!CallManager.getInstance(MyApplication.getContext()).containsPendingName(String.valueOf(this.activity.contactModel.getTargetUid() & 0xffffffffL))) {
                    Bundle args = new Bundle();
                    args.putInt("extra_type", 201);
                    // For example, a uid of -2 is passed as "4294967294", the same string used in
                    // the check above.
                    args.putString("extra_peer_uid", String.valueOf(this.activity.contactModel.getTargetUid() & 0xffffffffL));
                    args.putString("extra_room_id", String.valueOf(this.activity.contactModel.getRoomId()));
                    new ImpeachDialog(this.activity, R.style.style_transparent_dialog, args).show();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
