/*
 * On click, finishes the group chooser with RESULT_OK and an intent that names
 * ShareContactActivity and carries the chat id under chat_id, so the activity that started the
 * chooser receives both.
 */
package com.yy.iheima.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.yy.iheima.contact.ShareContactActivity;

class ShareContactClickListener implements View.OnClickListener {
    final GroupChooseActivity activity;
    final long chatId;

    ShareContactClickListener(GroupChooseActivity activity, long chatId) {
        this.activity = activity;
        this.chatId = chatId;
    }

    @Override
    public void onClick(View v) {
        Intent resultIntent = new Intent();
        resultIntent.setClass(activity, ShareContactActivity.class);
        resultIntent.putExtra("chat_id", chatId);
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }
}
