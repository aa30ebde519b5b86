/*
 * Builds the long-press option dialogs for call log search results and holds the actions their
 * callbacks share. Each show method first checks the item. It titles the dialog with the contact's
 * display name plus nick suffix, or with the number in contactInfo.title when that text is empty.
 * It then attaches a callback and adds items in a fixed order. The callback acts on the chosen
 * position, so the item order here and the switch cases in the callback classes must stay in step.
 * startCallLogActivity and copyToClipboard are the actions those callbacks run, while
 * getDisplayPhone formats a number on its own.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.calllog.CallLogActivity;
import sg.bigo.xhalo.iheima.util.DisplayUtils;
import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;
import sg.bigo.xhalo.iheima.widget.dialog.ItemOptionsDialog;
import sg.bigo.xhalo.iheima.widget.dialog.ItemOptionsDialog.OptionsCallback;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;

public class CallLogMenus {

    /**
     * Shows a menu with a single item, call history. Returns null without showing anything when
     * the item or its contact record is missing; otherwise it returns the dialog it showed.
     */
    public static Dialog showCallLogMenu(Activity activity, CallLogSearchItem item) {
        if (item == null || item.contactInfo == null) {
            return null;
        }
        MessageTypeResolver contact = item.contactInfo;
        String displayName = NameAndAvatarUtils.getDisplayName(activity, item.contactInfo)
            + NameAndAvatarUtils.getNickSuffix(activity, item.contactInfo);
        ItemOptionsDialog dialog = new ItemOptionsDialog(activity);
        dialog.setCallback(new CallLogCallMenuListener(activity, item));
        if (!TextUtils.isEmpty(displayName)) {
            dialog.setTitle(displayName);
        } else {
            // contact.title holds cursor column 10 (country), as set by CallLogSearchItem.
            dialog.setTitle(contact.title);
        }
        dialog.addItem(R.string.xhalo_menu_call_history);
        dialog.show();
        return dialog;
    }

    /**
     * Non-friends get three items, call history (0), add contact (1) and copy number (2), handled
     * by ContactMenuListener. Friends get two, call history (0) and copy number (1), handled by
     * CallNumberMenuListener.
     */
    public static Dialog showCallLogMenuWithOptions(Activity activity, CallLogSearchItem info, boolean isFriend) {
        if (info == null || info.contactInfo == null) {
            return null;
        }
        String displayName = NameAndAvatarUtils.getDisplayName(activity, info.contactInfo)
            + NameAndAvatarUtils.getNickSuffix(activity, info.contactInfo);
        ItemOptionsDialog dialog = new ItemOptionsDialog(activity);
        if (isFriend) {
            dialog.setCallback(createCallNumberMenu(activity, info));
        } else {
            dialog.setCallback(createContactMenu(activity, info));
        }

        if (TextUtils.isEmpty(displayName)) {
            dialog.setTitle(info.contactInfo.title);
        } else {
            dialog.setTitle(displayName);
        }
        dialog.addItem(R.string.xhalo_menu_call_history);
        if (!isFriend) {
            dialog.addItem(R.string.xhalo_menu_add_contact);
        }
        dialog.addItem(R.string.xhalo_menu_copy_phone_number);
        dialog.show();
        return dialog;
    }

    /**
     * Same items and titles as showCallLogMenuWithOptions, but NumberMenuListener handles friends
     * and MessageMenuListener handles non-friends.
     */
    public static Dialog showCallLogMenuVariant(Activity activity, CallLogSearchItem info, boolean isFriend) {
        if (info == null || info.contactInfo == null) {
            return null;
        }
        String displayName = NameAndAvatarUtils.getDisplayName(activity, info.contactInfo)
            + NameAndAvatarUtils.getNickSuffix(activity, info.contactInfo);
        ItemOptionsDialog dialog = new ItemOptionsDialog(activity);
        if (isFriend) {
            dialog.setCallback(createNumberMenu(activity, info));
        } else {
            dialog.setCallback(createMessageMenu(activity, info));
        }

        if (!TextUtils.isEmpty(displayName)) {
            dialog.setTitle(displayName);
        } else {
            dialog.setTitle(info.contactInfo.title);
        }
        dialog.addItem(R.string.xhalo_menu_call_history);
        if (!isFriend) {
            dialog.addItem(R.string.xhalo_menu_add_contact);
        }
        dialog.addItem(R.string.xhalo_menu_copy_phone_number);
        dialog.show();
        return dialog;
    }

    /**
     * Wraps the item for CallNumberMenuListener, working out the display name again the same way
     * as the caller. Returns null when the item or its contact record is missing, a case the show
     * methods have already ruled out.
     */
    private static OptionsCallback createCallNumberMenu(Activity activity, CallLogSearchItem item) {

        if (item == null || item.contactInfo == null) {
            return null;
        }
        MessageTypeResolver contact = item.contactInfo;
        String displayName = NameAndAvatarUtils.getDisplayName(activity, item.contactInfo)
            + NameAndAvatarUtils.getNickSuffix(activity, item.contactInfo);
        return new CallNumberMenuListener(activity, item, contact, displayName);

    }

    /**
     * Same as createCallNumberMenu, but builds a NumberMenuListener.
     */
    private static OptionsCallback createNumberMenu(Activity activity, CallLogSearchItem item) {
        if (item == null || item.contactInfo == null) {
            return null;
        }
        MessageTypeResolver contact = item.contactInfo;
        String displayName = NameAndAvatarUtils.getDisplayName(activity, item.contactInfo)
            + NameAndAvatarUtils.getNickSuffix(activity, item.contactInfo);
        return new NumberMenuListener(activity, item, contact, displayName);
    }

    /**
     * Same as createCallNumberMenu, but builds a ContactMenuListener.
     */
    private static OptionsCallback createContactMenu(Activity activity, CallLogSearchItem item) {
        if (item == null || item.contactInfo == null) {
            return null;
        }
        MessageTypeResolver contact = item.contactInfo;
        String displayName = NameAndAvatarUtils.getDisplayName(activity, item.contactInfo)
            + NameAndAvatarUtils.getNickSuffix(activity, item.contactInfo);
        return new ContactMenuListener(activity, item, contact, displayName);
    }

    /**
     * Same as createCallNumberMenu, but builds a MessageMenuListener.
     */
    private static OptionsCallback createMessageMenu(Activity activity, CallLogSearchItem item) {
        if (item == null || item.contactInfo == null) {
            return null;
        }
        MessageTypeResolver contact = item.contactInfo;
        String displayName = NameAndAvatarUtils.getDisplayName(activity, item.contactInfo)
            + NameAndAvatarUtils.getNickSuffix(activity, item.contactInfo);
        return new MessageMenuListener(activity, item, contact, displayName);
    }

    /**
     * Returns the national-format part of the parsed number. The input comes back unchanged when
     * parsing throws NumberFormatException (which is logged), returns null, or gives an empty
     * string.
     */
    public static String getDisplayPhone(Context ctx, String phone) {
        Pair<Integer, String> nationalFormat = null;
        try {
            nationalFormat = PhoneNumUtil.parsePhone(ctx, phone);
        } catch (NumberFormatException ex) {
            LevelLogUtil.w("xhalo-contact", "profile setting.onPullDone parse phone fail:" + phone);
        }
        if (nationalFormat != null && !TextUtils.isEmpty(nationalFormat.second)) {
            return nationalFormat.second;
        } else {
            return phone;
        }
    }

    /**
     * Opens CallLogActivity for the item. Nothing here checks the item or its contactInfo, so both
     * must be non-null. The extras come from the record built in CallLogSearchItem, where
     * updateTime holds cursor column 23, title holds column 10 and count holds column 1.
     */
    static void startCallLogActivity(Activity activity, CallLogSearchItem item) {
        MessageTypeResolver contact = item.contactInfo;
        Intent it = new Intent(activity, CallLogActivity.class);
        it.putExtra("extra_chat_id", contact.updateTime);
        it.putExtra("extra_phone", contact.title);
        it.putExtra("extra_uid", contact.count);
        activity.startActivity(it);
    }

    /**
     * Builds "name:phone" and shows it as a toast. The name prefix is dropped when the name is
     * empty or equals the phone: name "Ann" with phone "123" gives "Ann:123", while name "123"
     * gives just "123".
     */
    static void copyToClipboard(Activity activity, String name, String phone) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(name) && !name.equals(phone)) {
            sb.append(name).append(":");
        }
        sb.append(phone);
        DisplayUtils.showToast(activity, sb.toString());
    }
}
