package com.yy.iheima.contact;

import com.yy.iheima.contact.ContactInfoModel.MoreItemType;
import com.yy.iheima.widget.dialog.ActionSheetDialog;

import java.util.List;

/** The contact's menu: items holds the action of each row, in the order shown. */
class MoreMenuItemClickListener implements ActionSheetDialog.ActionSheetListener {
    final ContactDetailActivity activity;
    final List<MoreItemType> items;

    MoreMenuItemClickListener(ContactDetailActivity activity, List<MoreItemType> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemSelected(int index) {
        // The index counts rows in the order items was built. Anything outside it is ignored.
        if (index < 0 || index >= items.size()) {
            return;
        }
        switch (items.get(index)) {
        case MODIFY_REMOARK:
            activity.editRemark();
            break;
        case EDIT_CONTACT:
            activity.openEditContact();
            break;
        case RECOMMEND:
            activity.reloadContact();
            break;
        case SEND_CONTACT:
            activity.showCallPhoneDialog();
            break;
        case SAVE_CONTACT:
            activity.openCreateContact();
            break;
        case ADD_TO_DESKTOP:
            activity.addToDesktop();
            break;
        case AUTHMANAGER:
            activity.openAuthManager();
            break;
        case IMPEACH:
            activity.openImpeach();
            break;
        case DELETE_CONTACT:
            activity.confirmDeletePhoneContact();
            break;
        case DELETE_FRIEND:
            activity.confirmDeleteFriendAndChat();
            break;
        case DELETE_CONTACT_AND_FRIEND:
            activity.confirmDeleteFriend();
            break;
        // Starring and unstarring share one call with a flag.
        case ADD_STARRED:
            activity.setStarred(true);
            break;
        case DEL_STARRED:
            activity.setStarred(false);
            break;
        // Types not listed here do nothing from this menu.
        default:
            break;
        }
    }
}
