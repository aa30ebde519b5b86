package com.yy.iheima.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.yy.iheima.contact.ShareContactActivity;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.content.ChatUtils;

/**
 * Confirms sharing to the chosen friend: the friend's chat id goes back to the caller, which
 * hands it on to the share screen.
 */
class ConfirmShareClickListener implements View.OnClickListener {
    final YFriendChooseActivity activity;
    final SimpleContactStruct contact;

    ConfirmShareClickListener(YFriendChooseActivity activity, SimpleContactStruct contact) {
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        Intent resultIntent = new Intent();
        // The intent goes back as this activity's result; the share screen is not opened from
        // here.
        resultIntent.setClass(activity, ShareContactActivity.class);
        // The chat id comes from the contact's uid through ChatUtils, the same helper other
        // screens use for chat ids.
        resultIntent.putExtra("chat_id", ChatUtils.toUnsignedLong(contact.uid));
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }
}
