/*
 * Handles a pick in the contact screen's "more" option dialog. The chosen index is looked up in
 * the item type list passed in, so that list must be in the same order as the dialog entries.
 * Blacklist add and remove go to the activity, UNDO_FOLLOW calls the follow manager with false,
 * and IMPEACH opens ImpeachActivity with type 2, the peer uid and, when known, the room id and
 * name.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

import sg.bigo.xhalo.iheima.contact.model.ContactInfoModel;
import sg.bigo.xhalo.iheima.impeach.ImpeachActivity;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

class MoreItemSelectListener implements OptionDialog.ChoiceDialogListener {
    final ContactActivity activity;
    final List items;

    MoreItemSelectListener(ContactActivity activity, List list) {
        this.activity = activity;
        this.items = list;
    }

    @Override
    public void onChoice(int which) {
        // An index outside the list throws IndexOutOfBoundsException, and a non-MoreItemType
        // element fails the cast.
        ContactInfoModel.MoreItemType type = (ContactInfoModel.MoreItemType) this.items.get(which);
        switch (type) {
            case ADD_BLACK:
                this.activity.addToBlacklist();
                break;
            case REMOVE_BLACK:
                this.activity.removeFromBlacklist();
                break;
            case IMPEACH:
                Intent intent = new Intent(this.activity, ImpeachActivity.class);
                intent.putExtra("extra_type", 2);
                // Masking with 0xffffffffL reads the int uid as unsigned, so -1 is sent as
                // "4294967295" rather than as a negative number.
                intent.putExtra("extra_peer_uid", String.valueOf(((long) this.activity.contactModel.getUid()) & 0xffffffffL));
                RoomInfo roomInfo = this.activity.contactModel.getRoomInfo();
                // Room extras are added only when the model has room info, and the name is left
                // out when empty.
                if (roomInfo != null) {
                    intent.putExtra("extra_room_id", String.valueOf(roomInfo.roomId));
                    if (!TextUtils.isEmpty(roomInfo.roomName)) {
                        intent.putExtra("extra_room_name", roomInfo.roomName);
                    }
                }
                this.activity.startActivity(intent);
                break;
            case UNDO_FOLLOW:
                this.activity.followManager.followUser(this.activity.contactModel.getTargetUid(), false);
                break;
            // Any other item type does nothing.
            default:
                break;
        }
    }

    @Override
    public void onCancel() {
        // Cancel only dismisses the dialog and changes no state.
        this.activity.optionDialog.dismiss();
    }
}
