package com.yy.iheima.vip;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.chat.ContactChooseActivityCommon;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares a text by SMS: the user picks contacts, and the phone's SMS composer opens addressed to
 * their numbers with the text ("extra_invite_content") as the body.
 */
public class ShareToSmsSelectContactActivity extends BaseActivity {
    static final int REQUEST_PICK = 1;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = getIntent().getStringExtra("extra_invite_content");
        // Opened only on the first create. After a recreation the pending pick still returns here,
        // so the picker is not opened twice.
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, ContactChooseActivityCommon.class);
            intent.putExtra("select_title", getString(R.string.vip_share_content_to_friend));
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        // A cancelled pick or missing data gives null, so no SMS opens and the screen only
        // finishes.
        List<SimpleContactStruct> picked = resultCode == RESULT_OK && data != null
                ? data.<SimpleContactStruct>getParcelableArrayListExtra("select_from") : null;
        String numbers = joinNumbers(picked);
        if (!TextUtils.isEmpty(numbers)) {
            // The "smsto:" URI with ";"-separated numbers addresses all the picked contacts at
            // once.
            Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + numbers));
            sms.putExtra("sms_body", content);
            // Without an SMS app startActivity throws. The error is caught and the screen still
            // finishes.
            try {
                startActivity(sms);
                // Counts only contacts that have a number, to match the joined list. picked cannot
                // be null here, because numbers is not empty.
                Toast.makeText(this, getString(R.string.vip_share_to_sms_tip, countNumbers(picked)), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Finishes in every case once the pick has returned, whether it was sent, cancelled or
        // empty.
        finish();
    }

    /** The picked contacts' numbers, separated by ";"; contacts without a number are left out. */
    static String joinNumbers(List<SimpleContactStruct> contacts) {
        if (contacts == null) {
            return null;
        }
        List<String> numbers = new ArrayList<String>();
        for (SimpleContactStruct contact : contacts) {
            if (contact != null && !TextUtils.isEmpty(contact.phone)) {
                numbers.add(contact.phone);
            }
        }
        // No usable number gives "", which the caller treats like null.
        return TextUtils.join(";", numbers);
    }

    private static int countNumbers(List<SimpleContactStruct> contacts) {
        int count = 0;
        for (SimpleContactStruct contact : contacts) {
            if (contact != null && !TextUtils.isEmpty(contact.phone)) {
                count++;
            }
        }
        return count;
    }
}
