package com.yy.mobile.richtext;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import com.yy.mobile.ui.widget.emoticons.EmoticonTable;

/**
 * The emoticons of a chat line (the live chat's emoji) drawn a size larger than the text, so they
 * read as pictures.
 */
public class EmoticonFeature extends RichTextFeature {
    static final float SCALE = 1.3f;

    @Override
    public void apply(Context context, Spannable text, int maxCount) {
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        String s = text.toString();
        int done = 0;
        for (String emoticon : EmoticonTable.get(context)) {
            int from = 0;
            int at;
            // maxCount caps the spans across all emoticons together, not per emoticon. Setting
            // from past each match means overlapping matches of one emoticon are not counted
            // twice.
            while (done < maxCount && (at = s.indexOf(emoticon, from)) >= 0) {
                text.setSpan(new RelativeSizeSpan(SCALE), at, at + emoticon.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = at + emoticon.length();
                done++;
            }
            if (done >= maxCount) {
                return;
            }
        }
    }
}
