package com.yy.iheima.community;

import android.text.Editable;
import android.text.style.ClickableSpan;

import com.yy.iheima.chat.message.view.PasteEmojiEditText;

/**
 * Keeps the publish editor's cursor out of mentions: a cursor placed inside one moves to its
 * nearer edge.
 */
class SelectionChangeListener implements PasteEmojiEditText.OnSelectionChangeListener {
    final PublishActivity activity;

    SelectionChangeListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(int start, int end) {
        if (start != end) {
            return;
        }
        Editable editable = activity.editText.getEditableText();
        for (ClickableSpan span : editable.getSpans(0, editable.length(), ClickableSpan.class)) {
            int s = editable.getSpanStart(span);
            int e = editable.getSpanEnd(span);
            if (start > s && start < e) {
                activity.editText.setSelection(start - s > e - start ? e : s);
                return;
            }
        }
    }
}
