package com.yy.iheima.community;

import com.yy.iheima.chat.message.view.PasteEmojiEditText;
import com.yy.iheima.community.mediashare.util.MentionHelper;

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
        // Both selection ends are passed, so a range is handled as well as a caret.
        MentionHelper.keepCursorOutOfSpans(activity.editText, start, end);
    }
}
