/*
 * Handles the three-item menu that showCallLogMenuVariant shows to non-friends. Position 0 opens
 * the call log screen, position 1 opens the create-contact dialog and position 2 shows the number
 * through copyToClipboard.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.app.Activity;

import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper;
import sg.bigo.xhalo.iheima.widget.dialog.ItemOptionsDialog;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;

final class MessageMenuListener implements ItemOptionsDialog.OptionsCallback {

    final Activity activity;
    final CallLogSearchItem item;
    final MessageTypeResolver contact;
    final String displayName;
    /**
     * Holds the last number formatted for position 1 or 2; it is rewritten on each choice.
     */
    String phone;

    MessageMenuListener(Activity activity, CallLogSearchItem info, MessageTypeResolver contact, String displayName) {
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
            PhoneNumUtil.formatPhoneForDisplay(activity, contact.title);
            phone = contact.title;
            phone = PhoneNumUtil.formatPhoneForDisplay(activity, phone);
            // Unlike ContactMenuListener, this makes no user lookup or visibility check. The
            // dialog gets empty strings for the name and the next field, along with
            // contact.imageUrl and contact.extra (columns 9 and 11).
            CallLogDialogHelper.showCreateContactTypeDialogWithListener(this.activity, phone, "","", contact.imageUrl, contact.extra, null, null);
            break;
        case 2:
            phone = contact.title;
            phone = PhoneNumUtil.formatPhoneForDisplay(activity, phone);
            CallLogMenus.copyToClipboard(activity, displayName, phone);
            break;
        default:
            return;
        }
    }

}
