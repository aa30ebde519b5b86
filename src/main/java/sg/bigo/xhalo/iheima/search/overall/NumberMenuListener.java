/*
 * Handles the two-item menu that showCallLogMenuVariant shows to friends. Position 0 opens the
 * call log screen. Position 1 formats the number from contact.title and shows it with the display
 * name through copyToClipboard.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.app.Activity;

import sg.bigo.xhalo.iheima.widget.dialog.ItemOptionsDialog;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;

final class NumberMenuListener implements ItemOptionsDialog.OptionsCallback {

    final Activity activity;
    final CallLogSearchItem item;
    final MessageTypeResolver contact;
    final String displayName;

    /**
     * Holds the last number formatted for position 1; it is rewritten on each such choice.
     */
    String phone;

    NumberMenuListener(Activity activity, CallLogSearchItem info, MessageTypeResolver contact,String displayName) {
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
            phone = PhoneNumUtil.formatPhoneForDisplay(activity, contact.title);
            CallLogMenus.copyToClipboard(activity, displayName, phone);
            break;
        default:
            return;
        }
    }

}
