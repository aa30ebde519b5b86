/*
 * Maps the choices in a member's action sheet on the black-list screen to actions on that member's
 * uid.
 */
package com.yy.iheima.chatroom;

import com.yy.iheima.contact.ContactUtils;
import com.yy.iheima.widget.dialog.ActionSheetDialog;

class ChatRoomMemberOptionListener implements ActionSheetDialog.ActionSheetListener {
    final ChatRoomBlackListManageActivity activity;
    final Integer memberUid;

    ChatRoomMemberOptionListener(ChatRoomBlackListManageActivity activity, Integer memberUid) {
        this.activity = activity;
        this.memberUid = memberUid;
    }

    @Override
    public void onItemSelected(int index) {
        // Index 0 opens the member's contact page with the room type, 1 adds the member to the
        // black list and 2 removes the member; any other index does nothing.
        switch (index) {
            case 0:
                ContactUtils.openChatRoomContact(activity, memberUid, activity.roomInfo.type, false);
                return;
            case 1:
                activity.addToBlackList(memberUid);
                return;
            case 2:
                activity.removeFromBlackList(memberUid);
                return;
            default:
                return;
        }
    }

    /**
     * Cancelling the sheet needs no action.
     */
    @Override
    public void onCancel() {
    }
}
