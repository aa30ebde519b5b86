package com.yy.iheima.contact.filter;

import android.app.Activity;
import android.content.Intent;

import com.yy.iheima.calllog.dialog.ContactDetailDialog;
import com.yy.iheima.chat.TimelineActivity;
import com.yy.iheima.content.ChatUtils;

/** The "message" button of a friend's dialog: opens the chat with the friend. */
final class FamilyPhoneCallback implements ContactDetailDialog.OptionClickCallback {
    final FilterContactHelper helper;
    final int uid;
    final String phone;

    FamilyPhoneCallback(FilterContactHelper helper, int uid, String phone) {
        this.helper = helper;
        this.uid = uid;
        this.phone = phone;
    }

    @Override
    public void onOptionClick() {
        if (helper.fragment == null) {
            return;
        }
        Activity activity = helper.fragment.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, TimelineActivity.class);
        // The uid goes through ChatUtils.toUnsignedLong, so the extra is stored as a long. An int
        // put here would be a different extra type for a long lookup.
        intent.putExtra("extra_chat_id", ChatUtils.toUnsignedLong(uid));
        activity.startActivity(intent);
        // Cleared after the chat is started, so the number is gone when the user comes back.
        if (helper.t9Panel != null) {
            helper.t9Panel.clearInput();
        }
    }
}
