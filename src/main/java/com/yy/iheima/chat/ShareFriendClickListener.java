package com.yy.iheima.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.yy.iheima.contact.ShareContactActivity;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.content.ChatUtils;

/**
 * Returns the picked contact to the caller and finishes.
 */
class ShareFriendClickListener implements View.OnClickListener {
    final YFriendChooseActivity activity;
    final SimpleContactStruct contact;

    ShareFriendClickListener(YFriendChooseActivity activity, SimpleContactStruct simpleContactStruct) {
        this.activity = activity;
        this.contact = simpleContactStruct;
    }

    @Override
    public void onClick(View v) {
        // Only the chat id extra is read by the receiver of this result. The component set here
        // does not start anything.
        Intent data = new Intent();
        data.setClass(this.activity, ShareContactActivity.class);
        // uid is passed as an unsigned long so that negative ints do not become negative chat ids.
        data.putExtra("chat_id", ChatUtils.toUnsignedLong(this.contact.uid));
        // The intent targets ShareContactActivity but is used only as result data.
        this.activity.setResult(Activity.RESULT_OK, data);
        // Finishing right after setResult delivers the result to the caller's onActivityResult.
        this.activity.finish();
    }
}
