package com.yy.iheima.community.mediashare;

import android.text.Editable;
import android.text.style.ClickableSpan;

import com.yy.iheima.chat.message.view.PasteEmojiEditText;

/**
 * Keeps the video text's cursor out of mentions and topics: a cursor inside one moves to its
 * nearer edge.
 */
class SelectionChangeListener implements PasteEmojiEditText.OnSelectionChangeListener {
    final MediaSharePublishActivity activity;

    SelectionChangeListener(MediaSharePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(int start, int end) {
        if (start != end) {
            return;
        }
        Editable editable = activity.contentEdit.getEditableText();
        for (ClickableSpan span : editable.getSpans(0, editable.length(), ClickableSpan.class)) {
            int s = editable.getSpanStart(span);
            int e = editable.getSpanEnd(span);
            if (start > s && start < e) {
                activity.contentEdit.setSelection(start - s > e - start ? e : s);
                return;
            }
        }
    }
}
