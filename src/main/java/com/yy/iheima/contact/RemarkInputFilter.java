/*
 * Input filter for remark text that rejects apostrophes. When the inserted text contains one, it
 * shows a toast and replaces the text with a copy that has every apostrophe removed.
 */
package com.yy.iheima.contact;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.Toast;

import com.yy.yymeet.R;

class RemarkInputFilter implements InputFilter {
    final EditRemarkActivity activity;

    RemarkInputFilter(EditRemarkActivity editRemarkActivity) {
        this.activity = editRemarkActivity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int destStart, int destEnd) {
        int index = start;
        // Only the inserted range start..end is scanned. Returning null keeps the input as typed.
        while (index < end) {
            if (source.charAt(index) != '\'') {
                index++;
                continue;
            }
            Toast.makeText(this.activity, R.string.tip_illegal_symbol, Toast.LENGTH_SHORT).show();
            char[] chars = new char[(end - start)];
            TextUtils.getChars(source, start, end, chars, 0);
            // For example, pasting it's inserts its. Any spans on the source are lost because a
            // plain String is returned.
            return new String(chars).replace("'", "");
        }
        return null;
    }
}
