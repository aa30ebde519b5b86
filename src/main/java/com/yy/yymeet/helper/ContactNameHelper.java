package com.yy.yymeet.helper;

import android.widget.TextView;

import com.yy.yymeet.R;

/**
 * Names shown for contacts in the lists: the text a contact without any name gets.
 */
public final class ContactNameHelper {

    private ContactNameHelper() {
    }

    /**
     * The view must not be null.
     */
    public static void setDefaultName(TextView view) {
        view.setText(R.string.no_name);
    }
}
