/*
 * Handles the three-item menu that showCallLogMenuWithOptions shows to non-friends. Position 0
 * opens the call log screen, position 1 opens the create-contact dialog and position 2 shows the
 * number through copyToClipboard. Both number actions start from contact.title and first look up
 * the app user by contact.count, which holds the uid, so the user's phone-visibility setting is
 * applied before the number is used.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper;
import sg.bigo.xhalo.iheima.widget.dialog.ItemOptionsDialog;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;

final class ContactMenuListener implements ItemOptionsDialog.OptionsCallback {

    final Activity activity;
    final CallLogSearchItem item;
    final MessageTypeResolver contact;
    final String displayName;

    String phone;

    ContactMenuListener(Activity activity, CallLogSearchItem info, MessageTypeResolver contact,String displayName) {
        this.activity = activity;
        this.item = info;
        this.contact = contact;
        this.displayName = displayName;

    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onItemSelected(int index) {
        switch (index) {
        case 0:
            CallLogMenus.startCallLogActivity(activity, item);
            break;
        case 1:
            // If no user is found for the uid, the call log number is used as it is, with no
            // visibility check.
            phone = contact.title;
            ContactInfoStruct contactInfoStruct = ContactInfoUtils.getContactInfoByUid(
                activity, contact.count);
            if (contactInfoStruct != null) {
                // When the user hides their number, the action stops here with a toast and no
                // dialog opens.
                if (!contactInfoStruct.isShowPhoneAllowed()) {
                    Toast.makeText(activity, R.string.xhalo_phone_number_hide_add_toast,
                        Toast.LENGTH_SHORT).show();
                    return;
                }

                // An empty call log number falls back to the phone on the user's record.
                if (TextUtils.isEmpty(phone)) {
                    phone = contactInfoStruct.phone;
                }
            }
            phone = PhoneNumUtil.formatPhoneForDisplay(activity, phone);
            // The dialog gets the formatted number, the display name, an empty string, and
            // contact.imageUrl and contact.extra, which CallLogSearchItem filled from columns 9
            // and 11.
            CallLogDialogHelper.showCreateContactTypeDialogWithListener(this.activity, phone, this.displayName, "", contact.imageUrl, contact.extra, null, null);
            break;
        case 2:
            phone = contact.title;
            contactInfoStruct = ContactInfoUtils.getContactInfoByUid(
                activity, contact.count);
            if (contactInfoStruct != null) {
                // Same check as for position 1, but the toast uses the copy wording.
                if (!contactInfoStruct.isShowPhoneAllowed()) {
                    Toast.makeText(activity, R.string.xhalo_phone_number_hide_copy_toast,
                        Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(phone)) {
                    phone = contactInfoStruct.phone;
                }
            }
            phone = PhoneNumUtil.formatPhoneForDisplay(activity, phone);
            CallLogMenus.copyToClipboard(activity, displayName, phone);
            break;
        default:
            return;
        }
    }

}
