/*
 * Builds and shows the action dialogs for search results and holds helpers that the menu callbacks
 * share. Each show method returns null without showing anything when the item or its data record
 * is null. Otherwise it computes the display name with its tag suffix, picks a callback class by
 * the isContact flag, sets a header and adds menu items in the order the callback's switch
 * expects. When an entry is chosen, the callbacks come back to openCallLog and copyNameAndNumber
 * here.
 */
package com.yy.iheima.search.overall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.yy.iheima.calllog.CallLogActivity;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.NameAndAvatarUtils;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.SystemUtils;
import com.yy.iheima.widget.dialog.ActionDialog;
import com.yy.yymeet.R;

public class ResultDialogs {

    /**
     * For contacts the menu is call history and copy phone at indices 0 and 1, handled by
     * CopyPhoneMenuListener. For other results add contact sits between them, giving indices 0, 1
     * and 2 for ContactMenuListener.
     */
    public static Dialog showSearchResultDialog(final Activity activity, SearchResultItem item, boolean isContact) {
        ActionDialog d = null;
        if (item != null && item.dataItem != null) {
            ChatMessageInfo info = item.dataItem;
            String displayName = NameAndAvatarUtils.getDisplayName(activity, item.dataItem);
            displayName += NameAndAvatarUtils.getTagSuffix(activity, item.dataItem);
            
            d = new ActionDialog(activity);
            if (isContact) {
                ActionDialog.ItemClickCallback callLogListener = createCallLogListener(activity, item);
                d.setItemClickCallback(callLogListener);
            } else {
                ActionDialog.ItemClickCallback contactListener = createContactListener(activity, item);
                d.setItemClickCallback(contactListener);
            }
            
            // An empty display name falls back to the record's nickname as the header.
            if (TextUtils.isEmpty(displayName)) {
                d.setHeader(info.nickname);
            } else {
                d.setHeader(displayName);
            }
            
            d.addMenuItem(R.string.menu_call_history);
            // Inserting this item moves copy phone number from index 1 to index 2, which is where
            // the non-contact callbacks expect it.
            if (!isContact) {
                d.addMenuItem(R.string.menu_add_contact);
            }
            
            d.addMenuItem(R.string.menu_copy_phone_number);
            d.show();
        }
        return d;
    }

    /**
     * Same menu layout as showSearchResultDialog. Here contacts get PhoneMenuListener and other
     * results get CallMenuListener, whose add-contact step passes an empty name.
     */
    public static Dialog showBriefSearchDialog(final Activity activity, SearchResultItem item, boolean isContact) {
        ActionDialog d = null;
        if (item != null && item.dataItem != null) {
            ChatMessageInfo info = item.dataItem;
            String displayName = NameAndAvatarUtils.getDisplayName(activity, item.dataItem);
            displayName += NameAndAvatarUtils.getTagSuffix(activity, item.dataItem);
            
            d = new ActionDialog(activity);
            if (isContact) {
                ActionDialog.ItemClickCallback callLogListener = createPhoneListener(activity, item);
                d.setItemClickCallback(callLogListener);
            } else {
                ActionDialog.ItemClickCallback contactListener = createCallListener(activity, item);
                d.setItemClickCallback(contactListener);
            }
            
            if (TextUtils.isEmpty(displayName)) {
                d.setHeader(info.nickname);
            } else {
                d.setHeader(displayName);
            }
            
            d.addMenuItem(R.string.menu_call_history);
            if (!isContact) {
                d.addMenuItem(R.string.menu_add_contact);
            }
            
            d.addMenuItem(R.string.menu_copy_phone_number);
            d.show();
        }
        return d;
    }

    /**
     * Shows a single call-history entry at index 0, handled by CallLogMenuListener. The display
     * name is used only for the header.
     */
    public static Dialog showCallHistoryDialog(final Activity activity, SearchResultItem item) {
        ActionDialog d = null;
        if (item != null && item.dataItem != null) {
            ChatMessageInfo info = item.dataItem;
            String displayName = NameAndAvatarUtils.getDisplayName(activity, item.dataItem);
            displayName += NameAndAvatarUtils.getTagSuffix(activity, item.dataItem);
            d = new  ActionDialog(activity);
            ActionDialog.ItemClickCallback callLogListener = new CallLogMenuListener(activity, item);
            d.setItemClickCallback(callLogListener);
            if (TextUtils.isEmpty(displayName)) {
                d.setHeader(info.nickname);
            } else {
                d.setHeader(displayName);
            }
            d.addMenuItem(R.string.menu_call_history);
            d.show();
        }
        return d;
    }
    
    /**
     * Each create method returns null for a missing item or record. Each recomputes the display
     * name that the listener later uses in copied text.
     */
    private static ActionDialog.ItemClickCallback createCallLogListener(final Activity activity, SearchResultItem item) {
        ActionDialog.ItemClickCallback listener = null;
        if (item != null && item.dataItem != null) {
            ChatMessageInfo info = item.dataItem;
            String displayName = NameAndAvatarUtils.getDisplayName(activity, item.dataItem);
            displayName += NameAndAvatarUtils.getTagSuffix(activity, item.dataItem);
            
            listener = new CopyPhoneMenuListener(activity, item, info, displayName);
        }
        return listener;
    }
    
    private static ActionDialog.ItemClickCallback createContactListener(final Activity activity, SearchResultItem item) {
        ActionDialog.ItemClickCallback listener = null;
        if (item != null && item.dataItem != null) {
            ChatMessageInfo info = item.dataItem;
            String displayName = NameAndAvatarUtils.getDisplayName(activity, item.dataItem);
            displayName += NameAndAvatarUtils.getTagSuffix(activity, item.dataItem);
            listener = new ContactMenuListener(activity, item, info, displayName);
        }
        return listener;
    }

    private static ActionDialog.ItemClickCallback createPhoneListener(final Activity activity, SearchResultItem item) {
        ActionDialog.ItemClickCallback listener = null;
        if (item != null && item.dataItem != null) {
            ChatMessageInfo info = item.dataItem;
            String displayName = NameAndAvatarUtils.getDisplayName(activity, item.dataItem);
            displayName += NameAndAvatarUtils.getTagSuffix(activity, item.dataItem);
            listener = new PhoneMenuListener(activity, item, info, displayName);
        }
        return listener;
    }
    
    private static ActionDialog.ItemClickCallback createCallListener(final Activity activity,  SearchResultItem item) {
        ActionDialog.ItemClickCallback listener = null;
        if (item != null && item.dataItem != null) {
            ChatMessageInfo info = item.dataItem;
            String displayName = NameAndAvatarUtils.getDisplayName(activity, item.dataItem);
            displayName += NameAndAvatarUtils.getTagSuffix(activity, item.dataItem);
            listener = new CallMenuListener(activity, item, info, displayName);
        }
        return listener;
    }
    
    /**
     * Splits off the country code and returns the remaining part. The input is returned unchanged
     * when parsing throws NumberFormatException, when no pair comes back, or when the second part
     * is empty.
     */
    public static String formatPhoneNumber(Context c, String phoneNum) {
        Pair<String, String> pair = null;
        try {
            pair = PhoneNumUtil.splitCountryCode(c, phoneNum);
        } catch (NumberFormatException e) {
            // The failure is only logged, and the method still returns the original string.
            BaseLogger.warn("yymeet-contact", "profile setting.onPullDone parse phone fail:" + phoneNum);
        }
        if (pair != null && !TextUtils.isEmpty(pair.second)) {
            return pair.second;
        }
        return phoneNum;
    }
    
    /**
     * Requires a non-null dataItem. It passes the end time as the chat id, the nickname as the
     * phone and the index as the uid. These are the same extras BriefSearchCallClickListener sets,
     * minus the predicted name.
     */
    static void openCallLog(Activity activity, SearchResultItem item) {
        ChatMessageInfo info = item.dataItem;
        Intent i = new Intent(activity, CallLogActivity.class);
        i.putExtra("extra_chat_id", info.endTime);
        i.putExtra("extra_phone", info.nickname);
        i.putExtra("extra_uid", info.index);
        activity.startActivity(i);
    }
    
    /**
     * Copies "name:phone" to the clipboard, or just the phone when the name is empty or equal to
     * it. Example: "Ann" and "123" give "Ann:123", while "123" and "123" give "123".
     */
    static void copyNameAndNumber(Activity activity, String displayName, String phone) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(displayName) && !displayName.equals(phone)) {
            sb.append(displayName).append(":");
        }
        sb.append(phone);
        SystemUtils.copyToClipboard(activity, sb.toString());
    }
}
